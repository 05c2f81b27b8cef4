/*
 * Caches the views of one detail row (a thumbnail, two text lines, and play and delete buttons)
 * with the SongItem it shows.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class DetailViewHolder {
    public ThumbnailView thumbnail;
    public TextView titleView;
    public TextView subtitleView;
    public View container;
    public View footer;
    public Button playButton;
    public Button deleteButton;
    public SongItem metadata;
}
