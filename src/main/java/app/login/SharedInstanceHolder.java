/*
 * A BaseMarker subclass whose only member is a static slot for a shared instance.
 */
package app.login;

public final class SharedInstanceHolder extends BaseMarker {

    public static SharedInstanceHolder instance;

}
