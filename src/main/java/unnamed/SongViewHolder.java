/*
 * Holds two text views, a thumbnail and the bound SongItem, with no behavior.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/** ViewHolder for a song item. */
public final class SongViewHolder {

  public TextView titleView;
  public TextView subtitleView;
  public ThumbnailView thumbnail;
  public SongItem song;

}
