// Stand-in for an injected wrapper Application: a plain Application with the (int) constructor its subclass calls.
package com.good;

import android.app.Application;

public class fuck extends Application {
    public fuck(int flags) {
    }
}
