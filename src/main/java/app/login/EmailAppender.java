/*
 * Adds two entries to the list, first the builder's text plus the domain, then the username plus
 * the suffix, and returns a new empty builder, leaving the passed builder modified.
 */
package app.login;

import java.util.ArrayList;

public abstract class EmailAppender {

    public static StringBuilder appendAndAdd(StringBuilder builder,
                                             String domain,
                                             ArrayList<String> list,
                                             String username,
                                             String suffix) {
        builder.append(domain);
        list.add(builder.toString());
        list.add(username + suffix);
        return new StringBuilder();
    }
}
