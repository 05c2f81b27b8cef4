/*
 * Plain holder grouping a thumbnail view with its title and subtitle text views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class PhotoThumbnailViewHolder {
    public ThumbnailView thumbnail;
    public TextView title;
    public TextView subtitle;
}
