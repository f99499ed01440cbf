/*
 * Holds only a static instance field; there are no methods.
 */
package app.login;

public final class InstanceHolder22 {
    public static InstanceHolder22 instance;
}
