/*
 * Runnable that fills the cache map of the given NeoDns for one host: run performs a blocking
 * system lookup and stores the address list under the host name.
 */
package app.login;

import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.Dns;

// Resolves a host and stores the result in the DNS cache.
public final class DnsLookupTask implements Runnable {

    public final NeoDns dnsResolver;
    public final String host;

    public DnsLookupTask(NeoDns dnsResolver, String host) {
        this.dnsResolver = dnsResolver;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            HashMap cache = dnsResolver.cache;
            cache.put(host, Dns.SYSTEM.lookup(host));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
