/*
 * On each invoke, returns the result of AndroidDns.a() when kind is 0 and of RealDnsCache.a() for
 * any other kind, keeping nothing between calls.
 */
package unnamed;

import okhttp3.android.AndroidDns;
import okhttp3.internal.dns.RealDnsCache;

public final class DnsCacheSupplier implements ObjectSupplier {

    public final byte mKind;

    public DnsCacheSupplier(byte kind) {
        this.mKind = kind;
    }

    @Override
    public final Object invoke() {
        Object cache;
        switch (this.mKind) {
            case 0:
                cache = AndroidDns.a();
                return cache;
            default:
                cache = RealDnsCache.a();
                return cache;
        }
    }
}
