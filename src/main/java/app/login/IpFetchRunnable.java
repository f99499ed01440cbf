/*
 * Runnable wrapper so NeoUtils.getIP can be posted to a thread or executor.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;

public final class IpFetchRunnable implements Runnable {
    @Override
    public final void run() {
        NeoUtils.getIP();
    }
}
