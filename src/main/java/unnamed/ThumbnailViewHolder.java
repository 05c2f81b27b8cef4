/*
 * Plain holder of one item's thumbnail view and its title and subtitle text views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailViewHolder {
    public ThumbnailView thumbnail;
    public TextView subtitleView;
    public TextView titleView;
}
