/*
 * Holds a thumbnail view with its title and subtitle text views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailHolder2 {
    public ThumbnailView thumbnail;
    public TextView titleView;
    public TextView subtitleView;
}
