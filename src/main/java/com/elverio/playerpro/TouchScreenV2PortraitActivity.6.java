package com.elverio.playerpro;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.File;
import java.util.LinkedList;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ConnectionStateListener;
import unnamed.EvoHomeClient;
import unnamed.KeyboardView;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.PlaylistPortraitAdapter;
import unnamed.ResultCallback2;
import unnamed.SongItem;
import unnamed.StringUtils;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {
    //region Fields

    public boolean isEnabled;
    public boolean isAnimating;


    public boolean isQueuePending;
    public boolean exitPending;
    public boolean autoPlay;
    public int currentTab;
    public int backPressCount;

    public EditText activeInputEdit;

    public EditText defaultInput;
    public EditText etSearchSong;


    public ThumbnailView coverThumbnail;

    public AppCompatTextView hintLabel;
    public Button settingsButton;
    public Button volumeUpButton;
    public Button playPauseButton;
    public Button micButton;

    public SeekBar bottomSeekBar;
    public View dialogView;
    public ImageButton closeButton;
    public TextView emptyText;
    public Button closeButton2;

    public KeyboardView bannerView;


    public View loadingView;
    public View headerView;

    public View bodyView;

    public View contentPanel;
    public View audioMode3View;

    public View overlayView;


    public ListView listSuggestionsAlt;

    public PlaylistPortraitAdapter listAdapter;
    public PlaylistPortraitAdapter resultAdapter;

    public SongItem[] localSongArray;
    public TextView selectedTitleLabel;
    public TextView artistView;
    public TextView bottomTimeView;


    public int lastPlayState;

    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    public final void updateNowPlaying() {
        loadingView.setVisibility(View.INVISIBLE);

        SongItem currentTrack = PlaylistManager.getInstance().getCurrentSong();

        if (selectedTitleLabel != null && artistView != null) {
            if (currentTrack == null) {
                setTextIfChanged(selectedTitleLabel, getString(R.string.please_select_song));
                setTextIfChanged(artistView, "");
            } else {
                // Blank titles and artists show as empty text instead of being formatted.
                String titleText = StringUtils.isNullOrEmpty(currentTrack.title) ? "" : currentTrack.title.toUpperCase();
                String artistText = StringUtils.isNullOrEmpty(currentTrack.artist) ? "" : EvoHomeClient.formatArtist(currentTrack.artist);
                setTextIfChanged(selectedTitleLabel, titleText);
                setTextIfChanged(artistView, artistText);
            }
        }

        bindTrackThumbnail(coverThumbnail, currentTrack);

        setProgressVisible(currentTrack != null);
        // With no current song, the seek bar and time label keep their old values, and only the
        // progress area is hidden.
        if (currentTrack == null) {
            return;
        }

        // The time bar is reset to zero, shown as "00:00 | 00:00", each time the now-playing info
        // refreshes.
        updateVolumeBar(bottomSeekBar, bottomTimeView, 0, 0, "00:00 | 00:00");
    }



    public final void stopPlayback3() {
        // isEnabled guards against a second clear and reset until addCurrentSong fails and sets it
        // back to false.
        if (this.isEnabled) {
            return;
        }
        this.isEnabled = true;

        PlaylistManager.getInstance().clear();
        resetSessionAndUi();
    }

    public final void updateResultsView() {
        // Only tab 0 shows search results; the other tabs leave these views untouched.
        if (this.currentTab != 0) {
            return;
        }
        // The empty notice is suppressed while isAnimating is set, so it does not flash before
        // results arrive.
        boolean showEmpty = !this.isAnimating && this.resultAdapter.getCount() == 0;
        this.dialogView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        String emptyMessage = "";
        if (showEmpty) {
            emptyMessage = getString(R.string.no_result);
            emptyMessage = emptyMessage + ": \"" + this.defaultInput.getText() + "\"";
        }
        this.emptyText.setText(emptyMessage);
        this.closeButton2.setVisibility(buildPlaybackConfig().enabled ? View.VISIBLE : View.GONE);
    }


    public final void addCurrentSong() {
        int songId = JNI.getInstance().ff97();
        if (songId != -1) {
            String filePath = JNI.getInstance().ff74(songId);
            boolean fileExists = true;
            // Network paths (smb, http) are queued without an existence check; only local paths
            // are remapped and tested on disk.
            if (!filePath.startsWith("smb") && !filePath.startsWith("http")) {
                String convertedPath = filePath;

                // Map the stored song path onto the current storage root
                if (ElveRioPlayerApplication.A) {
                    if (convertedPath.charAt(0) == '#') {
                        convertedPath = AppUtils.concatSubstring(new StringBuilder(), ElveRioPlayerApplication.l, convertedPath, 1);
                    } else {
                        int idx = convertedPath.indexOf("/elverio/");
                        // 14 is the length of "/elverio/", so only the part after the marker
                        // is kept under l.
                        convertedPath = AppUtils.concatSubstringAt(new StringBuilder(), ElveRioPlayerApplication.l, idx, 14, convertedPath);
                    }
                }

                // This block runs after the A block, so a path already rewritten there can be
                // rewritten again when both A and B are set.
                if (ElveRioPlayerApplication.B && !convertedPath.startsWith("http")) {
                    if (convertedPath.charAt(0) == '#') {
                        // A leading '#' marks a root-relative path: the '#' is dropped (offset 1)
                        // and the rest is appended to l.
                        convertedPath = AppUtils.concatSubstring(new StringBuilder(), ElveRioPlayerApplication.l, convertedPath, 1);
                    } else if (convertedPath.contains("/SKPLAYER/")) {
                        int idx = convertedPath.indexOf("/SKPLAYER/");
                        // 10 is the length of "/SKPLAYER/", so the part after the marker is what
                        // gets joined to l.
                        convertedPath = AppUtils.concatSubstringAt(new StringBuilder(), ElveRioPlayerApplication.l, idx, 10, convertedPath);
                    } else if (convertedPath.contains("KaraokeAndroid4K")) {
                        int idx = convertedPath.indexOf("/KaraokeAndroid4K/");
                        // 18 is the length of "/KaraokeAndroid4K/". This case is tested before
                        // "/KaraokeAndroid/" because that shorter marker would not match a path
                        // holding only the 4K folder name.
                        convertedPath = AppUtils.concatSubstringAt(new StringBuilder(), ElveRioPlayerApplication.l, idx, 18, convertedPath);
                    } else {
                        int idx = convertedPath.indexOf("/KaraokeAndroid/");
                        // 16 is the length of "/KaraokeAndroid/". This branch assumes the marker
                        // is present whenever the earlier ones were not.
                        convertedPath = AppUtils.concatSubstringAt(new StringBuilder(), ElveRioPlayerApplication.l, idx, 16, convertedPath);
                    }
                }

                fileExists = new File(convertedPath).exists();
            }

            if (fileExists) {
                SongItem newItem = new SongItem();
                newItem.songId = songId;
                newItem.title = JNI.getInstance().ff69(songId);
                newItem.artist = JNI.getInstance().ff70(songId);
                PlaylistManager.getInstance().addSong(newItem);

                if (this.isQueuePending) {
                    this.autoPlay = false;
                }

                // Playback starts only when the new song is the sole queue entry; otherwise it
                // waits its turn.
                if (((LinkedList) PlaylistManager.getInstance().queue).size() == 1) {
                    playTrack2(newItem);
                }
                publishQueueState();
            } else {
                // Clearing the flag on a failed add lets stopPlayback3 run its reset again.
                this.isEnabled = false;
            }
        } else {
            // An id of -1 means no current song, so nothing is queued.
            this.isEnabled = false;
        }
    }

    @Override
    public final void onBackPressed() {
        // While the on-screen keyboard is showing, back only hides it and never counts toward the
        // press sequence.
        if (this.bannerView != null && this.bannerView.isKeyboardVisible()) {
            hideKeyboard(this.activeInputEdit);
        } else {
            this.exitPending = true;
            Handler handler = this.messageHandler;
            // Three quick back presses open the settings
            if (handler.hasMessages(32)) {
                this.backPressCount++;
                handler.removeMessages(32);
                // The counter only grows while a message 32 is pending, and the first press sets
                // it to 0. So it reaches 3 on the fourth press, with each press coming within 300
                // ms of the one before.
                if (this.backPressCount >= 3) {
                    this.backPressCount = 0;
                    openSettingsIfAllowed();
                } else {
                    // Re-arming the 300 ms window on every press keeps the sequence alive; if it
                    // lapses, the next press starts over at 0.
                    handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
                }
            } else {
                this.backPressCount = 0;
                handler.sendMessageDelayed(handler.obtainMessage(32), 300L);
            }
        }
    }


}
