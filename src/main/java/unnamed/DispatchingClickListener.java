/*
 * A single click listener that performs one of eight actions chosen by kind. For each kind, target
 * and payload are cast to the types that kind expects, so a mismatched pairing throws
 * ClassCastException on click. Kind 0 starts or stops a diagnostics session on a DiagnosticsPanel.
 * Kinds 1 to 5 drive a keyboard or dismiss dialogs and run callbacks. Kind 6 switches a settings
 * section, and any other kind opens an action menu for a storage path entry.
 */
package unnamed;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;

public final class DispatchingClickListener implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final Object payload;

    public DispatchingClickListener(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                DiagnosticsPanel panel = (DiagnosticsPanel) target;
                BaseActivity activity = (BaseActivity) payload;
                // While a session runs, the button stops it; otherwise it starts a fresh run only
                // when the panel is shown and not destroyed.
                if (panel.active) {
                    panel.stopSession("USER_CANCELED", activity.getString(R.string.diagnostics_canceled));
                } else if (!panel.active && panel.shown && !panel.destroyed) {
                    // Before a new run, pending probe and fallback tasks are cancelled and the
                    // timeout and refresh callbacks are removed, so nothing left over from an
                    // earlier run fires into the new session.
                    if (panel.fallbackTask != null) panel.fallbackTask.cancel();
                    if (panel.probeTask != null) panel.probeTask.cancel();
                    panel.mainHandler.removeCallbacks(panel.timeoutTask);
                    panel.mainHandler.removeCallbacks(panel.refreshTask);
                    DiagnosticsSession session = new DiagnosticsSession();
                    panel.session = session;
                    DiagnosticsListener listener = new DiagnosticsListener();
                    // The listener is assigned while holding the session's own monitor.
                    synchronized (session) {
                        session.listener = listener;
                    }
                    panel.videoId = session.runId;
                    panel.generation++;
                    panel.skipLookup = false;
                    // emptyValue keeps at most the first 12 characters of runId. A 36-character id
                    // is cut to 12 characters, while a 10-character id is kept whole.
                    panel.emptyValue = session.runId.length() > 12 ? session.runId.substring(0, 12) : session.runId;
                    panel.active = true;
                    panel.launchPending = false;
                    SystemClock.elapsedRealtime();
                    panel.lastStatus = "";
                    panel.clientType = InnerTubeRuntime.youtubeExtractorClientType;
                    panel.clientTypeFallback = InnerTubeRuntime.youtubeExtractorClientTypeFallback;
                    panel.deviceInfo.clear();
                    panel.bindDeviceInfo();
                    panel.listScroll.setVisibility(View.VISIBLE);
                    panel.setWebVisible(true);
                    panel.refreshVideoRows();
                    // Every diagnostic row is reset to state 1 with the waiting text before any
                    // check has run.
                    for (int i = 0; i < panel.rows.length; ++i) panel.setRow("", i, 1, panel.host.getString(R.string.diagnostics_waiting));
                    panel.actionButton.setText(R.string.diagnostics_stop);
                    BaseMenuItem.applyIcon(panel.actionButton, R.drawable.ic_settings_stop);
                    panel.retryButton.setVisibility(View.GONE);
                    panel.listScroll.scrollTo(0, 0);
                    session.event("ui.session_started", "unified settings; same MainActivity playback settings; muted=true");
                    panel.probeTask = new DiagnosticsReporter2(panel.host, session, new CallbackForwarder(panel, session));
                    // timeoutTask runs as soon as the handler gets to it, and refreshTask follows
                    // after 480000 ms, which is eight minutes.
                    panel.mainHandler.post(panel.timeoutTask);
                    panel.mainHandler.postDelayed(panel.refreshTask, 480000L);
                    try {
                        DiagnosticsReporter2 reporter = panel.probeTask;
                        // Start the checks only once and only while the reporter is still usable
                        if (reporter.started.compareAndSet(false, true) && !reporter.isCancelled()) {
                            reporter.pendingTask = reporter.executor.submit(new ChecksRunnable(reporter, (byte) 1));
                        }
                    } catch (Exception ex) {
                        session.error("checks.start_error", ex);
                        panel.stopSession("CHECKS_START_FAILED", ex.getClass().getSimpleName());
                    }
                }
            }
            case 1 -> {
                KeyboardView keyboard = (KeyboardView) target;
                TextView textView = (TextView) payload;
                // listener is read again before onQuery, so if onCancel leaves it null the query
                // is skipped.
                if (keyboard.listener != null) keyboard.listener.onCancel();
                if (keyboard.listener != null) keyboard.listener.onQuery(textView.getText().toString());
            }
            case 2 -> {
                MessageDialog dialog = (MessageDialog) target;
                Runnable onOk = (Runnable) payload;
                // The dialog is dismissed before the callback runs, so the callback never sees it
                // still on screen.
                dialog.dismiss();
                onOk.run();
            }
            case 3 -> {
                TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) target;
                Dialog dialog = (Dialog) payload;
                Object lock = TouchScreenSplitPortraitActivity.LOCK;
                activity.exitingToSettings = false;
                dialog.dismiss();
            }
            case 4 -> {
                TouchScreenV2Activity activity = (TouchScreenV2Activity) target;
                Dialog dialog = (Dialog) payload;
                Object lock = TouchScreenV2Activity.LOCK;
                activity.isSearching = false;
                dialog.dismiss();
            }
            case 5 -> {
                ProgressDialog2 dialog = (ProgressDialog2) target;
                TouchScreenRunnable onOk = (TouchScreenRunnable) payload;
                dialog.dismiss();
                onOk.run();
            }
            case 6 -> {
                SettingsScreen screen = (SettingsScreen) target;
                String id = (String) payload;
                // Clicking the section already shown does nothing; any other id is shown with the
                // flag true.
                if (!id.equals(screen.currentSection)) screen.showSection(id, true);
            }
            default -> {
                SettingsScreen screen = (SettingsScreen) target;
                PathEntry entry = (PathEntry) payload;
                SettingsActivity activity = screen.activity;
                String value = entry.path;
                int type = entry.type;
                // A path counts as protected only for type 1 entries while a music password is
                // enabled or required, and only if it matches protectedMusicPath once both sides
                // pass through StringUtils.trimTrailingSlashes.
                boolean protectedPath = type == 1 && (ElveRioPlayerApplication.musicPasswordEnabled || ElveRioPlayerApplication.musicPasswordRequired)
                        && StringUtils.trimTrailingSlashes(value).equals(StringUtils.trimTrailingSlashes(ElveRioPlayerApplication.protectedMusicPath));
                // The menu choices are picked in order. Type 2 gets smb_path_option_array; a
                // protected path gets update plus enter-password; an entry with index 0 or more
                // gets update plus delete; anything else gets update only. No position is
                // preselected, and PathMenuListener handles the chosen option.
                screen.showDropdown(
                        view,
                        type == 2
                                ? activity.getResources().getStringArray(R.array.smb_path_option_array)
                                : (protectedPath
                                ? new CharSequence[]{activity.getString(R.string.update_data), activity.getString(R.string.settings_enter_music_password)}
                                : (entry.index >= 0
                                ? new CharSequence[]{activity.getString(R.string.update_data), activity.getString(R.string.delete_path)}
                                : new CharSequence[]{activity.getString(R.string.update_data)})),
                        AdapterView.INVALID_POSITION,
                        new PathMenuListener(screen, protectedPath, value, entry),
                        false);
            }
        }
    }
}
