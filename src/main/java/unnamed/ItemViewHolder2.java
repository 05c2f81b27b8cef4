/*
 * Plain holder pairing a title TextView with a cover ImageView; both public fields start null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder2 {
    public TextView titleView;
    public ImageView coverView;

    public ItemViewHolder2() {
    }
}
