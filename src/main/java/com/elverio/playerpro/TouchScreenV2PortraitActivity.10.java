package com.elverio.playerpro;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubListener;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ActivityMessageHandler;
import unnamed.BaseActivity;
import unnamed.SongRowHolder;
import unnamed.PlayerHud;
import unnamed.PlaylistPortraitAdapter;
import unnamed.PlaybackListener;
import unnamed.ConnectionStateListener;
import unnamed.SongItem;
import unnamed.SongViewHolder;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.PhotoRowHolder;
import unnamed.SwitchRunnable;
import unnamed.QueueAdapter;
import unnamed.KaraokeVideoPlayer;
import unnamed.MessageController;
import unnamed.PlaylistManager;
import unnamed.ActivityCallback;
import unnamed.ResultCallback2;
import unnamed.RoomControl;
import unnamed.StringUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.PortraitActivityTask;
import unnamed.PortraitAnimationEndAction;
import unnamed.VjTheme2;
import unnamed.PlaylistTracker;
import unnamed.AppUtils;
import unnamed.ThemeRepository;

public class TouchScreenV2PortraitActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback2, PlayerHubListener, ActivityCallback, ConnectionStateListener {

    private static final int MODE_PARTIAL = 2;

    public ThumbnailView coverThumbnail;
    public AutoPlayController loadTask;
    public TextView musicVolText;
    public boolean isLocalMode;
    public ImageButton closeButton;
    public TextView micVolText;
    public TextView effectVolText;
    public String currentSongId;
    public ArrayList playlistItems;
    public View controlPanelGroup;
    public SeekBar bottomSeekBar;
    public View lightAutoView;
    public View controlPanel;
    public View lightScene1View;
    public View localTabPanel;
    public View overlayView;
    public View lightScene2View;
    public View listPanel;
    public AppCompatTextView stateLabelView;
    public View lightScene3View;
    public WifiManager wifiManager;
    public TextView headerTitle;
    public View keypadPanel;
    public ConnectivityManager connectivityManager;
    public TextView infoText;
    public TextView errorText;
    public View lightLowView;
    public View searchRowView;
    public int gridColumns;
    public View dividerView;
    public View tabRowView;
    public View captionView;
    public View bodyView;
    public GridView localGrid;
    public View badgeView;
    public View lightPreset0View;
    public EditText etSearchSong;
    public ListView playlistView;
    public View lightPreset1View;
    public EditText videoHintInput;
    public ListView listSuggestions;
    public View lightPreset2View;
    public MessageController adapter;
    public View highlightView;
    public View topBarView;
    public View frameView;
    public MessageController localAdapter;
    public View iconView;
    public PlaylistPortraitAdapter listAdapter;
    public View lightPreset6View;
    public PlaylistPortraitAdapter queueAdapter;
    public View buttonControlsPanel;
    public SwitchButton switchButton;
    public View lightPreset9View;
    public View lightPreset9View2;
    public TextView acLabel;
    public EditText defaultInput;
    public AppCompatTextView statusTextView;
    public TextView acTempLabel;
    public boolean awaitingPlayback;
    public ImageButton btnFloatingPlayPause;
    public View dialogView;
    public TextView emptyText;
    public View acFanLowView;
    public int lastPlayState;
    public GridView gridResults;
    public Button closeButton2;
    public View acFanMediumView;
    public ButtonIconHelper buttonIconHelper;
    public View acFanHighView;
    public int lastWidth;
    public boolean isRefreshing;
    public boolean hddTabInitialized;
    public EditText videoHintInput2;
    public View fogCardView;
    public QueueAdapter listAdapter2;
    public int errorCount;
    public Button confirmButton;
    public boolean isFirstTextChange;
    public int currentPage;
    public View keyboardLayout;
    public AppCompatTextView hintLabel;
    public Button fullScreenButton;
    public SongItem currentTrack;
    public View leftPanel;
    public View audioMode1View;
    public int currentTab;
    public View roomControlPanel;
    public View audioMode2View;
    public View midPanel;
    public View audioMode3View;
    public SongItem[] songResults;
    public boolean hasSearchTabs;
    public FrameLayout containerLayout;
    public View audioMode4View;
    public TextView clockView;
    public View audioMode5View;
    public VjTheme2 adController;
    public Button btnLock;
    public View audioMode6View;
    public Button openRoomControlButton;
    public Button btnFullscreen;
    public KaraokeVideoPlayer playerController;
    public PlayerHud mainView;
    public Button muteButton;
    public Button openThemeButton;
    public Button volumeDownButton;
    public YouTubePlayerView youtubePlayerView;
    public ThumbnailView thumbnailView;
    public Button backButton;
    public PlayerController activeRequest;
    public boolean isAnimating;
    public int layoutMode = MODE_PARTIAL;
    public final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this, (byte) 10);

    public final void resetSearchInput() {
        if (this.etSearchSong != null && this.etSearchSong.getText().length() <= 0 && (isSearchFieldFocused() || this.currentTab == 1)) {
            this.isFirstTextChange = false;
            this.etSearchSong.setText("KARAOKE ");
            this.etSearchSong.setSelection(this.etSearchSong.getText().length());
        }
    }

    public final void refreshQueue() {
        ArrayList<SongItem> queueItems = PlaylistManager.getInstance().getItems();
        if (queueItems.size() > 1) {
            // Copies every queue entry except the head (index 0); with 4 queued songs this holds
            // the last 3.
            SongItem[] remainingItems = new SongItem[queueItems.size() - 1];
            int sourceIndex = 1;

            while (sourceIndex < queueItems.size()) {
                remainingItems[sourceIndex - 1] = (SongItem) queueItems.get(sourceIndex);
                sourceIndex++;
            }
            // The up-next list never shows the song at the head of the queue, so the array length
            // is size - 1.
            QueueAdapter upNextAdapter = this.listAdapter2;
            upNextAdapter.items = remainingItems;
            PlaylistTracker tracker = upNextAdapter.tracker;
            tracker.setItems(remainingItems);
            // When the tracker has stopped, any pending switch callback for this adapter is
            // dropped from the shared handler.
            if (!tracker.isRunning()) {
                ((TouchScreenV2PortraitActivity) upNextAdapter.host).messageHandler.removeCallbacks((SwitchRunnable) upNextAdapter.pendingRunnable);
            }
            upNextAdapter.notifyDataSetChanged();
        } else {
            QueueAdapter upNextAdapter = this.listAdapter2;
            upNextAdapter.items = null;
            PlaylistTracker tracker = upNextAdapter.tracker;
            tracker.setItems(null);
            if (!tracker.isRunning()) {
                ((TouchScreenV2PortraitActivity) upNextAdapter.host).messageHandler.removeCallbacks((SwitchRunnable) upNextAdapter.pendingRunnable);
            }
            upNextAdapter.notifyDataSetChanged();
        }

        // The header count comes from the adapter after the update, so it always matches the rows
        // just set.
        setTextIfChanged(this.errorText, this.getString(R.string.up_next) + " (" + this.listAdapter2.getCount() + ")");
        this.updateQueueCount();
        // List type codes passed here: 0 for search results, 1 for the local grid, 3 for the song
        // list; refreshItemBadges matches on the same codes.
        this.refreshItemBadges(this.gridResults, 0);
        this.refreshItemBadges(this.localGrid, 1);
        this.refreshItemBadges(this.playlistView, 3);
    }

    public final void pulseMuteButton() {
        if (this.muteButton == null) {
            return;
        }

        this.muteButton.animate().scaleX(1.08F).scaleY(1.08F).setDuration(150L).withEndAction(new PortraitActivityTask(this, (byte) 1)).start();
    }

    public final void showNowPlaying(String fileName) {
        if (!AppUtils.isNullOrEmpty(fileName)) {
            // Keeps only the text after the last dot. With no dot, lastIndexOf returns -1 and the
            // whole name is kept.
            fileName = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (this.wifiManager != null && this.wifiManager.isWifiEnabled()) {
                NetworkInfo networkInfo = null;
                if (this.connectivityManager != null) {
                    // Type 1 is ConnectivityManager.TYPE_WIFI; the SSID is only appended when that
                    // network is actually connected.
                    networkInfo = this.connectivityManager.getNetworkInfo(1);
                }

                if (networkInfo != null && networkInfo.isConnected()) {
                    WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                    String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
                    if (!AppUtils.isNullOrEmpty(ssid)) {
                        // Android returns SSIDs wrapped in double quotes, so the quotes are
                        // stripped before the text is shown.
                        ssid = ssid.replace("\"", "");
                        String lowerSsid = ssid.toLowerCase();
                        // Placeholder SSIDs such as "<unknown ssid>" are filtered out, so the name
                        // is shown without a network suffix in that case.
                        if (!lowerSsid.contains("<") && !lowerSsid.contains(">") && !lowerSsid.contains("ssid") && !lowerSsid.contains("unknown")) {
                            fileName = CryptoReflectionUtils.concatStrings(fileName, " ", ssid);
                        }

                        if (this.mainView != null) {
                            this.mainView.show(fileName);
                        }
                    } else if (this.mainView != null) {
                        this.mainView.show(fileName);
                    }
                } else if (this.mainView != null) {
                    this.mainView.show(fileName);
                }
            } else if (this.mainView != null) {
                this.mainView.show(fileName);
            }
        }
    }

    public final boolean applySourceMode(int requestedSource) {
        // Returns false when the source is accepted as requested, except source 1, which always
        // goes through the switch below.
        int resolvedSource = buildPlaybackConfig().mapSource(requestedSource);
        if (resolvedSource == requestedSource && resolvedSource != 1) {
            return false;
        }

        // The switch cases use the zero-based form of the resolved source, not the raw value.
        switch (CryptoReflectionUtils.toZeroBased(resolvedSource)) {
            case 1:
                byte hddFallbackMode = 2;
                // Mode 2 is tried first, and the HDD tab is shown only if that call returns false.
                // Because 2 is never 1, this recursion stops after one level.
                if (this.applySourceMode(hddFallbackMode)) {
                    return true;
                }

                this.switchTab(0);
                // The first visit runs a search, and later visits only redraw the results already
                // held.
                if (!this.hddTabInitialized) {
                    this.hddTabInitialized = true;
                    this.searchKeyword();
                } else {
                    this.updateResultsView();
                }
                return true;
            case 2:
                this.showLocalTab();
                return true;
            case 3:
                this.showSongListTab();
                return true;
            // With no usable source, all tabs are deselected and an undismissable message is
            // shown, since the close button is hidden.
            default:
                this.switchTab(-1);
                this.emptyText.setText(R.string.landscape_no_song_sources);
                this.closeButton2.setVisibility(View.GONE);
                this.dialogView.setVisibility(View.VISIBLE);
                return true;
        }
    }

    public final void updateVolumeRow() {
        boolean connected = RoomControl.getInstance().connected;
        View roomButton = this.openRoomControlButton;
        if (roomButton != null) {
            roomButton.setVisibility(connected ? View.VISIBLE : View.GONE);
            this.openRoomControlButton.setEnabled(connected);
            View roomButtonView = this.openRoomControlButton;
            if (roomButtonView != null) {
                ViewParent parent = roomButtonView.getParent();
                if (parent instanceof LinearLayout) {
                    // Spread the visible buttons of the row evenly.
                    LinearLayout row = (LinearLayout) parent;
                    int visibleCount = 0;
                    for (int i = 0; i < row.getChildCount(); i++) {
                        if (row.getChildAt(i).getVisibility() != View.GONE) {
                            visibleCount++;
                        }
                    }
                    if (visibleCount > 0) {
                        float weightSum = row.getWeightSum();
                        float visibleWeight = visibleCount;
                        // Layout is only invalidated when a value actually changes, because this
                        // runs on every control refresh.
                        if (weightSum != visibleWeight) {
                            row.setWeightSum(visibleWeight);
                        }
                        for (int i = 0; i < row.getChildCount(); i++) {
                            View child = row.getChildAt(i);
                            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                            if (layoutParams instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                                float weight;
                                if (child.getVisibility() == View.GONE) {
                                    weight = 0.0F;
                                } else {
                                    weight = 1.0F;
                                }
                                if (params.width != 0 || params.weight != weight) {
                                    params.width = 0;
                                    params.weight = weight;
                                    child.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Losing the room connection also hides the open room panel, not just its button.
        if (!connected) {
            View panel = this.roomControlPanel;
            if (panel != null) {
                setPanelVisibility(panel, View.GONE);
            }
        }
    }

    public final void refreshItemBadges(AbsListView listView, int listType) {
        if (listView == null) {
            return;
        }

        for (int position = 0; position < listView.getChildCount(); ++position) {
            View child = listView.getChildAt(position);
            Object tag = child.getTag();
            int badge = -1;
            if (listType == 0 && tag instanceof SongRowHolder) {
                int index = ((SongRowHolder) tag).index;
                // No badge is drawn while an animation runs or for rows with a negative index.
                if (!this.isAnimating && index >= 0) {
                    badge = indexOfTrackId(index);
                }
            } else if (listType == 1 && tag instanceof PhotoRowHolder) {
                PhotoRowHolder holder = (PhotoRowHolder) tag;
                SongItem song = holder.song;
                if (song == null) {
                    continue;
                }

                // Items whose displayName is "HIDE" get no queue badge, but their check icon is
                // still updated.
                if (!"HIDE".equals(song.displayName)) {
                    // findMatchingIndex is 1-based; subtracting 1 makes "not found" (0) into -1,
                    // which means no badge.
                    badge = findMatchingIndex(song) - 1;
                }

                this.buttonIconHelper.setCheckIcon(holder.titleView, isPlayable(song));
            } else {
                if (listType != 3 || !(tag instanceof SongViewHolder)) {
                    continue;
                }

                badge = findMatchingIndex(((SongViewHolder) tag).song) - 1;
            }

            this.buttonIconHelper.updateQueueBadge(child, badge);
        }
    }

    public final void refreshControlStates() {
        this.updateVolumeRow();
        int elveRioMode = RoomControl.getInstance().currentMode;
        setSelectedState(this.audioMode1View, elveRioMode == 0);
        setSelectedState(this.audioMode2View, elveRioMode == 1);
        setSelectedState(this.audioMode3View, elveRioMode == 2);
        setSelectedState(this.audioMode4View, elveRioMode == 3);
        setSelectedState(this.audioMode5View, elveRioMode == 4);
        setSelectedState(this.audioMode6View, elveRioMode == 5);
        int musicVolume = RoomControl.getInstance().musicVol;
        TextView musicVolView = this.musicVolText;
        // Negative volumes mean unknown, and "--" is shown instead.
        if (musicVolume < 0) {
            setTextIfChanged(musicVolView, "--");
        } else {
            setTextIfChanged(musicVolView, String.valueOf(musicVolume));
        }

        int micVolume = RoomControl.getInstance().micVol;
        TextView micVolView = this.micVolText;
        if (micVolume < 0) {
            setTextIfChanged(micVolView, "--");
        } else {
            setTextIfChanged(micVolView, String.valueOf(micVolume));
        }

        int effectVolume = RoomControl.getInstance().effectVol;
        TextView effectVolView = this.effectVolText;
        if (effectVolume < 0) {
            setTextIfChanged(effectVolView, "--");
        } else {
            setTextIfChanged(effectVolView, String.valueOf(effectVolume));
        }

        int sceneIndex = RoomControl.getInstance().sceneIndex;
        setSelectedState(this.controlPanelGroup, sceneIndex == -2);
        setSelectedState(this.lightAutoView, sceneIndex == -1);
        setSelectedState(this.lightScene1View, sceneIndex == 0);
        setSelectedState(this.lightScene2View, sceneIndex == 1);
        setSelectedState(this.lightScene3View, sceneIndex == 2);
        int dimmerLevel = RoomControl.getInstance().dimmerLevel;
        setSelectedState(this.keypadPanel, dimmerLevel == 0);
        setSelectedState(this.lightLowView, dimmerLevel == 1);
        // An unknown (negative) dimmer level highlights level 2.
        setSelectedState(this.dividerView, dimmerLevel == 2 || dimmerLevel < 0);
        setSelectedState(this.captionView, dimmerLevel == 3);
        setSelectedState(this.badgeView, dimmerLevel == 4);
        int presetIndex = RoomControl.getInstance().presetIndex;
        setSelectedState(this.lightPreset0View, presetIndex == 0);
        setSelectedState(this.lightPreset1View, presetIndex == 1);
        setSelectedState(this.lightPreset2View, presetIndex == 2);
        setSelectedState(this.highlightView, presetIndex == 3);
        setSelectedState(this.frameView, presetIndex == 4);
        setSelectedState(this.iconView, presetIndex == 5);
        setSelectedState(this.lightPreset6View, presetIndex == 6);
        setSelectedState(this.buttonControlsPanel, presetIndex == 7);
        setSelectedState(this.lightPreset9View, presetIndex == 8);
        setSelectedState(this.lightPreset9View2, presetIndex == 9);
        boolean acEnabled = RoomControl.getInstance().acSupported;
        this.applyLayout(acEnabled);
        // When AC is unsupported the temperature is forced to -1, so "--" is shown.
        int acTemp = acEnabled ? RoomControl.getInstance().acTemp : -1;
        if (acTemp < 0) {
            setTextIfChanged(this.acTempLabel, "--");
        } else {
            TextView acLabel2 = this.acTempLabel;
            if (acLabel2 != null) {
                String acString = String.valueOf(acTemp);
                // Skips the rebuild when the label already reads, for example, "24°C". In that
                // case unitStart is 2, and only "°C" is raised and scaled to 0.42.
                if (!TextUtils.equals(this.acTempLabel.getText(), acString + "°C")) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(StringUtils.withUnit(acString, "°C"));
                    int unitStart = acString.length();
                    int unitEnd = spannableString.length();
                    spannableString.setSpan(new SuperscriptSpan(), unitStart, unitEnd, 0);
                    spannableString.setSpan(new RelativeSizeSpan(0.42F), unitStart, unitEnd, 0);
                    this.acTempLabel.setText(spannableString);
                }
            }
        }

        int acFan = RoomControl.getInstance().acFan;
        setSelectedState(this.acFanLowView, acFan == 0);
        setSelectedState(this.acFanMediumView, acFan == 1);
        setSelectedState(this.acFanHighView, acFan == 2);
        RoomControl roomControl = RoomControl.getInstance();
        boolean fogSupported = roomControl.fogSupported;
        boolean fogActive = roomControl.fogActive;
        boolean fogEnabled = roomControl.isFogActive();
        setVisibilityState(this.fogCardView, View.VISIBLE);
        setTextIfChanged(this.confirmButton, this.getString(fogActive ? R.string.fog_stop : R.string.fog_spray));
        setSelectedState(this.confirmButton, fogActive);
        if (this.confirmButton != null) {
            // The fog button is only usable when fog is both supported and active. Otherwise it is
            // dimmed to 45% alpha.
            this.confirmButton.setEnabled(fogSupported && fogEnabled);
            this.confirmButton.setAlpha(fogSupported && fogEnabled ? 1.0F : 0.45F);
        }
    }

    public final void animateThumbnailToMute(View itemView) {
        if (this.containerLayout != null && this.muteButton != null && itemView != null) {
            View thumbnail = itemView.findViewById(R.id.imgThumbnail);
            // A view that has not been laid out (zero size) cannot be snapshotted, so the plain
            // pulse is used instead.
            if (thumbnail != null && thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {
                Bitmap snapshot = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
                thumbnail.draw(new Canvas(snapshot));
                ImageView flyingView = new ImageView(this);
                flyingView.setImageBitmap(snapshot);
                flyingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                flyingView.setBackgroundColor(-14606047);
                flyingView.setElevation(this.buttonIconHelper.dp(12.0F));
                // containerLocation is never filled, so it stays {0, 0} and the margins equal the
                // raw layout coordinates.
                int[] containerLocation = new int[2];
                int[] thumbnailLocation = new int[2];
                int[] targetLocation = new int[2];
                this.getLocationInLayout(thumbnail, thumbnailLocation);
                this.getLocationInLayout(this.muteButton, targetLocation);
                int width = thumbnail.getWidth();
                int height = thumbnail.getHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = thumbnailLocation[0] - containerLocation[0];
                params.topMargin = thumbnailLocation[1] - containerLocation[1];
                this.containerLayout.addView(flyingView, params);
                flyingView.bringToFront();
                // Centres the flying copy over the mute button: target origin plus half the button
                // size, minus half the copy's size.
                float targetX = (float) (targetLocation[0] - containerLocation[0]) + this.muteButton.getWidth() / 2.0F - width / 2.0F;
                float targetY = (float) (targetLocation[1] - containerLocation[1]) + this.muteButton.getHeight() / 2.0F - height / 2.0F;
                // The end action receives the view and bitmap so it can remove the copy and
                // release the snapshot afterwards.
                flyingView.animate().x(targetX).y(targetY).alpha(0.72F).scaleX(0.36F).scaleY(0.36F).setDuration(820L).setInterpolator(new DecelerateInterpolator()).withEndAction(new PortraitAnimationEndAction(this, flyingView, snapshot, (byte) 0)).start();
            } else {
                this.pulseMuteButton();
            }

        } else {
            this.pulseMuteButton();
        }
    }

    public final void loadVjThemes() {
        if (this.playlistItems == null || this.queueAdapter == null) {
            return;
        }
        this.playlistItems.clear();
        ArrayList themes = ThemeRepository.listThemes();
        for (int i = 0; i < themes.size(); i++) {
            VjTheme2 theme = (VjTheme2) themes.get(i);
            SongItem song = new SongItem();
            // Theme rows get ids -10001, -10002, … so they can never match real song ids, which
            // are 0 or above.
            song.id = -10001 - i;
            song.themeId = theme.id;
            song.title = theme.title;
            String path = theme.videoPath;
            song.fileName = new File(path).getName();
            String previewPath = theme.previewPath;
            if (!AppUtils.isNullOrEmpty(previewPath)) {
                path = previewPath;
            }
            // displayName holds the preview path when there is one, otherwise the video path.
            song.displayName = path;
            this.playlistItems.add(song);
        }
        this.updateControls();
    }

    public final void updateSelectionHighlights() {
        this.setSelectedHighlight(this.controlPanel, null, this.currentTab == 0);
        this.setSelectedHighlight(this.localTabPanel, this.headerTitle, this.currentTab == 1);
        this.setSelectedHighlight(this.listPanel, this.infoText, this.currentTab == 3);
    }

    public final void configureHintLabel() {
        this.hintLabel.setSingleLine(true);
        this.hintLabel.setMaxLines(1);
        this.hintLabel.setGravity(17);
        this.hintLabel.setTextSize(0, this.buttonIconHelper.dp(180.0F));
    }

    public final void onAddRequested(boolean played) {
        boolean success;
        if (this.currentTab == 1) {
            SongItem track = this.currentTrack;
            if (played) {
                if (track == null) {
                    success = false;
                } else {
                    int id = track.id;
                    // Ids from 0 to 999999 register by number. Any other id, including the
                    // negative theme ids, registers a copy in split mode.
                    if (id >= 0 && id < 1000000) {
                        success = this.registerSong(id, true);
                    } else {
                        SongItem copy = new SongItem(track);
                        copy.videoMode = false;
                        copy.splitMode = true;
                        success = this.registerSongInfo(copy, true);
                    }
                }
            } else {
                success = this.playTrack(track);
            }

            // The search box is cleared only on success, so a failed add keeps the query text.
            if (success) {
                this.isFirstTextChange = false;
                this.etSearchSong.setText("");
                return;
            }
        } else if (this.currentTab == 2) {
            if (this.currentTrack != null) {
                VjTheme2 vjTheme = ThemeRepository.findTheme(this.currentTrack.themeId);
                if (vjTheme != null && ThemeRepository.isAvailable(vjTheme)) {
                    this.applyVjTheme(vjTheme);
                    return;
                }
                // When the theme is missing or unavailable, the player falls back to random VJ
                // mode.
                this.setStatusText("Khong tim thay video VJ");
                this.enableRandomMode();
                return;
            }
        } else if (this.currentTab == 3) {
            if (this.currentTrack != null) {
                SongItem copy = new SongItem(this.currentTrack);
                copy.videoMode = true;
                copy.splitMode = false;
                this.registerSongInfo(copy, played);
                return;
            }
        } else if (this.currentTab == 4) {
            if (!played) {
                if (this.currentTrack != null) {
                    SongItem copy = new SongItem(this.currentTrack);
                    copy.videoMode = false;
                    copy.splitMode = false;
                    this.registerSongInfo(copy, false);
                    return;
                }
            } else if (this.currentTrack != null) {
                SongItem copy = new SongItem(this.currentTrack);
                copy.videoMode = false;
                copy.splitMode = false;
                this.registerSongInfo(copy, true);
                return;
            }
        } else {
            // In the default tab, gridColumns is passed as the song number to register.
            success = played ? this.registerSong(this.gridColumns, true) : this.registerSong(this.gridColumns, false);
            if (success) {
                this.isFirstTextChange = false;
                this.defaultInput.setText("");
            }
        }
    }

    public final void adjustLayoutMargins() {
        if (this.topBarView != null && this.searchRowView != null) {
            ViewGroup.LayoutParams viewParams = this.topBarView.getLayoutParams();
            if (viewParams != null) {
                viewParams.height = this.buttonIconHelper.dp(162.0F);
                this.topBarView.setLayoutParams(viewParams);
            }

            viewParams = this.searchRowView.getLayoutParams();
            if (viewParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewParams;
                marginParams.topMargin = this.buttonIconHelper.dp(16.0F);
                this.searchRowView.setLayoutParams(marginParams);
            }

            if (this.tabRowView != null) {
                viewParams = this.tabRowView.getLayoutParams();
                if (viewParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewParams;
                    marginParams.topMargin = this.buttonIconHelper.dp(16.0F);
                    this.tabRowView.setLayoutParams(marginParams);
                }
            }

        }
    }

    public final void releaseVideoPlayer(boolean keepLocal) {
        // The load task keeps running only when keepLocal is set and a local session is active.
        if (this.loadTask != null && (!keepLocal || !this.isLocalMode)) {
            this.loadTask.stop();
        }

        this.messageHandler.removeMessages(1045);
        YouTubePlayerView playerView = this.youtubePlayerView;
        // The field is cleared before the player is released, so callbacks fired during release no
        // longer see it.
        this.youtubePlayerView = null;
        this.activeRequest = null;
        this.layoutMode = MODE_PARTIAL;
        // Keeping a local session marks playback as pending. A full release forgets the local
        // song.
        if (keepLocal && this.isLocalMode) {
            this.awaitingPlayback = true;
        } else if (!keepLocal) {
            this.isLocalMode = false;
            this.currentSongId = null;
        }

        if (playerView != null) {
            playerView.g();
        }

    }

    public final void updateQueueCount() {
        if (this.clockView == null) {
            return;
        }

        int queueSize = ((LinkedList) PlaylistManager.getInstance().queue).size();
        // Counts above 99 are capped as "99+" so the text fits the badge.
        setTextIfChanged(this.clockView, queueSize > 99 ? "99+" : String.valueOf(queueSize));
        this.clockView.setVisibility(View.VISIBLE);
        if (this.muteButton != null) {
            this.muteButton.setContentDescription(this.getString(R.string.selected_songs) + ": " + queueSize);
        }

    }

    public final void applyVjTheme(VjTheme2 theme) {
        this.adController = theme;
        AppUtils.setStringPref(this, "key_vj_theme_id", theme.id);
        AppUtils.setBooleanPref(this, "key_vj_random_mode", false);
        this.updateControls();
    }

    public final void requestPlaybackRefresh() {
        int currentSourceMode = 4;

        // Message 1024 acts as a 3-second lock: repeated requests within that window are ignored.
        if (this.messageHandler.hasMessages(1024)) {
            return;
        }

        SongItem currentSong = PlaylistManager.getInstance().getCurrent();
        // When a current song exists, it is marked played and the session reset, and the player is
        // not restarted.
        if (currentSong != null) {
            this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1024), 3000L);
            PlaylistManager.getInstance().markPlayed(currentSong);
            this.resetSessionAndUi();
            return;
        }

        this.messageHandler.sendMessageDelayed(this.messageHandler.obtainMessage(1024), 3000L);
        // Player mode 4 restarts with the flag set and then also stops playback.
        this.playerController.restartPlayback(ElveRioPlayerApplication.playerMode == currentSourceMode);
        if (ElveRioPlayerApplication.playerMode == currentSourceMode) {
            this.stopPlayback(false);
        }
    }

    public final void updateBackgroundHint() {
        if (this.videoHintInput == null) {
            return;
        }
        // The hint shows the selected VJ theme's title, or the default prompt when no theme is
        // chosen.
        if (this.adController != null) {
            this.videoHintInput.setText(this.adController.title);
        } else {
            this.videoHintInput.setText(R.string.video_background_selection_hint);
        }
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onResult(String str) {
        throw null;
    }

}
