package unnamed;

import android.graphics.Bitmap;

/** Something that hands out a thumbnail bitmap (a default or placeholder image). */
public interface BitmapProvider {
    Bitmap getThumbnail();
}
