/*
 * Finishes one entry by appending suffix and entityType to target, adds its text to entities, and
 * returns a new builder that starts with resetPrefix.
 */
package app.login;

import java.util.ArrayList;

public abstract class StringBuilderUtil {

    public static StringBuilder appendAndReset(StringBuilder target, String suffix, String entityType, ArrayList entities, String resetPrefix) {
        StringBuilder stringBuilder = target.append(suffix);
        stringBuilder.append(entityType);
        entities.add(stringBuilder.toString());
        return new StringBuilder().append(resetPrefix);
    }

}
