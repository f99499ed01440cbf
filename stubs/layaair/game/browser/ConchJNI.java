// Stand-in for the LayaAir engine: prints each script sent to the JS context ("[JS run] script") and keeps it in a static list.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    /** Each script, in order. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

    public static void RunJS(String script) {
        scripts.add(script);
        System.out.println("[JS run] " + script);
    }
}
