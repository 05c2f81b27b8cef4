/*
 * Handles item clicks for the portrait touch-screen activity's lists, with the branch chosen by
 * actionType. Value 0 plays a local song and animates its thumbnail. Value 1 re-adds a history
 * song and flies a snapshot toward muteButton. Value 2 looks up a VJ theme for a playlist item.
 * Any other value runs a search from a tapped suggestion. Each branch first resets the idle timer,
 * and the branches write currentTrack and the search fields on the shared activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.ArrayList;

public final class PortraitItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick: 0, 1, 2, or any other value.
     */
    public final byte actionType;
    public final TouchScreenV2PortraitActivity activity;

    public PortraitItemClickListener(TouchScreenV2PortraitActivity touchScreenV2PortraitActivity, byte actionType) {
        this.actionType = actionType;
        activity = touchScreenV2PortraitActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        byte actionType = this.actionType;
        TouchScreenV2PortraitActivity activity = this.activity;
        switch (actionType) {
            case 0:
                activity.resetIdleTimer();
                // While the banner reports the keyboard as visible, a click only hides the
                // keyboard and selects nothing.
                if (activity.bannerView != null && activity.bannerView.isKeyboardVisible()) {
                    activity.hideKeyboard(activity.activeInputEdit);
                    return;
                }
                SongItem song = (SongItem) activity.localSongs.get(position);
                activity.currentTrack = song;
                // animateThumbnailToMute runs only for a non-null song that playTrack accepted.
                if (song == null || !activity.playTrack(song)) {
                    return;
                }
                activity.animateThumbnailToMute(view);
                return;
            case 1:
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.etSearchUrl);
                // A position outside historyItems is ignored after the keyboard is hidden.
                if (position < 0 || position >= activity.historyItems.size()) {
                    return;
                }
                activity.currentTrack = new SongItem((SongItem) activity.historyItems.get(position));
                SongItem queueCopy = new SongItem(activity.currentTrack);
                // Only the queued copy is flagged isSoundCloud and not isYouTube; currentTrack is
                // built from the history entry without these flags.
                queueCopy.isSoundCloud = true;
                queueCopy.isYouTube = false;
                if (activity.addSong(queueCopy, false)) {
                    // Bitmap.createBitmap throws for a zero size, so the snapshot needs both views
                    // and a laid-out row; otherwise a successful add only pulses muteButton.
                    if (activity.containerLayout != null && activity.muteButton != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(viewBitmap));
                        ImageView floatingView = new ImageView(activity);
                        floatingView.setImageBitmap(viewBitmap);
                        floatingView.setScaleType(ImageView.ScaleType.FIT_XY);
                        floatingView.setAlpha(0.92f);
                        floatingView.setElevation(activity.buttonIconHelper.scaleHeight(14.0f));
                        // Both offsets are 0, so the positions from getLocationInLayout are used
                        // directly as margins in containerLayout.
                        int offsetX = 0;
                        int offsetY = 0;
                        int[] startLoc = new int[2];
                        int[] endLoc = new int[2];
                        activity.getLocationInLayout(view, startLoc);
                        activity.getLocationInLayout(activity.muteButton, endLoc);
                        int startWidth = view.getWidth();
                        int startHeight = view.getHeight();
                        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(startWidth, startHeight);
                        animParams.leftMargin = startLoc[0] - offsetX;
                        animParams.topMargin = startLoc[1] - offsetY;
                        activity.containerLayout.addView(floatingView, animParams);
                        floatingView.bringToFront();
                        // x()/y() set absolute positions rather than translations, so no margin is
                        // subtracted. For example, a 48x48 muteButton at (500,20) and a 200x80 row
                        // give targetX = 500+24-100 = 424 and targetY = 20+24-40 = 4, centring the
                        // shrinking copy on the button.
                        float targetX = ((endLoc[0] - offsetX) + (activity.muteButton.getWidth() / 2.0f)) - (startWidth / 2.0f);
                        float targetY = ((endLoc[1] - offsetY) + (activity.muteButton.getHeight() / 2.0f)) - (startHeight / 2.0f);
                        // Once the 820 ms animation ends, the copy and its bitmap are handed to
                        // PortraitAnimationEndAction with code 1.
                        floatingView.animate().x(targetX).y(targetY).alpha(0.52f).scaleX(0.22f).scaleY(0.32f).setDuration(820L).setInterpolator(new DecelerateInterpolator()).withEndAction(new PortraitAnimationEndAction(activity, floatingView, viewBitmap, (byte) 1)).start();
                    } else {
                        activity.pulseMuteButton();
                    }
                }
                return;
            case 2:
                activity.resetIdleTimer();
                SongItem vjSong = (SongItem) activity.playlistItems.get(position);
                activity.currentTrack = vjSong;
                if (vjSong == null) {
                    return;
                }
                // The theme is looked up by the song's videoId; a missing or invalid theme shows a
                // status message and enables random mode instead of applying it.
                VjTheme2 theme = ThemeRepository.findTheme(vjSong.videoId);
                if (theme == null || !ThemeRepository.isValid(theme)) {
                    activity.setStatusText("Khong tim thay video VJ");
                    activity.enableRandomMode();
                    return;
                }
                activity.applyVjTheme(theme);
                return;
            default:
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.etSearchSong);
                activity.isFirstTextChange = false;
                activity.listSuggestionsAlt.setVisibility(View.GONE);
                TextView textView = activity.etSearchSong;
                // The suggestion is read from localAdapter.items at the clicked position; null
                // becomes an empty query, and any other entry is trimmed and upper-cased.
                String suggestion = (String) ((ArrayList) activity.localAdapter.items).get(position);
                String query;
                if (suggestion == null) {
                    query = "";
                } else {
                    query = suggestion.trim().toUpperCase();
                }
                // keep the "KARAOKE" prefix if the current input already uses it
                EditText currentInput = activity.etSearchSong;
                // For example, the input "karaoke x" with the suggestion "hello" becomes "KARAOKE
                // HELLO".
                textView.setText(currentInput != null && currentInput.getText().toString().toUpperCase().contains("KARAOKE")
                        && !query.startsWith("KARAOKE") ? "KARAOKE ".concat(query) : query);
                EditText input = activity.etSearchSong;
                // The cursor is placed at the end of the text before searchQuery runs.
                input.setSelection(input.getText().length());
                activity.searchQuery();
                return;
        }
    }
}
