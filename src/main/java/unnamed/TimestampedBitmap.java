package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Immutable wrapper around a Bitmap and the uptime at which it was created.
 */

public final class TimestampedBitmap
{
    public final long createdAtMillis = SystemClock.uptimeMillis();
    public final Bitmap bitmap;
    public final boolean fromCache;

    public TimestampedBitmap(final Bitmap bitmap, final boolean fromCache)
    {
        this.bitmap = bitmap;
        this.fromCache = fromCache;
    }

}
