/*
 * Builds a whole screen in code as a tree of framework views under one root FrameLayout, giving
 * each view that other code must reach its resource id. Its children cover a header with tabs and
 * three search bars, three result lists, a room-control popup, a now-playing panel with controls,
 * an up-next queue, a keyboard, two suggestion grids, a score layout and a hidden mini-player
 * layer. Starting visibilities put the screen in its YouTube state: the YouTube search bar and
 * grid are visible, and the Karaoke and SoundCloud ones are GONE. The constructor does all the
 * work, and only the containers that callers are likely to resize or show are kept as fields.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elverio.playerpro.R;
import com.suke.widget.SwitchButton;

/**
 * Class for split layout - YouTube mode
 */
public final class SplitMinimalLayout {
    /**
     * Clipping is turned off on the root for both children and padding, so child views may draw
     * outside their own bounds and over the padding.
     */
    public final FrameLayout root;
    /**
     * Starts GONE and is added with 0 by 0 pixel layout params. It holds the filter switch, the
     * open button, the badge, the thumbnail, three IconButtons, a status label and the seek row.
     */
    public final FrameLayout selectedPopupLayer;
    public final FrameLayout headerYouTube;
    public final FrameLayout searchTabsLayout;
    public final ScrollView roomControlPopup;
    public final FrameLayout nowPlayingLayout;
    public final FrameLayout nowPlayingContent;
    public final FrameLayout nowPlayingInfo;
    public final FrameLayout controlButtons;
    public final FrameLayout upNextLayout;
    public final KeyboardView landscapeKeyboard;

