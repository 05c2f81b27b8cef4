package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/** Views of one row of the portrait screen's VJ theme list: thumbnail, title and the chosen-theme mark. */
public final class SelectableRowHolder {
    public ThumbnailView thumbnail;
    public TextView title;
    public ImageView selectedView;
}
