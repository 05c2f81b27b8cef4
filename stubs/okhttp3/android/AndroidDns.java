// Stand-in for okhttp-android's okhttp3.android.AndroidDns.
package okhttp3.android;

public final class AndroidDns {
}
