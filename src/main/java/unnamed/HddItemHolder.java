package unnamed;

import com.elverio.photo.ThumbnailView;

/** Tag of a cell in the speaker screen's library grid: the song it shows and its thumbnail. */
public final class HddItemHolder {
    public int songId;
    public ThumbnailView thumbnail;
}
