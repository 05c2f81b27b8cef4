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

/**
 * Click handler for the speaker activity's lists; mode picks which list it serves.
 */
public final class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final SpeakerV3Activity activity;

    public SpeakerItemClickListener(final SpeakerV3Activity activity, final byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        boolean added = false;
        switch (this.mode) {
            default: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.searchField);
                activity.suggestionsVisible = false;
                // Picking a suggestion fills the search field, puts the cursor at the end and runs
                // the search.
                activity.searchField.setText(String.valueOf(((ArrayList)activity.searchSuggestions.items).get(position)));
                final EditText field = activity.searchField;
                field.setSelection(field.length());
                activity.suggestionList.setVisibility(8);
                activity.search();
                return;
            }
            case 3: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.searchField);
                // The flag is cleared on every click, so a suppression swallows exactly one click.
                final boolean suppressed = activity.suppressNextClick;
                activity.suppressNextClick = false;
                if (!suppressed) {
                    View target;
                    // The animation aims at the empty-queue target when nothing is queued yet,
                    // else at the queue itself.
                    if (((LinkedList)SongQueue.getInstance().entries).isEmpty()) {
                        target = activity.emptyQueueTarget;
                    }
                    else {
                        target = activity.queueTarget;
                    }
                    if (id >= 0L && activity.addSongById((int)id, false)) {
                        activity.animateToTarget(view, target);
                    }
                }
                return;
            }
            case 2: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.onlineSearchField);
                activity.suggestionsVisible = false;
                activity.onlineSuggestionList.setVisibility(8);
                final EditText field = activity.onlineSearchField;
                final String string = (String)((ArrayList)activity.onlineSuggestions.items).get(position);
                String text;
                if (string == null) {
                    text = "";
                }
                else {
                    // Online suggestions are upper-cased; if the current query mentions KARAOKE
                    // the prefix is kept so the search stays karaoke-focused.
                    text = string.trim().toUpperCase();
                }
                final EditText current = activity.onlineSearchField;
                if (current != null && current.getText().toString().toUpperCase().contains("KARAOKE") && !text.startsWith("KARAOKE")) {
                    text = "KARAOKE ".concat(text);
                }
                field.setText(text);
                final EditText updated = activity.onlineSearchField;
                updated.setSelection(updated.getText().length());
                activity.searchOnline();
                return;
            }
            case 1: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                activity.hideKeyboard(activity.secondaryInput);
                final boolean suppressed = activity.suppressNextClick;
                activity.suppressNextClick = false;
                if (!suppressed && position >= 0 && position < activity.secondaryResults.size()) {
                    View target;
                    if (((LinkedList)SongQueue.getInstance().entries).isEmpty()) {
                        target = activity.emptyQueueTarget;
                    }
                    else {
                        target = activity.queueTarget;
                    }
                    final SongItem entry = (SongItem)activity.secondaryResults.get(position);
                    if (entry != null) {
                        // A copy is queued so marking it as from a playlist leaves the listed
                        // entry unchanged.
                        final SongItem copy = new SongItem(entry);
                        copy.fromPlaylist = true;
                        copy.fromSearch = false;
                        added = activity.addSong(copy, false);
                    }
                    // A zero-sized view cannot be drawn to a bitmap, so the snapshot animation is
                    // skipped then.
                    if (added && activity.animationContainer != null && target != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(bitmap));
                        final ImageView imageView = new ImageView(activity);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAlpha(0.92f);
                        imageView.setElevation(activity.displayHelper.dpToPx(14.0f));
                        activity.animateSnapshot(imageView, view, target, 0.52f, 0.22f, 0.32f, bitmap);
                    }
                }
                return;
            }
            case 0: {
                final SpeakerV3Activity activity = this.activity;
                activity.resetIdleTimer();
                final boolean suppressed = activity.suppressNextClick;
                activity.suppressNextClick = false;
                if (!suppressed && position >= 0 && position < activity.songResults.size()) {
                    final SongItem entry = (SongItem)activity.songResults.get(position);
                    View target;
                    if (((LinkedList)SongQueue.getInstance().entries).isEmpty()) {
                        target = activity.emptyQueueTarget;
                    }
                    else {
                        target = activity.queueTarget;
                    }
                    if (entry != null) {
                        final int songId = entry.songId;
                        // Ids in 0..999999 are added by id; anything else is queued as a copied
                        // search entry.
                        if (songId >= 0 && songId < 1000000) {
                            added = activity.addSongById(songId, false);
                        }
                        else {
                            final SongItem copy = new SongItem(entry);
                            copy.fromPlaylist = false;
                            copy.fromSearch = true;
                            added = activity.addSong(copy, false);
                        }
                    }
                    if (added) {
                        activity.animateToTarget(view, target);
                    }
                }
                return;
            }
        }
    }
}
