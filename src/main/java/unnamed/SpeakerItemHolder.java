package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;

/** Views of one queue row on the speaker screen, kept in the row's tag, and the song shown. */
public class SpeakerItemHolder {
    public SongItem item;
    public ThumbnailView thumbnail;
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;
    // The title block, hidden while the row shows its action buttons in overlayView.
    public View rowView;
    public View overlayView;
    public Button primaryButton;
    public Button secondaryButton;
}
