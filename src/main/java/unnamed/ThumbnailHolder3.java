/*
 * Plain view holder: a thumbnail, two text views, two image buttons, two views and two ints, all
 * null or zero until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailHolder3 {
    public ThumbnailView thumbnail;
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public View container;
    public View overlay;

    public int count;
    public int position;

    public ThumbnailHolder3() {
    }
}
