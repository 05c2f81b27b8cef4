/*
 * Holds one row's thumbnail, title and icon views; it has no logic.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailRowViews {
    public ThumbnailView thumbnail;
    public TextView title;
    public ImageView icon;
}