    public SplitMinimalLayout(BaseActivity activity) {
        // Containers that need no id are created by passing -1, the value of View.NO_ID.
        root = ViewUtils.createFrameLayout(activity, R.id.splitMinimalRoot);
        root.setClipChildren(false);
        root.setClipToPadding(false);
        selectedPopupLayer = ViewUtils.createFrameLayout(activity, -1);
        selectedPopupLayer.setVisibility(View.GONE);
        root.addView(selectedPopupLayer, new FrameLayout.LayoutParams(0, 0));

        headerYouTube = ViewUtils.createFrameLayout(activity, R.id.headerYouTube);
        root.addView(headerYouTube);
        searchTabsLayout = ViewUtils.createFrameLayout(activity, R.id.layoutSearchTabs);
        headerYouTube.addView(searchTabsLayout);
        // The tab row is built in this order: the Karaoke button, the YouTube and SoundCloud
        // icon-and-label rows, then the room-control and settings buttons.
        searchTabsLayout.addView(ViewUtils.createButton(R.id.btnTabHDD, activity, "Karaoke"));
        searchTabsLayout.addView(ViewUtils.createIconLabelRow(activity, R.id.btnTabYouTube, R.id.lblTabYouTube,
                "YouTube", R.drawable.ic_landscape_youtube));
        searchTabsLayout.addView(ViewUtils.createIconLabelRow(activity, R.id.btnTabSoundCloud, R.id.lblTabSoundCloud,
                "SoundCloud", R.drawable.ic_soundcloud_vector));
        searchTabsLayout.addView(ViewUtils.createButton(R.id.btnOpenRoomControlPopup, activity,
                activity.getString(R.string.room_control)));
        searchTabsLayout.addView(ViewUtils.createButton(R.id.btnOpenSettings, activity,
                activity.getString(R.string.settings)));
        // Each search bar gets its own input, text, search and delete ids. The last argument is
        // the starting visibility, and only the YouTube bar receives View.VISIBLE.
        headerYouTube.addView(ViewUtils.createSearchBar(activity,
                R.id.layoutSearchInput, R.id.txtSearch, R.id.btnSearch, R.id.btnDelete,
                activity.getString(R.string.search_song_hint), View.GONE));
        headerYouTube.addView(ViewUtils.createSearchBar(activity,
                R.id.layoutSearchYouTubeInput, R.id.txtSearchYouTube, R.id.btnSearchYouTube, R.id.btnDeleteYouTube,
                activity.getString(R.string.search_youtube_hint_tablet), View.VISIBLE));
        headerYouTube.addView(ViewUtils.createSearchBar(activity,
                R.id.layoutSearchSoundCloudInput, R.id.txtSearchSoundCloud, R.id.btnSearchSoundCloud, R.id.btnDeleteSoundCloud,
                activity.getString(R.string.search_soundcloud_hint), View.GONE));

        // The visibility of each result list matches its search bar: only lvSongListYouTube starts
        // VISIBLE.
        GridView lvSongList = new GridView(activity);
        lvSongList.setId(R.id.lvSongList);
        lvSongList.setVisibility(View.GONE);
        root.addView(lvSongList);

        GridView lvSongListYouTube = new GridView(activity);
        lvSongListYouTube.setId(R.id.lvSongListYouTube);
        lvSongListYouTube.setVisibility(View.VISIBLE);
        root.addView(lvSongListYouTube);

        ListView lvSongListSoundCloud = new ListView(activity);
        lvSongListSoundCloud.setId(R.id.lvSongListSoundCloud);
        lvSongListSoundCloud.setVisibility(View.GONE);
        // The list cannot take focus in touch or non-touch mode, so it cannot pull focus away from
        // other views.
        lvSongListSoundCloud.setFocusable(false);
        lvSongListSoundCloud.setFocusableInTouchMode(false);
        root.addView(lvSongListSoundCloud);

        ProgressBar searchProgressBar = new ProgressBar(activity);
        searchProgressBar.setId(R.id.searchProgressBar);
        // Because the progress bar is INVISIBLE rather than GONE, it keeps its space in layout
        // while hidden.
        searchProgressBar.setVisibility(View.INVISIBLE);
        root.addView(searchProgressBar);

        // The "no result" panel over the song grid: its text and the offer to search YouTube.
        FrameLayout noResults = ViewUtils.createFrameLayout(activity, R.id.layoutSearchOnYouTube);
        noResults.setVisibility(View.GONE);
        noResults.addView(ViewUtils.createTextView(activity, R.id.lblNoResults, true));
        noResults.addView(ViewUtils.createButton(R.id.btnSearchOnYouTube, activity,
                activity.getString(R.string.search_on_youtube)), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(noResults);

        ScrollView roomControlPopup = new ScrollView(activity);
        roomControlPopup.setId(R.id.layoutRoomControlPopup);
        roomControlPopup.setVisibility(View.GONE);
        // The field and the local point to the same ScrollView. The calls that follow go through
        // the field, and addView uses the local.
        this.roomControlPopup = roomControlPopup;
        // setFillViewport stretches the control panel to at least the scroll view's height. The
        // panel also gets no overscroll glow and no fading edge.
        this.roomControlPopup.setFillViewport(true);
        this.roomControlPopup.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.roomControlPopup.setVerticalFadingEdgeEnabled(false);
        this.roomControlPopup.addView(ViewUtils.createRoomControlPanel(activity));
        root.addView(roomControlPopup);

        nowPlayingLayout = ViewUtils.createFrameLayout(activity, R.id.layoutSelectedNowPlaying);
        root.addView(nowPlayingLayout);
        nowPlayingContent = ViewUtils.createFrameLayout(activity, -1);
        // The black background shows wherever the surface and the thumbnail do not cover the
        // content.
        nowPlayingContent.setBackgroundColor(Color.BLACK);
        nowPlayingLayout.addView(nowPlayingContent);

        SurfaceView surfaceView = new SurfaceView(activity);
        surfaceView.setId(R.id.surfaceView);
        // Because the surface is INVISIBLE rather than GONE, it is still measured and laid out
        // while hidden.
        surfaceView.setVisibility(View.INVISIBLE);
        nowPlayingContent.addView(surfaceView);
        // A FrameLayout draws its children in the order they were added. The thumbnail therefore
        // draws above the surface, and nowPlayingInfo is added later so it draws above both.
        nowPlayingContent.addView(ViewUtils.createThumbnailView(activity, R.id.imgPlayingThumbnail));

        nowPlayingInfo = ViewUtils.createFrameLayout(activity, -1);
        // -1 is MATCH_PARENT, so the info layer fills the content area in both directions.
        nowPlayingContent.addView(nowPlayingInfo, new FrameLayout.LayoutParams(
                -1, -1));
        nowPlayingInfo.addView(ViewUtils.createTextView(activity, R.id.lblSelectedNowPlayingTitle, true));
        nowPlayingInfo.addView(ViewUtils.createTextView(activity, R.id.lblSelectedNowPlayingSinger, false));
        TextView lblSelectedNowPlayingTime = ViewUtils.createTextView(activity, R.id.lblSelectedNowPlayingTime, true);
        // This placeholder shows zero elapsed and zero total time until something else replaces
        // the text.
        lblSelectedNowPlayingTime.setText("00:00 | 00:00");
        nowPlayingInfo.addView(lblSelectedNowPlayingTime);
        // Passing a null AttributeSet builds the seek bar with only its default style.
        AppCompatSeekBar selectedNowPlayingSeekBar = new AppCompatSeekBar(activity, null);
        selectedNowPlayingSeekBar.setId(R.id.selectedNowPlayingSeekBar);
        selectedNowPlayingSeekBar.setVisibility(View.VISIBLE);
        nowPlayingInfo.addView(selectedNowPlayingSeekBar);
        ProgressBar layoutProgressBar = new ProgressBar(activity);
        layoutProgressBar.setId(R.id.progressBar);
        layoutProgressBar.setVisibility(View.INVISIBLE);
        nowPlayingInfo.addView(layoutProgressBar);

        // The message container starts INVISIBLE with an empty lblMessage inside.
        FrameLayout messageView = ViewUtils.createFrameLayout(activity, R.id.messageView);
        messageView.setVisibility(View.INVISIBLE);
        messageView.addView(ViewUtils.createTextView(activity, R.id.lblMessage, false));
        nowPlayingInfo.addView(messageView);

        controlButtons = ViewUtils.createFrameLayout(activity, -1);
        nowPlayingLayout.addView(controlButtons);
        // controlIds and controlDescriptions are parallel arrays read with the same index. The
        // loop runs over controlIds.length, so a descriptions array shorter than the ids array
        // throws ArrayIndexOutOfBoundsException.
        int[] controlIds = {R.id.btnPlayPause, R.id.btnNext, R.id.btnReplay, R.id.btnMic,
                R.id.btnVolumeDown, R.id.btnVolumeUp};
        int[] controlDescriptions = {R.string.btn_play_text, R.string.btn_next_text, R.string.btn_replay_text,
                R.string.btn_mic_text, R.string.btn_volume_down_text, R.string.btn_volume_up_text};
        for (int i = 0; i < controlIds.length; i++) {
            // These buttons get empty text, so the content description set next is their only
            // label for accessibility.
            View button = ViewUtils.createButton(controlIds[i], activity, "");
            button.setContentDescription(activity.getString(controlDescriptions[i]));
            button.setSoundEffectsEnabled(true);
            controlButtons.addView(button);
        }

        upNextLayout = ViewUtils.createFrameLayout(activity, -1);
        root.addView(upNextLayout);
        TextView lblUpNext = ViewUtils.createTextView(activity, R.id.lblUpNext, true);
        // The count starts at 0, giving the label the up_next string followed by " (0)".
        lblUpNext.setText(activity.getString(R.string.up_next) + " (0)");
        lblUpNext.setGravity(Gravity.CENTER_VERTICAL);
        upNextLayout.addView(lblUpNext);

        ListView lvQueueList = new ListView(activity);
        lvQueueList.setId(R.id.lvQueueList);
        lvQueueList.setVisibility(View.VISIBLE);
        lvQueueList.setFocusable(false);
        lvQueueList.setFocusableInTouchMode(false);
        upNextLayout.addView(lvQueueList);
        // The keyboard starts GONE. Because it is added to root after the result lists and the
        // panels, it draws above them whenever it is shown.
        KeyboardView landscapeKeyboard = new KeyboardView(activity);
        landscapeKeyboard.setId(R.id.landscapeKeyboard);
        landscapeKeyboard.setVisibility(View.GONE);
        this.landscapeKeyboard = landscapeKeyboard;
        root.addView(this.landscapeKeyboard);

        // The two suggestion grids are set up the same way: two columns each, hidden, and unable
        // to take focus.
        GridView lvSuggestion = new GridView(activity);
        lvSuggestion.setId(R.id.lvSuggestion);
        lvSuggestion.setVisibility(View.GONE);
        lvSuggestion.setNumColumns(2);
        lvSuggestion.setFocusable(false);
        lvSuggestion.setFocusableInTouchMode(false);
        root.addView(lvSuggestion);

        GridView lvSuggestion2 = new GridView(activity);
        lvSuggestion2.setId(R.id.lvSuggestion2);
        lvSuggestion2.setVisibility(View.GONE);
        lvSuggestion2.setNumColumns(2);
        lvSuggestion2.setFocusable(false);
        lvSuggestion2.setFocusableInTouchMode(false);
        root.addView(lvSuggestion2);

        // DrawableUtils builds the score layout, which is added to root as is, after the
        // suggestion grids.
        View layoutScore = DrawableUtils.createScoreLayout(activity);
        root.addView(layoutScore);

        FrameLayout filterYouTube = ViewUtils.createFrameLayout(activity, R.id.filterYouTube);
        selectedPopupLayer.addView(filterYouTube);
        SwitchButton cbKaraoke = new SwitchButton(activity);
        cbKaraoke.setId(R.id.cbKaraoke);
        cbKaraoke.setVisibility(View.VISIBLE);
        // The switch starts checked.
        cbKaraoke.setChecked(true);
        filterYouTube.addView(cbKaraoke);

        selectedPopupLayer.addView(ViewUtils.createButton(R.id.btnOpenSelectedPopup, activity, ""));
        selectedPopupLayer.addView(ViewUtils.createTextView(activity, R.id.lblSelectedCountBadge, false));
        selectedPopupLayer.addView(ViewUtils.createThumbnailView(activity, R.id.imgSelectedNowPlayingThumbnail));

        int[] selectedIds = {R.id.btnSelectedPlayPause, R.id.btnSelectedNext, R.id.btnSelectedReplay};
        // One IconButton is created for each of the three ids, and each starts VISIBLE inside the
        // popup layer.
        for (int selectedId : selectedIds) {
            IconButton button = new IconButton(activity, null);
            button.setId(selectedId);
            button.setVisibility(View.VISIBLE);
            selectedPopupLayer.addView(button);
        }
        selectedPopupLayer.addView(ViewUtils.createTextView(activity, R.id.lblSelectedNowPlayingStatus, false));

        // The seek row starts INVISIBLE and holds its own seekBar and lblTime. These are separate
        // from the now-playing seek bar above.
        FrameLayout layoutSeek = ViewUtils.createFrameLayout(activity, R.id.layoutSeek);
        layoutSeek.setVisibility(View.INVISIBLE);
        AppCompatSeekBar seekBar = new AppCompatSeekBar(activity, null);
        seekBar.setId(R.id.seekBar);
        seekBar.setVisibility(View.VISIBLE);
        layoutSeek.addView(seekBar);
        layoutSeek.addView(ViewUtils.createTextView(activity, R.id.lblTime, false));
        selectedPopupLayer.addView(layoutSeek);
    }
}
