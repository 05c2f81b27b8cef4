/*
 * Caches a row's thumbnail, its two text views and its list position.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailHolder {
    public ThumbnailView thumbnail;
    public TextView primaryText;
    public TextView secondaryText;
    public int position;
}
