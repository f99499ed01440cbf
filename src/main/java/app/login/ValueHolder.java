package app.login;

/**
 * A value cell for one key of KeyedLockPool.
 */
public final class ValueHolder {
    public volatile Object value;

    public final void setValue(Object value) {
        this.value = value;
    }
}
