/*
 * Holds a single global mutable switch, enabled, which starts out true.
 */
package app.login;

public abstract class SdkFlags {
    public static boolean enabled = true;
}
