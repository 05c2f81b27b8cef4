/*
 * A tap makes kind 2's SoundCloud field or any other kind's YouTube field the active search box,
 * focuses it, shows the keyboard and restarts the screen's hide timer.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/** A tap on a search box or its frame: kinds 0 and 1 are YouTube's, kind 2 SoundCloud's. */
public final class SearchClickListener implements View.OnClickListener {
    public final TouchScreenSplitPortraitActivity activity;
    public final byte kind;

    public SearchClickListener(TouchScreenSplitPortraitActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        EditText input = kind == 2 ? activity.soundCloudSearchText : activity.youTubeSearchText;
        // A field the screen hasn't created yet is null, and then the tap does nothing.
        if (input != null) {
            activity.activeSearchText = input;
            input.requestFocus();
            activity.showKeyboard(input);
            activity.resetHideTimer();
        }
    }
}
