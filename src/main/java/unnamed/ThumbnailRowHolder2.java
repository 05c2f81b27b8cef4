/*
 * Holds two TextViews and a ThumbnailView as plain mutable fields, with no behaviour.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailRowHolder2 {
    public TextView primaryText;
    public ThumbnailView thumbnail;
    public TextView secondaryText;
}
