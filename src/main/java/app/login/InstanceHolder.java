package app.login;

/**
 * Marker subclass of BaseMarker with one static, initially null instance slot.
 */
public final class InstanceHolder extends BaseMarker {
   public static InstanceHolder instance;
}
