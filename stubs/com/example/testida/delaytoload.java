// Stand-in for an injected startup hook: nothing to delay here.
package com.example.testida;

public class delaytoload {
    public static void startup(boolean enable) {
    }
}
