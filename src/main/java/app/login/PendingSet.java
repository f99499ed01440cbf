/*
 * Static slot for a shared instance that wraps one raw HashSet of entries.
 */
package app.login;

import java.util.HashSet;

public final class PendingSet {
    public final HashSet entries;

    public static PendingSet instance;

    public PendingSet() {
        this.entries = new HashSet();
    }
}
