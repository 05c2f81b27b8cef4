/*
 * Plain holder with no behavior. It groups one SongItem with the thumbnail, two text views, two
 * buttons and four other views that display it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

public final class PlayerViewHolder {
    public SongItem songItem;
    public ThumbnailView imageView;
    public TextView titleText;
    public TextView subtitleText;
    public View containerView;
    public View overlayView;
    public Button playButton;
    public Button secondaryButton;
    public View extraView;
    public View actionView;
}
