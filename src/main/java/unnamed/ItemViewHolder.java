package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/**
 * Holds a thumbnail and two text views of one item.
 */
public final class ItemViewHolder
{
    public ThumbnailView thumbnail;
    public TextView title, subtitle;
}
