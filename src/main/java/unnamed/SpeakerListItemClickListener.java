/*
 * Item-click handler shared by four lists of SpeakerV2Activity, chosen by kind. Kinds 0 and 1 pick
 * a song from the YouTube or SoundCloud results and open the song dialog. Kind 2 and any other
 * value take a suggestion from the local or YouTube suggestion list and run that search. Every
 * branch first resets the activity's idle timer, then reads and writes the activity's fields
 * directly.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

import java.util.ArrayList;

public final class SpeakerListItemClickListener implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final SpeakerV2Activity activity;

    public SpeakerListItemClickListener(SpeakerV2Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        SpeakerV2Activity activity = this.activity;
        switch (kind) {
            case 0:
                activity.resetIdleTimer();
                // The clicked index is used directly on youTubeResults, and the item is stored as
                // selectedSong before it is shown.
                activity.selectedSong = (SongItem) activity.youTubeResults.get(index);
                SongItem item = activity.selectedSong;
                if (item != null) {
                    // The label is title and artist joined by " - " and upper-cased; for example,
                    // Song and Band give SONG - BAND.
                    activity.songNameLabel.setText((item.title + " - " + item.artist).toUpperCase());
                    ImageView view2 = activity.songThumbnail;
                    SongItem item2 = activity.selectedSong;
                    activity.loadThumbnail(view2, item2.id, item2.thumbnailUrl, ElveRioPlayerApplication.defaultThumbnail);
                    activity.dialogLayout.setVisibility(View.VISIBLE);
                    activity.songDialog.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the queue dialog and password layout but keeps their space
                    // in the layout.
                    activity.queueDialog.setVisibility(View.INVISIBLE);
                    activity.passwordLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                activity.resetIdleTimer();
                activity.selectedSong = (SongItem) activity.soundCloudResults.get(index);
                SongItem item3 = activity.selectedSong;
                if (item3 != null) {
                    // SoundCloud results show the fixed soundCloudBitmap; cancelRequest on the
                    // thumbnail view comes before that bitmap is set.
                    ThumbnailLoader.cancelRequest(activity.songThumbnail);
                    activity.songNameLabel.setText((item3.title + " - " + item3.artist).toUpperCase());
                    activity.songThumbnail.setImageBitmap(ElveRioPlayerApplication.soundCloudBitmap);
                    activity.dialogLayout.setVisibility(View.VISIBLE);
                    activity.songDialog.setVisibility(View.VISIBLE);
                    activity.queueDialog.setVisibility(View.INVISIBLE);
                    activity.passwordLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                activity.resetIdleTimer();
                // currentTab is narrowed to byte, so only its low 8 bits pick the input. Values 0,
                // 1 and 2 hide the keyboard of the search, YouTube or SoundCloud input, and other
                // values hide none; for example, 257 becomes 1.
                byte i2 = (byte) activity.currentTab;
                if (i2 == 0)
                    activity.hideKeyboard(activity.searchInput);
                else if (i2 == 1)
                    activity.hideKeyboard(activity.youTubeSearchInput);
                else if (i2 == 2)
                    activity.hideKeyboard(activity.soundCloudSearchInput);

                // textWatchEnabled is turned off before the setText below and is not turned back
                // on in this method.
                activity.textWatchEnabled = false;
                activity.suggestionList.setVisibility(View.GONE);
                activity.searchInput.setText(((String) ((ArrayList) activity.suggestionAdapter.items).get(index)).toUpperCase());
                // The cursor goes after the last character of the inserted suggestion before the
                // local search runs.
                activity.searchInput.setSelection(activity.searchInput.getText().length());
                activity.searchLocal();
                break;
            default:
                activity.resetIdleTimer();
                byte i3 = (byte) activity.currentTab;
                if (i3 == 0)
                    activity.hideKeyboard(activity.searchInput);
                else if (i3 == 1)
                    activity.hideKeyboard(activity.youTubeSearchInput);
                else if (i3 == 2)
                    activity.hideKeyboard(activity.soundCloudSearchInput);

                activity.textWatchEnabled = false;
                // Same steps as kind 2, but on the second suggestion list and the YouTube input,
                // ending in searchYouTube.
                activity.suggestionList2.setVisibility(View.GONE);
                activity.youTubeSearchInput.setText(((String) ((ArrayList) activity.suggestionAdapter2.items).get(index)).toUpperCase());
                activity.youTubeSearchInput.setSelection(activity.youTubeSearchInput.getText().length());
                activity.searchYouTube();
                break;
        }
    }
}
