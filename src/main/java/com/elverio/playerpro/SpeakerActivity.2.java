package com.elverio.playerpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.suke.widget.SwitchButton;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import core.BackgroundSync;
import core.DataSource;
import core.DisplayOverlay;
import core.DownloadStore;
import core.HotspotManager;
import core.MarqueeMessages;
import core.MediaCache;
import com.elverio.playerpro.PlaybackController;
import unnamed.PlayerController;
import core.PlayerListener;
import core.Playlist;
import unnamed.SongItem;
import core.SongStore;
import core.StringUtils;

import m.i_2;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlayerListener,
        SurfaceHolder.Callback, PlaybackHelper.Callback {
    private TextView infoText;
    private boolean nextLocalPreloaded;
    private boolean drmChecked;
    private ImageButton menuButton;
    private boolean nextRemotePrefetched;
    private boolean busy;
    private List songList;
    private List albumList;
    private GridView songGrid;
    private List artistList;
    private Pager pager;
    private ListView albumListView;
    private boolean switchLocked;
    private ListView artistListView;
    private SongGridAdapter gridAdapter;
    private Button actionButton;
    private PlaylistAdapter playlistAdapter;
    private AlbumAdapter albumAdapter;
    private ArtistAdapter artistAdapter;
    private View loadingView;
    private SongItem downloadingSong;
    private View divider;
    private int selectedIndex;
    private AppCompatTextView statusText;
    private SongItem[] firstSongPage;
    private View emptyView;
    private ImageButton playButton;
    private SongItem[] firstAlbumPage;
    private SongItem[] firstArtistPage;
    private boolean infoScheduled;
    private PlayerController playerController;
    private RenderThread renderThread;
    private boolean karaokeMode;
    private SurfaceView videoSurface;
    private View surfaceContainer;
    private boolean isRepeating;
    private LinearLayout controlsLayout;
    private HotspotManager hotspotManager;
    private boolean instrumentalOn;
    private int volumeStep;
    private boolean fadingIn;
    private View headerView;
    private AudioManager audioManager;
    private boolean dirty;
    private SharedPreferences preferences;
    private PlaybackController playbackController;
    private boolean fullscreen;
    private SwitchButton shuffleSwitch;
    private View footerView;
    private DataSource dataSource;
    private int surfaceWidth;
    private int videoHeight;
    private int pageNumber;
    private ImageButton cameraButton;
    private boolean randomEnabled;
    private int randomMode;
    private DisplayOverlay display;
    private int downloadId;
    private boolean hasError;
    private ProgressDialog progressDialog;
    private FolderAdapter folderAdapter;
    private View emptyBanner;
    private String downloadMessage;
    private AppCompatTextView countdownText;
    private boolean needRefresh;
    private Button addButton;
    private boolean needReload;
    private Button deleteButton;
    private View overlay2;
    private long lastActionTime;
    private String asyncLyrics;
    private Button nextButton;
    private Button pauseButton;
    private Button randomButton;
    private boolean opening;
    private ThumbnailView thumbnailView;
    private View controlBar;
    private int marqueeIndex;
    private AppCompatTextView artistText;
    private boolean marqueeScheduled;
    private ProgressBar progressBar;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            int channel = 0;
            switch (what) {
                case 2:
                    SpeakerActivity.this.enqueueSongById(message.arg1, false, false);
                    return;
                case 3:
                    SpeakerActivity.this.enqueueSongById(message.arg1, true, false);
                    return;
                case 4:
                    SpeakerActivity.this.stopPlayback();
                    return;
                case 5:
                    SpeakerActivity.this.skipToNext();
                    return;
                case 6:
                    if (!SpeakerActivity.this.busy) {
                        SpeakerActivity.this.releasePlayback();
                    }
                    return;
                case 7:
                    SpeakerActivity.this.restartPlayback();
                    return;
                case 65:
                    {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            SpeakerActivity.this.enqueueSongById(id, false, false);
                            return;
                        }
                        SpeakerActivity.this.enqueueSong(obj, false, false);
                        return;
                    }
                case 66:
                    {
                        SongItem obj = (SongItem) message.obj;
                        int id = obj.id;
                        if (id >= 0) {
                            SpeakerActivity.this.enqueueSongById(id, true, false);
                            return;
                        }
                        SpeakerActivity.this.enqueueSong(obj, true, false);
                        return;
                    }
                case 74:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 75:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 78:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 79:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 84:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.showMessage("PASSCODE\n" + String.valueOf(message.arg1), 0);
                    }
                    SpeakerActivity.this.showPasscode("PASSCODE: " + String.valueOf(message.arg1));
                    return;
                case 85:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.clearMessage();
                    }
                    return;
                case 8:
                    if (Playlist.getInstance().current() != null && Playlist.getInstance().current().id < 1000000) {
                        // message 123 only serves as a one-second debounce marker
                        if (!SpeakerActivity.this.messageHandler.hasMessages(123)) {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(123), 1000L);
                            boolean switched = false;
                            if (SpeakerActivity.this.dirty) {
                                if (JNI.getInstance().ff09() == 2) {
                                    JNI.getInstance().ff08(message.arg1 == 1 ? 0 : 1);
                                    SpeakerActivity.this.playerController.setVocalMode(message.arg1 != 1 ? 1 : channel);
                                    ElveRioPlayerApplication.audioMode = message.arg1;
                                    switched = true;
                                }
                            } else if (SpeakerActivity.this.playerController.getAudioTrackCount() > 1) {
                                SpeakerActivity.this.playerController.selectAudioTrack(message.arg1 != 1 ? 1 : channel);
                                ElveRioPlayerApplication.audioMode = message.arg1;
                                switched = true;
                            }
                            if (switched) {
                                if (ElveRioPlayerApplication.audioMode == 0) {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showMode("KARAOKE");
                                    }
                                    SpeakerActivity.this.showShortMessage("KARAOKE");
                                } else {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showMode("MUSIC");
                                    }
                                    SpeakerActivity.this.showShortMessage("MUSIC");
                                }
                            }
                            SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                        }
                        return;
                    }
                    SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                    return;
                case 11:
                    if (message.arg1 > 0) {
                        Playlist playlist = Playlist.getInstance();
                        int index = message.arg1;
                        playlist.swap(index + 1, index);
                        SpeakerActivity.this.refreshPlaylist();
                    }
                    return;
                case 12:
                    if (message.arg1 > 0) {
                        Playlist.getInstance().promote(message.arg1 + 1);
                        SpeakerActivity.this.refreshPlaylist();
                    }
                    return;
                case 13:
                    if (Playlist.getInstance().size() > 1) {
                        int index = message.arg1;
                        if (index >= 0 && index < Playlist.getInstance().size() - 1) {
                            Playlist.getInstance().demote(message.arg1 + 1);
                            SpeakerActivity.this.refreshPlaylist();
                            return;
                        }
                    }
                    return;
                case 16:
                    SpeakerActivity.this.handleRemoteKeyUp();
                    return;
                case 17:
                    SpeakerActivity.this.handleRemoteKeyDown();
                    return;
                case 18:
                    {
                        String obj = (String) message.obj;
                        if (!obj.toLowerCase().startsWith("scoring on") && !obj.toLowerCase().startsWith("score on")) {
                            if (!obj.toLowerCase().startsWith("scoring off") && !obj.toLowerCase().startsWith("score off")) {
                                if (obj.toLowerCase().startsWith("random folder ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 2, obj.substring(14));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random title ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 3, obj.substring(13));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random singer ")) {
                                    SpeakerActivity.this.setRandomPlay(true, 4, obj.substring(14));
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random all")) {
                                    SpeakerActivity.this.setRandomPlay(true, 1, "");
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("random off")) {
                                    SpeakerActivity.this.setRandomPlay(false, 0, "");
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), obj, 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("config update ")) {
                                    String content = obj.substring(14).trim();
                                    if (ElveRioPlayerApplication.configUpdateEnabled) {
                                        try {
                                            File file = new File(ElveRioPlayerApplication.dataDir + "update.txt");
                                            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
                                            writer.write(content);
                                            writer.flush();
                                            writer.close();
                                            StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE SUCCESS " + content, 0);
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE ERROR", 0);
                                            return;
                                        }
                                    }
                                    StringUtils.showToast(SpeakerActivity.this, "CONFIG UPDATE ERROR", 0);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("password ")) {
                                    SpeakerActivity.this.sendActivationPayload(obj.substring(9));
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("user password ")) {
                                    String newPassword = obj.substring(14).trim();
                                    if (!StringUtils.isEmpty(newPassword) && newPassword.length() == 8) {
                                        int activeCode = StringUtils.getInt(ElveRioPlayerApplication.getAppContext(),
                                                "key_active_code", 0);
                                        if (activeCode > 0) {
                                            byte[] bytes = (String.valueOf(activeCode) + " " + newPassword).getBytes();
                                            String path = StringUtils.getStorageDir(ElveRioPlayerApplication.getAppContext())
                                                    .getAbsolutePath() + "/com.elverio/user.pwd";
                                            File file = new File(path);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            JNI.getInstance().ff105(bytes, bytes.length, path);
                                            StringUtils.putString(ElveRioPlayerApplication.getAppContext(),
                                                    "key_last_success_password", "");
                                            SpeakerActivity.this.sendActivationPayload(newPassword);
                                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "SUCCESS", 1);
                                        }
                                        return;
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "ERROR", 1);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("youtube ")) {
                                    ElveRioPlayerApplication.youtubeQuality = 1;
                                    String label;
                                    if (obj.length() > 8) {
                                        String quality = obj.substring(8).trim();
                                        if (quality.equalsIgnoreCase("360")) {
                                            ElveRioPlayerApplication.youtubeQuality = 3;
                                            label = "YOUTUBE 360";
                                        } else if (quality.equalsIgnoreCase("480")) {
                                            ElveRioPlayerApplication.youtubeQuality = 2;
                                            label = "YOUTUBE 720";
                                        } else if (quality.equalsIgnoreCase("720")) {
                                            ElveRioPlayerApplication.youtubeQuality = 1;
                                            label = "YOUTUBE 720";
                                        } else if (quality.equalsIgnoreCase("1080")) {
                                            ElveRioPlayerApplication.youtubeQuality = 0;
                                            label = "YOUTUBE 1080";
                                        } else {
                                            label = "YOUTUBE 720";
                                        }
                                    } else {
                                        label = "YOUTUBE 720";
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), label, 0);
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_youtube_quality",
                                            ElveRioPlayerApplication.youtubeQuality);
                                    return;
                                }
                                if (obj.toLowerCase().trim().equalsIgnoreCase("hotspot auto")) {
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_auto_turn_on_hotspot", 0);
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT AUTO", 1);
                                    return;
                                }
                                if (obj.toLowerCase().trim().equalsIgnoreCase("hotspot off")) {
                                    StringUtils.putInt(ElveRioPlayerApplication.getAppContext(), "key_auto_turn_on_hotspot", 2);
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT OFF", 1);
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("hotspot ")) {
                                    String[] parts = obj.trim().split(" ");
                                    if (parts.length == 3) {
                                        String hotspotName = parts[1].trim();
                                        String hotspotPassword = parts[2].trim();
                                        if (hotspotPassword.length() >= 8 && hotspotPassword.length() <= 12
                                                && hotspotName.length() > 1 && hotspotName.length() < 16) {
                                            SharedPreferences.Editor editor = SpeakerActivity.this.preferences.edit();
                                            editor.putString("hotspot_name", hotspotName);
                                            editor.commit();
                                            editor.putString("hotspot_password", hotspotPassword);
                                            editor.commit();
                                            StringUtils.putInt(ElveRioPlayerApplication.getAppContext(),
                                                    "key_auto_turn_on_hotspot", 1);
                                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                    "HOTSPOT " + hotspotName + " " + hotspotPassword, 1);
                                            return;
                                        }
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT ERROR", 1);
                                        return;
                                    }
                                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), "HOTSPOT ERROR", 1);
                                    return;
                                }
                                if (obj.toLowerCase().equalsIgnoreCase("id")) {
                                    int activeCode = StringUtils.getInt(ElveRioPlayerApplication.getAppContext(),
                                            "key_active_code", 0);
                                    if (activeCode > 0) {
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                String.valueOf(activeCode), 1);
                                    }
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("delete song ")) {
                                    String count = obj.substring(12).trim();
                                    int songCount = Playlist.getInstance().size() - 1;
                                    // the command must repeat the current song count as a confirmation
                                    if (!StringUtils.isEmpty(count) && songCount > 0
                                            && String.valueOf(songCount).equalsIgnoreCase(count)) {
                                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                                "DELETE " + count + " SONGS", 1);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SongStore.getInstance().deleteSongs(Playlist.getInstance().getSongs());
                                            }
                                        }).start();
                                    }
                                    return;
                                }
                                if (obj.toLowerCase().startsWith("greeting:")) {
                                    String greeting = obj.substring(9).replace("\n", " ").trim();
                                    SharedPreferences.Editor editor = SpeakerActivity.this.preferences.edit();
                                    editor.putString("greeting", greeting);
                                    editor.commit();
                                    ElveRioPlayerApplication.greeting = greeting;
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.refreshGreeting();
                                    }
                                    return;
                                }
                                int showTime = message.arg1;
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showMessage(obj, showTime);
                                }
                                return;
                            }
                            ElveRioPlayerApplication.scoringEnabled = false;
                            SpeakerActivity.this.preferences.edit()
                                    .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                                    .commit();
                            StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                    ElveRioPlayerApplication.getAppContext().getString(2132017594), 0);
                            return;
                        }
                        ElveRioPlayerApplication.scoringEnabled = true;
                        SpeakerActivity.this.preferences.edit()
                                .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                                .commit();
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017595), 0);
                        return;
                    }
                case 19:
                    if (message.arg1 == 1) {
                        ElveRioPlayerApplication.scoringEnabled = true;
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017595), 0);
                    } else {
                        ElveRioPlayerApplication.scoringEnabled = false;
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                                ElveRioPlayerApplication.getAppContext().getString(2132017594), 0);
                    }
                    SpeakerActivity.this.preferences.edit()
                            .putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled)
                            .apply();
                    return;
                case 20:
                    if (!SpeakerActivity.this.busy) {
                        SpeakerActivity.this.retryPlayback();
                    }
                    return;
                case 21:
                    if (SpeakerActivity.this.dirty) {
                        String label = (ElveRioPlayerApplication.tone = message.arg1 - 100) > 0
                                ? "Tone +" + String.valueOf(ElveRioPlayerApplication.tone)
                                : "Tone " + String.valueOf(ElveRioPlayerApplication.tone);
                        JNI.getInstance().ff13(ElveRioPlayerApplication.tone);
                        StringUtils.showToast(ElveRioPlayerApplication.getAppContext(), label, 0);
                        return;
                    }
                    StringUtils.showToast(ElveRioPlayerApplication.getAppContext(),
                            ElveRioPlayerApplication.getAppContext().getString(2132017339), 0);
                    return;
                case 22:
                    {
                        String obj = (String) message.obj;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showNotice(obj);
                        }
                        return;
                    }
                case 26:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(4);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.songList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstSongPage == null) {
                                    SpeakerActivity.this.firstSongPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.songList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.gridAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.songGrid.getCount() > 0) {
                            SpeakerActivity.this.songGrid.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 30:
                    if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                        SpeakerActivity.this.loadingView.setVisibility(4);
                    }
                    return;
                case 33:
                    SpeakerActivity.this.switchLocked = false;
                    SpeakerActivity.this.shuffleSwitch.setChecked(true);
                    return;
                case 34:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, false, false);
                    return;
                case 35:
                    SpeakerActivity.this.enqueueSong((SongItem) message.obj, true, false);
                    return;
                case 36:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(4);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.albumList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstAlbumPage == null) {
                                    SpeakerActivity.this.firstAlbumPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.albumList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.albumAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.albumListView.getCount() > 0) {
                            SpeakerActivity.this.albumListView.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 38:
                    {
                        if (SpeakerActivity.this.loadingView.getVisibility() == 0) {
                            SpeakerActivity.this.loadingView.setVisibility(4);
                        }
                        if (SpeakerActivity.this.messageHandler != null) {
                            SpeakerActivity.this.messageHandler.removeMessages(30);
                        }
                        SpeakerActivity.this.artistList.clear();
                        Object obj = message.obj;
                        if (obj != null) {
                            SongItem[] songs = (SongItem[]) obj;
                            if (songs != null && songs.length > 0) {
                                if (SpeakerActivity.this.firstArtistPage == null) {
                                    SpeakerActivity.this.firstArtistPage = songs;
                                }
                                for (int i = 0; i < songs.length; i++) {
                                    SpeakerActivity.this.artistList.add(songs[i]);
                                }
                            }
                        }
                        SpeakerActivity.this.artistAdapter.notifyDataSetChanged();
                        if (SpeakerActivity.this.artistListView.getCount() > 0) {
                            SpeakerActivity.this.artistListView.smoothScrollToPosition(0);
                        }
                        return;
                    }
                case 50:
                    SpeakerActivity.this.hideInfoPanels();
                    return;
                case 51:
                    SpeakerActivity.this.hideSystemUi();
                    return;
                case 52:
                    {
                        SongItem song = Playlist.getInstance().current();
                        if (song != null && (song.isVideo || song.isStream || song.isOnlineAudio)) {
                            if (ElveRioPlayerApplication.playerType == 3) {
                                int position = SpeakerActivity.this.playerController.getStreamPosition();
                                int duration = SpeakerActivity.this.playerController.getStreamDuration();
                                if (position > 0 && duration > 0 && position <= duration) {
                                    SpeakerActivity.this.playbackController.setProgress(position, duration);
                                    SpeakerActivity.this.updateProgress(position, duration);
                                }
                            }
                            SpeakerActivity.this.messageHandler.removeMessages(52);
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(52, 0, 0), 1000L);
                        }
                        return;
                    }
                case 53:
                    {
                        int position = message.arg1;
                        SpeakerActivity.this.seekDelayed(position);
                        return;
                    }
                case 58:
                    if (message.arg2 == SpeakerActivity.this.downloadId) {
                        int progress = message.arg1;
                        if (progress == -4) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017727));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -3) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017725));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -2) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017724));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == -1) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017722));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress == 100) {
                            SpeakerActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SpeakerActivity.this);
                            builder.setCancelable(true);
                            builder.setTitle(2132017720);
                            builder.setMessage(SpeakerActivity.this.getString(2132017728));
                            builder.setPositiveButton(2132017546, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    SpeakerActivity.this.downloadingSong.id = -2;
                                    SpeakerActivity.this.gridAdapter.notifyDataSetChanged();
                                    dialogInterface.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (progress > 0 && progress < 100) {
                            SpeakerActivity.this.progressDialog.setMessage(SpeakerActivity.this.downloadMessage + " "
                                    + message.arg1 + "%");
                        }
                        return;
                    }
                    SpeakerActivity.this.playbackController.updateDownload(message.arg1, message.arg2);
                    return;
                case 101:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.refresh();
                    }
                    return;
                case 102:
                    if (message.arg1 >= 50) {
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showScore(String.valueOf(message.arg1));
                        }
                        SpeakerActivity.this.countdownText.setText(String.valueOf(message.arg1));
                        if (message.arg1 < message.arg2) {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, message.arg1 + 1, message.arg2),
                                    100L);
                        } else {
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, 1, 0), 3000L);
                        }
                    }
                    if (message.arg1 == 1) {
                        if (!ElveRioPlayerApplication.skipFadeOut && ElveRioPlayerApplication.fadeOutEnabled) {
                            if (JNI.getInstance().ff18()) {
                                SpeakerActivity.this.busy = false;
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.setScoreVisibility(8);
                                }
                                SpeakerActivity.this.emptyBanner.setVisibility(8);
                                JNI.getInstance().ff04(false);
                                JNI.getInstance().ff05();
                                if (!ElveRioPlayerApplication.volumeLocked) {
                                    SpeakerActivity.this.audioManager.setStreamVolume(3, 0, 0);
                                }
                                SpeakerActivity.this.playOrAdvance();
                                return;
                            }
                            // fade the volume out during the last five seconds
                            int remaining = JNI.getInstance().ff12() - JNI.getInstance().ff11();
                            if (remaining < 5000 && remaining > 0) {
                                JNI.getInstance().ff99(remaining * 2 / 10000.0F);
                            }
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(102, 1, 0), 100L);
                            return;
                        }
                        SpeakerActivity.this.busy = false;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setScoreVisibility(8);
                        }
                        SpeakerActivity.this.emptyBanner.setVisibility(8);
                        SpeakerActivity.this.playOrAdvance();
                    }
                    return;
                case 103:
                    {
                        SpeakerActivity.this.infoScheduled = false;
                        int position;
                        int duration;
                        if (SpeakerActivity.this.dirty) {
                            position = JNI.getInstance().ff11();
                            duration = JNI.getInstance().ff12() - 2000;
                        } else {
                            position = SpeakerActivity.this.playerController.getPosition();
                            duration = SpeakerActivity.this.playerController.getDuration();
                        }
                        if (position >= 0 && position < 20000) {
                            SongItem song = Playlist.getInstance().current();
                            if (song != null) {
                                String line = song.title;
                                i_2 singerNames = ElveRioPlayerApplication.singerNames;
                                if (singerNames.containsKey(song.id)) {
                                    line = line + " - " + (String) singerNames.get(song.id);
                                } else if (!StringUtils.isBlank(song.singer) && !song.singer.equals("-")) {
                                    line = line + " - " + song.singer;
                                }
                                String text = line.toUpperCase();
                                if (SpeakerActivity.this.karaokeMode) {
                                    if (SpeakerActivity.this.display != null) {
                                        SpeakerActivity.this.display.showSongInfo(
                                                ElveRioPlayerApplication.getAppContext().getString(2132017581) + ": " + text,
                                                2131230953);
                                    }
                                } else if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showSongInfo(text, 2131230953);
                                }
                            }
                        } else if (position > 0 && duration > 0 && position + 25000 >= duration) {
                            SongItem song = Playlist.getInstance().next();
                            if (song != null) {
                                String line = song.title;
                                i_2 singerNames = ElveRioPlayerApplication.singerNames;
                                if (singerNames.containsKey(song.id)) {
                                    line = line + " - " + (String) singerNames.get(song.id);
                                } else if (!StringUtils.isBlank(song.singer) && !song.singer.equals("-")) {
                                    line = line + " - " + song.singer;
                                }
                                String text = line.toUpperCase();
                                if (SpeakerActivity.this.display != null) {
                                    SpeakerActivity.this.display.showSongInfo(text, 2131230950);
                                }
                                if (!SpeakerActivity.this.nextLocalPreloaded && song.id < 1000000) {
                                    duration -= 7000;
                                    if (position < duration) {
                                        String path = JNI.getInstance().ff74(song.id);
                                        if (path.startsWith("smb") && path.endsWith("skp")) {
                                            SpeakerActivity.this.startItemLoad(song.id);
                                        }
                                        SpeakerActivity.this.nextLocalPreloaded = true;
                                    } else {
                                        SpeakerActivity.this.nextLocalPreloaded = true;
                                    }
                                } else {
                                    SpeakerActivity.this.nextLocalPreloaded = true;
                                }
                                if (!SpeakerActivity.this.drmChecked && song.id >= 1000000
                                        && (song.isOnlineVideo || song.isOnlineAudio)
                                        && StringUtils.isEmpty(ElveRioPlayerApplication.onlineSourceUrl)) {
                                    if (song.isOnlineVideo && !MediaCache.getInstance().hasVideo(song.key)
                                            && !DownloadStore.getInstance().contains(song.key)
                                            || song.isOnlineAudio && !MediaCache.getInstance().hasAudio(song.key)) {
                                        SpeakerActivity.this.prefetchOnline(song.key);
                                    }
                                    SpeakerActivity.this.drmChecked = true;
                                } else {
                                    SpeakerActivity.this.drmChecked = true;
                                }
                                if (!SpeakerActivity.this.nextRemotePrefetched && song.id < 1000000) {
                                    String path = JNI.getInstance().ff74(song.id);
                                    if (path.startsWith("http") && path.endsWith(".av1")) {
                                        SpeakerActivity.this.startSearchTask(path);
                                    }
                                    SpeakerActivity.this.nextRemotePrefetched = true;
                                } else {
                                    SpeakerActivity.this.nextRemotePrefetched = true;
                                }
                            } else if (SpeakerActivity.this.display != null) {
                                SpeakerActivity.this.display.showSongInfo(
                                        ElveRioPlayerApplication.getAppContext().getString(2132017571), 0);
                            }
                        } else {
                            SongItem song = Playlist.getInstance().current();
                            if (SpeakerActivity.this.display != null && song != null) {
                                SpeakerActivity.this.display.hideSongInfo();
                            }
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(103, 0, 0), 5000L);
                        return;
                    }
                case 104:
                    {
                        SpeakerActivity.this.fullscreen = false;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                SpeakerActivity.this.thumbnailView.getWidth(), SpeakerActivity.this.thumbnailView.getHeight());
                        params.addRule(11);
                        SpeakerActivity.this.videoSurface.setLayoutParams(params);
                        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
                        progressParams.addRule(11);
                        progressParams.setMargins(0,
                                SpeakerActivity.this.thumbnailView.getHeight() / 2 - SpeakerActivity.this.progressBar.getHeight() / 2,
                                SpeakerActivity.this.thumbnailView.getWidth() / 2 - SpeakerActivity.this.progressBar.getWidth() / 2,
                                0);
                        SpeakerActivity.this.progressBar.setLayoutParams(progressParams);
                        SpeakerActivity.this.thumbnailView.getWidth();
                        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                                SpeakerActivity.this.thumbnailView.getWidth(), SpeakerActivity.this.thumbnailView.getHeight());
                        barParams.addRule(11);
                        SpeakerActivity.this.controlBar.setLayoutParams(barParams);
                        SpeakerActivity.this.divider.setLayoutParams(params);
                        return;
                    }
                case 105:
                    SpeakerActivity.this.controlBar.setVisibility(4);
                    return;
                case 107:
                    SpeakerActivity.this.hideSystemUi();
                    return;
                case 109:
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(114), 15678L);
                    SpeakerActivity.this.showErrorDialog(message.arg1);
                    return;
                case 111:
                    new LocalAddressTask().execute(new Void[0]);
                    return;
                case 114:
                    SpeakerActivity.this.onStartupTimeout();
                    return;
                case 118:
                    SpeakerActivity.this.updateLayout();
                    return;
                case 119:
                    {
                        int state = JNI.getInstance().ff06();
                        boolean ready = JNI.getInstance().ff16();
                        if (state != 3 && (state != 1 && state != 2 || !ready)) {
                            if (JNI.getInstance().ff17() == 2) {
                                SpeakerActivity.this.onError(0);
                                return;
                            }
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(119), 100L);
                            return;
                        }
                        JNI.getInstance().ff99(0.0F);
                        JNI.getInstance().ff04(true);
                        if (SpeakerActivity.this.karaokeMode) {
                            if (!SpeakerActivity.this.isRepeating) {
                                SpeakerActivity.this.isRepeating = true;
                                SpeakerActivity.this.instrumentalOn = false;
                                JNI.getInstance().ff08(0);
                                ElveRioPlayerApplication.audioMode = 1;
                                SpeakerActivity.this.playerController.setVocalMode(
                                        ElveRioPlayerApplication.audioMode != 1 ? 1 : channel);
                                SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                            } else {
                                if (ElveRioPlayerApplication.audioMode != 1) {
                                    channel = 1;
                                }
                                if (JNI.getInstance().ff07() != channel) {
                                    JNI.getInstance().ff08(channel);
                                    SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                                }
                            }
                        } else if (!SpeakerActivity.this.instrumentalOn) {
                            SpeakerActivity.this.isRepeating = false;
                            SpeakerActivity.this.instrumentalOn = true;
                            JNI.getInstance().ff08(1);
                            ElveRioPlayerApplication.audioMode = 0;
                            SpeakerActivity.this.playerController.setVocalMode(
                                    ElveRioPlayerApplication.audioMode != 1 ? 1 : channel);
                            SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                        } else {
                            if (ElveRioPlayerApplication.audioMode != 1) {
                                channel = 1;
                            }
                            if (JNI.getInstance().ff07() != channel) {
                                JNI.getInstance().ff08(channel);
                                SpeakerActivity.this.setSpeedStep((byte) ElveRioPlayerApplication.audioMode);
                            }
                        }
                        if (SpeakerActivity.this.renderThread != null) {
                            JNI.getInstance().ff99(1.0F);
                            SpeakerActivity.this.hasError = true;
                            return;
                        }
                        int position = SpeakerActivity.this.playerController.getPosition();
                        if (position > 1000) {
                            JNI.getInstance().ff99(1.0F);
                            JNI.getInstance().ff14(position + ElveRioPlayerApplication.audioOffset);
                            SpeakerActivity.this.hasError = true;
                            return;
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(119), 100L);
                        return;
                    }
                case 121:
                    SpeakerActivity.this.checkConnection();
                    return;
                case 125:
                    if (!ElveRioPlayerApplication.monitorPaused && SpeakerActivity.this.playbackController != null) {
                        if (SpeakerActivity.this.playbackController.isActive()) {
                            if (SpeakerActivity.this.display != null) {
                                SpeakerActivity.this.display.setMonitorActive();
                            }
                        } else if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setMonitorInactive();
                        }
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(125), 5000L);
                    }
                    return;
                case 126:
                    SpeakerActivity.this.enqueueSongById(message.arg1, false, false);
                    return;
                case 127:
                    // raise the music volume step by step until the target is reached
                    if (!ElveRioPlayerApplication.volumeLocked) {
                        int volume = message.arg1;
                        if (volume < ElveRioPlayerApplication.targetVolume) {
                            int nextVolume = volume + SpeakerActivity.this.volumeStep;
                            SpeakerActivity.this.audioManager.setStreamVolume(3, nextVolume, 0);
                            SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                    SpeakerActivity.this.messageHandler.obtainMessage(127, nextVolume, 0), 100L);
                            return;
                        }
                        SpeakerActivity.this.fadingIn = false;
                    }
                    return;
                case 132:
                    {
                        SongItem song = Playlist.getInstance().current();
                        if (song != null && song.id >= 1000000 && (song.isOnlineVideo || song.isOnlineAudio)
                                && !SpeakerActivity.this.playerController.isPlaying()) {
                            if (song.isOnlineVideo) {
                                SpeakerActivity.this.onError(10005);
                                return;
                            }
                            SpeakerActivity.this.onError(10009);
                        }
                        return;
                    }
                case 133:
                    SpeakerActivity.this.onPlaybackEnded();
                    return;
                case 134:
                    if (ElveRioPlayerApplication.wifiAutoDisable) {
                        new WifiDisableTask().execute(new Void[0]);
                    }
                    return;
                case 135:
                    {
                        String obj = (String) message.obj;
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.setTicker(obj);
                        }
                        return;
                    }
                case 137:
                    if (!SpeakerActivity.this.fullscreen && SpeakerActivity.this.videoSurface.getVisibility() == 0) {
                        SpeakerActivity.this.fullscreen = true;
                        SpeakerActivity.this.hideInfoPanels();
                        SpeakerActivity.this.overlay2.setVisibility(8);
                        SpeakerActivity.this.controlBar.setVisibility(4);
                        SpeakerActivity.this.divider.setVisibility(4);
                        SpeakerActivity.this.progressBar.setVisibility(4);
                        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                        if (SpeakerActivity.this.pageNumber > 0) {
                            params.setMargins(0, SpeakerActivity.this.pageNumber, 0, 0);
                        }
                        SpeakerActivity.this.videoSurface.setLayoutParams(params);
                        SpeakerActivity.this.videoSurface.getHolder()
                                .setFixedSize(SpeakerActivity.this.surfaceWidth, SpeakerActivity.this.videoHeight);
                        SpeakerActivity.this.surfaceContainer.setVisibility(0);
                    }
                    return;
                case 142:
                    SpeakerActivity.this.messageHandler.removeMessages(2003);
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(122), 3000L);
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(124), 3000L);
                    if (SpeakerActivity.this.isRepeating) {
                        SpeakerActivity.this.instrumentalOn = false;
                    }
                    SpeakerActivity.this.karaokeMode = false;
                    SpeakerActivity.this.releasePlayback();
                    SpeakerActivity.this.playSong(Playlist.getInstance().current());
                    return;
                case 143:
                    {
                        i_2 values = (m.a_2) message.obj;
                        String first = ((h0.c_2) values.get(1360)).b();
                        String second = ((h0.c_2) values.get(2510)).b();
                        SpeakerActivity.this.playerController.open(first, second, false);
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(103, 1, 0), 5000L);
                        SpeakerActivity.this.opening = false;
                        return;
                    }
                case 2000:
                    SpeakerActivity.this.refreshStatus();
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(2000), 120000L);
                    return;
                case 2002:
                    if (SpeakerActivity.this.display != null) {
                        SpeakerActivity.this.display.setTicker("");
                    }
                    return;
                case 2003:
                    // cycle through the marquee messages while the playlist is active
                    SpeakerActivity.this.marqueeScheduled = false;
                    if (MarqueeMessages.getInstance().size() > 0 && Playlist.getInstance().isActive()) {
                        String text = MarqueeMessages.getInstance().get(SpeakerActivity.this.marqueeIndex);
                        if (SpeakerActivity.this.display != null) {
                            SpeakerActivity.this.display.showMarquee(text);
                        }
                        SpeakerActivity.this.messageHandler.removeMessages(2003);
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(2003),
                                ElveRioPlayerApplication.marqueeInterval);
                        SpeakerActivity.this.marqueeIndex++;
                        if (SpeakerActivity.this.marqueeIndex >= MarqueeMessages.getInstance().size()) {
                            SpeakerActivity.this.marqueeIndex = 0;
                            return;
                        }
                    }
                    return;
                case 2004:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new BackgroundSync().refresh();
                        }
                    }).start();
                    SpeakerActivity.this.messageHandler.sendMessageDelayed(
                            SpeakerActivity.this.messageHandler.obtainMessage(2004),
                            ElveRioPlayerApplication.refreshInterval);
                    return;
                case 2005:
                    if (ElveRioPlayerApplication.extraRefreshEnabled) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new BackgroundSync().refreshExtra();
                            }
                        }).start();
                        SpeakerActivity.this.messageHandler.sendMessageDelayed(
                                SpeakerActivity.this.messageHandler.obtainMessage(2005),
                                ElveRioPlayerApplication.extraRefreshInterval);
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SpeakerActivity.this.disableHotspot();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
