/*
 * Immutable pair of a text value and a boolean flag.
 */
package app.login;

public final class TextFlag {
    public final String text;
    public final boolean flag;

    public TextFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
