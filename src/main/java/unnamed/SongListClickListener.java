/*
 * One item-click listener for the lists of a split portrait screen, with the action code choosing
 * the list: 0 the song items, 1 the playlist, 2 the file entries, and any other code the search
 * suggestions. Every branch first resets the activity's hide timer. Branches 0 and 1 queue the
 * clicked song and then animate a bitmap snapshot of the row or its thumbnail across the content
 * frame onto the floating button, pulsing that button instead when a needed view is missing or
 * unmeasured. Branch 2 selects a video, and the suggestion branch fills in the query and runs the
 * search.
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

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.util.ArrayList;

public final class SongListClickListener implements AdapterView.OnItemClickListener {
    public final byte action;
    public final TouchScreenSplitPortraitActivity activity;

    public SongListClickListener(TouchScreenSplitPortraitActivity touchScreenSplitPortraitActivity, byte b) {
        this.action = b;
        this.activity = touchScreenSplitPortraitActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        byte action = this.action;
        TouchScreenSplitPortraitActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.resetHideTimer();
                SongItem song = (SongItem) activity.items.get(position);
                activity.currentTrack = song;
                if (song != null) {
                    int songNumber = song.songNumber;
                    // Numbers from 0 to 999999 are registered by number, for example 4521;
                    // anything else, such as -1 or 1000000, is queued as a copy marked as coming
                    // from search results.
                    if (songNumber >= 0 && songNumber < 1000000) {
                        activity.registerSong(songNumber, false, true);
                    } else {
                        SongItem copy = new SongItem(song);
                        copy.fromFilteredList = false;
                        copy.fromSearchResults = true;
                        activity.addSong(copy, false, true);
                    }
                    if (activity.contentFrame != null && activity.floatingButton != null && view != null) {
                        View thumbnail = view.findViewById(R.id.imgThumbnail);
                        // Sizes must be positive because Bitmap.createBitmap rejects a zero width
                        // or height.
                        if (thumbnail != null && thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
                            // Fly a snapshot of the thumbnail onto the target view
                            Bitmap bitmap = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            thumbnail.draw(new Canvas(bitmap));
                            ImageView flyingView = new ImageView(activity);
                            flyingView.setImageBitmap(bitmap);
                            flyingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            flyingView.setBackgroundColor(-14606047);
                            // Elevation lifts the snapshot so it draws, with a shadow, above the
                            // list.
                            flyingView.setElevation(activity.dpToPx(12));
                            int[] layerLocation = new int[2];
                            int[] sourceLocation = new int[2];
                            int[] targetLocation = new int[2];
                            activity.contentFrame.getLocationOnScreen(layerLocation);
                            thumbnail.getLocationOnScreen(sourceLocation);
                            activity.floatingButton.getLocationOnScreen(targetLocation);
                            int width = thumbnail.getWidth();
                            int height = thumbnail.getHeight();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            // Subtracting the frame's screen position turns screen coordinates
                            // into margins inside the frame: a thumbnail at screen (300, 500) in a
                            // frame at (0, 80) gets margins 300 and 420.
                            params.leftMargin = sourceLocation[0] - layerLocation[0];
                            params.topMargin = sourceLocation[1] - layerLocation[1];
                            activity.contentFrame.addView(flyingView, params);
                            // Brought to front so the snapshot is drawn over the siblings already
                            // in the frame.
                            flyingView.bringToFront();
                            float offsetX = targetLocation[0] - layerLocation[0];
                            // The targets put the snapshot's center on the button's center. For a
                            // 200 by 120 thumbnail and a 100 by 100 button at frame offset (1000,
                            // 1800), targetX = 50 + 1000 - 100 = 950 and targetY = 50 + 1800 - 60
                            // = 1790; since scaling pivots on the view's center by default, the
                            // shrunken image ends centered at (1050, 1850).
                            float targetX = activity.floatingButton.getWidth() / 2.0f + offsetX - width / 2.0f;
                            float offsetY = targetLocation[1] - layerLocation[1];
                            float targetY = activity.floatingButton.getHeight() / 2.0f + offsetY - height / 2.0f;
                            // After 820 ms the end action hands the view and the bitmap to
                            // BitmapRecycleTask.
                            flyingView.animate().x(targetX).y(targetY).alpha(0.72f).scaleX(0.36f).scaleY(0.36f).setDuration(820L)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .withEndAction(new BitmapRecycleTask(activity, flyingView, bitmap, (byte) 0)).start();
                        } else {
                            // A missing or unmeasured thumbnail gets no animation, only a pulse of
                            // the button.
                            activity.pulseButton();
                        }
                    } else {
                        activity.pulseButton();
                    }
                }
                return;
            }
            case 1:
                activity.resetHideTimer();
                activity.hideKeyboard(activity.soundCloudSearchText);
                // Out-of-range positions do nothing beyond the timer reset and hiding the
                // keyboard.
                if (position >= 0 && position < activity.playlist.size()) {
                    // The flags are set on a new SongItem built from the playlist entry, marking
                    // it as coming from the filtered list.
                    SongItem song = new SongItem((SongItem) activity.playlist.get(position));
                    activity.currentTrack = song;
                    song.fromFilteredList = true;
                    song.fromSearchResults = false;
                    activity.addSong(song, false, true);
                    if (activity.contentFrame != null && activity.floatingButton != null && view != null
                            && view.getWidth() > 0 && view.getHeight() > 0) {
                        // Fly a snapshot of the whole row onto the target view
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(bitmap));
                        ImageView flyingView = new ImageView(activity);
                        flyingView.setImageBitmap(bitmap);
                        // FIT_XY keeps the whole row image filling the view, which later shrinks
                        // unevenly to 22 % of its width and 32 % of its height.
                        flyingView.setScaleType(ImageView.ScaleType.FIT_XY);
                        flyingView.setAlpha(0.92f);
                        flyingView.setElevation(activity.dpToPx(14));
                        int[] layerLocation = new int[2];
                        int[] sourceLocation = new int[2];
                        int[] targetLocation = new int[2];
                        activity.contentFrame.getLocationOnScreen(layerLocation);
                        view.getLocationOnScreen(sourceLocation);
                        activity.floatingButton.getLocationOnScreen(targetLocation);
                        int width = view.getWidth();
                        int height = view.getHeight();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.leftMargin = sourceLocation[0] - layerLocation[0];
                        params.topMargin = sourceLocation[1] - layerLocation[1];
                        activity.contentFrame.addView(flyingView, params);
                        flyingView.bringToFront();
                        float offsetX = targetLocation[0] - layerLocation[0];
                        float targetX = activity.floatingButton.getWidth() / 2.0f + offsetX - width / 2.0f;
                        float offsetY = targetLocation[1] - layerLocation[1];
                        float targetY = activity.floatingButton.getHeight() / 2.0f + offsetY - height / 2.0f;
                        flyingView.animate().x(targetX).y(targetY).alpha(0.52f).scaleX(0.22f).scaleY(0.32f).setDuration(820L)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(new BitmapRecycleTask(activity, flyingView, bitmap, (byte) 1)).start();
                    } else {
                        activity.pulseButton();
                    }
                }
                return;
            case 2: {
                activity.resetHideTimer();
                // A null entry is still recorded as the current track, but no video is selected.
                SongItem song = (SongItem) activity.fileEntries.get(position);
                activity.currentTrack = song;
                if (song != null) {
                    activity.selectVjVideo(song);
                }
                return;
            }
            default: {
                activity.resetHideTimer();
                activity.hideKeyboard(activity.youTubeSearchText);
                // Leaves browsing mode and hides the suggestions before rewriting the query.
                activity.browsing = false;
                activity.suggestionList.setVisibility(View.GONE);
                TextView input = activity.youTubeSearchText;
                String suggestion = (String) ((ArrayList) activity.suggestionAdapter.items).get(position);
                String text;
                // A null suggestion becomes an empty query; any other is trimmed and upper-cased
                // in the default locale.
                if (suggestion == null) {
                    text = "";
                } else {
                    text = suggestion.trim().toUpperCase();
                }
                // The current query is read before setText replaces it. Example: current text
                // "karaoke hits" and suggestion " my song " give "KARAOKE MY SONG"; a suggestion
                // already starting with KARAOKE is used as is.
                EditText currentInput = activity.youTubeSearchText;
                // Keep the "KARAOKE" prefix when the current query already uses it
                input.setText(currentInput != null && currentInput.getText().toString().toUpperCase().contains("KARAOKE")
                        && !text.startsWith("KARAOKE") ? "KARAOKE ".concat(text) : text);
                EditText field = activity.youTubeSearchText;
                // The cursor moves to the end of the new text before the search starts.
                field.setSelection(field.getText().length());
                activity.startSearch();
                return;
            }
        }
    }
}
