// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.NetworkTypeObserver.
package com.google.android.exoplayer2.util;

public final class NetworkTypeObserver {
    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }

    /** C.NETWORK_TYPE_UNKNOWN: this stand-in watches no connectivity changes. */
    public int getNetworkType() {
        return 0;
    }
}
