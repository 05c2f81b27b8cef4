package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/** Tag of a cell in the speaker screen's library grid: the song it shows, its thumbnail and its two text lines. */
public final class HddItemHolder {
    public int songId;
    public ThumbnailView thumbnail;
    public TextView title;
    public TextView singer;
}
