package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ThumbnailAttachListener implements View.OnAttachStateChangeListener {
    /**
     * The view is held weakly, so this listener does not keep it alive.
     */
    public final WeakReference viewRef;
    public final SongThumbnailLoader callback;
    public final Bitmap bitmap;
    public final boolean fadeIn;

    public ThumbnailAttachListener(ImageView imageView, SongThumbnailLoader songThumbnailLoader, Bitmap bitmap, boolean z) {
        this.viewRef = new WeakReference(imageView);
        this.callback = songThumbnailLoader;
        this.bitmap = bitmap;
        this.fadeIn = z;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    /**
     * Detaching cancels the view's pending thumbnail request. Attaching again does not restart it.
     */
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        ThumbnailLoader.cancelRequest((ImageView) view);
    }
}
