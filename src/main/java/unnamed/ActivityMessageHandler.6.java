package unnamed;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.StrokeTextView;
import com.elverio.playerpro.UpdateUSBAddSongsActivity;
import com.elverio.playerpro.UpdateUSBDeleteSongsActivity;
import com.elverio.playerpro.UpdateUSBFixSongsActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

/**
 * One handler type serves many owners, and kind decides which one. Each case casts activity to the
 * type it expects, so the kind and the owner must be set together or the cast fails with
 * ClassCastException.
 */
public final class ActivityMessageHandler extends Handler {
    // Selects which owner this handler serves and how messages are dispatched.
    public final byte kind;
    // The owner the messages are delivered to; its type depends on kind.
    public Object activity;

    @Override
    public final void handleMessage(Message message) {
        byte kind = this.kind;
        // This starts at 0 and becomes 1 only in the vocal-track logic of cases 8 and 3019, where
        // it is the value pushed to ff08 or chosen as the audio track.
        int i = 0;
        switch (kind) {
            case 0:
                {
                    int what = message.what;
                    // The values -3, -2 and -1 are the DialogInterface BUTTON_NEUTRAL,
                    // BUTTON_NEGATIVE and BUTTON_POSITIVE constants. For those, obj must be the
                    // click listener and activity a WeakReference to the dialog. If that dialog
                    // has been collected, get() is null and the listener receives null.
                    if (what != -3 && what != -2 && what != -1) {
                        // For what 1, obj must be the dialog itself rather than a listener.
                        if (what == 1) {
                            ((DialogInterface) message.obj).dismiss();
                        }
                    } else {
                        ((DialogInterface.OnClickListener) message.obj)
                                .onClick((DialogInterface) ((WeakReference) this.activity).get(), message.what);
                    }
                    return;
                }
            case 1:
                if (message.what == 1) {
                    PaneController panes = (PaneController) this.activity;
                    Pane leftPane = panes.leftPane;
                    if (leftPane != null) {
                        PaneState state = leftPane.state;
                        // Setting the title to null clears it. requestLayout and invalidate then
                        // force the cleared pane to re-measure and redraw. Either pane may be
                        // absent and is then skipped.
                        state.titleView.setText((String) null);
                        View root = state.rootView;
                        root.requestLayout();
                        root.invalidate();
                    }
                    Pane rightPane = panes.rightPane;
                    if (rightPane != null) {
                        PaneState state = rightPane.state;
                        state.titleView.setText((String) null);
                        View root = state.rootView;
                        root.requestLayout();
                        root.invalidate();
                    }
                }
                return;
            case 2:
                {
                    LoadingActivity loader = (LoadingActivity) this.activity;
                    int what = message.what;
                    if (what == 11) {
                        new DatabaseLoadTask(loader).execute(new Void[0]);
                    } else if (what == 12) {
                        new LoadingStepTask(loader, (byte) 0).execute(new Void[0]);
                    } else if (what == 13) {
                        HotspotManager hotspot = HotspotManager.create(loader.wifiManager);
                        // Nothing happens when HotspotManager.create returns null or the hotspot
                        // is already on. Wi-Fi is switched off first, and only then is the hotspot
                        // enabled with its stored configuration.
                        if (hotspot != null && !hotspot.isHotspotEnabled()) {
                            loader.wifiManager.setWifiEnabled(false);
                            hotspot.setHotspotEnabled(hotspot.getHotspotConfig(), true);
                        }
                    } else if (what == 14) {
                        String s = loader.getVersionText();
                        if (ElveRioPlayerApplication.newVersionAvailable
                                && ElveRioPlayerApplication.latestVersionCode > 426) {
                            s = s + " (" + loader.getString(R.string.please_update_to_lastest_version) + " "
                                    + ElveRioPlayerApplication.latestVersion + ")";
                        }
                        StrokeTextView infoText = loader.infoText;
                        if (infoText != null) {
                            infoText.setText(s);
                        }
                    }
                    return;
                }
            case 3:
                {
                    MainActivity main = (MainActivity) this.activity;
                    main.handleActivityMessage(message);
                    return;
                }
            case 4:
                {
                    PlayerOverlay overlay = (PlayerOverlay) this.activity;
                    Handler handler = overlay.handler;
                    int what = message.what;
                    if (what != 1) {
                        if (what != 3) {
                            if (what == 4) {
                                overlay.coverImage.setImageBitmap(null);
                                overlay.coverImage.setVisibility(4);
                            }
                        } else {
                            // An empty greeting leaves the previous text on screen, but the
                            // refresh is still rescheduled below.
                            if (!StringUtils2.isEmpty(ElveRioPlayerApplication.greeting)) {
                                String s = ElveRioPlayerApplication.greeting;
                                overlay.greetingText.setText(s);
                            }
                            // Removing the pending refresh before posting a new one keeps at most
                            // one greeting refresh queued, however often message 3 arrives.
                            handler.removeMessages(3);
                            handler.sendMessageDelayed(handler.obtainMessage(3),
                                    ElveRioPlayerApplication.greetingRefreshInterval);
                        }
                    } else {
                        overlay.titleText.setText((String) null);
                    }
                    return;
                }
            case 5:
                handleSpeakerMessage(message);
                return;
            case 6:
                {
                    SpeakerV3Activity speaker = (SpeakerV3Activity) this.activity;
                    // Every message is dropped while the activity is closing, including the
                    // self-rescheduling ones, so their chains stop there.
                    if (!speaker.isClosing()) {
                        int what = message.what;
                        // The leading codes are routed by this chain. 2 and 3 queue by arg1 id
                        // without and with the flag, 4 toggles pause and 5 stops. 6 resumes the
                        // queue and 7 skips the current song, but both are ignored while the score
                        // board is showing.
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    if (what != 5) {
                                        if (what != 6) {
                                            if (what != 7) {
                                                // Codes 34, 74 and 78 all queue obj with the flag
                                                // false, and 35, 75 and 79 with the flag true. In
                                                // each case obj must be a Song.
                                                if (what == 34) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 35) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 52) {
                                                    SongItem current = PlaylistManager.getInstance().getCurrent();
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    // Progress polling runs only while a current song is
                                                    // active, re-arming every 1000 ms. Once no song is
                                                    // active, nothing is re-posted and the loop ends.
                                                    if (current != null && b1.isSongActive(current)) {
                                                        if (ElveRioPlayerApplication.playerState == 3) {
                                                            SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                            int position;
                                                            if (b2.usesExternalPlayer) {
                                                                PlayerController controller = b2.externalPlayer;
                                                                // A missing external controller reads as 0. A
                                                                // duration of 0 then fails the duration > 0 check
                                                                // below, so the progress bar is left untouched.
                                                                position = controller == null ? 0
                                                                        : ((NativePlayerController) controller).position;
                                                            } else {
                                                                position = b2.player.getPosition();
                                                            }
                                                            b2.currentPosition = position;
                                                            SpeakerV3Activity b3 = (SpeakerV3Activity) this.activity;
                                                            int duration;
                                                            if (b3.usesExternalPlayer) {
                                                                PlayerController controller = b3.externalPlayer;
                                                                duration = controller == null ? 0
                                                                        : ((NativePlayerController) controller).duration;
                                                            } else {
                                                                duration = b3.player.getDuration();
                                                            }
                                                            b3.currentDuration = duration;
                                                            SpeakerV3Activity b4 = (SpeakerV3Activity) this.activity;
                                                            int currentPosition = b4.currentPosition;
                                                            if (currentPosition >= 0) {
                                                                int currentDuration = b4.currentDuration;
                                                                // The view is updated only when 0 <= position <=
                                                                // duration and duration > 0. For example, position
                                                                // 30000 with duration 180000 sets the bar to one
                                                                // sixth and the time text to the same values, while
                                                                // position 190000 with duration 180000 is skipped.
                                                                if (currentDuration > 0 && currentPosition <= currentDuration) {
                                                                    b4.progressView.setProgress(currentPosition, currentDuration);
                                                                    SpeakerV3Activity b5 = (SpeakerV3Activity) this.activity;
                                                                    b5.updateTimeText(b5.currentPosition, b5.currentDuration);
                                                                }
                                                            }
                                                        }
                                                        ((SpeakerV3Activity) this.activity).uiHandler.removeMessages(52);
                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(52, 0, 0), 1000L);
                                                    }
                                                    return;
                                                }
                                                if (what == 53) {
                                                    ((SpeakerV3Activity) this.activity).handleRemoteValue(message.arg1);
                                                    return;
                                                }
                                                if (what == 65) {
                                                    SongItem song = (SongItem) message.obj;
                                                    int id = song.id;
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    // A non-negative id is queued by id. A negative id
                                                    // means the Song object itself is queued.
                                                    if (id >= 0) {
                                                        b1.queueSongById(id, false);
                                                        return;
                                                    }
                                                    b1.queueSong(song, false);
                                                    return;
                                                }
                                                if (what == 66) {
                                                    SongItem song = (SongItem) message.obj;
                                                    int id = song.id;
                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                    if (id >= 0) {
                                                        b1.queueSongById(id, true);
                                                        return;
                                                    }
                                                    b1.queueSong(song, true);
                                                    return;
                                                }
                                                if (what == 74) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 75) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 78) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, false);
                                                    return;
                                                }
                                                if (what == 79) {
                                                    ((SpeakerV3Activity) this.activity).queueSong((SongItem) message.obj, true);
                                                    return;
                                                }
                                                if (what == 2004) {
                                                    // Message 2004 re-posts itself unconditionally, so
                                                    // the background task runs every
                                                    // periodicTaskInterval for as long as the activity
                                                    // handles messages.
                                                    new Thread(new BackgroundTask((byte) 11)).start();
                                                    Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2004),
                                                            ElveRioPlayerApplication.periodicTaskInterval);
                                                    return;
                                                }
                                                if (what == 2005) {
                                                    // Message 2005 re-posts only while
                                                    // secondaryTaskEnabled is set. Clearing the flag
                                                    // ends the chain, and setting it again does not
                                                    // restart it.
                                                    if (ElveRioPlayerApplication.secondaryTaskEnabled) {
                                                        new Thread(new BackgroundTask((byte) 12)).start();
                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2005),
                                                                ElveRioPlayerApplication.secondaryTaskInterval);
                                                    }
                                                    return;
                                                }
                                                switch (what) {
                                                    case 7:
                                                        break;
                                                    case 8:
                                                        // This applies only to current songs with an id
                                                        // below 1000000. A pending 3023 works as a 1000 ms
                                                        // debounce: a second request inside that window
                                                        // returns at once and also skips the applyVocalMode
                                                        // call at the end.
                                                        if (PlaylistManager.getInstance().getCurrent() != null
                                                                && PlaylistManager.getInstance().getCurrent().id < 1000000) {
                                                            if (((SpeakerV3Activity) this.activity).uiHandler.hasMessages(3023)) {
                                                                return;
                                                            }
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3023), 1000L);
                                                            // The track switch happens only when the media has
                                                            // more than one audio track. arg1 1 selects track 0
                                                            // and any other value selects track 1. arg1 is
                                                            // stored as vocalMode, and the overlay shows KARAOKE
                                                            // for 0 and MUSIC otherwise.
                                                            if (((SpeakerV3Activity) this.activity).player.getAudioTrackCount() > 1) {
                                                                ((SpeakerV3Activity) this.activity).player
                                                                        .selectAudioTrack(message.arg1 != 1 ? 1 : i);
                                                                int mode = ElveRioPlayerApplication.vocalMode = message.arg1;
                                                                ((SpeakerV3Activity) this.activity)
                                                                        .showOverlayMessage(3000L, mode == 0 ? "KARAOKE" : "MUSIC");
                                                            }
                                                        }
                                                        ((SpeakerV3Activity) this.activity)
                                                                .applyVocalMode((byte) ElveRioPlayerApplication.vocalMode);
                                                        return;
                                                    case 30:
                                                        // Visibility 0 is View.VISIBLE and 4 is
                                                        // View.INVISIBLE, so the hint is hidden but keeps
                                                        // its layout space.
                                                        if (((SpeakerV3Activity) this.activity).hintView.getVisibility() == 0) {
                                                            ((SpeakerV3Activity) this.activity).hintView.setVisibility(4);
                                                        }
                                                        return;
                                                    case 84:
                                                        ((SpeakerV3Activity) this.activity)
                                                                .showOverlayMessage(30000L, "PASSCODE: " + message.arg1);
                                                        return;
                                                    case 2000:
                                                        {
                                                            new Thread(new BackgroundTask((byte) 14)).start();
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            // Message 2000 re-posts itself every 120000 ms,
                                                            // which is two minutes.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2000), 120000L);
                                                            return;
                                                        }
                                                    case 3009:
                                                        {
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            // The exit message 3014 is queued before the
                                                            // countdown dialog is shown. The activity exits
                                                            // after 15678 ms unless that pending 3014 is
                                                            // removed.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3014), 15678L);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            Dialogs.createCountdownDialog(b1, message.arg1,
                                                                    new ActionListener(b1, (byte) 17)).show();
                                                            return;
                                                        }
                                                    case 3011:
                                                        {
                                                            new SpeakerTask((SpeakerV3Activity) this.activity, (byte) 0)
                                                                    .execute(new Void[0]);
                                                            return;
                                                        }
                                                    case 3014:
                                                        ((SpeakerV3Activity) this.activity).exit();
                                                        return;
                                                    case 3018:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            if (((LinkedList) PlaylistManager.getInstance().songs).isEmpty()) {
                                                                // Only while startupCount is below 6, a target
                                                                // volume above three quarters of the maximum is
                                                                // raised to the maximum. For example, with maxVolume
                                                                // 15 the threshold is 15 * 3 / 4 = 11 in integer
                                                                // math, so a target of 12 becomes 15 and a target of
                                                                // 11 stays 11.
                                                                if (b1.startupCount < 6) {
                                                                    int targetVolume = ElveRioPlayerApplication.targetVolume;
                                                                    int maxVolume = ElveRioPlayerApplication.maxVolume;
                                                                    if (targetVolume > maxVolume * 3 / 4) {
                                                                        ElveRioPlayerApplication.targetVolume = maxVolume;
                                                                    }
                                                                }
                                                                // With an empty playlist the order is: the idle
                                                                // video if it is enabled and has a path, otherwise
                                                                // the next cached URL, otherwise the idle screen.
                                                                // Both playback paths mark background playing and
                                                                // set playerState 3 before starting, so other
                                                                // handlers see playback as underway.
                                                                if (ElveRioPlayerApplication.idleVideoEnabled
                                                                        && !StringUtils2.isEmpty(ElveRioPlayerApplication.idleVideoPath)) {
                                                                    b1.backgroundPlaying = true;
                                                                    ElveRioPlayerApplication.playerState = 3;
                                                                    b1.videoRequested = true;
                                                                    b1.player.playUrl(ElveRioPlayerApplication.idleVideoPath);
                                                                    return;
                                                                }
                                                                if (CacheQueue.getInstance().items.size() > 0) {
                                                                    b1.backgroundPlaying = true;
                                                                    String s = CacheQueue.getInstance().next();
                                                                    ElveRioPlayerApplication.playerState = 3;
                                                                    b1.videoRequested = true;
                                                                    b1.player.playUrl(s);
                                                                    return;
                                                                }
                                                                b1.setPlayerVisible(false);
                                                                b1.clearLyrics();
                                                                b1.progressView.reset();
                                                                b1.progressView.setRunning(false);
                                                                b1.showIdleScreen();
                                                                b1.refreshIdleInfo();
                                                            }
                                                            return;
                                                        }
                                                    case 3019:
                                                        {
                                                            int ff06 = JNI.getInstance().ff06();
                                                            boolean ff16 = JNI.getInstance().ff16();
                                                            // Execution continues past this block only when ff06
                                                            // is 3, or is 1 or 2 with ff16 true. Otherwise, an
                                                            // ff17 of 2 reports player event 0 and anything else
                                                            // polls again in 100 ms.
                                                            if (ff06 != 3 && (ff06 != 1 && ff06 != 2 || !ff16)) {
                                                                int ff17 = JNI.getInstance().ff17();
                                                                SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                if (ff17 == 2) {
                                                                    b1.onPlayerEvent(0, null);
                                                                    return;
                                                                }
                                                                Handler uiHandler = b1.uiHandler;
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3019), 100L);
                                                                return;
                                                            }
                                                            // ff99 is given 0 here and 1 only after more than
                                                            // 1000 ms have elapsed below, so the value stays 0
                                                            // during the start-up polling.
                                                            JNI.getInstance().ff99(0.0F);
                                                            JNI.getInstance().ff04(true);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // backgroundVocalsSet and foregroundVocalsSet are
                                                            // one-shot flags, and setting one clears the other.
                                                            // The first pass in background play forces vocalMode
                                                            // 1 with audio track 0. The first pass in foreground
                                                            // play forces vocalMode 0 with audio track 1.
                                                            if (b1.backgroundPlaying) {
                                                                if (!b1.backgroundVocalsSet) {
                                                                    b1.backgroundVocalsSet = true;
                                                                    b1.foregroundVocalsSet = false;
                                                                    JNI.getInstance().ff08(0);
                                                                    ElveRioPlayerApplication.vocalMode = 1;
                                                                    SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                    b2.player.audioTrack = 0;
                                                                    b2.applyVocalMode((byte) 1);
                                                                } else {
                                                                    // On later passes, i is 0 for vocalMode 1 and 1
                                                                    // otherwise. ff08 and applyVocalMode are called only
                                                                    // when ff07 differs, so repeated polls do not
                                                                    // re-apply an unchanged mode.
                                                                    if (ElveRioPlayerApplication.vocalMode != 1) {
                                                                        i = 1;
                                                                    }
                                                                    if (JNI.getInstance().ff07() != i) {
                                                                        JNI.getInstance().ff08(i);
                                                                        ((SpeakerV3Activity) this.activity)
                                                                                .applyVocalMode((byte) ElveRioPlayerApplication.vocalMode);
                                                                    }
                                                                }
                                                            } else if (!b1.foregroundVocalsSet) {
                                                                b1.backgroundVocalsSet = false;
                                                                b1.foregroundVocalsSet = true;
                                                                JNI.getInstance().ff08(1);
                                                                ElveRioPlayerApplication.vocalMode = 0;
                                                                SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                b2.player.audioTrack = 1;
                                                                b2.applyVocalMode((byte) 0);
                                                            } else {
                                                                if (ElveRioPlayerApplication.vocalMode != 1) {
                                                                    i = 1;
                                                                }
                                                                if (JNI.getInstance().ff07() != i) {
                                                                    JNI.getInstance().ff08(i);
                                                                    ((SpeakerV3Activity) this.activity)
                                                                            .applyVocalMode((byte) ElveRioPlayerApplication.vocalMode);
                                                                }
                                                            }
                                                            // Until more than 1000 ms have played, the check
                                                            // repeats every 100 ms. After that, the elapsed time
                                                            // plus audioSyncOffset is passed once to ff14; for
                                                            // example, 1500 + 200 passes 1700.
                                                            int elapsed = ((SpeakerV3Activity) this.activity).player.getElapsedTime();
                                                            if (elapsed > 1000) {
                                                                JNI.getInstance().ff99(1.0F);
                                                                JNI.getInstance().ff14(elapsed + ElveRioPlayerApplication.audioSyncOffset);
                                                                return;
                                                            }
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3019), 100L);
                                                            return;
                                                        }
                                                    case 3021:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // backgroundPlaying acts as a guard, so a second
                                                            // 3021 while background play is on does nothing. The
                                                            // playlist is cleared before skipping, so the skip
                                                            // has nothing to advance to.
                                                            if (b1.backgroundPlaying) {
                                                                return;
                                                            }
                                                            b1.backgroundPlaying = true;
                                                            PlaylistManager.getInstance().clear();
                                                            b1.skipCurrent();
                                                            return;
                                                        }
                                                    case 3027:
                                                        {
                                                            int arg1 = message.arg1;
                                                            int targetVolume = ElveRioPlayerApplication.targetVolume;
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // This is a volume ramp on stream 3, which is
                                                            // AudioManager.STREAM_MUSIC. Each step sets arg1 +
                                                            // volumeOffset and re-posts that value after 100 ms,
                                                            // until the value reaches targetVolume. For example,
                                                            // from 5 with offset 1 and target 8, it sets 6, then
                                                            // 7, then 8, and then stops. When the ramp ends,
                                                            // rampingVolume is cleared.
                                                            if (arg1 < targetVolume) {
                                                                int volume = arg1 + b1.volumeOffset;
                                                                b1.audioManager.setStreamVolume(3, volume, 0);
                                                                Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3027, volume, 0),
                                                                        100L);
                                                                return;
                                                            }
                                                            b1.rampingVolume = false;
                                                            return;
                                                        }
                                                    case 3032:
                                                        {
                                                            SongItem current = PlaylistManager.getInstance().getCurrent();
                                                            // This runs only for a streamed current song with an
                                                            // id of 1000000 or more. With the external player,
                                                            // it moves on unless either state is 4. With the
                                                            // internal player, it reports event 10005 when
                                                            // stopped.
                                                            if (current != null && current.id >= 1000000 && current.isStream) {
                                                                SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                if (b1.usesExternalPlayer) {
                                                                    if (ElveRioPlayerApplication.playerState != 4
                                                                            && b1.externalPlayerState != 4) {
                                                                        b1.playNext();
                                                                    }
                                                                    return;
                                                                }
                                                                if (!b1.player.isPlaying()) {
                                                                    boolean isStream = current.isStream;
                                                                    SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                    if (isStream) {
                                                                        b2.onPlayerEvent(10005, null);
                                                                        return;
                                                                    }
                                                                    b2.onPlayerEvent(10009, null);
                                                                    return;
                                                                }
                                                            }
                                                            return;
                                                        }
                                                    case 3034:
                                                        if (ElveRioPlayerApplication.remoteSyncEnabled) {
                                                            new SpeakerTask((SpeakerV3Activity) this.activity, (byte) 2)
                                                                    .execute(new Void[0]);
                                                        }
                                                        return;
                                                    case 3037:
                                                        ((SpeakerV3Activity) this.activity).setLiveMode(true);
                                                        return;
                                                    case 3042:
                                                        {
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3022), 3000L);
                                                            Handler uiHandler1 = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            uiHandler1.sendMessageDelayed(uiHandler1.obtainMessage(3024), 3000L);
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            if (b1.backgroundVocalsSet) {
                                                                b1.foregroundVocalsSet = false;
                                                            }
                                                            b1.backgroundPlaying = false;
                                                            b1.resumeQueue();
                                                            ((SpeakerV3Activity) this.activity).showSongInfo(PlaylistManager.getInstance().getCurrent());
                                                            return;
                                                        }
                                                    case 3043:
                                                        {
                                                            // obj must be a Map holding Format entries under
                                                            // both keys 1360 and 2510. A missing key throws when
                                                            // getUrl is called on null. Both URLs are started
                                                            // together.
                                                            Map formats = (Map) message.obj;
                                                            String url = ((Format) formats.get(1360)).getUrl();
                                                            String url1 = ((Format) formats.get(2510)).getUrl();
                                                            ((SpeakerV3Activity) this.activity).player.playStreams(url, url1, false);
                                                            Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                            // 3003 is scheduled with arg1 1 five seconds after
                                                            // the streams start. The 3003 handler then clears
                                                            // streamPending and keeps re-posting itself every
                                                            // 5000 ms.
                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3003, 1, 0), 5000L);
                                                            ((SpeakerV3Activity) this.activity).streamLoading = false;
                                                            return;
                                                        }
                                                    case 3045:
                                                        {
                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                            // This is checked only while the external player is
                                                            // active and the activity is open. State 4 re-checks
                                                            // in 5000 ms. Unless the state is 5 or -1, an
                                                            // external position no more than 1000 ms past
                                                            // externalStartPosition moves to the next song. For
                                                            // example, 61000 with a start of 60500 skips.
                                                            if (b1.isExternalActive() && !b1.isClosing()) {
                                                                int playerState = ElveRioPlayerApplication.playerState;
                                                                if (playerState == 4) {
                                                                    b1.uiHandler.sendEmptyMessageDelayed(3045, 5000L);
                                                                    return;
                                                                }
                                                                if (playerState != 5 && playerState != -1
                                                                        && ((NativePlayerController) b1.externalPlayer).position
                                                                                - b1.externalStartPosition <= 1000) {
                                                                    b1.playNext();
                                                                    return;
                                                                }
                                                            }
                                                            return;
                                                        }
                                                    default:
                                                        switch (what) {
                                                            case 11:
                                                                {
                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                    int arg1 = message.arg1;
                                                                    if (arg1 > 0) {
                                                                        // arg1 is shifted by one, so the first queue entry
                                                                        // can never be moved or removed here. arg1 0 or
                                                                        // below is ignored. For example, arg1 2 moves entry
                                                                        // 3 to position 2.
                                                                        PlaylistManager.getInstance().move(arg1 + 1, arg1);
                                                                        b1.refreshPlaylist();
                                                                    }
                                                                    return;
                                                                }
                                                            case 12:
                                                                {
                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                    int arg1 = message.arg1;
                                                                    if (arg1 > 0) {
                                                                        PlaylistManager.getInstance().remove(arg1 + 1);
                                                                        b1.refreshPlaylist();
                                                                    }
                                                                    return;
                                                                }
                                                            case 13:
                                                                ((SpeakerV3Activity) this.activity).selectQueueItem(message.arg1);
                                                                return;
                                                            default:
                                                                switch (what) {
                                                                    case 16:
                                                                        ((SpeakerV3Activity) this.activity).showNextPage();
                                                                        return;
                                                                    case 17:
                                                                        ((SpeakerV3Activity) this.activity).showPreviousPage();
                                                                        return;
                                                                    case 18:
                                                                        {
                                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                            String obj = (String) message.obj;
                                                                            if (obj == null) {
                                                                                return;
                                                                            }
                                                                            // The command is matched in lower case, but every
                                                                            // argument is cut from the original obj, so argument
                                                                            // case is kept. Each substring index equals its
                                                                            // prefix length: "random folder " and "random singer
                                                                            // " are 14, "random title " is 13, "config update "
                                                                            // is 14, "password " is 9, "user password " is 14,
                                                                            // "youtube " is 8, "delete song " is 12 and
                                                                            // "greeting:" is 9.
                                                                            String s = obj.toLowerCase();
                                                                            // "scoring on" and "score on" enable scoring and
                                                                            // persist it with commit. The matching "off" forms
                                                                            // disable it.
                                                                            if (!s.startsWith("scoring on")
                                                                                    && !s.startsWith("score on")) {
                                                                                if (!s.startsWith("scoring off")
                                                                                        && !s.startsWith("score off")) {
                                                                                    // quit and exit match only as the whole trimmed
                                                                                    // command, not as a prefix.
                                                                                    if (!s.trim().equals("quit")
                                                                                            && !s.trim().equals("exit")) {
                                                                                        if (s.startsWith("random folder ")) {
                                                                                            b1.setRandomMode(obj.substring(14), 2, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random title ")) {
                                                                                            b1.setRandomMode(obj.substring(13), 3, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random singer ")) {
                                                                                            b1.setRandomMode(obj.substring(14), 4, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random all")) {
                                                                                            // "random all" uses mode 1 and "random off" uses
                                                                                            // mode 0 with the flag false. Both pass an empty
                                                                                            // filter.
                                                                                            b1.setRandomMode("", 1, true);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("random off")) {
                                                                                            b1.setRandomMode("", 0, false);
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, obj);
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("config update ")) {
                                                                                            String s1 = obj.substring(14).trim();
                                                                                            // Without configUpdateAllowed, the error toast is
                                                                                            // shown and nothing is written.
                                                                                            if (ElveRioPlayerApplication.configUpdateAllowed) {
                                                                                                try {
                                                                                                    File file = new File(ElveRioPlayerApplication.dataDirectory
                                                                                                            + "update.txt");
                                                                                                    // FileWriter with append false replaces any earlier
                                                                                                    // update.txt content.
                                                                                                    BufferedWriter writer = new BufferedWriter(new FileWriter(file,
                                                                                                            false));
                                                                                                    writer.write(s1);
                                                                                                    writer.flush();
                                                                                                    writer.close();
                                                                                                    StringUtils2.showToast(0, b1, "CONFIG UPDATE SUCCESS " + s1);
                                                                                                    return;
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                    StringUtils2.showToast(0, b1, "CONFIG UPDATE ERROR");
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                            StringUtils2.showToast(0, b1, "CONFIG UPDATE ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("password ")) {
                                                                                            SpeakerV3Activity.setPassword(obj.substring(9));
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("user password ")) {
                                                                                            String s1 = obj.substring(14).trim();
                                                                                            // The new password must be exactly 8 characters
                                                                                            // after trimming. When no active code above 0 is
                                                                                            // stored, the command returns silently with no
                                                                                            // toast.
                                                                                            if (!StringUtils2.isEmpty(s1) && s1.length() == 8) {
                                                                                                int activeCode = StringUtils2.getInt(0,
                                                                                                        ElveRioPlayerApplication.appContext,
                                                                                                        "key_active_code");
                                                                                                if (activeCode > 0) {
                                                                                                    byte[] bytes = (activeCode + " " + s1).getBytes();
                                                                                                    StringBuilder builder = new StringBuilder();
                                                                                                    String path = FeaturesUtils.buildPath(ElveRioPlayerApplication.appContext,
                                                                                                            builder, "/com.elverio/user.pwd");
                                                                                                    File file = new File(path);
                                                                                                    // Any existing file is deleted before ff105 is
                                                                                                    // called with the path. After that, the stored
                                                                                                    // last-success password is reset to an empty string.
                                                                                                    if (file.exists()) {
                                                                                                        file.delete();
                                                                                                    }
                                                                                                    JNI.getInstance().ff105(bytes, bytes.length, path);
                                                                                                    StringUtils2.putString(ElveRioPlayerApplication.appContext,
                                                                                                            "key_last_success_password", "");
                                                                                                    SpeakerV3Activity.setPassword(s1);
                                                                                                    StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                            "SUCCESS");
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("youtube ")) {
                                                                                            ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                            // The quality starts at 1 with the toast "YOUTUBE
                                                                                            // 720". An argument other than 360, 480, 720 or 1080
                                                                                            // keeps that default, which is persisted either way.
                                                                                            int length = obj.length();
                                                                                            String s1 = "YOUTUBE 720";
                                                                                            if (length > 8) {
                                                                                                String s2 = obj.substring(8).trim();
                                                                                                if (s2.equalsIgnoreCase("360")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 3;
                                                                                                    s1 = "YOUTUBE 360";
                                                                                                } else if (s2.equalsIgnoreCase("480")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 2;
                                                                                                } else if (s2.equalsIgnoreCase("720")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 1;
                                                                                                } else if (s2.equalsIgnoreCase("1080")) {
                                                                                                    ElveRioPlayerApplication.youtubeQuality = 0;
                                                                                                    s1 = "YOUTUBE 1080";
                                                                                                }
                                                                                            }
                                                                                            StringUtils2.showToast(0, ElveRioPlayerApplication.appContext, s1);
                                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                                            StringUtils2.putInt(ElveRioPlayerApplication.youtubeQuality,
                                                                                                    context, "key_youtube_quality");
                                                                                            return;
                                                                                        }
                                                                                        // These exact forms are checked before the generic
                                                                                        // "hotspot " prefix, so "hotspot auto" and "hotspot
                                                                                        // off" are never parsed as a name and password pair.
                                                                                        if (s.trim().equalsIgnoreCase("hotspot auto")) {
                                                                                            StringUtils2.putInt(0, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT AUTO");
                                                                                            return;
                                                                                        }
                                                                                        if (s.trim().equalsIgnoreCase("hotspot off")) {
                                                                                            StringUtils2.putInt(2, ElveRioPlayerApplication.appContext,
                                                                                                    "key_auto_turn_on_hotspot");
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT OFF");
                                                                                            return;
                                                                                        }
                                                                                        if (s.startsWith("hotspot ")) {
                                                                                            // The command is split on single spaces and must
                                                                                            // give exactly three tokens, so a name containing
                                                                                            // spaces is rejected. The name must be 2 to 15
                                                                                            // characters and the password 8 to 12. A valid pair
                                                                                            // is saved with commit, and auto-hotspot is set to
                                                                                            // 1.
                                                                                            String[] ss = obj.trim().split(" ");
                                                                                            if (ss.length == 3) {
                                                                                                String s1 = ss[1].trim();
                                                                                                String s2 = ss[2].trim();
                                                                                                if (s2.length() >= 8 && s2.length() <= 12
                                                                                                        && s1.length() > 1 && s1.length() < 16) {
                                                                                                    SharedPreferences.Editor editor = b1.preferences.edit();
                                                                                                    editor.putString("hotspot_name", s1);
                                                                                                    editor.putString("hotspot_password", s2);
                                                                                                    editor.commit();
                                                                                                    StringUtils2.putInt(1, ElveRioPlayerApplication.appContext,
                                                                                                            "key_auto_turn_on_hotspot");
                                                                                                    StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                            "HOTSPOT " + s1 + " " + s2);
                                                                                                    return;
                                                                                                }
                                                                                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                        "HOTSPOT ERROR");
                                                                                                return;
                                                                                            }
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "HOTSPOT ERROR");
                                                                                            return;
                                                                                        }
                                                                                        if (obj.equalsIgnoreCase("id")) {
                                                                                            int activeCode = StringUtils2.getInt(0,
                                                                                                    ElveRioPlayerApplication.appContext,
                                                                                                    "key_active_code");
                                                                                            if (activeCode > 0) {
                                                                                                StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                        String.valueOf(activeCode));
                                                                                            }
                                                                                            return;
                                                                                        }
                                                                                        // "settings" and "setting" open the settings screen.
                                                                                        // The exact forms 0MH, 1MH and 2MH set the screen
                                                                                        // mode.
                                                                                        if (!obj.equalsIgnoreCase("settings")
                                                                                                && !obj.equalsIgnoreCase("setting")) {
                                                                                            if (!obj.equalsIgnoreCase("0MH")
                                                                                                    && !obj.equalsIgnoreCase("1MH")
                                                                                                    && !obj.equalsIgnoreCase("2MH")) {
                                                                                                if (s.startsWith("delete song ")) {
                                                                                                    String s1 = obj.substring(12).trim();
                                                                                                    // The count leaves out the first entry. The argument
                                                                                                    // must equal that count to confirm. For example, 6
                                                                                                    // queued songs need "delete song 5". An empty queue,
                                                                                                    // or a queue holding only one entry, does nothing.
                                                                                                    int count = ((LinkedList) PlaylistManager.getInstance().songs).size() - 1;
                                                                                                    if (!StringUtils2.isEmpty(s1) && count > 0 && String.valueOf(count)
                                                                                                            .equalsIgnoreCase(s1)) {
                                                                                                        StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                                "DELETE " + s1 + " SONGS");
                                                                                                        new Thread(new BackgroundTask((byte) 13)).start();
                                                                                                    }
                                                                                                    return;
                                                                                                }
                                                                                                if (s.startsWith("greeting:")) {
                                                                                                    // Newlines in the greeting become spaces before it
                                                                                                    // is stored and applied at once.
                                                                                                    String s1 = obj.substring(9).replace("\n", " ")
                                                                                                            .trim();
                                                                                                    b1.preferences.edit().putString("greeting", s1).commit();
                                                                                                    ElveRioPlayerApplication.greeting = s1;
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                            // The first character of "0MH".."2MH" is the screen mode digit.
                                                                                            int screenMode = obj.charAt(0) - 48;
                                                                                            StringUtils2.showToast(1, ElveRioPlayerApplication.appContext,
                                                                                                    "SCREEN MODE " + screenMode);
                                                                                            StringUtils2.putInt(screenMode, ElveRioPlayerApplication.appContext,
                                                                                                    "key_screen_mode");
                                                                                            return;
                                                                                        }
                                                                                        b1.openSettings();
                                                                                        return;
                                                                                    }
                                                                                    b1.exit();
                                                                                    return;
                                                                                }
                                                                                ElveRioPlayerApplication.scoringEnabled = false;
                                                                                b1.preferences.edit().putBoolean("scoring", false)
                                                                                        .commit();
                                                                                Context context = ElveRioPlayerApplication.appContext;
                                                                                StringUtils2.showToast(0, context,
                                                                                        context.getString(R.string.scoring_off));
                                                                                return;
                                                                            }
                                                                            ElveRioPlayerApplication.scoringEnabled = true;
                                                                            b1.preferences.edit().putBoolean("scoring", true)
                                                                                    .commit();
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_on));
                                                                            return;
                                                                        }
                                                                    case 19:
                                                                        // arg1 1 turns scoring on and any other value turns
                                                                        // it off. Unlike the text commands, this persists
                                                                        // with apply.
                                                                        if (message.arg1 == 1) {
                                                                            ElveRioPlayerApplication.scoringEnabled = true;
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_on));
                                                                        } else {
                                                                            ElveRioPlayerApplication.scoringEnabled = false;
                                                                            Context context = ElveRioPlayerApplication.appContext;
                                                                            StringUtils2.showToast(0, context,
                                                                                    context.getString(R.string.scoring_off));
                                                                        }
                                                                        ((SpeakerV3Activity) this.activity).preferences.edit()
                                                                                .putBoolean("scoring",
                                                                                        ElveRioPlayerApplication.scoringEnabled)
                                                                                .apply();
                                                                        return;
                                                                    case 20:
                                                                        {
                                                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                            // The score board is not reopened while it is
                                                                            // already showing.
                                                                            if (!b1.scoreShowing) {
                                                                                b1.showScoreBoard();
                                                                            }
                                                                            return;
                                                                        }
                                                                    default:
                                                                        switch (what) {
                                                                            case 3002:
                                                                                {
                                                                                    int arg1 = message.arg1;
                                                                                    // Score values of 50 or more count up by 1 every 100
                                                                                    // ms until they reach arg2. The closing message is
                                                                                    // 3002 with arg1 1, sent after 3000 ms, or after 100
                                                                                    // ms when the score sound is playing. For example,
                                                                                    // 50 to 87 takes 37 steps.
                                                                                    if (arg1 >= 50) {
                                                                                        SpeakerV3Activity.setScoreText(((SpeakerV3Activity) this.activity).scoreText,
                                                                                                String.valueOf(arg1));
                                                                                        int arg11 = message.arg1;
                                                                                        int arg2 = message.arg2;
                                                                                        Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                                                        if (arg11 < arg2) {
                                                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002,
                                                                                                    arg11 + 1, arg2), 100L);
                                                                                        } else {
                                                                                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002, 1,
                                                                                                    0),
                                                                                                    ((SpeakerV3Activity) this.activity).scoreSoundPlaying ? 100L
                                                                                                            : 3000L);
                                                                                        }
                                                                                    }
                                                                                    // arg1 1 closes the board. It keeps polling every
                                                                                    // 100 ms while the score sound is still playing,
                                                                                    // then releases the player, hides the layout and
                                                                                    // notifies the activity.
                                                                                    if (message.arg1 == 1) {
                                                                                        SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                                        if (b1.scoreSoundPlaying) {
                                                                                            ScorePlayer scorePlayer = b1.scorePlayer;
                                                                                            if (scorePlayer != null && scorePlayer.isPlaying()) {
                                                                                                Handler uiHandler = ((SpeakerV3Activity) this.activity).uiHandler;
                                                                                                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3002, 1,
                                                                                                        0), 100L);
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                        SpeakerV3Activity b2 = (SpeakerV3Activity) this.activity;
                                                                                        b2.scoreSoundPlaying = false;
                                                                                        ScorePlayer scorePlayer = b2.scorePlayer;
                                                                                        if (scorePlayer != null) {
                                                                                            scorePlayer.release();
                                                                                        }
                                                                                        SpeakerV3Activity b3 = (SpeakerV3Activity) this.activity;
                                                                                        b3.scoreShowing = false;
                                                                                        b3.scoreLayout.setVisibility(8);
                                                                                        ((SpeakerV3Activity) this.activity).onScoreFinished();
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            case 3003:
                                                                                {
                                                                                    SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                                                                    b1.streamPending = false;
                                                                                    Handler uiHandler = b1.uiHandler;
                                                                                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3003, 0,
                                                                                            0), 5000L);
                                                                                    return;
                                                                                }
                                                                            case 3004:
                                                                                {
                                                                                    ((SpeakerV3Activity) this.activity).setLiveMode(false);
                                                                                    // Live mode is turned off before any recorder is
                                                                                    // stopped, and the screen is refreshed last.
                                                                                    Recorder recorder = ((SpeakerV3Activity) this.activity).recorder;
                                                                                    if (recorder != null) {
                                                                                        recorder.stop();
                                                                                    }
                                                                                    ((SpeakerV3Activity) this.activity).refreshScreen();
                                                                                    return;
                                                                                }
                                                                            case 3005:
                                                                                ((SpeakerV3Activity) this.activity).loadingView.setVisibility(4);
                                                                                return;
                                                                            default:
                                                                                return;
                                                                        }
                                                                }
                                                        }
                                                }
                                            }
                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                            if (!b1.scoreShowing) {
                                                b1.skipCurrent();
                                            }
                                        } else {
                                            SpeakerV3Activity b1 = (SpeakerV3Activity) this.activity;
                                            if (!b1.scoreShowing) {
                                                b1.resumeQueue();
                                            }
                                        }
                                    } else {
                                        ((SpeakerV3Activity) this.activity).stopPlayback();
                                    }
                                } else {
                                    ((SpeakerV3Activity) this.activity).togglePause();
                                }
                            } else {
                                ((SpeakerV3Activity) this.activity).queueSongById(message.arg1, true);
                            }
                        } else {
                            ((SpeakerV3Activity) this.activity).queueSongById(message.arg1, false);
                        }
                    }
                    return;
                }
            case 7:
                handleDelegatedMessage(message);
                return;
            case 8:
                handleFlyingLightsMessage(message);
                return;
            case 9:
                handleSongCuesRequested(message);
                return;
            case 10:
                handleTaskMessage(message);
                return;
            case 11:
                if (message.what == 1) {
                    UpdateUSBAddSongsActivity addSongs = (UpdateUSBAddSongsActivity) this.activity;
                    // While the work is running, message 1 re-posts itself every 1000 ms. The
                    // activity finishes on the first check after isWorking is cleared. The same
                    // pattern is used for the delete and fix activities below.
                    if (!addSongs.isWorking) {
                        addSongs.finish();
                    } else {
                        Handler handler = addSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
            case 12:
                if (message.what == 1) {
                    UpdateUSBDeleteSongsActivity deleteSongs = (UpdateUSBDeleteSongsActivity) this.activity;
                    if (!deleteSongs.isWorking) {
                        deleteSongs.finish();
                    } else {
                        Handler handler = deleteSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
            default:
                if (message.what == 1) {
                    UpdateUSBFixSongsActivity fixSongs = (UpdateUSBFixSongsActivity) this.activity;
                    if (!fixSongs.isWorking) {
                        fixSongs.finish();
                    } else {
                        Handler handler = fixSongs.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
                    }
                }
                return;
        }
    }

    /**
     * This constructor always sets kind 0, so this instance serves as the dialog-button
     * dispatcher, and activity must hold a WeakReference to the dialog before button messages
     * arrive.
     */
    public ActivityMessageHandler() {
        super();
        this.kind = 0;
    }
}
