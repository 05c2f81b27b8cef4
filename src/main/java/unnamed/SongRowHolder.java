/*
 * Plain holder for a song row's views and its index.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class SongRowHolder {
   public int index;
   public TextView singerView;
   public ThumbnailView thumbnail;
   public TextView titleView;
}
