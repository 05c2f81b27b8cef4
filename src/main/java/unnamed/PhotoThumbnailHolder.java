/*
 * Holds one thumbnail view and its title and subtitle text views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class PhotoThumbnailHolder {
    public ThumbnailView thumbnail;
    public TextView title;
    public TextView subtitle;
}
