/*
 * Generic callback that takes any number of arguments and returns a boolean.
 */
package com.fenlevo.minisdk.callback;

public interface LVCallback {
    public boolean call(Object... params);
}
