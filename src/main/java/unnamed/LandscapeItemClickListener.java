/*
 * Handles item clicks for three kinds of list in a touch-screen activity, with the branch chosen
 * by actionType. Value 0 takes a playlist item and passes it to flyToQueue. Value 1 copies a
 * history item, adds it to the queue and, if that succeeds, flies a snapshot of the clicked row
 * toward a target view. Any other value puts a tapped suggestion into the search box and runs a
 * search. Every branch first resets the activity's idle timer. The branches share the activity's
 * hasSearchFocus, currentItem and input fields.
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

import com.elverio.playerpro.TouchScreenV2LandscapeActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public final class LandscapeItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Picks the branch in onItemClick: 0, 1, or any other value.
     */
    public final byte actionType;
    public final TouchScreenBaseActivity screen;

    public LandscapeItemClickListener(TouchScreenBaseActivity activity, byte actionType) {
        this.actionType = actionType;
        screen = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        byte actionType = this.actionType;
        TouchScreenBaseActivity activity = screen;
        switch (actionType) {
            case 0:
                activity.resetIdleTimer();
                // a click that only dismissed the search focus is swallowed
                boolean findResult = activity.hasSearchFocus;
                activity.hasSearchFocus = false;
                if (!findResult) {
                    activity.currentItem = (SongItem) activity.playlistItems.get(position);
                    if (activity.currentItem != null) {
                        // The animation target is thumbnailView while PlaylistManager's queue is
                        // empty, and subtitleText once it holds songs.
                        View view2 = ((LinkedList) PlaylistManager.getInstance().queue).isEmpty() ? activity.thumbnailView : activity.subtitleText;
                        if (activity.isPlayable(activity.currentItem)) {
                            activity.flyToQueue(view, view2);
                        }
                    }
                }
                return;
            case 1:
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.keywordInput);
                boolean findResult2 = activity.hasSearchFocus;
                activity.hasSearchFocus = false;
                // A click that only cleared the search focus, or a position outside historyItems,
                // ends here before any item is read.
                if (findResult2 || position < 0 || position >= activity.historyItems.size()) {
                    return;
                }
                // A new SongItem is built from the history entry, then a second one from
                // currentItem; only that second one is marked queued and visible and passed to
                // addSongToQueue with false.
                activity.currentItem = new SongItem((SongItem) activity.historyItems.get(position));
                View view3 = ((LinkedList) PlaylistManager.getInstance().queue).isEmpty() ? activity.thumbnailView : activity.subtitleText;
                SongItem recentSong = activity.currentItem;
                boolean addResult = false;
                if (recentSong != null) {
                    SongItem queuedSong = new SongItem(recentSong);
                    queuedSong.queued = true;
                    queuedSong.hidden = false;
                    addResult = activity.addSongToQueue(queuedSong, false);
                }
                // The snapshot runs only after a successful add and only when every view exists;
                // the non-zero size check matters because Bitmap.createBitmap throws for a width
                // or height of 0.
                if (addResult && activity.rootFrame != null && view3 != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(viewBitmap));
                    ImageView floatingView = new ImageView(activity);
                    floatingView.setImageBitmap(viewBitmap);
                    floatingView.setScaleType(ImageView.ScaleType.FIT_XY);
                    floatingView.setAlpha(0.92f);
                    // This assumes the screen is a TouchScreenV2LandscapeActivity; any other
                    // subclass makes the cast throw.
                    floatingView.setElevation(((TouchScreenV2LandscapeActivity) activity).screenScaler.dp(14.0f));
                    int[] rootLoc = new int[2];
                    int[] startLoc = new int[2];
                    int[] endLoc = new int[2];
                    activity.rootFrame.getLocationOnScreen(rootLoc);
                    view.getLocationOnScreen(startLoc);
                    view3.getLocationOnScreen(endLoc);
                    int startWidth = view.getWidth();
                    int startHeight = view.getHeight();
                    FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(startWidth, startHeight);
                    // The margins turn screen coordinates into rootFrame coordinates. For example,
                    // with the root at (0,50) and the row at (100,250), the margins are 100 and
                    // 200.
                    animParams.leftMargin = startLoc[0] - rootLoc[0];
                    animParams.topMargin = startLoc[1] - rootLoc[1];
                    activity.rootFrame.addView(floatingView, animParams);
                    floatingView.bringToFront();
                    // translationX/Y are offsets from the margin position, so the margin is
                    // subtracted to centre the copy on the target. For example, with a 200x80 row
                    // at margins (100,200) and a 40x20 target at screen (400,60) under a root at
                    // (0,50): targetX = 400+20-100-100 = 220, targetY = 10+10-40-200 = -220.
                    float targetX = (((endLoc[0] - rootLoc[0]) + (view3.getWidth() / 2.0f)) - (startWidth / 2.0f)) - animParams.leftMargin;
                    float targetY = (((endLoc[1] - rootLoc[1]) + (view3.getHeight() / 2.0f)) - (startHeight / 2.0f)) - animParams.topMargin;
                    // The copy fades to 0.52, shrinks to 22% by 32% around its centre over 820 ms,
                    // and is then handed, with its bitmap, to AnimationEndAction with code 1.
                    floatingView.animate().translationX(targetX).translationY(targetY).alpha(0.52f).scaleX(0.22f).scaleY(0.32f).setDuration(820L).setInterpolator(new DecelerateInterpolator()).withEndAction(new AnimationEndAction(activity, floatingView, viewBitmap, (byte) 1)).start();
                }
                return;
            default:
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.searchInput);
                activity.isKeyboardShown = false;
                activity.historyGrid.setVisibility(View.GONE);
                TextView textView = activity.searchInput;
                // The suggestion is read from listAdapter.items at the clicked position; a null
                // entry becomes an empty query, and any other entry is trimmed and upper-cased.
                String suggestion = (String) ((ArrayList) activity.listAdapter.items).get(position);
                String query;
                if (suggestion == null) {
                    query = "";
                } else {
                    query = suggestion.trim().toUpperCase();
                }
                // keep the "KARAOKE" prefix if the current input already uses it
                EditText currentInput = activity.searchInput;
                // For example, the input "karaoke abc" with the suggestion " my song " becomes
                // "KARAOKE MY SONG"; a suggestion already starting with KARAOKE is not prefixed
                // twice.
                textView.setText(currentInput != null && currentInput.getText().toString().toUpperCase().contains("KARAOKE")
                        && !query.startsWith("KARAOKE") ? "KARAOKE ".concat(query) : query);
                EditText input = activity.searchInput;
                // The cursor is moved to the end of the new text before searchFromInput runs.
                input.setSelection(input.getText().length());
                activity.searchFromInput();
                return;
        }
    }
}
