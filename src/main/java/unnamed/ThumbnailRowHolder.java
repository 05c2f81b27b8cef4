/*
 * View holder grouping a row's thumbnail, title and subtitle views.
 */
package unnamed;

import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class ThumbnailRowHolder {
    public ThumbnailView thumbnail;
    public TextView title;
    public TextView subtitle;
}
