// Stand-in for an injected initializer hook: nothing to initialize here.
package qiyqx.zba.d;

import android.content.Context;

public class e {
    public static void a(Context context) {
    }
}
