/*
 * Plain holder for one list row's views and its data, with no behaviour of its own.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ItemViewHolder4 {

    public String path;

    public TextView titleView;
    public int position;
    public ProgressBar progressBar;
    public String subtitle;
    public ImageView iconView;
    public LinearLayout container;
}
