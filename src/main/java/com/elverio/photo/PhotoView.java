/*
 * An ImageView that shows one bitmap at a time, either one loaded for a location string through
 * FeatureFlags.startLoad or one set directly. The fields location, loadRequest and bitmap always
 * describe the current state. Each direct setImageBitmap or setImageDrawable call cancels the
 * pending load and resets location to "". The settingBitmap flag stops setImageDrawable, which
 * ImageView.setImageBitmap calls internally, from repeating that reset. The displayed listener is
 * told about each non-null bitmap and the location it came from.
 */
package com.elverio.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.FeatureFlags;
import unnamed.ImageLoadListener;
import unnamed.ImageRequest;
import unnamed.LocationProvider;
import unnamed.PhotoSwitchListener;

public class PhotoView extends ImageView implements LocationProvider {

    /**
     * Cast to PhotoSwitchListener whenever it is notified, so any other ImageLoadListener
     * implementation throws ClassCastException at that point.
     */
    public ImageLoadListener displayedListener;

    public String location;

    public Bitmap bitmap;

    /**
     * True only while super.setImageBitmap runs, so the nested setImageDrawable call skips its own
     * reset and leaves the bitmap already stored here alone.
     */
    public boolean settingBitmap;

    public ImageRequest loadRequest;

    public PhotoView(Context context) { super(context); }

    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only the request that is still current clears the state; a stale request passed in does
     * nothing, so a newer load keeps its location.
     */
    public final void clearRequest(ImageRequest request) {
        if (loadRequest == request) {
            loadRequest = null;
            location = "";
        }
    }

    public final void loadLocation(String location, boolean useCache) {
        String currentLocation = this.location;
        if (currentLocation != null) {
            // Same location again: no new load is started, and the listener is told about the
            // bitmap already held, if any. Example: with location "a", loadLocation("b") cancels
            // the load for "a", stores "b" and starts a load for it.
            if (currentLocation.equals(location)) {
                Bitmap currentBitmap = this.bitmap;
                if (currentBitmap != null && displayedListener != null) {
                    ((PhotoSwitchListener) displayedListener).onImageDisplayed(this, this.location, currentBitmap);
                }
                return;
            }
            FeatureFlags.cancelLoad(loadRequest, this.location);
        }
        this.location = location;
        // A null location cancels the old load and starts none.
        if (location != null) {
            loadRequest = FeatureFlags.startLoad(this, useCache);
        }
    }

    @Override
    public String getLocation() { return location; }

    @Override
    public final void onDetachedFromWindow() {
        // The listener is dropped first so nothing is notified during teardown;
        // setImageBitmap(null) then cancels any pending load.
        displayedListener = null;
        setImageBitmap(null);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Unhooks the drawable so it keeps no callback to this detached view.
            drawable.setCallback(null);
        }
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            this.bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        // Saved before the reset below so the listener still receives the location that was
        // loading.
        String locBeforeChange = location;
        FeatureFlags.cancelLoad(loadRequest, locBeforeChange);
        loadRequest = null;
        location = "";

        Bitmap old = this.bitmap;
        this.bitmap = bmp;
        settingBitmap = true;
        try {
            super.setImageBitmap(bmp);
        } finally {
            settingBitmap = false;
        }

        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bd.setFilterBitmap(true);
            bd.setAntiAlias(true);
        }

        // Landscape bitmaps fill the view and are cropped, while square or portrait ones fit
        // whole. For example, 1920x1080 gets CENTER_CROP and 1080x1080 gets FIT_CENTER. A null
        // bitmap keeps the previous scale type.
        if (bmp != null) {
            if (bmp.getWidth() > bmp.getHeight()) {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        if (old != null) {
            boolean recycled = old.isRecycled();
        }

        if (displayedListener != null && bmp != null) {
            ((PhotoSwitchListener) displayedListener).onImageDisplayed(this, locBeforeChange, bmp);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A direct call, not one coming through setImageBitmap, gets the same reset, and bitmap
        // then tracks the drawable's bitmap, or null for any non-bitmap drawable.
        if (!settingBitmap) {
            FeatureFlags.cancelLoad(loadRequest, location);
            loadRequest = null;
            location = "";
            bitmap = (drawable instanceof BitmapDrawable)
                    ? ((BitmapDrawable) drawable).getBitmap()
                    : null;
        }
        super.setImageDrawable(drawable);
    }

    public void setOnImageDisplayedListener(ImageLoadListener listener) {
        displayedListener = listener;
    }
}
