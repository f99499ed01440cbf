package app.login;

/**
 * Plain holder whose fields stay 0 and null until set.
 */
public final class SizeInfo {
    public int count;
    public String text;
    public int flags;
    public int type;
}
