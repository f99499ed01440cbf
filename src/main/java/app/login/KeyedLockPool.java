/*
 * Process-wide map from a string key to a ValueHolder that is created lazily. getLock synchronizes
 * on the pool, so concurrent callers with the same key get the same holder, and holders are never
 * removed.
 */
package app.login;

import java.util.HashMap;

/**
 * 键锁池，根据key返回ValueHolder对象。
 */
public final class KeyedLockPool {
    public static final KeyedLockPool instance = new KeyedLockPool();
    public final HashMap<String, ValueHolder> locks = new HashMap();

    public final ValueHolder getLock(String key) {
        ValueHolder target;
        synchronized(this) {
            if(!this.locks.containsKey(key)) {
                this.locks.put(key, new ValueHolder());
            }

            target = this.locks.get(key);
        }

        return target;
    }
}
