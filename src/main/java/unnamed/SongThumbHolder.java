package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/** ViewHolder for a song item with a thumbnail image. */
public final class SongThumbHolder {

  /**
   * Title and subtitle views for the bound song.
   */
  public TextView titleView;
  public TextView subtitleView;
  public SongItem song;
  public ThumbnailView thumbnail;

  /**
   * Adapter position of the bound row.
   */
  public int position;

}
