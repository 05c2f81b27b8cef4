/*
 * Guava Supplier whose type byte chooses the product: 0 yields a fresh string on each get, and any
 * other byte yields a new DefaultLoadControl.
 */
package unnamed;

import android.util.Base64;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.analytics.DefaultPlaybackSessionManager;
import com.google.common.base.Supplier;

public final class PlaybackSupplier implements Supplier {

    public final byte type;

    public PlaybackSupplier(byte b) {
        this.type = b;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                byte[] bArr = new byte[12];
                DefaultPlaybackSessionManager.h.nextBytes(bArr);
                // Twelve bytes encode to 16 characters with no padding; flags 10 are URL_SAFE plus
                // NO_WRAP, so no "+", "/" or line break appears.
                return Base64.encodeToString(bArr, 10);
            default:
                return new DefaultLoadControl();
        }
    }
}
