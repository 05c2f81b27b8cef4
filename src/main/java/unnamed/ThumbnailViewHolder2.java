/*
 * Plain holder grouping a ThumbnailView with title, artist and duration TextViews; all four public
 * fields start null.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailViewHolder2 {
    public ThumbnailView thumbnail;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;

    public ThumbnailViewHolder2() {
    }
}
