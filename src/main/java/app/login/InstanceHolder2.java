/*
 * Holds only a static instance field and declares no behavior.
 */
package app.login;

public final class InstanceHolder2 {
    public static InstanceHolder2 instance;

}
