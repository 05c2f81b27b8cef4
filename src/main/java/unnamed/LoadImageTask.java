package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes one background image for CrossfadeImageLoader off the main thread, reusing the hidden
 * child's old bitmap when it fits, and hands the result back on the main thread. A result whose
 * request id is no longer current is dropped.
 */
public final class LoadImageTask implements Runnable {
    public final CrossfadeImageLoader loader;
    public final String path;
    public final Bitmap reusable;
    public final int index;
    public final long requestId;

    public LoadImageTask(CrossfadeImageLoader loader, String path, Bitmap reusable, int index, long requestId) {
        this.loader = loader;
        this.path = path;
        this.reusable = reusable;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inBitmap = reusable;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (IllegalArgumentException e) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        final Bitmap result = bitmap;
        loader.mainHandler.post(() -> {
            CrossfadeImageLoader l = loader;
            l.loading = false;
            if (l.released || !l.enabled || l.requestId != requestId || result == null) {
                l.loadPendingImage();
                return;
            }
            l.bitmaps[index] = result;
            l.imageViews[index].setImageBitmap(result);
            l.ready = true;
            l.attachDrawListener();
        });
    }
}
