package com.elverio.playerpro;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.YoutubeDL.Format;
import com.elverio.photo.PhotoView;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.util.LinkedList;

import unnamed.ActivityCallback;
import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BuilderUtils;
import unnamed.ErrorCallback;
import unnamed.HttpServerThread;
import unnamed.KeyboardHelper;
import unnamed.MediaPlaybackController;
import unnamed.MediaSourceHelper;
import unnamed.NasConnectionState;
import unnamed.PanelViews;
import unnamed.PhotoSwitchListener;
import unnamed.PlaybackCallback;
import unnamed.PlaybackListener;
import unnamed.PlaylistManager;
import unnamed.RenderCommand;
import unnamed.RenderQueue;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.ShareTrackLoader;
import unnamed.SmbLoadTask;
import unnamed.SongItem;
import unnamed.SongTitleMap;
import unnamed.SoundCloudCatalog;
import unnamed.SplitPresentation;
import unnamed.StreamUrlTask;
import unnamed.StringConcat;
import unnamed.UiEventDispatcher;
import unnamed.UserMusicLibrary;
import unnamed.ValueFormatter;
import unnamed.CacheManager;
import unnamed.YtcIndexManager;
import unnamed.YtsHeaderLoader;

public class TouchScreenSplitPortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, DisplayManager.DisplayListener, ResultCallback2, PlayerHubListener, ActivityCallback {
    public View colorButton1;
    public View colorButton2;
    public View overlayView;
    public View colorButton3;
    public View colorButton4;
    public int dialogState;
    public ProgressBar loadingProgress;
    public View colorButton5;
    public int onlineLoadCount;
    public View colorButton6;
    public long lastPositionMs;
    public int selectedIndex;
    public View colorButton7;
    public String volumeLabel;
    public int scrollOffset;
    public View colorButton8;
    public boolean overlayShown;
    public View colorButton9;
    public boolean leftVisible;
    public ListView listView;
    public TextView temperatureText;
    public View mainPanel;
    public View fanButton0;
    public View rootPanel;
    public View fanButton1;
    public View fanButton2;
    public View fogPanel;
    public ShareTrackLoader smbLoadTask;
    public Button fogButton;
    public boolean contentLoaded;
    public boolean exitFlag;
    public byte maxVolumeLevel;
    public View climatePanel;
    public AppCompatTextView clockText;
    public byte volumeStep;
    public boolean volumeLocked;
    public View sceneButton0;
    public boolean filterVisible;
    public View sceneButton1;
    public View sceneButton2;
    public SongItem[] songSlots;
    public boolean resumePending;
    public View sceneButton3;
    public SplitPresentation dataSource;
    public Button playButton;
    public View sceneButton4;
    public Button nextButton;
    public View sceneButton5;
    public MediaPlaybackController audioPlayer;
    public MediaSourceHelper loaderHelper;
    public Button forwardButton;
    public Button addButton;
    public KeyboardHelper videoPlayer;
    public View roomControlPanel;
    public RenderQueue hubSession;
    public TextView micLevelText;
    public TextView musicLevelText;
    public TextureView videoSurface;
    public TextView effectLevelText;
    public View lightButtonNeg2;
    public Button roomControlButton;
    public View lightButtonNeg1;
    public View lightButton0;
    public View lightButton1;
    public View lightButton2;
    public View brightnessButton0;
    public AudioManager audioManager;
    public View brightnessButton1;
    public View brightnessButton2;
    public HttpServerThread engine;
    public View brightnessButton3;
    public View brightnessButton4;
    public View colorButton0;
    public final ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 7);

    public final void playTrack(SongItem song) {
        Handler handler = this.uiHandler;
        MediaSourceHelper helper = this.loaderHelper;
        if (helper == null) {
            helper = new MediaSourceHelper(this);
            this.loaderHelper = helper;
        }
        helper.prepare(song, !exitFlag, new PlaybackCallback(this, (byte) 3), new ErrorCallback(this, (byte) 3));
        // Only YouTube entries (id at or above 1000000) get a delayed 1032 message; the delay
        // comes from configTimeoutMs.
        if (song != null && song.id >= 1000000 && song.youtube) {
            handler.sendMessageDelayed(handler.obtainMessage(1032), ElveRioPlayerApplication.configTimeoutMs);
        }
        // Reset before the null check so a stale position never carries into the next track.
        lastPositionMs = 0L;
        // A null song is reported as player event 0 and nothing else in this method runs; prepare
        // above has already been called with it.
        if (song == null) {
            onPlayerEvent(0, null);
            return;
        }
        SplitPresentation presentation = dataSource;
        if (presentation != null && presentation.captionVisible) {
            presentation.captionVisible = false;
            PhotoSwitchListener primary = presentation.primaryScreen;
            if (primary != null) {
                PanelViews views = primary.views;
                views.captionText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
            PhotoSwitchListener secondary = presentation.secondaryScreen;
            if (secondary != null) {
                PanelViews views = secondary.views;
                views.captionText.setText((String) null);
                View root = views.root;
                root.requestLayout();
                root.invalidate();
            }
        }
        if (overlayShown) {
            overlayShown = false;
            overlayView.setVisibility(4);
        }
        // Below maxVolumeLevel 6, a stored volume above three quarters of maxVolume is raised to
        // maxVolume, e.g. max 15 gives a threshold of 11 by integer division, so 12 becomes 15.
        if (maxVolumeLevel < 6) {
            int currentVolume = ElveRioPlayerApplication.currentVolume;
            int maxVolume = ElveRioPlayerApplication.maxVolume;
            if (currentVolume > maxVolume * 3 / 4) {
                ElveRioPlayerApplication.currentVolume = maxVolume;
            }
        }
        // Play log entry for the song being started
        if (song.id >= 1000000) {
            if (song.youtube) {
                NasConnectionState.getInstance(true);
            } else if (song.nonstop) {
                NasConnectionState.getInstance(true).logSoundCloudPlay(song.path, song.title.replace("[SoundCloud] ", ""), song.artist);
            }
        } else {
            String path = JNI.getInstance().ff74(song.id);
            // A library path is logged only when it ends in .skp or starts with http; other local
            // files are not logged here.
            if (path.endsWith(".skp")) {
                NasConnectionState.getInstance(true).logLocalPlay(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
            } else if (path.startsWith("http")) {
                // The remote log is used only when enabled, the reachability flag is set and a
                // server is configured; otherwise the play falls back to the local log.
                if (ElveRioPlayerApplication.remoteLogEnabled && ElveRioPlayerApplication.checkYoutubeReachableFlag
                        && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteLogServer)) {
                    NasConnectionState.getInstance(true).logRemotePlay(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
                } else {
                    NasConnectionState.getInstance(true).logLocalPlay(StringConcat.appendAndBuild(new StringBuilder().append(song.title).append(" - "), song.artist), song.title, song.artist);
                }
            }
        }
        // Resolve the local file path, remapping it onto the current storage root
        String file;
        if (song.id < 1000000) {
            file = JNI.getInstance().ff74(song.id);
            // The remaps rewrite a stored absolute path onto the current storageRoot; http paths
            // are left alone. Both may run in turn, the second working on the first's output.
            if (ElveRioPlayerApplication.remapElveRioPath && !file.startsWith("http")) {
                // A leading '#' marks a path relative to storageRoot; the '#' itself is dropped.
                if (file.charAt(0) == '#') {
                    file = StringConcat.appendSubstring(new StringBuilder(), ElveRioPlayerApplication.storageRoot, file, 1);
                } else {
                    int indexOf = file.indexOf("/elverio/");
                    // The offsets 14, 10, 18 and 16 are the lengths of the marker folders searched
                    // for just above each call; if a marker is absent, indexOf passes -1 on.
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.storageRoot, indexOf, 14, file);
                }
            }
            if (ElveRioPlayerApplication.remapSkPlayerPath && !file.startsWith("http")) {
                if (file.charAt(0) == '#') {
                    file = StringConcat.appendSubstring(new StringBuilder(), ElveRioPlayerApplication.storageRoot, file, 1);
                } else if (file.contains("/SKPLAYER/")) {
                    int indexOf = file.indexOf("/SKPLAYER/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.storageRoot, indexOf, 10, file);
                } else if (file.contains("KaraokeAndroid4K")) {
                    int indexOf = file.indexOf("/KaraokeAndroid4K/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.storageRoot, indexOf, 18, file);
                } else {
                    int indexOf = file.indexOf("/KaraokeAndroid/");
                    file = StringConcat.appendFromOffset(new StringBuilder(), ElveRioPlayerApplication.storageRoot, indexOf, 16, file);
                }
            }
        } else {
            file = song.path;
        }
        // Drops any pending message 52 left over from the previous track.
        handler.removeMessages(52);
        String title = song.title;
        if (song.nonstop) {
            RoomControl.getInstance().autoSelectScene("nonstop");
        } else {
            RoomControl.getInstance().autoSelectScene(title);
        }
        SongTitleMap artists = ElveRioPlayerApplication.songArtistMap;
        // An artist from songArtistMap wins over song.artist; an artist of "-" or blank is left
        // off the title.
        if (artists.containsKey(song.id)) {
            title = BuilderUtils.startWith(title, " - ").append((String) artists.get(Integer.valueOf(song.id))).toString();
        } else if (!AppUtils.isBlank(song.artist) && !song.artist.equals("-")) {
            title = BuilderUtils.startWith(title, " - ").append(song.artist).toString();
        }
        // exitFlag marks random or background play, shown with a "random" prefix instead of an
        // upper-cased title.
        boolean random = exitFlag;
        SplitPresentation header = dataSource;
        if (random) {
            if (header != null) {
                StringBuilder builder = new StringBuilder();
                header.setHeader(R.drawable.ic_action_play_header,
                        ValueFormatter.joinWithResource(ElveRioPlayerApplication.appContext, R.string.random, builder,
                        ": ", title));
            }
        } else if (header != null) {
            header.setHeader(R.drawable.ic_action_play_header, title.toUpperCase());
        }
        // Play state, engine broadcast and buttons are updated before loading starts, so remote
        // listeners see the new track even if loading later fails.
        ElveRioPlayerApplication.playState = 3;
        engine.setPlaying(true);
        engine.broadcastState();
        updatePlayPauseButton();
        refreshQueueViews();
        // Assigns filterVisible from song.nonstop on purpose: nonstop audio shows the visualizer,
        // everything else the video surface. Later code reads this flag.
        if ((this.filterVisible = song.nonstop) && dataSource != null && videoPlayer != null) {
            RenderQueue queue = this.hubSession;
            if (queue != null) {
                queue.setRendering(false);
                RenderQueue current = this.hubSession;
                current.enqueue(new RenderCommand(current, 1, (byte) 1));
            }
            dataSource.showVisualizer(true);
            videoPlayer.attachView(dataSource.visualizerView, 1);
        }
        if (!this.filterVisible) {
            showVideoPanel();
            RenderQueue queue = this.hubSession;
            if (queue != null) {
                queue.enqueue(new RenderCommand(queue, 0, (byte) 1));
            }
            audioPlayer.setVideoSurface(videoSurface);
        }
        if (this.filterVisible) {
            loadingProgress.setVisibility(4);
        } else {
            SplitPresentation panels = dataSource;
            if (panels != null) {
                PhotoSwitchListener primary = panels.primaryScreen;
                if (primary != null) {
                    PanelViews views = primary.views;
                    views.resetSlideshow(true);
                    PhotoView front = views.frontPhoto;
                    // Opaque black so the previous track's photos do not show through while the
                    // new one loads.
                    front.setBackgroundColor(-16777216);
                    PhotoView back = views.backPhoto;
                    back.setBackgroundColor(-16777216);
                    front.setImageBitmap(null);
                    back.setImageBitmap(null);
                    PanelViews.setProgressLevel(views.progressView, 0);
                }
                PhotoSwitchListener secondary = panels.secondaryScreen;
                if (secondary != null) {
                    PanelViews views = secondary.views;
                    views.resetSlideshow(true);
                    PhotoView front = views.frontPhoto;
                    front.setBackgroundColor(-16777216);
                    PhotoView back = views.backPhoto;
                    back.setBackgroundColor(-16777216);
                    front.setImageBitmap(null);
                    back.setImageBitmap(null);
                    PanelViews.setProgressLevel(views.progressView, 0);
                }
            }
            if (loadingProgress.getVisibility() == 4) {
                loadingProgress.setVisibility(0);
            }
        }
        contentLoaded = true;
        // Each online branch below returns once it has started a load or reported an error, so
        // only local files reach the final 1003 message.
        if (song.id >= 1000000) {
            if (song.nonstop) {
                if (song.path.startsWith("user_music_")) {
                    String musicPath = UserMusicLibrary.getInstance().resolvePath(song.path);
                    audioPlayer.playStream(musicPath);
                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                    return;
                }
                // Counts online stream lookups started for nonstop tracks.
                onlineLoadCount++;
                new StreamUrlTask(this, (byte) 0).execute(new String[]{song.path});
                return;
            }
            if (CacheManager.getInstance().containsEntry(song.path)) {
                String offlinePath = CacheManager.getInstance().lookupEntry(song.path);
                boolean useLoader = ElveRioPlayerApplication.useYtsLoader;
                int state = dialogState;
                if (useLoader) {
                    // dialogState is bumped before each asynchronous load; the new value goes with
                    // the request so stale replies can be told apart.
                    dialogState = state + 1;
                    new YtsHeaderLoader(this, (byte) 2).execute(new String[]{offlinePath});
                    return;
                }
                int request = dialogState = state + 1;
                AppUtils.checkYoutubeReachable(new UiEventDispatcher(this, request, song, offlinePath, (byte) 4));
                return;
            }
            SongTitleMap formats = YtcIndexManager.readCachedIndex(song.path);
            if (formats != null) {
                // A cached index is expected to hold entries for both keys; the two URLs are
                // played as separate video and audio streams.
                String videoUrl = ((Format) formats.get(1360)).getUrl();
                String audioUrl = ((Format) formats.get(2510)).getUrl();
                song.prepared = true;
                audioPlayer.playUrls(videoUrl, audioUrl, false);
                handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                leftVisible = false;
                return;
            }
            if (ElveRioPlayerApplication.ytExtractorEnabled) {
                dialogState++;
                new StreamUrlTask(this, (byte) 1).execute(new String[]{file});
                return;
            }
            // With no offline copy, no cached index and extraction off, the song is reported as
            // event 10005.
            leftVisible = false;
            onPlayerEvent(10005, null);
            return;
        }
        if (file.startsWith("http")) {
            try {
                // The audio stream is taken from the same URL with .webm in place of .mp4.
                String webmUrl = file.replace(".mp4", ".webm");
                audioPlayer.playUrls(file, webmUrl, true);
                handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                return;
            } catch (Exception e) {
                onPlayerEvent(10005, null);
                return;
            }
        }
        if (file.startsWith("smb://")) {
            // SMB .skp files and other SMB files go to different loaders; the .skp task is kept in
            // smbLoadTask.
            if (file.endsWith(".skp")) {
                (smbLoadTask = new ShareTrackLoader(this, (byte) 2)).execute(new Integer[]{Integer.valueOf(song.id)});
                return;
            }
            new SmbLoadTask(this, (byte) 4).execute(new Integer[]{Integer.valueOf(song.id)});
            return;
        }
        if (file.endsWith(".skp")) {
            if (JNI.getInstance().ff108(file)) {
                JNI.getInstance().ff120(file);
                int ff109 = JNI.getInstance().ff109();
                int ff110 = JNI.getInstance().ff110();
                int ff121 = JNI.getInstance().ff121();
                int ff122 = JNI.getInstance().ff122();
                int ff123 = JNI.getInstance().ff123();
                int ff124 = JNI.getInstance().ff124();
                // All probed values must be in range before playback; any failure, or a file that
                // fails ff108, is reported as event 10004.
                if (ff109 >= 0 && ff110 > 0 && ff121 > 0 && ff122 > 0 && ff123 > 0 && ff124 > 0
                        && ff110 < Integer.MAX_VALUE && ff121 < Integer.MAX_VALUE && ff123 < Integer.MAX_VALUE) {
                    loadingProgress.setVisibility(4);
                    PlaylistManager.getInstance().getCurrentSong().prepared = true;
                    audioPlayer.playLocalTracks(file, ff109, ff110, ff121, ff122, ff123, ff124);
                    handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
                } else {
                    onPlayerEvent(10004, null);
                }
            } else {
                onPlayerEvent(10004, null);
            }
        } else {
            // Ordinary local files play directly; the 1003 message below follows every local
            // branch, including the failures above.
            audioPlayer.playFile(file);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
    }

    /**
     * Shows the room control button only when RoomControl is available, then shares the row's
     * width among the visible buttons.
     */
    public final void updateRoomControlButton() {
        boolean available = RoomControl.getInstance().available;
        View button = this.roomControlButton;
        if (button != null) {
            button.setVisibility(available ? 0 : 8);
            this.roomControlButton.setEnabled(available);
            View buttonView = this.roomControlButton;
            if (buttonView != null) {
                ViewParent parent = buttonView.getParent();
                if (parent instanceof LinearLayout) {
                    // Share the row's width evenly among the visible buttons
                    LinearLayout layout = (LinearLayout) parent;
                    int visibleCount = 0;
                    for (int index = 0; index < layout.getChildCount(); index++) {
                        if (layout.getChildAt(index).getVisibility() != 8) {
                            visibleCount++;
                        }
                    }
                    if (visibleCount > 0) {
                        // Each visible child gets weight 1 and width 0, so with 3 visible buttons
                        // each takes a third; hidden ones get weight 0.
                        layout.setWeightSum(visibleCount);
                        for (int index = 0; index < layout.getChildCount(); index++) {
                            View childAt = layout.getChildAt(index);
                            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                            if (layoutParams instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                                params.width = 0;
                                params.weight = childAt.getVisibility() == 8 ? 0.0F : 1.0F;
                                childAt.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        }
        // When unavailable the panel is hidden too, so it cannot stay open without its button.
        if (!available) {
            View panel = this.roomControlPanel;
            if (panel != null) {
                panel.setVisibility(8);
            }
        }
    }

    /**
     * Acts only on an empty queue: background music first, then a random catalog item, else the
     * idle screen. A non-empty queue is left alone.
     */
    public final void playNextOrPrompt() {
        if (((LinkedList) PlaylistManager.getInstance().queue).isEmpty()) {
            if (maxVolumeLevel < 6) {
                int currentVolume = ElveRioPlayerApplication.currentVolume;
                int maxVolume = ElveRioPlayerApplication.maxVolume;
                if (currentVolume > maxVolume * 3 / 4) {
                    ElveRioPlayerApplication.currentVolume = maxVolume;
                }
            }
            if (ElveRioPlayerApplication.backgroundMusicEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.backgroundMusicPath)) {
                // exitFlag marks this as filler playback, so later tracks started from it show the
                // random header.
                exitFlag = true;
                ElveRioPlayerApplication.playState = 3;
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                audioPlayer.playFile(ElveRioPlayerApplication.backgroundMusicPath);
                return;
            }
            if (SoundCloudCatalog.getSecondary().items.size() > 0) {
                exitFlag = true;
                String randomItem = SoundCloudCatalog.getSecondary().getRandomItem();
                ElveRioPlayerApplication.playState = 3;
                SplitPresentation presentation = dataSource;
                if (presentation != null) {
                    presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
                }
                audioPlayer.playFile(randomItem);
                return;
            }
            resetPlayerViews();
            engine.broadcastState();
            engine.setPlaying(false);
            refreshQueueViews();
            updatePlayPauseButton();
            SplitPresentation presentation = dataSource;
            if (presentation != null) {
                presentation.setHeader(0, ElveRioPlayerApplication.appContext.getString(R.string.please_select_song));
            }
        }
    }

    /**
     * Re-syncs every room control widget from the RoomControl state; negative levels are shown as
     * "--".
     */
    public final void updateRoomControlViews() {
        updateRoomControlButton();
        int scene = RoomControl.getInstance().sceneMode;
        View sceneView = this.sceneButton0;
        boolean fallback = false;
        setViewSelected(sceneView, scene == 0);
        setViewSelected(sceneButton1, scene == 1);
        setViewSelected(sceneButton2, scene == 2);
        setViewSelected(sceneButton3, scene == 3);
        setViewSelected(sceneButton4, scene == 4);
        setViewSelected(sceneButton5, scene == 5);
        int micLevel = RoomControl.getInstance().micLevel;
        TextView micText = this.micLevelText;
        if (micLevel < 0) {
            setTextSafe(micText, "--");
        } else {
            setTextSafe(micText, String.valueOf(micLevel));
        }
        int musicLevel = RoomControl.getInstance().musicLevel;
        TextView musicText = this.musicLevelText;
        if (musicLevel < 0) {
            setTextSafe(musicText, "--");
        } else {
            setTextSafe(musicText, String.valueOf(musicLevel));
        }
        int effectLevel = RoomControl.getInstance().effectLevel;
        TextView effectText = this.effectLevelText;
        if (effectLevel < 0) {
            setTextSafe(effectText, "--");
        } else {
            setTextSafe(effectText, String.valueOf(effectLevel));
        }
        int lightMode = RoomControl.getInstance().lightMode;
        setViewSelected(lightButtonNeg2, lightMode == -2);
        View lightView = this.lightButtonNeg1;
        int temperature = -1;
        setViewSelected(lightView, lightMode == -1);
        setViewSelected(lightButton0, lightMode == 0);
        setViewSelected(this.lightButton1, lightMode == 1);
        setViewSelected(lightButton2, lightMode == 2);
        int brightness = RoomControl.getInstance().brightness;
        setViewSelected(brightnessButton0, brightness == 0);
        setViewSelected(brightnessButton1, brightness == 1);
        // An unknown (negative) brightness highlights the middle button.
        setViewSelected(brightnessButton2, brightness == 2 || brightness < 0);
        setViewSelected(brightnessButton3, brightness == 3);
        setViewSelected(brightnessButton4, brightness == 4);
        int color = RoomControl.getInstance().colorIndex;
        setViewSelected(this.colorButton0, color == 0);
        setViewSelected(colorButton1, color == 1);
        setViewSelected(colorButton2, color == 2);
        setViewSelected(colorButton3, color == 3);
        setViewSelected(colorButton4, color == 4);
        setViewSelected(colorButton5, color == 5);
        setViewSelected(colorButton6, color == 6);
        setViewSelected(colorButton7, color == 7);
        setViewSelected(colorButton8, color == 8);
        setViewSelected(colorButton9, color == 9);
        boolean airConditionerOn = RoomControl.getInstance().airConditionerOn;
        showClimateState(airConditionerOn);
        if (airConditionerOn) {
            // Temperature is shown only while the air conditioner is on; otherwise it stays -1 and
            // shows "--".
            temperature = RoomControl.getInstance().temperature;
        }
        TextView view = temperatureText;
        if (temperature < 0) {
            setTextSafe(view, "--");
        } else if (view != null) {
            // Render the degree unit as a small superscript
            String value = String.valueOf(temperature);
            SpannableStringBuilder builder = new SpannableStringBuilder(StringConcat.concat(value, "\u00b0C"));
            int length = value.length();
            int fullLength = builder.length();
            // Both spans cover only the unit after the digits, e.g. "24°C" spans 2 to 4.
            builder.setSpan(new SuperscriptSpan(), length, fullLength, 0);
            builder.setSpan(new RelativeSizeSpan(0.42F), length, fullLength, 0);
            temperatureText.setText(builder);
        }
        int fanSpeed = RoomControl.getInstance().fanSpeed;
        setViewSelected(fanButton0, fanSpeed == 0);
        setViewSelected(fanButton1, fanSpeed == 1);
        setViewSelected(fanButton2, fanSpeed == 2);
        RoomControl control = RoomControl.getInstance();
        boolean fogReady = control.fogReady;
        boolean fogSpraying = control.fogSpraying;
        boolean fogEnabled = control.isFogEnabled();
        setViewVisibility(fogPanel, 0);
        setTextSafe(fogButton, getString(fogSpraying ? R.string.fog_stop
                : R.string.fog_spray));
        setViewSelected(fogButton, fogSpraying);
        View fogView = fogButton;
        if (fogView != null) {
            // The fog button works only when the device is ready and fog is enabled; otherwise it
            // is disabled and dimmed to 0.45 alpha, while its panel stays visible.
            fogView.setEnabled(fogReady && fogEnabled ? true : fallback);
            fogButton.setAlpha(fogReady && fogEnabled ? 1.0F : 0.45F);
        }
    }

    @Override
    public final void onVolumeDown() {
        // While volumeLocked is set, neither the stream level nor either label changes.
        if (!volumeLocked) {
            // Re-reads the system music stream level first, so changes made outside this screen
            // are picked up; at 0 nothing is written and only the label refreshes.
            if ((ElveRioPlayerApplication.currentVolume = audioManager.getStreamVolume(3)) > 0) {
                int volume;
                // With a 75-level stream at the top, the first press lands on 72 rather than 75
                // minus the step, and the snap below then floors that to a step multiple.
                if (ElveRioPlayerApplication.maxStreamVolume == 75
                        && ElveRioPlayerApplication.currentVolume == ElveRioPlayerApplication.maxStreamVolume) {
                    volume = 72;
                    ElveRioPlayerApplication.currentVolume = 72;
                } else {
                    volume = ElveRioPlayerApplication.currentVolume - volumeStep;
                    ElveRioPlayerApplication.currentVolume = volume;
                }
                // Clamps to 0 so the snap below never yields a negative level.
                if (volume < 0) {
                    ElveRioPlayerApplication.currentVolume = 0;
                    volume = 0;
                }
                // Snap the volume down to a multiple of the step
                int stepped = ElveRioPlayerApplication.currentVolume = (int) Math.floor((double) volume / volumeStep) * volumeStep;
                audioManager.setStreamVolume(3, stepped, 0);
                Context context = ElveRioPlayerApplication.appContext;
                // Persists the snapped level, not the raw one, so a restart restores a
                // step-aligned volume.
                AppUtils.putIntPref(ElveRioPlayerApplication.currentVolume, context, "key_volume");
            }
            SplitPresentation presentation = dataSource;
            int full = 100;
            if (presentation != null) {
                if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                    int current = ElveRioPlayerApplication.currentVolume;
                    int percent = ValueFormatter.volumePercent(current, volumeStep, 2, current);
                    // On a 75-level stream the label shows a percentage; the exact maximum is
                    // forced to 100 so rounding cannot show less at the top.
                    int shown = current == ElveRioPlayerApplication.maxStreamVolume ? 100 : percent;
                    presentation.setInfoText(volumeLabel + " " + shown);
                } else {
                    presentation.setInfoText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
                }
            }
            if (ElveRioPlayerApplication.maxStreamVolume == 75) {
                int current = ElveRioPlayerApplication.currentVolume;
                int percent = ValueFormatter.volumePercent(current, volumeStep, 2, current);
                int shown = current != ElveRioPlayerApplication.maxStreamVolume ? percent : full;
                showStatusText(volumeLabel + " " + shown);
                return;
            }
            showStatusText(volumeLabel + " " + ElveRioPlayerApplication.currentVolume);
        }
    }
}
