/*
 * An OkHttp Dns that answers from a per-host address cache. On a miss it starts DnsLookupTask on a
 * worker thread without waiting for it, and answers this call from Dns.SYSTEM. A later lookup of
 * the same host returns the cached list once the cache holds one.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

/**
 * Serves cached addresses, filling the cache in the background and
 * falling back to the system resolver.
 */
public final class NeoDns implements Dns {
    public final HashMap<String, List<InetAddress>> cache = new HashMap();

    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            if (!cache.containsKey(host)) {
                ThreadUtil.runInSubThread(new DnsLookupTask(this, host));
            }
            List<InetAddress> list = (List) cache.get(host);
            if (list == null) {
                return Dns.SYSTEM.lookup(host);
            }
            return list;
        } catch (Exception e) {
            NeoLog.i("lookup", "dns error use neodns", "");
            return Dns.SYSTEM.lookup(host);
        }
    }
}
