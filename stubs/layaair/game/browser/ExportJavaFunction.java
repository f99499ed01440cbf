// Stand-in for the LayaAir engine: prints each answer to a JS callWithBack ("[JS cb] name: value") and keeps it in a static list.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {
    /** Each callback as "name: value", in order. */
    public static final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());

    public static void CallBackToJS(Class<?> cls, String methodName, Object value) {
        String line = methodName + ": " + value;
        callbacks.add(line);
        System.out.println("[JS cb] " + line);
    }
}
