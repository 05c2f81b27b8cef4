/*
 * Click handler for the speaker screen's grids and lists, with the mode byte choosing which one it
 * serves. Every mode first restarts the activity's idle timer. It then either copies a tapped
 * suggestion into a search field and runs that search, or adds a tapped result to the play queue.
 * The result modes 0, 1 and 3 clear the activity's suggestVisible flag and ignore the click if the
 * flag was set. When a song is actually added, a thumbnail flies toward the now-playing thumb if
 * the playlist is empty, otherwise toward the queue list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final SpeakerV3Activity activity;

    public SpeakerItemClickListener(final SpeakerV3Activity activity, final byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Stays false unless an add call below succeeds, so the fly-to-queue animation runs only
        // for songs that were really added.
        boolean added = false;
        switch (this.mode) {
            default: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideInputAndPanels(activity.hddSearchInput);
                activity.suggestVisible = false;
                // Fills the local-song search field with the tapped suggestion; String.valueOf
                // turns a null item into the text "null" rather than failing.
                activity.hddSearchInput.setText(String.valueOf(((ArrayList)activity.hddSuggestAdapter.items).get(position)));
                final EditText field = activity.hddSearchInput;
                // Moves the cursor to the end of the inserted text before the grid is hidden and
                // the search runs.
                field.setSelection(field.length());
                activity.hddSuggestGrid.setVisibility(View.GONE);
                activity.searchKaraoke();
                return;
            }
            case 3: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideInputAndPanels(activity.hddSearchInput);
                // A touch that only closed the keyboard or suggestions (see onTouch) swallows its click.
                final boolean suppressed = activity.suggestVisible;
                activity.suggestVisible = false;
                if (!suppressed) {
                    View target;
                    if (((LinkedList)PlaylistManager.getInstance().items).isEmpty()) {
                        target = activity.nowPlayingThumb;
                    }
                    else {
                        target = activity.queueList;
                    }
                    // The click's row id is used as the song id; negative ids add nothing and
                    // start no animation.
                    if (id >= 0L && activity.addSongById((int)id, false)) {
                        activity.animateSongThumb(view, target);
                    }
                }
                return;
            }
            case 2: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideInputAndPanels(activity.youtubeSearchInput);
                activity.suggestVisible = false;
                activity.youtubeSuggestGrid.setVisibility(View.GONE);
                final EditText field = activity.youtubeSearchInput;
                final String string = (String)((ArrayList)activity.youtubeSuggestAdapter.items).get(position);
                String text;
                // A null suggestion becomes empty text; otherwise it is trimmed and upper-cased,
                // so " my song " becomes "MY SONG".
                if (string == null) {
                    text = "";
                }
                else {
                    text = string.trim().toUpperCase();
                }
                final EditText current = activity.youtubeSearchInput;
                // The check reads the field before setText replaces it. Typing "karaoke hits" and
                // tapping "my song" therefore yields "KARAOKE MY SONG", while a suggestion already
                // starting with KARAOKE is left as it is.
                if (current != null && current.getText().toString().toUpperCase().contains("KARAOKE") && !text.startsWith("KARAOKE")) {
                    text = "KARAOKE ".concat(text);
                }
                field.setText(text);
                final EditText updated = activity.youtubeSearchInput;
                updated.setSelection(updated.getText().length());
                activity.searchYouTube();
                return;
            }
            case 1: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideInputAndPanels(activity.soundCloudSearchInput);
                final boolean suppressed = activity.suggestVisible;
                activity.suggestVisible = false;
                // The index is bounds-checked against the result list, so a click on a row past
                // its end adds nothing.
                if (!suppressed && position >= 0 && position < activity.soundCloudResults.size()) {
                    View target;
                    if (((LinkedList)PlaylistManager.getInstance().items).isEmpty()) {
                        target = activity.nowPlayingThumb;
                    }
                    else {
                        target = activity.queueList;
                    }
                    final SongItem entry = (SongItem)activity.soundCloudResults.get(position);
                    if (entry != null) {
                        // A copy is queued and marked as a playlist item rather than a search
                        // result, so the entry held in soundCloudResults keeps its flags.
                        final SongItem copy = new SongItem(entry);
                        copy.fromPlaylist = true;
                        copy.fromSearch = false;
                        added = activity.addSongIfNew(copy, false);
                    }
                    // Bitmap.createBitmap rejects a zero width or height, so the size checks come
                    // before the tapped row is drawn into a snapshot.
                    if (added && activity.rootFrame != null && target != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(bitmap));
                        final ImageView imageView = new ImageView(activity);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The snapshot floats above the layout at 92% opacity and 14 dp elevation,
                        // and it is handed to animateToQueue together with the bitmap.
                        imageView.setAlpha(0.92f);
                        imageView.setElevation(activity.viewHost.dpToPx(14.0f));
                        activity.animateToQueue(imageView, view, target, 0.52f, 0.22f, 0.32f, bitmap);
                    }
                }
                return;
            }
            case 0: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                final boolean suppressed = activity.suggestVisible;
                activity.suggestVisible = false;
                if (!suppressed && position >= 0 && position < activity.youtubeResults.size()) {
                    final SongItem entry = (SongItem)activity.youtubeResults.get(position);
                    View target;
                    if (((LinkedList)PlaylistManager.getInstance().items).isEmpty()) {
                        target = activity.nowPlayingThumb;
                    }
                    else {
                        target = activity.queueList;
                    }
                    if (entry != null) {
                        final int songId = entry.songId;
                        // Ids from 0 to 999999 are added by id as local songs. Any other id, such
                        // as -1 or 1000000, queues a copy flagged as a search result.
                        if (songId >= 0 && songId < 1000000) {
                            added = activity.addSongById(songId, false);
                        }
                        else {
                            final SongItem copy = new SongItem(entry);
                            copy.fromPlaylist = false;
                            copy.fromSearch = true;
                            added = activity.addSongIfNew(copy, false);
                        }
                    }
                    if (added) {
                        activity.animateSongThumb(view, target);
                    }
                }
                return;
            }
        }
    }
}
