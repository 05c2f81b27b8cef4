package unnamed;

import android.graphics.Bitmap;

import com.elverio.photo.PhotoView;

/** Told when a photo view has shown its image; drives the photo slide show panels. */
public interface ImageLoadListener {
    void refreshState();

    void setBackgroundAndTitle(int resourceId, String pageTitle);

    void loadImage(String location);

    void onImageDisplayed(PhotoView view, String location, Bitmap bitmap);
}
