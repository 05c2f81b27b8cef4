package com.elverio.playerpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.suke.widget.SwitchButton;
import util.ByteReader;
import java.io.File;
import java.io.RandomAccessFile;

import core.AppCache;
import core.CacheLookup;
import core.DeviceInfo;
import core.DownloadManager;
import core.LinkManager;
import core.MediaLoader;
import core.PlaybackEngine;
import unnamed.PlaybackListener;
import core.PlayerPanel;
import unnamed.SongItem;
import core.StreamSession;
import core.StringUtils;
import unnamed.TimeoutTask;
import core.TransferTask;

/**
 * Speaker screen that plays karaoke media from local files or cached downloads, drives the song
 * search fields and on-screen keyboard, and manages the play queue. Playback resources are created
 * by the open methods and all torn down together in releasePlayback.
 */
public class SpeakerActivity extends AppCompatActivity
        implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener,
        SurfaceHolder.Callback, SuggestionBar.OnSuggestionListener {
    private boolean busy;
    private int currentId;
    private StreamSession activeStream;
    private int qualityIndex;
    private DeviceInfo deviceInfo;
    private TimeoutTask primaryChannel;
    private boolean initialized;
    private TimeoutTask audioStream;
    private MediaLoader audioStream2;
    private boolean loading;
    private MediaLoader audioDecoder;
    private TransferTask downloadTask;
    private TransferTask progressTrackerB;
    private PrefetchTask itemLoadTask;
    private WatchPageTask pageTask;
    private SongItem currentItem;
    private MediaDownloadTask downloadTask2;
    private EditText firstInput;
    private int activeField;
    private SongDownloadTask backgroundTask;
    private EditText karaokeInput;
    private AvLoadTask downloadTask3;
    private EditText searchInput;
    private VideoLoadTask fetchTask;
    private EditText fourthInput;
    private View emptyView;
    private AudioLoadTask listTask;
    private TextView elapsedText;
    private AudioStreamTask readyNotifier;
    private boolean autoAdvance;
    private PlaybackEngine playerController;
    private VideoDecoderThread renderThread;
    private SurfaceView videoSurface;
    private LinearLayout primaryLayout;
    private View surfaceContainer;
    private LinearLayout secondaryLayout;
    private boolean busy2;
    private View panelView;
    private AudioManager audioManager;
    private boolean dirty;
    private SharedPreferences preferences;
    private boolean connecting;
    private SwitchButton shuffleSwitch;
    private View menuView;
    private LinkManager linkManager;
    private int savedIndex;
    private EditText searchInput2;
    private PlayerPanel display;
    private Button actionButton;
    private LibraryAdapter gridAdapterC;
    private boolean connectionOpen;
    private View overlay2;
    private long lastEventTime;
    private String currentSongPath;
    private ProgressBar progressBar;

    /**
     * Background fetch of a watch page for the video id passed as the first argument. The page is
     * saved to cacheDir as "<id>.html".
     */
    public class WatchPageTask extends AsyncTask<String, Void, Void> {
        private boolean running;

        @Override
        protected Void doInBackground(final String... values) {
            running = true;
            // The base is the first 21 characters of the native string.
            String baseUrl = JNI.getInstance().ff126().substring(0, 21);
            String url = baseUrl + "/watch?v=" + values[0];
            // useDirectUrl picks between the native base URL and the public youtube.com page. The
            // same cookies and user agent are sent either way.
            StringUtils.downloadPage(ElveRioPlayerApplication.useDirectUrl ? url : "https://youtube.com/watch?v=" + values[0],
                    ElveRioPlayerApplication.cacheDir + values[0] + ".html",
                    AppCache.getInstance().getCookies(), ElveRioPlayerApplication.userAgent);
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {

        }

        public void cancel() {
            running = false;
        }
    }

    public void openOpusAudio(String videoId, File auFile) {
        try {
            int expectLen = DownloadManager.getInstance().getExpectedSize(videoId);
            // Lengths are handled as int, so files are assumed to be under 2 GiB.
            int fileLen = (int) auFile.length();
            // -1 means no expected size is recorded and the file is used as is. Any other mismatch
            // means the file is incomplete, so it is deleted and its entry removed before the
            // error is reported.
            if (expectLen == -1 || expectLen == fileLen) {
                // The stream skips a fixed 8912-byte prefix and covers the rest of the file.
                audioStream = new TimeoutTask(auFile,
                        8912,
                        (int) auFile.length() - 8912,
                        8192,
                        "audio/opus");
                String path = audioStream.getUri(auFile.getName());
                playerController.playAudioSource(path);
                // Message 103 with arg1 1 fires 5 seconds after playback starts. releasePlayback
                // removes it if playback stops first.
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            } else {
                auFile.delete();
                DownloadManager.getInstance().remove(videoId);
                onError(10009);
            }
        } catch (Exception ex) {
            onError(10009);
        }
    }

    public void openMp3Audio(String videoId, File mp3File) {
        try {
            // Same size check as openOpusAudio, but the size comes from CacheLookup and failures
            // report 10006.
            int expectLen = CacheLookup.getInstance().getCachedSize(videoId);
            int fileLen = (int) mp3File.length();
            if (expectLen == -1 || expectLen == fileLen) {
                String ext = mp3File.getAbsolutePath();
                // The MIME type is chosen only by extension. Anything other than .m4a is served as
                // audio/mp3.
                String mime = ext.endsWith(".m4a") ? "audio/mp4" : "audio/mp3";
                // The whole file is served from offset 0, with no prefix skipped as in the opus
                // path.
                audioStream = new TimeoutTask(mp3File, 0, fileLen, 8192, mime);
                String path = audioStream.getUri(mp3File.getName());
                playerController.playAudioFile(path);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            } else {
                mp3File.delete();
                CacheLookup.getInstance().removeCached(videoId);
                onError(10006);
            }
        } catch (Exception ex) {
            onError(10006);
        }
    }

    @Override
    public void onSuggestionSelected(View view, int pos, String keyword) {
        refreshVideoLayout();
        EditText edt = searchInput2;
        if (activeField == 1) {
            edt = firstInput;
        } else if (activeField == 2) {
            edt = karaokeInput;
        } else if (activeField == 3) {
            edt = searchInput;
        } else if (activeField == 4) {
            edt = fourthInput;
        }
        if (connectionOpen) {
            // Replace the partially typed word with the chosen suggestion
            String currQ = edt.getText().toString().trim();
            // currentSongPath holds the partially typed word, so the trimmed query is expected to
            // end with it. Its length is cut from the tail before the keyword is appended. A
            // partial word longer than the query makes substring throw.
            currQ = currQ.substring(0, currQ.length() - currentSongPath.length());
            currQ += keyword;
            edt.setText(currQ);
            edt.setSelection(currQ.length());
            // Cleared so the next suggestion does not cut the same characters off again.
            currentSongPath = "";
        } else {
            // Reset before setText so the change is not handled as continued typing.
            initialized = false;
            edt.setText(keyword);
            edt.setSelection(keyword.length());
            // A selected suggestion starts a search only for field 1 and field 0. Fields 2 to 4
            // only receive the text.
            if (activeField == 1) searchSongs();
            else if (activeField == 0) {
                searchFromKeyword();
            }
            hideInfoPanels();
        }
    }

    /**
     * Both tracks skip the same 8912-byte prefix. Any failure while setting them up reports 10005.
     */
    public void openVideoAndAudio(File videoFile, File auFile) {
        try {
            primaryChannel = new TimeoutTask(videoFile,
                    8912,
                    (int) videoFile.length() - 8912,
                    8192,
                    "video/mp4");

            audioStream = new TimeoutTask(auFile,
                    8912,
                    (int) auFile.length() - 8912,
                    8192,
                    "audio/opus");
            String videoPath = primaryChannel.getUri(videoFile.getName());
            String audioPath = audioStream.getUri(auFile.getName());
            // The progress bar is hidden before playback starts, since the media is already local.
            progressBar.setVisibility(View.INVISIBLE);
            playerController.playVideoWithAudio(videoPath, audioPath, false);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
        } catch (Exception ex) {
            onError(10005);
        }
    }

    public void releasePlayback() {
        // Pending 52 and 103 messages are dropped so delayed callbacks do not act on a released
        // player.
        messageHandler.removeMessages(52);
        messageHandler.removeMessages(103);
        autoAdvance = true;
        ElveRioPlayerApplication.playState = 5;
        if (display != null) display.hide();
        progressBar.setVisibility(View.INVISIBLE);
        // Unless keepVolume is set, music volume is muted on release. The level is saved only when
        // above 0, so an already-muted stream does not overwrite the stored volume.
        if(ElveRioPlayerApplication.keepVolume == false) {
            int currVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currVol > 0) {
                ElveRioPlayerApplication.savedVolume = currVol;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            busy2 = true;
        }
        playerController.reset();
        if (connecting) {
            connecting = false;
        }
        // renderThread is non-null only while a video surface is in use. The holder callback is
        // removed so later surface events no longer reach this activity.
        if (renderThread != null) {
            renderThread.release();
            renderThread = null;
            videoSurface.getHolder().removeCallback(this);
            videoSurface.setVisibility(View.GONE);
            surfaceContainer.setVisibility(View.GONE);
        }
        // The native calls run only when dirty is set. dirty is reset whether or not they ran.
        if (dirty) {
            JNI.getInstance().ff04(false);
            JNI.getInstance().ff05();
        }
        dirty = false;
        if (display != null) display.pause();
        if (display != null) {
            display.release();
        }
        if (backgroundTask != null) {
            backgroundTask.onCancel();
            backgroundTask = null;
        }
        if (downloadTask3 != null) {
            downloadTask3 = null;
        }
        if (fetchTask != null) {
            fetchTask = null;
        }
        if (listTask != null) {
            listTask = null;
        }
        if (readyNotifier != null) {
            readyNotifier = null;
        }
        // Each resource is stopped and then nulled, so a repeated call skips anything already
        // released.
        if (activeStream != null) {
            activeStream.stop();
            activeStream = null;
        }
        if (deviceInfo != null) {
            deviceInfo.cancel();
            deviceInfo = null;
        }
        if (primaryChannel != null) {
            primaryChannel.close();
            primaryChannel = null;
        }
        if (audioStream != null) {
            audioStream.close();
            audioStream = null;
        }
        if (audioStream2 != null) {
            audioStream2.release();
            audioStream2 = null;
        }
        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (progressTrackerB != null) {
            progressTrackerB.stop();
            progressTrackerB = null;
        }
        if (itemLoadTask != null) {
            itemLoadTask.cancel();
            itemLoadTask = null;
        }
        // pageTask.cancel only clears its running flag. A page download already in progress is not
        // interrupted.
        if (pageTask != null) {
            pageTask.cancel();
            pageTask = null;
        }
        if (downloadTask2 != null) {
            downloadTask2.cancel();
            downloadTask2 = null;
        }
    }

    public void openLocalMedia(String filePath) {
        int videoOffset;
        int videoSize;
        int audioSize;
        int audioOffset;
        try {
            File videoFile = new File(filePath);
            if(videoFile.exists()) {
                RandomAccessFile rf = new RandomAccessFile(filePath, "r");
                if (filePath.endsWith(".ydl")) {
                    // The audio size is stored in the last 4 bytes; video follows an 8192-byte header
                    rf.seek(videoFile.length() - 4L);
                    byte[] sz = new byte[4];
                    rf.read(sz);
                    audioSize = ByteReader.readRange(sz, 0, sz.length, 0, sz.length);
                    // Layout for .ydl files: the video starts after an 8192-byte header, the audio
                    // follows it, and a 4-byte audio length closes the file. For example, a
                    // 10,000,000-byte file with audioSize 2,000,000 gives audioOffset 7,999,996
                    // and videoSize 7,991,804.
                    audioOffset = (int) videoFile.length() - 4 - audioSize;
                    rf.close();
                    videoSize = audioOffset - 8192;
                    videoOffset = 8192;
                } else {
                    // Header at 8196: extra header length, video size, audio size
                    rf.seek(8196L);
                    byte[] sz = new byte[4];
                    rf.read(sz);
                    int headerExtra = StringUtils.readInt(sz);
                    rf.read(sz);
                    videoSize = StringUtils.readInt(sz);
                    rf.read(sz);
                    audioSize = StringUtils.readInt(sz);
                    rf.close();
                    // The three ints are read from offsets 8196 to 8207, so the payload begins at
                    // 8208 plus the extra header length. For example, headerExtra 100 gives
                    // videoOffset 8308, and with videoSize 5,000,000 the audio starts at
                    // 5,008,308.
                    videoOffset = headerExtra + 8208;
                    audioOffset = videoOffset + videoSize;
                }
                primaryChannel = new TimeoutTask(videoFile, videoOffset, videoSize, 8192, "video/mp4");
                audioStream = new TimeoutTask(videoFile, audioOffset, audioSize, 8192, "audio/opus");
                String videoPath = primaryChannel.getUri(videoFile.getName());
                String audioPath = audioStream.getUri(videoFile.getName());
                progressBar.setVisibility(View.INVISIBLE);
                playerController.playVideoWithAudio(videoPath, audioPath, false);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
            }
            else
                onError(10005);
        }catch (Exception ex){
            onError(10005);
        }
    }

    public void openAv1Pair(String videoPath) {
        try {
            // Sibling files share the base name, so "song.av1" maps to "song.mp4" and "song.webm".
            // replace changes every ".av1" in the path, including any in directory names.
            String videoUri = videoPath.replace(".av1", ".mp4");
            String audioUri = videoPath.replace(".av1", ".webm");
            // true marks the AV1 pair. The other video paths pass false.
            playerController.playVideoWithAudio(videoUri, audioUri, true);
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
        } catch (Exception ex) {
            onError(10005);
        }
    }

    /**
     * previousTrack, nextTrack and stopPlayback2 are all ignored while busy is set.
     */
    public void previousTrack() {
        if (!busy) {
            stopPlayback();
        }
    }

    public void nextTrack() {
        if (!busy) {
            resumeIfPaused();
        }
    }

    public void stopPlayback2() {
        if (!busy) {
            resumeAfterDelay();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit).setMessage(R.string.exit_msg);
        // The app exits only when the user confirms. Choosing No just closes the dialog.
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                exitSpeaker();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    @Override
    public void onClick(View view) {
        refreshVideoLayout();
        int id = view.getId();
        switch (id) {
            case R.id.suke:
                shuffleSwitch.setChecked(!shuffleSwitch.isChecked());
                break;
            case 2131427455:
                // The field is cleared only when non-empty, so the TextWatcher fires only when the
                // text actually changes.
                if (searchInput2.getText().length() > 0)
                    searchInput2.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_3:
                if (fourthInput.getText().length() > 0)
                    fourthInput.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_1:
                if (karaokeInput.getText().length() > 0)
                    karaokeInput.setText("");
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_2:
                if (searchInput.getText().length() > 0)
                    searchInput.setText("");
                showLetterKeys();
                break;
            case 2131427459:
                if (firstInput.getText().length() > 0)
                    firstInput.setText("");
                showLetterKeys();
                break;
            case R.id.ctrl_stop:
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    // Item status decides the action. -2 asks to confirm removal, 0 through 999999
                    // means the item is already added, and anything else shows download progress.
                    if (currentItem.status == -2){
                        confirmRemoveItem(currentItem);
                    }
                    else if (currentItem.status >= 0 && currentItem.status < 1000000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle(R.string.caution);
                        builder.setMessage(getString(R.string.item_already_added));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        showDownloadProgress(currentItem);
                    }
                }
                break;
            case 2131427464:
                toggleKaraokeMusic();
                break;
            case 2131427465:
                previousTrack();
                break;
            case R.id.ctrl_prev:
                // playState 3 routes this button to nextTrack. releasePlayback sets playState to
                // 5.
                if (ElveRioPlayerApplication.playState == 3) {
                    nextTrack();
                } else {
                    stopPlayback2();
                }
                break;
            case 2131427469:
                overlay2.setVisibility(View.GONE);
                queueItemPlayNext(qualityIndex);
                break;
            case 2131427470:
                overlay2.setVisibility(View.GONE);
                moveQueueItemUp(qualityIndex);
                break;
            case 2131427471:
                overlay2.setVisibility(View.GONE);
                removeQueueItem(qualityIndex);
                break;
            case 2131427474: {
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    initialized = false;
                    firstInput.setText("");
                    playIndexOrSkipNoRestart(currentItem);
                } else if (activeField == 2) {
                    setLoadedAndRefresh(currentItem);
                } else if (activeField == 3) {
                    setPlayingNoRestart(currentItem);
                } else if (activeField == 4) {
                    setPausedAndRefresh(currentItem);
                } else {
                    initialized = false;
                    searchInput2.setText("");
                    processIndexUp(currentId);
                }
            }
            break;
            case 2131427475: {
                overlay2.setVisibility(View.GONE);
                if (activeField == 1) {
                    initialized = false;
                    firstInput.setText("");
                    playIndexOrSkip(currentItem);
                }else if (activeField == 2) {
                    markAsQueued(currentItem);
                } else if (activeField == 3) {
                    setPlayingAndRefresh(currentItem);
                } else if (activeField == 4) {
                    markAsSelected(currentItem);
                } else {
                    initialized = false;
                    searchInput2.setText("");
                    processIndexDown(currentId);
                }
            }
            break;
            case 2131427476:
            case 2131427477:
            case 2131427478:
            case 2131427480:
            case 2131427481:
                showLetterKeys();
                break;
            case R.id.suggest_button_kb_ime:
                // searchFor must read the text before the field is cleared on the next line.
                loading = true;
                searchFor(searchInput2.getText().toString());
                searchInput2.setText("");
                JNI.getInstance().ff62("");
                gridAdapterC.notifyDataSetChanged();
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");
                break;
            case 2131427483:
            case 2131427484:
            case 2131427485:
            case 2131427486:
            case 2131427487:
                openSettings();
                break;
            case R.id.tab_library:
                showResultsTab();
                break;
            case R.id.tab_settings:
                showPlaylistTab();
                break;
            case R.id.tab_album:
                showVietmixTab();
                break;
            case R.id.tab_playlist:
                showNonstopTab();
                break;
            case R.id.tab_popular:
                showSearchTab();
                break;
            case 2131427493:
                increaseVolume();
                break;
            case 2131427494:
                decreaseVolume();
                break;
            default:
                break;
        }
    }

}
