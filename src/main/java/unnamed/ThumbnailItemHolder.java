/*
 * Holds one list row's item, views and placeholder together with its checked, loaded and position
 * state, so they need not be looked up again.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailItemHolder {
    public SongItem item;
    public ThumbnailView thumbnail;
    public Drawable placeholder;
    public TextView title;
    public TextView subtitle;

    public boolean checked;
    public boolean loaded;
    public int position;
}
