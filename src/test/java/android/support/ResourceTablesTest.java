/*
 * Checks through reflection that the v4, compat and mediacompat R classes agree and are internally
 * consistent. The helper read turns one R class into a map from nested class name to that class's
 * field names and values, and both tests compare these maps. The first test checks that every
 * resource type outside styleable matches exactly across the three classes and that its ids follow
 * the type-byte layout. The second test checks that the styleable entries match and that each
 * styleable index lands on the attribute id its name refers to.
 */
package android.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class ResourceTablesTest {

    /** Compared with android.support.v4.R. */
    private static final Class<?>[] OTHERS = {android.support.compat.R.class, android.support.mediacompat.R.class};

    /** Every nested class of one R, by simple name, with its fields' values by name. */
    private static Map<String, Map<String, Object>> read(Class<?> r) throws IllegalAccessException {
        // Both levels are TreeMaps, so keys come out sorted and keySet comparisons do not depend
        // on reflection order.
        Map<String, Map<String, Object>> types = new TreeMap<>();
        for (Class<?> type : r.getDeclaredClasses()) {
            Map<String, Object> fields = new TreeMap<>();
            for (Field f : type.getDeclaredFields()) {
                // Passing null as the instance reads a static field.
                fields.put(f.getName(), f.get(null));
            }
            types.put(type.getSimpleName(), fields);
        }
        return types;
    }

    @Test
    public void theThreeGiveEachResourceTheSameIdUniqueWithinItsType() throws Exception {
        Map<String, Map<String, Object>> v4 = read(android.support.v4.R.class);
        for (Class<?> r : OTHERS) {
            Map<String, Map<String, Object>> other = read(r);
            // The three R classes must declare the same set of nested type names.
            assertEquals(v4.keySet(), other.keySet());
            for (String type : v4.keySet()) {
                // Styleable is skipped here because its int[] values would compare by reference
                // inside map equals; the second test compares them element by element.
                if (!type.equals("styleable")) {
                    assertEquals(r.getName() + "." + type, v4.get(type), other.get(type));
                }
            }
        }
        Map<Integer, String> typeOfByte = new HashMap<>();
        for (String type : v4.keySet()) {
            if (type.equals("styleable")) {
                continue;
            }
            Map<Integer, String> nameOfId = new HashMap<>();
            Integer typeByte = null;
            for (Map.Entry<String, Object> e : v4.get(type).entrySet()) {
                int id = (Integer) e.getValue();
                // Map.put returns the name already stored for this id, so a non-null result means
                // two resources in this type share one id.
                assertNull(type + "." + e.getKey() + " shares its id", nameOfId.put(id, e.getKey()));
                if (typeByte == null) {
                    // The type byte is bits 16 to 23 of an id, so 0x7f030001 gives 0x00030000. The
                    // first id of each type fixes it, and no other type may use the same byte.
                    typeByte = id & 0x00ff0000;
                    assertNull(type + " shares its type byte", typeOfByte.put(typeByte, type));
                }
                assertEquals(type + "." + e.getKey(), (int) typeByte, id & 0x00ff0000);
            }
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttributes() throws Exception {
        Map<String, Map<String, Object>> v4 = read(android.support.v4.R.class);
        Map<String, Object> styleable = v4.get("styleable");
        Map<String, Object> attr = v4.get("attr");
        for (Class<?> r : OTHERS) {
            Map<String, Object> other = read(r).get("styleable");
            assertEquals(styleable.keySet(), other.keySet());
            for (Map.Entry<String, Object> e : styleable.entrySet()) {
                Object value = other.get(e.getKey());
                // Arrays go through assertArrayEquals because assertEquals on arrays would compare
                // references.
                if (value instanceof int[]) {
                    assertArrayEquals(r.getName() + "." + e.getKey(), (int[]) e.getValue(), (int[]) value);
                } else {
                    assertEquals(r.getName() + "." + e.getKey(), e.getValue(), value);
                }
            }
        }
        for (Map.Entry<String, Object> e : styleable.entrySet()) {
            if (e.getValue() instanceof int[]) {
                continue;
            }
            String arrayName = null;
            // The longest matching prefix wins, so an entry such as ActionBar_Layout_gravity goes
            // to ActionBar_Layout, not ActionBar, when both arrays exist.
            for (Map.Entry<String, Object> a : styleable.entrySet()) {
                if (a.getValue() instanceof int[] && e.getKey().startsWith(a.getKey() + "_")
                        && (arrayName == null || a.getKey().length() > arrayName.length())) {
                    arrayName = a.getKey();
                }
            }
            assertNotNull(e.getKey() + " has no array", arrayName);
            int[] array = (int[]) styleable.get(arrayName);
            int index = (Integer) e.getValue();
            assertTrue(e.getKey() + " = " + index, index >= 0 && index < array.length);
            // The rest of the name is the attribute, so ActionBar_title with array ActionBar gives
            // title.
            String y = e.getKey().substring(arrayName.length() + 1);
            // Names starting with android_ are not checked against the attr table.
            if (!y.startsWith("android_")) {
                // The boxed array[index] is compared with the Integer in attr. A missing attribute
                // gives null there, which fails the check.
                assertEquals(e.getKey(), attr.get(y), array[index]);
            }
        }
    }
}
