/*
 * Plain holder for one thumbnail row's views, with no logic of its own.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailItemHolder2 {

    public ThumbnailView thumbnail;
    public TextView titleView;
    public ImageView iconView;
}
