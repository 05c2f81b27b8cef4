// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.BaseDataSource (transfer callbacks are bookkeeping only).
package com.google.android.exoplayer2.upstream;

/**
 * Has no addTransferListener, unlike ExoPlayer's class.
 */
public abstract class BaseDataSource implements DataSource {
    public final boolean isNetwork;
    public DataSpec dataSpec;
    public long bytesTransferred;

    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    protected final void transferInitializing(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
    }

    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        bytesTransferred = 0;
    }

    protected final void bytesTransferred(int bytes) {
        bytesTransferred += bytes;
    }

    protected final void transferEnded() {
        dataSpec = null;
    }
}
