/*
 * Handles item clicks in four lists of TouchScreenV2Activity, branching on kind, and every branch
 * first calls resumeVideoIfNeeded. Kinds 0 and 1 take a SongItem from songList or pendingItems,
 * show its title and artist and open the detail dialog with its loading indicator. The other two
 * kinds take a text entry, hide the current tab's keyboard, put the text into a search field in
 * upper case and start a search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elverio.playerpro.TouchScreenV2Activity;

import java.util.ArrayList;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final TouchScreenV2Activity activity;

    public ListItemClickListener(TouchScreenV2Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TouchScreenV2Activity activity = this.activity;
        switch (kind) {
            case 0 -> {
                activity.resumeVideoIfNeeded();
                // The clicked position indexes songList directly, and the cast assumes the list
                // holds a SongItem at that index.
                activity.selectedTrack = (SongItem) activity.songList.get(position);
                if (activity.selectedTrack != null) {
                    // The label reads title, a spaced dash, then artist, all upper-cased. For
                    // example, "Hello" by "Adele" becomes "HELLO - ADELE".
                    activity.nameLabel.setText((activity.selectedTrack.title + " - " + activity.selectedTrack.artist).toUpperCase());
                    activity.loadThumbnail(activity.thumbnailView2, activity.selectedTrack.songId, activity.selectedTrack.thumbnailPath, TouchScreenV2Activity.getDefaultThumbnail(activity.selectedTrack, false));
                    activity.dialogLayout.setVisibility(View.VISIBLE);
                    activity.loadingView2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the detail and info panels' layout space
                    // while only the loading indicator shows.
                    activity.detailPanel.setVisibility(View.INVISIBLE);
                    activity.infoPanel.setVisibility(View.INVISIBLE);
                }
            }
            case 1 -> {
                activity.resumeVideoIfNeeded();
                activity.selectedTrack = (SongItem) activity.pendingItems.get(position);
                if (activity.selectedTrack != null) {
                    // Any pending ThumbnailLoader request for the view is cancelled before the new
                    // song's thumbnail is loaded.
                    ThumbnailLoader.cancelRequest(activity.thumbnailView2);
                    activity.nameLabel.setText((activity.selectedTrack.title + " - " + activity.selectedTrack.artist).toUpperCase());
                    TouchScreenV2Activity.loadSongThumbnail(activity.thumbnailView2,activity.selectedTrack);
                    activity.dialogLayout.setVisibility(View.VISIBLE);
                    activity.loadingView2.setVisibility(View.VISIBLE);
                    activity.detailPanel.setVisibility(View.INVISIBLE);
                    activity.infoPanel.setVisibility(View.INVISIBLE);
                }
            }
            case 2 -> {
                activity.resumeVideoIfNeeded();
                // Keyboards are hidden only for tabs 0, 1 and 2; any other tab value hides none.
                if (activity.currentTab == 0) {
                    activity.hideKeyboard(activity.searchInput);
                } else if (activity.currentTab == 1) {
                    activity.hideKeyboard(activity.youTubeSearchInput);
                } else if (activity.currentTab == 2) {
                    activity.hideKeyboard(activity.soundCloudSearchInput);
                }
                activity.hotspotActive = false;
                activity.historyList.setVisibility(View.GONE);
                // The text comes from queueAdapter.items at the clicked position and always goes
                // into searchInput, whatever the current tab.
                String value = (String) ((ArrayList) activity.queueAdapter.items).get(position);
                activity.searchInput.setText(value.toUpperCase());
                // The cursor is placed after the last character, so later typing appends to the
                // text.
                activity.searchInput.setSelection(activity.searchInput.getText().length());
                activity.searchFromInput();
            }
            default -> {
                activity.resumeVideoIfNeeded();
                if (activity.currentTab == 0) {
                    activity.hideKeyboard(activity.searchInput);
                } else if (activity.currentTab == 1) {
                    activity.hideKeyboard(activity.youTubeSearchInput);
                } else if (activity.currentTab == 2) {
                    activity.hideKeyboard(activity.soundCloudSearchInput);
                }
                activity.hotspotActive = false;
                activity.playlistView.setVisibility(View.GONE);
                // The text comes from playerHub.items and goes into youTubeSearchInput before
                // searchSongs runs.
                String value = (String) ((ArrayList) activity.playerHub.items).get(position);
                activity.youTubeSearchInput.setText(value.toUpperCase());
                activity.youTubeSearchInput.setSelection(activity.youTubeSearchInput.getText().length());
                activity.searchSongs();
            }
        }
    }
}
