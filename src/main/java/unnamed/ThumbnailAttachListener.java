/*
 * An attach-state listener that links an ImageView to a SongThumbnailLoader request. When the view
 * detaches, its pending thumbnail request is cancelled through ThumbnailLoader.cancelRequest, and
 * attaching does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ThumbnailAttachListener implements View.OnAttachStateChangeListener {
    public final WeakReference viewRef;
    public final SongThumbnailLoader request;
    public final Bitmap placeholder;
    /** Whether a fallback (expiring cache) bitmap may replace the placeholder. */
    public final boolean useExpiringCache;

    public ThumbnailAttachListener(ImageView imageView, SongThumbnailLoader songThumbnailLoader, Bitmap bitmap, boolean z) {
        // The view is held weakly, so this listener does not keep the view from being collected.
        this.viewRef = new WeakReference(imageView);
        this.request = songThumbnailLoader;
        this.placeholder = bitmap;
        this.useExpiringCache = z;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Cancels for the view the framework passes in, which is not necessarily the one in
        // viewRef.
        ThumbnailLoader.cancelRequest((ImageView) view);
    }
}
