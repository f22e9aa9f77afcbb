// A caller of the three R classes: reads a few resource ids from each package
// and resolves one styleable index to its attribute.
// Run from the project's root after `mvn -B package`:
//   java -cp target/classes examples/ResourceIds.java

public class ResourceIds {

    public static void main(String[] args) {
        // %08x prints all 32 bits of each id, zero-padded to eight hex digits.
        System.out.printf("compat      layout.mainlayout = 0x%08x%n", android.support.compat.R.layout.mainlayout);
        System.out.printf("mediacompat string.app_name   = 0x%08x%n", android.support.mediacompat.R.string.app_name);
        System.out.printf("v4          raw.musicgame     = 0x%08x%n", android.support.v4.R.raw.musicgame);

        int[] actionBar = android.support.v4.R.styleable.ActionBar;
        // ActionBar_title is an index into the ActionBar array, so both printed values should
        // match.
        int title = actionBar[android.support.v4.R.styleable.ActionBar_title];
        System.out.printf("v4 styleable ActionBar[ActionBar_title] = 0x%08x (attr.title = 0x%08x)%n",
                title, android.support.v4.R.attr.title);
    }
}
