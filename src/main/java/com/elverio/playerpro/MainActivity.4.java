package com.elverio.playerpro;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import com.elverio.playerpro.qr.PlayerHubListener;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActivityMessageHandler;
import unnamed.DecryptedFileServer;
import unnamed.PlaybackListener;
import unnamed.SongItem;
import unnamed.AutoPlayController;
import unnamed.PlayerController;
import unnamed.ComponentWrapper;
import unnamed.DiagonalRun;
import unnamed.DeferredAction;
import unnamed.ListDiffResult;
import unnamed.LyricsView2;
import unnamed.RowGridFragment;
import unnamed.PendingUpdate;
import unnamed.LyricTrack;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.Bounds;
import unnamed.MiddleSnake;
import unnamed.PlayerModel;
import unnamed.HttpServerThread;
import unnamed.HotspotManager;
import unnamed.LyricsLoader;
import unnamed.BaseComponent;
import unnamed.UpdateBatcher;
import unnamed.CryptoReflectionUtils;
import unnamed.BaseMenuItem;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;
import unnamed.ActivityHost;

public class MainActivity extends ActivityHost
        implements PlaybackListener, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerHubListener {
    public AppCompatTextView errorText;
    public PlayerController playbackController;
    public boolean isLoading;
    public boolean isKeyboardShown;
    public ViewSwitcher viewSwitcher;
    public String currentSongId;
    public AutoPlayController dialogHandler;
    public AppCompatTextView infoText2;
    public HotspotManager hotspotManager;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public SurfaceView surfaceView;
    public AppCompatTextView addressLabel;
    public TextureView textureView;
    public ImageButton prevButton;
    public Surface surface;
    public int pendingCount;
    public WeakReference activityRef;
    public int lastPosition;
    public ImageButton nextButton;
    public int currentIndex;
    public ImageButton controlButton;
    public SurfaceHolder surfaceHolder;
    public boolean isActivityPaused;
    public ActivityMessageHandler uiHandler;
    public RowGridFragment focusHelper;
    public DecryptedFileServer gridAdapter;
    public StrokeTextView centerOutlineText;
    public int currentIndex2;
    public LyricsView2 playlistView;
    public LyricTrack currentPlayer;
    public StrokeMessageView messageView;
    public byte brightnessStep;
    public boolean isRepeating;
    public AppCompatTextView indexText;
    public AppCompatTextView albumText;
    public byte volumeStep;
    public boolean isSurfaceCreated;
    public boolean flagTwo;
    public String volumeLabel;
    public AppCompatTextView artistText3;
    public ComponentWrapper controller;
    public AppCompatTextView artistText5;
    public HttpServerThread audioFocusHelper;
    public boolean activityFinishing;
    public boolean hideScheduled;
    public int volumeLevel;
    public AppCompatTextView artistText7;
    public AppCompatTextView durationText2;
    public AppCompatTextView elapsedTimeText;
    public boolean isQ100Device;
    public AudioManager audioManager;
    public final LyricsLoader callbackQueue = new LyricsLoader();

    public final boolean isSongLoaded() {
        SongItem playhead = PlaylistManager.getInstance().first();
        // Only true while the song loaded here is still the head of the playlist.
        return isLoading && !isKeyboardShown && playbackController != null
                && playhead != null && !AppUtils.isNullOrEmpty(currentSongId) && currentSongId.equals(playhead.songId);
    }

    public final void showNetworkName(String networkName) {
        int dotIndex = networkName.lastIndexOf(".");
        String str1 = networkName.substring(dotIndex + 1);

        // In hotspot mode the stored hotspotName is shown, unless the configuration returns a
        // non-empty SSID. Any exception while reading it keeps the stored name.
        if ((hotspotManager != null) && (hotspotManager.isEnabled())) {
            AppUtils.setStringPref(MainActivity.this, "ap_password", HotspotManager.password);
            String str2 = ElveRioPlayerApplication.hotspotName;
            try {
                WifiConfiguration wifiConfig = hotspotManager.getConfiguration();
                if (!AppUtils.isNullOrEmpty(wifiConfig.SSID)) {
                    str2 = wifiConfig.SSID;
                }
            } catch (Exception localE) {
                localE.printStackTrace();
            }
            centerOutlineText.setText(str1 + " " + str2);
        } else if (!wifiManager.isWifiEnabled()) {
            centerOutlineText.setText(str1);
        } else {
            boolean isWifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            if (!isWifiConnected) {
                centerOutlineText.setText(str1);
            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String str3 = null;
                if (wifiInfo != null) {
                    str3 = wifiInfo.getSSID();
                }
                if (AppUtils.isNullOrEmpty(str3)) {
                    centerOutlineText.setText(str1);
                } else {
                    // getSSID wraps names in double quotes, and they are stripped before display.
                    str3 = str3.replace("\"", "");
                    String str4 = str3.toLowerCase();
                    // Placeholder SSIDs reported without location access are not shown
                    if ((str4.contains("<")) || (str4.contains(">")) || (str4.contains("ssid")) || (str4.contains("unknown"))) {
                        isWifiConnected = false;
                    }
                    if (isWifiConnected) {
                        str3 = CryptoReflectionUtils.concatStrings(str1, " ", str3);
                    } else {
                        str3 = str1;
                    }
                    centerOutlineText.setText(str3);
                }
            }
        }
    }

    public final boolean isOverlayShown() {
        return controller != null && controller.isPlaying();
    }

    // Diffs the adapter's current list against the native queue and dispatches the changes in batches.
    public final void refreshPlaylist() {
        // The native queue is capped at 100 entries; anything past that is neither diffed nor
        // shown.
        int newQueueSize = JNI.getInstance().ff81();
        if (newQueueSize > 100) {
            newQueueSize = 100;
        }
        ArrayList newQueue = new ArrayList<>(newQueueSize);
        for (int i = 0; i < newQueueSize; i++) {
            newQueue.add(Integer.valueOf(JNI.getInstance().ff64(i)));
        }
        DecryptedFileServer adapter = gridAdapter;
        ArrayList oldList = (ArrayList) adapter.file;
        ArrayList newList = (ArrayList) adapter.serverSocket;
        // The previous contents of serverSocket become the old side of the diff, and serverSocket
        // is refilled with newQueue only after the diff has been computed.
        oldList.clear();
        oldList.addAll(newList);
        ImageLoader diffCallback = new ImageLoader(adapter, newQueue);
        int oldSize = ((ArrayList) ((DecryptedFileServer) diffCallback.source).file).size();
        int newSize = newQueue.size();
        ArrayList diagonals = new ArrayList<>();
        ArrayList pendingRanges = new ArrayList<>();
        Bounds initialRange = new Bounds();
        initialRange.oldStart = 0;
        initialRange.oldEnd = oldSize;
        initialRange.newStart = 0;
        initialRange.newEnd = newSize;
        pendingRanges.add(initialRange);
        // Each array has one slot per diagonal k from -(old+new) to +(old+new) in steps of 2, plus
        // a centre slot, and the length is always odd. For example, old 3 and new 4 give (8)/2*2+1
        // = 9 slots with centre 4, so k maps to index k+4.
        int arraySize = (oldSize + newSize + 1) / 2 * 2 + 1;
        int[] forward = new int[arraySize];
        int center = arraySize / 2;
        int[] backward = new int[arraySize];
        ArrayList recycledRanges = new ArrayList<>();
        // Ranges are handled as a stack. A range where one side is empty yields no snake and is
        // parked in recycledRanges for reuse.
        while (!pendingRanges.isEmpty()) {
            Bounds range = (Bounds) pendingRanges.remove(pendingRanges.size() - 1);
            MiddleSnake snake;
            findSnake: {
                if (range.oldSize() >= 1 && range.newSize() >= 1) {
                    int oldRangeSize = range.oldSize();
                    // Two searches, one from each end, of up to half the combined size each, are
                    // enough to meet at a middle snake.
                    int maxSteps = (range.newSize() + oldRangeSize + 1) / 2;
                    int rangeOldStart = range.oldStart;
                    // Seeding slot k=1 makes step 0 at k=0 start with x = oldStart in the forward
                    // search and x = oldEnd in the backward search.
                    int firstIndex = 1 + center;
                    forward[firstIndex] = rangeOldStart;
                    backward[firstIndex] = range.oldEnd;
                    for (int step = 0; step < maxSteps; step++) {
                        // When old and new sizes differ by an odd count, the two searches can only
                        // meet during the forward pass. With an even difference they meet only
                        // during the backward pass (see checkInBackward).
                        int checkInForward = Math.abs(range.oldSize() - range.newSize()) % 2 == 1 ? 1 : 0;
                        int delta = range.oldSize() - range.newSize();
                        int minK = -step;
                        int k = minK;
                        while (true) {
                            if (k > step) {
                                snake = null;
                                break;
                            }
                            int startX;
                            int x;
                            // At the lower edge, or when the diagonal above reaches no further,
                            // the path steps down (an insert). Otherwise it steps right from k-1
                            // (a removal), which is why x advances by one.
                            if (k != minK && (k == step || forward[k + 1 + center] <= forward[k - 1 + center])) {
                                startX = forward[k - 1 + center];
                                x = startX + 1;
                            } else {
                                startX = forward[k + 1 + center];
                                x = startX;
                            }
                            int rangeNewStart = range.newStart;
                            int y = x - range.oldStart + rangeNewStart - k;
                            int startY;
                            // startY backs off by one so the snake also covers the single insert
                            // step that led onto this diagonal.
                            if (step != 0 && x == startX) {
                                startY = y - 1;
                            } else {
                                startY = y;
                            }
                            // Equal items are followed along the diagonal for as far as they
                            // match.
                            for (; x < range.oldEnd && y < range.newEnd && diffCallback.isSameItem(x, y); x++, y++) {}
                            forward[k + center] = x;
                            if (checkInForward != 0) {
                                int backwardK = delta - k;
                                // The paths overlap once the backward x on the mirrored diagonal
                                // is at or left of this forward x. That point becomes the middle
                                // snake.
                                if (backwardK >= minK + 1 && backwardK <= step - 1 && backward[backwardK + center] <= x) {
                                    snake = new MiddleSnake();
                                    snake.startX = startX;
                                    snake.startY = startY;
                                    snake.endX = x;
                                    snake.endY = y;
                                    snake.reverse = false;
                                    break;
                                }
                            }
                            k += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                        int checkInBackward = (range.oldSize() - range.newSize()) % 2 == 0 ? 1 : 0;
                        int backwardDelta = range.oldSize() - range.newSize();
                        int backK = minK;
                        while (true) {
                            if (backK > step) {
                                snake = null;
                                break;
                            }
                            int endX;
                            int x;
                            if (backK != minK && (backK == step || backward[backK + 1 + center] >= backward[backK - 1 + center])) {
                                endX = backward[backK - 1 + center];
                                x = endX - 1;
                            } else {
                                endX = backward[backK + 1 + center];
                                x = endX;
                            }
                            // Backward diagonals are measured from the range end, so y is derived
                            // from oldEnd and newEnd rather than from the starts.
                            int y = range.newEnd - (range.oldEnd - x - backK);
                            int endY = step != 0 && x == endX ? y + 1 : y;
                            for (; x > range.oldStart && y > range.newStart && diffCallback.isSameItem(x - 1, y - 1); x--, y--) {}
                            backward[backK + center] = x;
                            if (checkInBackward != 0) {
                                int forwardK = backwardDelta - backK;
                                if (forwardK >= minK && forwardK <= step && forward[forwardK + center] >= x) {
                                    snake = new MiddleSnake();
                                    snake.startX = x;
                                    snake.startY = y;
                                    snake.endX = endX;
                                    snake.endY = endY;
                                    snake.reverse = true;
                                    break;
                                }
                            }
                            backK += 2;
                        }
                        if (snake != null) {
                            break findSnake;
                        }
                    }
                }
                // Reached when a range has an empty side or no overlap is found within maxSteps.
                snake = null;
            }
            if (snake != null) {
                if (snake.diagonalSize() > 0) {
                    int endY = snake.endY;
                    int startY = snake.startY;
                    int yDiff = endY - startY;
                    int endX = snake.endX;
                    int startX = snake.startX;
                    int xDiff = endX - startX;
                    // If the snake's x and y spans differ, one end holds a single insert or
                    // removal step. A forward snake has that step first, so the matching run
                    // starts one past it on the longer axis. A reverse snake has it at the end, so
                    // the run starts at startX/startY.
                    diagonals.add(yDiff != xDiff
                            ? snake.reverse ? new DiagonalRun(startX, startY, snake.diagonalSize())
                            : yDiff > xDiff ? new DiagonalRun(startX, ++startY, snake.diagonalSize())
                            : new DiagonalRun(++startX, startY, snake.diagonalSize())
                            : new DiagonalRun(startX, startY, xDiff));
                }
                Bounds leftRange;
                // Bounds objects are reused from recycledRanges to avoid new allocations while
                // splitting.
                if (recycledRanges.isEmpty()) {
                    leftRange = new Bounds();
                } else {
                    leftRange = (Bounds) recycledRanges.remove(recycledRanges.size() - 1);
                }
                leftRange.oldStart = range.oldStart;
                leftRange.newStart = range.newStart;
                leftRange.oldEnd = snake.startX;
                leftRange.newEnd = snake.startY;
                // The part before the snake and the part after it are both queued. Their
                // processing order does not matter because the diagonals are sorted afterwards.
                pendingRanges.add(leftRange);
                range.oldEnd = range.oldEnd;
                range.newEnd = range.newEnd;
                range.oldStart = snake.endX;
                range.newStart = snake.endY;
                pendingRanges.add(range);
            } else {
                recycledRanges.add(range);
            }
        }
        Collections.sort(diagonals, BaseMenuItem.DIAGONAL_ORDER);
        // From here on, forward is read as a per-old-position status word. The low four bits are
        // flags, with 0xc set for a moved item and 4 for moved-and-changed, and bits above 4 hold
        // the partner position.
        ListDiffResult diffResult = new ListDiffResult(diffCallback, diagonals, forward, backward);
        newList.clear();
        newList.addAll(newQueue);
        ComponentWrapper listCallback = (ComponentWrapper) adapter.listCallback;
        if (listCallback == null) {
            listCallback = new ComponentWrapper(adapter);
            adapter.listCallback = listCallback;
        }
        UpdateBatcher batcher = new UpdateBatcher(listCallback);
        ArrayDeque pendingUpdates = new ArrayDeque<>();
        int diagonalIndex = diagonals.size() - 1;
        int currentListSize = diffResult.oldSize;
        int posNew = diffResult.newSize;
        int posOld = currentListSize;
        // Updates are dispatched from the end of the list towards the start. This keeps indices
        // before the current point valid while removals and inserts are applied behind it.
        while (diagonalIndex >= 0) {
            DiagonalRun diagonal = (DiagonalRun) diagonals.get(diagonalIndex);
            int diagX = diagonal.x;
            int diagSize = diagonal.size;
            int endX = diagX + diagSize;
            int diagY = diagonal.y;
            int endY = diagY + diagSize;
            ImageLoader callback;
            while (true) {
                callback = diffResult.callback;
                if (posOld <= endX) {
                    break;
                }
                posOld--;
                int status = forward[posOld];
                if ((status & 0xc) != 0) {
                    int newPos = status >> 4;
                    PendingUpdate update = ListDiffResult.findPendingUpdate(pendingUpdates, newPos, false);
                    if (update != null) {
                        // Pending moves store their position counted from the end of the list,
                        // which stays stable as earlier edits change the size. currentListSize -
                        // pos - 1 turns it back into an index.
                        int movedTo = currentListSize - update.currentPosition - 1;
                        batcher.move(posOld, movedTo);
                        if ((status & 4) != 0) {
                            callback.changePayload(posOld, newPos);
                            batcher.change(movedTo, 1);
                        }
                    } else {
                        // The move target has not been reached yet, so the item is remembered
                        // until its new position turns up in the insert loop.
                        pendingUpdates.add(new PendingUpdate(posOld, currentListSize - posOld - 1, true));
                    }
                } else {
                    batcher.remove(posOld, 1);
                    currentListSize--;
                }
            }
            while (posNew > endY) {
                posNew--;
                int status = diffResult.newStatuses[posNew];
                if ((status & 0xc) != 0) {
                    int oldPos = status >> 4;
                    PendingUpdate update = ListDiffResult.findPendingUpdate(pendingUpdates, oldPos, true);
                    if (update == null) {
                        pendingUpdates.add(new PendingUpdate(posNew, currentListSize - posOld, false));
                    } else {
                        batcher.move(currentListSize - update.currentPosition - 1, posOld);
                        if ((status & 4) != 0) {
                            callback.changePayload(oldPos, posNew);
                            batcher.change(posOld, 1);
                        }
                    }
                } else {
                    batcher.insert(posOld, 1);
                    currentListSize++;
                }
            }
            int newIndex = diagY;
            int oldIndex = diagX;
            for (int i = 0; i < diagSize; i++) {
                // A low nibble of 2 marks an item kept in place but with changed content, so only
                // a change is sent.
                if ((forward[oldIndex] & 0xf) == 2) {
                    callback.changePayload(oldIndex, newIndex);
                    batcher.change(oldIndex, 1);
                }
                oldIndex++;
                newIndex++;
            }
            diagonalIndex--;
            posNew = diagY;
            posOld = diagX;
        }
        // Batched updates are only delivered once flushed. The old snapshot is emptied afterwards
        // because it is refilled from serverSocket on the next refresh.
        batcher.flush();
        oldList.clear();
    }

    public final void replaySong() {
        SongItem currentSong = PlaylistManager.getInstance().first();
        // A replay only happens while activityFinishing is set and the loaded song is still the
        // playlist head.
        if ((playbackController != null) && (isLoading) && (activityFinishing)) {
            if ((currentSong != null) && (!AppUtils.isNullOrEmpty(currentSongId))
                    && (currentSongId.equals(currentSong.songId))) {
                if (((dialogHandler == null) || (dialogHandler.enabled))) {
                    loadSong(currentSongId);
                }
                uiHandler.removeMessages(4032);

                int currentMode = ElveRioPlayerApplication.playMode;
                // In mode 4 playback is streamed and activityFinishing is cleared, so a later call
                // will not replay again. Other modes leave it set. Both start at position 0.
                if (currentMode == 4) {
                    ((PlayerModel) playbackController).startStream(currentSongId, 0.0F);
                    activityFinishing = false;
                } else {
                    ((PlayerModel) playbackController).start(currentSongId, 0.0F);
                }
                uiHandler.removeMessages(4003);
                // Message 4003 is re-armed with arg1 = 1 to fire 5 seconds after each restart.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4003, 1, 0), 5000L);
            }
        }
    }

    public final void setSurfaceSize(int width, int height) {
        // This reduces to isDuneDevice() || surfaceHolder != null. Without either, the surface
        // falls back to its layout size.
        if ((isDuneDevice()) || (!isDuneDevice() && surfaceHolder != null)) {
            if (isDuneDevice()) {
                lastPosition = width;
                currentIndex = height;
                SurfaceTexture surfaceTexture = (textureView != null) ? textureView.getSurfaceTexture() : null;
                // The buffer size is applied only once the texture exists and both dimensions are
                // positive. The size is still kept in lastPosition/currentIndex either way.
                if ((surfaceTexture != null) && (lastPosition > 0) && (currentIndex > 0)) {
                    surfaceTexture.setDefaultBufferSize(lastPosition, currentIndex);
                }
            } else {
                surfaceHolder.setFixedSize(width, height);
            }

            View localView = getCurrentView();
            if (localView != null) {
                localView.requestLayout();
                localView.invalidate();
            }
        } else {
            updateSurfaceLayout();
        }
    }

    public final void showControls() {
        if (isRepeating) {
            isRepeating = false;
            messageView.setText((String) null);
        }

        uiHandler.removeMessages(4032);
        uiHandler.removeMessages(4044);
        uiHandler.removeMessages(4043);
        // While 4022 is still queued, repeated calls do nothing beyond cancelling 4032, 4043 and
        // 4044. This way the 3-second timers are scheduled once per window.
        if (!uiHandler.hasMessages(4022)) {
            activityFinishing = false;
            hideScheduled = false;
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4022), 3000L);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(4024), 3000L);
            if (!PlaylistManager.getInstance().items.isEmpty() && ElveRioPlayerApplication.getCoverBitmap() != null) {
                setCoverBitmap(ElveRioPlayerApplication.getCoverBitmap());
            }
            // Multi-song mode needs at least two entries, which means at least one song after the
            // head.
            boolean hasQueuedSongs = PlaylistManager.getInstance().items.size() > 1;
            setMultiSongMode(hasQueuedSongs);
            playNextOrStop();
        }
    }

    public final void updateSurfaceLayout() {
        if (!isDuneDevice()) {
            SurfaceHolder localSurfaceHolder = surfaceHolder;
            if (localSurfaceHolder != null)
                localSurfaceHolder.setSizeFromLayout();
        }
        View localView = getCurrentView();
        if (localView != null) {
            localView.requestLayout();
            localView.invalidate();
        }
    }

    public final void applyLevel(byte level) {
        if (audioFocusHelper != null)
            audioFocusHelper.setLevel(level);
        refreshStatus();
    }

    public final boolean isDuneDevice() {
        DeviceInfo2 info = DeviceInfo2.getInstance();
        // A texture view is required, and the brand or model then has to match case-insensitively.
        return textureView != null && (info.brand.equalsIgnoreCase("DuneHD") || info.model.equalsIgnoreCase("tv175v"));
    }

    public final void showChoiceDialog(int choiceType) {
        DeferredAction onSelectedCallback = new DeferredAction(this, (byte) 0);
        BaseComponent.createDialog(this, choiceType, onSelectedCallback).show();
    }

    public final void adjustVolume() {
        // The whole step is skipped while flagTwo is set.
        if (!flagTwo) {
            // Stream 3 is AudioManager.STREAM_MUSIC. The current system value replaces the stored
            // one first.
            ElveRioPlayerApplication.volume = this.audioManager.getStreamVolume(3);
            if (ElveRioPlayerApplication.volume > 0) {
                byte i2 = this.volumeStep;
                ElveRioPlayerApplication.volume -= i2;
                if (ElveRioPlayerApplication.volume < 0) {
                    ElveRioPlayerApplication.volume = 0;
                }
                // Snap down to a multiple of the volume step
                ElveRioPlayerApplication.volume = (int) Math.floor(((double) ElveRioPlayerApplication.volume) / ((double) i2)) * this.volumeStep;
                this.audioManager.setStreamVolume(3, ElveRioPlayerApplication.volume, 0);
                AppUtils.setIntPref(ElveRioPlayerApplication.volume, this, "key_volume");
            }
            String displayValue = String.valueOf(ElveRioPlayerApplication.volume);
            // On Q100 devices the displayed value is one less than the actual level whenever it is
            // above zero.
            if (isQ100Device && ElveRioPlayerApplication.volume > 0)
                displayValue = String.valueOf(ElveRioPlayerApplication.volume - 1);
            setVolumeText(volumeLabel + " " + displayValue);

            // The percentage is rounded. For example, volume 4 of a maximum of 15 gives 27.
            String volumeStr = String.valueOf((int) Math.round(ElveRioPlayerApplication.volume
                    * 100.0 / ElveRioPlayerApplication.maxVolume));
            sendServiceBroadcast("KARAOKE_VOLUME_PERCENT", volumeStr);
        }
    }

    public final void playSelected() {
        int queueSize = JNI.getInstance().ff81();
        // The index has to lie inside the current native queue.
        if ((currentIndex2 >= 0) && (currentIndex2 < queueSize)) {
            int songId = JNI.getInstance().ff64(currentIndex2);
            // A song already in the playlist is removed, unless it is the head. The head, or any
            // song not yet listed, goes through addSongById instead.
            if (PlaylistManager.getInstance().containsId(songId)
                    && songId != PlaylistManager.getInstance().first().songNumber) {
                PlaylistManager.getInstance().removeAt(songId);
                focusHelper.selectItemAt(currentIndex2, true);
                notifyQueueSize();
            } else {
                addSongById(songId, false, false);
            }
            publishQueue();
        }
    }
}
