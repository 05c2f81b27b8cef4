/*
 * Plain holder for a thumbnail row with title and detail text views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailViewHolder3 {

    public TextView titleView;
    public TextView detailView;
    public ThumbnailView thumbnail;
}
