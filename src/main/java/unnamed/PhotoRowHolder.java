/*
 * Holds two TextViews, a ThumbnailView and a SongItem as plain mutable fields, with no behaviour.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class PhotoRowHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public ThumbnailView thumbnail;
    public SongItem song;
}
