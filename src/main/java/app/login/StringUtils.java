/*
 * Joins two strings; a null first argument throws NullPointerException from the StringBuilder
 * constructor, while a null second argument appends "null".
 */
package app.login;

public abstract class StringUtils {
    public static String concat(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        return builder.append(second).toString();
    }
}
