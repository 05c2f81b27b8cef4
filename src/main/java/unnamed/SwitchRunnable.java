/*
 * Runs one of many small deferred actions chosen by kind against a target whose class depends on
 * that kind. The constructor must pair each kind with a target of the matching class, or run fails
 * with a ClassCastException. Many cases make a single call. The longer ones recreate an activity
 * with workarounds for older Android releases, summarise diagnostic playback results, act on a
 * library request from an intent, step the process lifecycle toward paused and stopped, and tear
 * down a spherical video surface.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.elverio.playerpro.KaraokePathActivity;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenV2Activity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public final class SwitchRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public SwitchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Activity owner;
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                owner = (Activity) target;
                if (!owner.isFinishing()) {
                    Handler handler = ActivityRecreator.handler;
                    Method m = ActivityRecreator.method;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 the platform recreate is used directly, and the reflective path
                    // below applies only to older releases.
                    if (sdkInt >= 28) {
                        owner.recreate();
                    } else if (!((sdkInt != 26 && sdkInt != 27) || m != null) || (ActivityRecreator.stopWithReason == null && ActivityRecreator.stopLegacy == null)) {
                        owner.recreate();
                    } else {
                        try {
                            // The activity's token and thread object are read by reflection, and
                            // if either is null the plain recreate is used.
                            Object token = ActivityRecreator.tokenField.get(owner);
                            if (token == null) {
                                owner.recreate();
                            } else {
                                Object activityThread = ActivityRecreator.targetField.get(owner);
                                if (activityThread == null) {
                                    owner.recreate();
                                } else {
                                    Application application = owner.getApplication();
                                    // The holder is registered for lifecycle callbacks and a
                                    // kind-1 task carrying the token is posted before the
                                    // reflected call. A kind-2 task with the application and
                                    // holder is posted afterwards, whether that call succeeds or
                                    // fails.
                                    LifecycleHolder holder = new LifecycleHolder(owner);
                                    application.registerActivityLifecycleCallbacks(holder);
                                    handler.post(new DispatchTask(holder, token, (byte) 1, false));
                                    boolean legacyPath = sdkInt == 26 || sdkInt == 27;
                                    try {
                                        if (legacyPath) {
                                            // On API 26 and 27 the reflected method is invoked on
                                            // the thread object with the token and fixed default
                                            // arguments, while other releases call recreate.
                                            m.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                                        } else {
                                            owner.recreate();
                                        }
                                        handler.post(new DispatchTask(application, holder, (byte) 2, false));
                                    } catch (Throwable th) {
                                        // The kind-2 task is also posted on failure before
                                        // rethrowing, so the registered holder is handled on both
                                        // paths.
                                        handler.post(new DispatchTask(application, holder, (byte) 2, false));
                                        throw th;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                            // Any reflective failure, including the rethrow above, ends in a plain
                            // recreate.
                            owner.recreate();
                        }
                    }
                }
                return;
            case 1:
                ((FrameLayout) target).setRotation(-90.0f);
                return;
            case 2:
                ((ActivityHost) target).invalidateOptionsMenu();
                return;
            case 3:
                DrawSyncExecutor executor = (DrawSyncExecutor) target;
                Runnable action = executor.pendingAction;
                if (action != null) {
                    action.run();
                    // The action is cleared only after it returns, so one that throws stays
                    // pending.
                    executor.pendingAction = null;
                    return;
                }
                return;
            case 4:
                LifecycleDialog.callSuperOnBackPressed((LifecycleDialog) target);
                return;
            case 5:
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) target;
                // Sends event code 1028 with the current player's media-period event time, then
                // flushes the queued listener events so they are delivered now.
                AnalyticsListener.EventTime evtTime = collector.generateCurrentPlayerMediaPeriodEventTime();
                collector.sendEvent(evtTime, 1028, new BundleDispatcher(evtTime));
                collector.listeners.flushEvents();
                return;
            case 6:
                ((FallbackTask) target).startNextAttempt();
                return;
            case 7:
                DiagnosticsPanel panel = (DiagnosticsPanel) target;
                // The summary is built only while the panel is active and has a session.
                if (panel.active && panel.session != null) {
                    int pendingCount = 0;
                    int completedCount = 0;
                    boolean hasPending = false;
                    boolean hasFailure = false;
                    boolean hasWarning = false;
                    // Tallies each video row by its zero-based status. Statuses 2, 3 and 4 count
                    // into pendingCount, with 3 also marking a warning and 4 a failure. Statuses 6
                    // and 7 count into completedCount, and any other status sets hasPending.
                    for (TrackTextHolder row : (Collection<TrackTextHolder>) panel.videoRows.values()) {
                        int s = CryptoReflectionUtils.toZeroBased(row.position);
                        if (s == 2) {
                            pendingCount++;
                        } else if (s == 3) {
                            hasWarning = true;
                            pendingCount++;
                        } else if (s == 4) {
                            hasFailure = true;
                            pendingCount++;
                        } else if (s == 6 || s == 7) {
                            completedCount++;
                        } else {
                            hasPending = true;
                        }
                    }
                    // Overall is 5 for any failure. Otherwise it is 6 for any other status or when
                    // no row is in 2 to 4, then 4 for a warning, else 3. For example, rows 2, 3
                    // and 6 give pendingCount 2, completedCount 1 and overall 4.
                    int overall = (hasFailure ? 5 : (hasPending || pendingCount == 0) ? 6 : hasWarning ? 4 : 3);
                    // The summary follows overall, but the partial text with both counts takes
                    // precedence over the warning and done texts, so the example above gets the
                    // partial text with 2 and 1.
                    String summary = overall == 6 ? panel.host.getString(R.string.diagnostics_playback_pending) :
                            overall == 5 ? panel.host.getString(R.string.diagnostics_playback_failed) :
                                    completedCount > 0 ? panel.host.getString(R.string.diagnostics_playback_partial, pendingCount, completedCount) :
                                            overall == 4 ? panel.host.getString(R.string.diagnostics_playback_warning) :
                                                    panel.host.getString(R.string.diagnostics_playback_done);
                    // The same step name and summary go to the session record and to the panel row
                    // before the panel finishes.
                    panel.session.recordStep("PLAYBACK_" + CryptoReflectionUtils.describeStatus(overall), 4, overall, summary);
                    panel.setRow("PLAYBACK_" + CryptoReflectionUtils.describeStatus(overall), 3, overall, summary);
                    panel.host.getString(R.string.diagnostics_finished);
                    panel.finish("COMPLETED");
                }
                return;
            case 8:
                ((Disposable) target).dispose();
                return;
            case 9:
                // Loads the emoji font from its provider and hands the metadata to the loader's callback.
                ((FontMetadataLoader) target).loadInternal();
                return;
            case 10:
                KaraokePathActivity activity = (KaraokePathActivity) target;
                if (!activity.isFinishing()) {
                    // The intent's library_action picks the job. add_local opens the folder dialog
                    // and add_nas opens the SMB dialog only while NAS is enabled; every other
                    // value is matched against a stored path.
                    String action2 = activity.getIntent().getStringExtra("library_action");
                    if ("add_local".equals(action2)) {
                        activity.showAddFolderDialog();
                        return;
                    } else if ("add_nas".equals(action2) && !ElveRioPlayerApplication.nasDisabled) {
                        activity.showAddSmbDialog();
                        return;
                    } else {
                        String targetPath = activity.getIntent().getStringExtra("library_path");
                        // With no library_line_index (-1) every entry is checked, and with one
                        // only that entry is; for example, index 2 compares just paths.get(2).
                        int targetLineIndex = activity.getIntent().getIntExtra("library_line_index", -1);
                        for (int i = 0; i < activity.paths.size(); i++) {
                            if (targetLineIndex < 0 || i == targetLineIndex) {
                                String path = (String) activity.paths.get(i);
                                // Each stored path is compared after stripSmbCredentials, so the
                                // intent's path is matched in that stripped form.
                                if (StringUtils.stripSmbCredentials(path).equals(targetPath)) {
                                    int typeOf = StringUtils.classifyPath(path);
                                    // Type 0 is skipped, and so is type 2 while NAS is disabled,
                                    // but the loop still stops at this first match.
                                    if (typeOf != 0 && (typeOf != 2 || !ElveRioPlayerApplication.nasDisabled)) {
                                        if ("scan".equals(action2)) {
                                            // Paths whose type is not 2 are scanned by
                                            // SmbLoadTask. Type 2 paths must split on ';' into
                                            // exactly three parts for AddPathTask; otherwise the
                                            // loop ends and finishIfLibrary runs.
                                            if (typeOf != 2) {
                                                SmbLoadTask task = new SmbLoadTask(activity, (byte) 0);
                                                task.execute(path);
                                                return;
                                            }
                                            String[] split = AppUtils.splitTrimmed(path, ';');
                                            if (split.length != 3) {
                                                break;
                                            }
                                            activity.active = true;
                                            AddPathTask task2 = new AddPathTask(activity);
                                            task2.execute(new String[]{split[0], split[1], split[2]});
                                            return;
                                        } else if ("remove".equals(action2)) {
                                            // The removal is saved and the library is marked as
                                            // not up to date.
                                            activity.paths.remove(i);
                                            activity.savePaths();
                                            ElveRioPlayerApplication.libraryUpToDate = false;
                                        }
                                    }
                                    // Only the first matching entry is handled.
                                    break;
                                }
                            }
                        }
                        // Reached after a remove, a skipped or malformed match, or no match, while
                        // a scan that starts a task returns before it.
                        activity.finishIfLibrary();
                        return;
                    }
                }
                return;
            case 11:
                LoaderThread loader2 = (LoaderThread) target;
                LoadingActivity act = loader2.activity;
                act.integrityChecked = true;
                act.applyBackground();
                // The integrity flag is set and the background applied first, and the license
                // check follows only when an update is already ready.
                if (act.updateReady) {
                    act.checkLicense();
                    return;
                }
                return;
            case 12:
                // Pause, then stop, once no activity is resumed or started (firstResume and
                // firstStart record that ON_PAUSE and ON_STOP were sent).
                ProcessLifecycleOwner tracker = (ProcessLifecycleOwner) target;
                androidx.lifecycle.LifecycleRegistry registry = tracker.lifecycleRegistry;
                if (tracker.resumedCounter == 0) {
                    tracker.firstResume = true;
                    registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                // ON_STOP requires firstResume, so it comes only after a pause sent in this run or
                // an earlier one.
                if (tracker.startedCounter == 0 && tracker.firstResume) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    tracker.firstStart = true;
                    return;
                }
                return;
            // Cases 13 and 14 evict every connection in the pool of an HTTP client, given directly
            // or held by the presenter.
            case 13:
                ((OkHttpClient) target).connectionPool().evictAll();
                return;
            case 14:
                ((RemoteSupportPresenter) target).httpClient.connectionPool().evictAll();
                return;
            case 15:
                RoomControl ctl = ((RoomCallback) target).room;
                // Resets the room's capability fields to fixed values and then notifies the scene
                // listener. dspSupported, dmxSupported and acSupported become true, fog is off
                // with a 15-second duration and a zero disable time, and dspModelA25 is false.
                ctl.dspSupported = true;
                ctl.dmxSupported = true;
                ctl.acSupported = true;
                ctl.fogSupported = false;
                ctl.fogActive = false;
                ctl.fogDurationSec = 15;
                ctl.fogDisabledUntil = 0L;
                ctl.dspModelA25 = false;
                ctl.notifySceneListener();
                return;
            case 16:
                ((HandlerThread) target).quit();
                return;
            // Kind 17, which set up the speaker screen's browser volume, is left out: nothing creates it and
            // that screen has no browser.
            case 18:
                ((QueueAdapter) target).clearSelection();
                return;
            case 19:
                ((ThumbnailLoadTask) target).startLoading(0);
                return;
            case 20:
                ThumbnailLoadTask thumbTask = (ThumbnailLoadTask) target;
                SpeakerV3Activity activity3 = (SpeakerV3Activity) thumbTask.host;
                GridView gv = activity3.youtubeSongGrid;
                // Each visible grid child at adapter position 9 or later gets its thumbnail
                // refreshed before loading restarts from 0. For example, first visible position 7
                // with 5 children refreshes positions 9 to 11.
                for (int i2 = 0; i2 < gv.getChildCount(); i2++) {
                    int pos = gv.getFirstVisiblePosition() + i2;
                    if (pos >= 9) {
                        activity3.refreshGridThumb(gv, pos, true);
                    }
                }
                thumbTask.startLoading(0);
                return;
            case 21:
                SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView) target;
                Surface surface = surfaceView.h;
                // Listeners are told only when a surface exists, and they are told before the
                // texture and surface are released.
                if (surface != null) {
                    for (SphericalGLSurfaceView.VideoSurfaceListener listener : (CopyOnWriteArrayList<SphericalGLSurfaceView.VideoSurfaceListener>) surfaceView.a) {
                        listener.a();
                    }
                }
                SurfaceTexture st = surfaceView.g;
                if (st != null) {
                    st.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Both fields are nulled so that a second run finds nothing left to release.
                surfaceView.g = null;
                surfaceView.h = null;
                return;
            case 22:
                ((SsMediaSource) target).d0();
                return;
            case 23:
                TouchScreenV2Activity activity2 = ((StateChangeListener) target).activity;
                Object obj = TouchScreenV2Activity.LOCK;
                activity2.setupPlayer();
                return;
            case 24:
                ((QueueAdapter) target).clearSelection();
                return;
            case 25:
                ((ThumbnailLoadTask) target).startLoading(0);
                return;
            case 26:
                ThumbnailLoadTask thumbTask2 = (ThumbnailLoadTask) target;
                KaraokePlayerBase player = (KaraokePlayerBase) thumbTask2.host;
                GridView gv2 = player.playlistGrid;
                // Uses the same rule as kind 20 on the player's playlist grid, refreshing visible
                // positions from 9 on before loading restarts from 0.
                for (int i3 = 0; i3 < gv2.getChildCount(); i3++) {
                    int pos2 = gv2.getFirstVisiblePosition() + i3;
                    if (pos2 >= 9) {
                        player.loadThumbnailForItem(gv2, pos2, true);
                    }
                }
                thumbTask2.startLoading(0);
                return;
            case 27:
                PlayerLayoutFactory layoutFactory = (PlayerLayoutFactory) target;
                if (layoutFactory.rootView != null) {
                    layoutFactory.positionListBelow(layoutFactory.rootView.findViewById(R.id.layoutSearchInput), (ListView) layoutFactory.rootView.findViewById(R.id.lvSuggestion));
                    layoutFactory.positionListBelow(layoutFactory.rootView.findViewById(R.id.layoutSearchYouTubeInput), (ListView) layoutFactory.rootView.findViewById(R.id.lvSuggestion2));
                    // The pending update is cleared before it runs, so an update set while it runs
                    // is kept for a later pass.
                    Runnable r = layoutFactory.pendingUpdate;
                    layoutFactory.pendingUpdate = null;
                    if (r != null) {
                        r.run();
                        return;
                    }
                    return;
                }
                return;
            case 28:
                ((QueueAdapter) target).clearSelection();
                return;
            // Any kind without its own case, kind 17 included, ends up here and treats the target
            // as a ProgressDialog2.
            default:
                ((ProgressDialog2) target).cancel();
                return;
        }
    }
}
