/*
 * An ImageView for thumbnails that measures itself at 16:9 from the given width. loadThumbnail
 * maps the location through ViewUtils.youtubeThumbnailUrl, then either shows a cached bitmap at
 * once or shows a placeholder and starts a load through FeatureFlags. Each direct setImageBitmap
 * or setImageDrawable call cancels both ThumbnailLoader and FeatureFlags work and clears location
 * and request. For that reason, loadThumbnail assigns location only after it has shown something.
 */
package com.elverio.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elverio.playerpro.ElveRioPlayerApplication;

import unnamed.BitmapCache;
import unnamed.FeatureFlags;
import unnamed.ImageRequest;
import unnamed.LocationProvider;
import unnamed.ThumbnailCache;
import unnamed.ThumbnailLoader;
import unnamed.ViewUtils;

public class ThumbnailView extends ImageView implements LocationProvider {
    /**
     * Mirrors the bitmap on screen, updated both by setImageBitmap and by direct setImageDrawable
     * calls.
     */
    public Bitmap bitmap;

    /**
     * Set on each loadThumbnail call; null makes showPlaceholder use the application's default
     * thumbnail.
     */
    public Bitmap placeholder;

    public String location;

    public boolean settingBitmap;

    public ImageRequest request;

    public ThumbnailView(Context context) { super(context); }

    public ThumbnailView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadThumbnail(String thumbnailLocation, Bitmap placeholderBitmap) {
        placeholder = placeholderBitmap;
        String loc = ViewUtils.youtubeThumbnailUrl(thumbnailLocation);
        // Nothing is done only when the mapped location is non-empty, equals the current one, and
        // a request is pending or a bitmap is shown.
        if (loc == null || loc.isEmpty() || !loc.equals(location) || (request == null && bitmap == null)) {
            long id = ThumbnailCache.parseThumbnailId(loc);
            Bitmap cached;
            // A location with id >= 0 never consults the cache, because of short-circuiting;
            // otherwise a cache miss or a recycled bitmap also leads to a load.
            if (id >= 0 || (cached = BitmapCache.INSTANCE.get(loc)) == null || cached.isRecycled()) {
                // showPlaceholder runs through setImageBitmap, which clears location and request,
                // so location is set only after it.
                showPlaceholder();
                ThumbnailLoader.cancelRequest(this);
                FeatureFlags.cancelLoad(request, location);
                request = null;
                location = loc;
                // A null or empty location leaves just the placeholder on screen.
                if (loc != null && !loc.isEmpty()) {
                    request = FeatureFlags.startLoad(this, true);
                }
            } else {
                setImageBitmap(cached);
                // Set again because setImageBitmap just cleared it. A repeat call with the same
                // location now finds a matching location and a non-null bitmap, so it does
                // nothing.
                location = loc;
            }
        }
    }

    /**
     * The speaker screen's form of loadThumbnail, with the default placeholder. Its callers pass
     * true for both flags, which is what loadThumbnail always does: it takes a cached bitmap when
     * there is one and shows the placeholder while loading.
     */
    public void loadImage(String thumbnailLocation, boolean useCache, boolean showPlaceholder) {
        loadThumbnail(thumbnailLocation, null);
    }

    /**
     * Alias of loadImage, so the placeholder is likewise the application default.
     */
    public void load(String thumbnailLocation, boolean useCache, boolean showPlaceholder) {
        loadImage(thumbnailLocation, useCache, showPlaceholder);
    }

    public void showPlaceholder() {
        Bitmap b = placeholder;
        // If the default is also null, setImageBitmap(null) clears the image.
        if (b == null) {
            b = ElveRioPlayerApplication.defaultThumbnail;
        }
        setImageBitmap(b);
    }

    @Override
    public String getLocation() { return location; }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels pending work before the placeholder and location are dropped, so nothing from an
        // old load is reused after reattaching.
        setImageBitmap(null);
        placeholder = null;
        location = "";
        request = null;

        Drawable d = getDrawable();
        if (d != null) {
            d.setCallback(null);
        }

        Bitmap b = bitmap;
        if (b != null && !b.isRecycled()) {
            bitmap = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the height spec and uses integer division: width 320 gives 180, and width
        // 100 gives 56.
        int height = width * 9 / 16;
        setMeasuredDimension(width, height);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        // Both loaders are cancelled because a thumbnail may be in flight through either one.
        ThumbnailLoader.cancelRequest(this);
        FeatureFlags.cancelLoad(request, location);
        location = "";
        request = null;

        Bitmap old = bitmap;
        bitmap = bmp;
        settingBitmap = true;
        try {
            super.setImageBitmap(bmp);
        } finally {
            settingBitmap = false;
        }

        if (old != null) {
            boolean recycled = old.isRecycled();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A direct call gets the same cancel and reset as setImageBitmap and records the
        // drawable's bitmap, or null for any other drawable.
        if (!settingBitmap) {
            ThumbnailLoader.cancelRequest(this);
            FeatureFlags.cancelLoad(request, location);
            request = null;
            location = "";
            bitmap = (drawable instanceof BitmapDrawable)
                    ? ((BitmapDrawable) drawable).getBitmap()
                    : null;
        }
        super.setImageDrawable(drawable);
    }
}
