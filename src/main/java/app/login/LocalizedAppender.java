/*
 * Appends the localized text for the key to the caller's builder, modifying it, and returns the
 * builder's whole text.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoLanguageData;

public abstract class LocalizedAppender {

    public static String appendLocalized(String key, StringBuilder builder) {
        builder.append(NeoLanguageData.getInstance().getString(key));
        return builder.toString();
    }
}
