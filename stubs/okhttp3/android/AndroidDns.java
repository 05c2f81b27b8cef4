// Stand-in for okhttp-android's okhttp3.android.AndroidDns: name lookups through the platform resolver.
package okhttp3.android;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import okhttp3.Dns;

public final class AndroidDns implements Dns {
    private static final AndroidDns INSTANCE = new AndroidDns();

    /** The shared instance. */
    public static AndroidDns a() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
