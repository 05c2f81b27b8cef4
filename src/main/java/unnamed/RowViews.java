package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** One step row of the diagnostics panel: its views, its step title, status and custom detail text. */
public class RowViews {
    public LinearLayout row;
    public ImageView icon;
    public ProgressBar progress;
    public TextView detailText;
    public String title;
    public int status;
    public String customText;
}
