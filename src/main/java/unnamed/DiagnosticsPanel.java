/*
 * Builds and drives a four-step diagnostics list inside the given FrameLayout: the constructor
 * finds the action, retry and viewport views, creates one row per step with an icon, spinner and
 * detail text, and adds three video columns under the last step. setRow and bindVideoRow turn an
 * integer status into an icon, color and label through colorForState and statusLabel. stopSession
 * marks entries that are still waiting or running as canceled, and then finish closes the run.
 * start submits a probe on a DiagnosticsReporter2 executor, while launchWebSession sends the
 * session report through the DiagnosticsReporter singleton and tags the send with a generation
 * number so isCurrent can drop stale results. Views are touched directly, so calls belong on the
 * main thread; mainHandler carries posted work and destroy clears it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.R;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class DiagnosticsPanel {
    public static final int COLOR_TEXT_PRIMARY = Color.rgb(243, 247, 252);
    public static final int COLOR_TEXT_MUTED = Color.rgb(168, 184, 204);
    public static final int COLOR_ACCENT = Color.rgb(144, 207, 249);
    private static final int COLOR_PASS = Color.rgb(74, 222, 128);
    private static final int COLOR_WARN = Color.rgb(243, 199, 112);

    /**
     * Index of the last row; only that row gets the three video columns, and it is the only row
     * with no divider below it.
     */
    private static final int STEP_PLAYBACK = 3;


    public final BaseActivity host;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FrameLayout root;
    public final Button actionButton;
    public final Button retryButton;
    public final FrameLayout webHost;
    public final View nativeSurface;
    public final View nativeTexture;
    public final FrameLayout viewport;
    public final ScrollView listScroll;
    /**
     * One entry per step, filled by the constructor loop; its length of 4 bounds every rowIndex
     * passed to setRow.
     */
    public final RowViews[] rows = new RowViews[4];
    /**
     * Insertion-ordered, so refreshVideoRows and stopSession visit VIDEO1, VIDEO2 and VIDEO3 in
     * the order the columns were added.
     */
    public final LinkedHashMap<String, TrackTextHolder> videoRows = new LinkedHashMap<>();

    /**
     * Read by bindInfoField; the map is still empty when the constructor binds, so each of the
     * four info fields first shows the dash.
     */
    public final LinkedHashMap<String, String> deviceInfo = new LinkedHashMap<>();
    public final CallbackTask refreshTask;
    /**
     * Removed from mainHandler in finish together with refreshTask, so neither fires after a run
     * ends.
     */
    public final SwitchRunnable timeoutTask = new SwitchRunnable(this, (byte) 7);
    public DiagnosticsReporter2 probeTask;
    public FallbackTask fallbackTask;
    public DiagnosticsSession session;
    /**
     * True while a run is in progress; stopSession does nothing unless it is set, and isCurrent
     * and launchWebSession refuse to act while it is.
     */
    public boolean active;
    /**
     * Set by start and cleared by onBackground; setRow only queues its row task while this is
     * true.
     */
    public boolean shown;
    /**
     * Blocks a second launchWebSession submit while one is outstanding.
     */
    public boolean launchPending;
    /**
     * Bumped by destroy and by each launchWebSession submit; a send remembers its value, and
     * isCurrent rejects it once this moves on. Example: a send tagged 5 is stale after destroy
     * sets the counter to 6.
     */
    public int generation;
    public String lastStatus = "";
    public String lastRun = "";
    public String lastReport = "";
    public String videoId = "";
    public boolean skipLookup;
    /**
     * Both client types are copied once at construction, so later changes to the InnerTubeRuntime
     * fields do not reach formatVideoLabel.
     */
    public int clientType = InnerTubeRuntime.youtubeExtractorClientType;
    public int clientTypeFallback = InnerTubeRuntime.youtubeExtractorClientTypeFallback;
    public boolean destroyed;

    public String emptyValue = "\u2014";

    public DiagnosticsPanel(BaseActivity host, FrameLayout root) {
        this.host = host;
        this.root = root;
        refreshTask = new CallbackTask(this, host, (byte) 5);
        actionButton = root.findViewById(R.id.diagnostics_action);
        // The action button gets the shared style, a fixed 32dp height and a play icon; finish
        // later swaps both its text and its icon.
        BaseMenuItem.applyButtonStyle(actionButton);

        ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
        layoutParams.height = dp(32);
        BaseMenuItem.setIconResource(actionButton, R.drawable.ic_settings_play);
        retryButton = root.findViewById(R.id.diagnostics_retry_send);
        webHost = root.findViewById(R.id.diagnostics_web_host);
        nativeSurface = root.findViewById(R.id.diagnostics_native_surface);
        nativeTexture = root.findViewById(R.id.diagnostics_native_texture);
        viewport = root.findViewById(R.id.diagnostics_viewport);
        listScroll = root.findViewById(R.id.diagnostics_list_scroll);

        String stepApp = host.getString(R.string.diagnostics_step_app);
        String stepWeb = host.getString(R.string.diagnostics_step_webview);
        String stepService = host.getString(R.string.diagnostics_step_service);
        String stepPlayback = host.getString(R.string.diagnostics_step_playback);

        // Titles are indexed by step and shown with a one-based number, so index 3 reads "4. "
        // followed by the playback title.
        String[] stepTitles = {stepApp, stepWeb, stepService, stepPlayback};

        LinearLayout rowsContainer = root.findViewById(R.id.diagnostics_rows);
        for (int stepIndex = 0; stepIndex < 4; stepIndex++) {
            RowViews rowViews = new RowViews();
            rowViews.title = stepTitles[stepIndex];
            // Every row starts with status 1 and no custom text; the setRow call at the end of the
            // iteration paints it.
            rowViews.status = 1;
            rowViews.customText = "";

            rowViews.row = new LinearLayout(host);
            rowViews.row.setOrientation(LinearLayout.HORIZONTAL);
            rowViews.row.setGravity(Gravity.CENTER_VERTICAL);
            rowViews.row.setPadding(dp(5), dp(7), dp(5), dp(7));
            rowViews.row.setMinimumHeight(dp(44));
            rowViews.row.setBackgroundResource(R.drawable.bg_settings_diagnostic_row);

            // The icon and the progress spinner share one centered frame, so setRow can swap them
            // in place by toggling visibility.
            FrameLayout iconFrame = new FrameLayout(host);
            LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(dp(23.0f), dp(24.0f));
            iconFrameParams.rightMargin = dp(7.0f);
            rowViews.row.addView(iconFrame, iconFrameParams);

            rowViews.icon = new ImageView(host);
            rowViews.icon.setImportantForAccessibility(ViewGroup.IMPORTANT_FOR_ACCESSIBILITY_NO);
            iconFrame.addView(rowViews.icon, new FrameLayout.LayoutParams(dp(17.6f), dp(17.6f), Gravity.CENTER));

            rowViews.progress = new ProgressBar(host);
            rowViews.progress.setIndeterminateTintList(ColorStateList.valueOf(COLOR_ACCENT));
            iconFrame.addView(rowViews.progress, new FrameLayout.LayoutParams(dp(19.0f), dp(19.0f), Gravity.CENTER));

            LinearLayout textColumn = new LinearLayout(host);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            rowViews.row.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView titleView = createLabel(11, COLOR_TEXT_PRIMARY, true);
            titleView.setText((stepIndex + 1) + ". " + rowViews.title);
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            textColumn.addView(titleView);

            rowViews.detailText = createLabel(10, COLOR_TEXT_MUTED, false);
            rowViews.detailText.setMaxLines(2);
            rowViews.detailText.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-1, -2);
            detailParams.topMargin = dp(3);
            textColumn.addView(rowViews.detailText, detailParams);

            // Only the playback step gets a horizontal strip of three equal-weight columns, each
            // with a label line and a status line.
            if (stepIndex == STEP_PLAYBACK) {
                LinearLayout videoColumns = new LinearLayout(host);
                LinearLayout.LayoutParams vcParams = new LinearLayout.LayoutParams(-1, -2);
                vcParams.topMargin = dp(5);
                textColumn.addView(videoColumns, vcParams);

                String[] videoKeys = {"VIDEO1", "VIDEO2", "VIDEO3"};

                for (int videoIndex = 0; videoIndex < 3; videoIndex++) {
                    String videoKey = videoKeys[videoIndex];
                    TrackTextHolder holder = new TrackTextHolder();
                    holder.status = 1;

                    LinearLayout videoColumn = new LinearLayout(host);
                    videoColumn.setOrientation(LinearLayout.VERTICAL);

                    holder.primaryText = createLabel(8, COLOR_TEXT_MUTED, false);
                    holder.primaryText.setSingleLine(true);
                    videoColumn.addView(holder.primaryText);

                    holder.secondaryText = createLabel(8, COLOR_TEXT_MUTED, false);
                    holder.secondaryText.setGravity(Gravity.CENTER_VERTICAL);
                    holder.secondaryText.setSingleLine(true);
                    holder.secondaryText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.secondaryText.setCompoundDrawablePadding(dp(3));

                    LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(-1, -2);
                    typeParams.topMargin = dp(2);
                    videoColumn.addView(holder.secondaryText, typeParams);

                    videoColumns.addView(videoColumn, new LinearLayout.LayoutParams(0, -2, 1f));
                    // The key stored here is what formatVideoLabel later matches to choose the
                    // column label and client type.
                    videoRows.put(videoKey, holder);
                }
            }

            rowsContainer.addView(rowViews.row, new LinearLayout.LayoutParams(-1, -2));

            // Dividers go between rows, never after the last one.
            if (stepIndex != STEP_PLAYBACK) {
                View divider = new View(host);
                divider.setBackgroundColor(Color.rgb(48, 60, 72));
                rowsContainer.addView(divider, new LinearLayout.LayoutParams(-1, dp(1)));
            }

            // Stored before setRow runs, because setRow looks the row up in rows.
            rows[stepIndex] = rowViews;
            setRow("", stepIndex, 1, host.getString(R.string.diagnostics_waiting));
        }

        // Runs after the loop because videoRows is complete only once the playback row exists; it
        // paints every column as status 1.
        refreshVideoRows();
        bindDeviceInfo();
        viewport.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));
        actionButton.setOnClickListener(new DispatchingClickListener(this, host, (byte) 0));
        retryButton.setOnClickListener(new ClickAction2(this, (byte) 0));
    }

    // ==================== Layout / Colors ====================

    /**
     * Sizes a view and centers it inside its FrameLayout parent, touching the layout only when something changed.
     */
    public static void setCenteredSize(View view, int width, int height) {
        if (view == null) return;
        // The cast requires the view to sit in a FrameLayout; a null view or null params return
        // without any change.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) return;
        if (layoutParams.width == width && layoutParams.height == height
                && layoutParams.gravity == Gravity.CENTER) return;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
    }

    /**
     * colorForState - maps diagnostic status to a UI color.
     */
    public static int colorForState(int state) {
        // Cases are keyed on CryptoReflectionUtils.toZeroBased(state), not on the raw status: 1
        // gives the accent, 2 the pass color, 3, 5 and 6 the warn color, 4 a separate error color,
        // and any unlisted value the muted text color.
        switch (CryptoReflectionUtils.toZeroBased(state)) {
            case 1:
                return COLOR_ACCENT;
            case 2:
                return COLOR_PASS;
            case 3:
            case 5:
            case 6:
                return COLOR_WARN;
            case 4:
                return Color.rgb(255, 125, 137);
            default:
                return COLOR_TEXT_MUTED;
        }
    }

    // ==================== Formatting ====================

    /**
     * formatVideoLabel - formats video track label with optional client type info.
     */
    public final String formatVideoLabel(String trackKey) {
        // Matching uses the redacted key upper-cased with Locale.ROOT, so the comparison does not
        // depend on the device locale.
        String videoName = DiagnosticsSession.redactSensitive(trackKey).toUpperCase(Locale.ROOT);

        int trackIndex;
        switch (videoName) {
            case "VIDEO1":
                trackIndex = 0;
                break;
            case "VIDEO2":
                trackIndex = 1;
                break;
            case "VIDEO3":
                trackIndex = 2;
                break;
            default:
                trackIndex = -1;
                break;
        }

        // Below API 29, Video 1 shows clientType, Video 2 shows clientTypeFallback and Video 3
        // shows no type. From API 29 on, Video 1 has none, Video 2 shows clientType and Video 3
        // shows clientTypeFallback. Example with clientType 3 and fallback 7 on API 28: "Video 1
        // (3)", "Video 2 (7)", "Video 3".
        boolean isBelowSdk = AppUtils.SDK_LEVEL < 29;

        switch (trackIndex) {
            case 0: return isBelowSdk ? "Video 1 (" + clientType + ")" : "Video 1";
            case 1: return "Video 2" + (isBelowSdk ? " (" + clientTypeFallback + ")" : " (" + clientType + ")");
            case 2: return isBelowSdk ? "Video 3" : "Video 3" + " (" + clientTypeFallback + ")";
            // Unknown keys return the redacted key without upper-casing.
            default: return DiagnosticsSession.redactSensitive(trackKey);
        }
    }

    // ==================== Destroy ====================

    public final void destroy() {
        // A second call returns here at once.
        if (destroyed) return;
        // Runs before destroyed is set, so an active run is still stopped and finished. Its reason
        // is not COMPLETED, so finish hides retry instead of sending a report.
        onBackground("SECTION_DESTROYED");
        destroyed = true;
        // Moving generation on makes any in-flight send fail isCurrent.
        generation++;
        // A null token removes every pending runnable and message on mainHandler, including
        // timeoutTask, refreshTask and tasks posted by postSession.
        mainHandler.removeCallbacksAndMessages(null);
        if (probeTask != null) probeTask.cancel();
        if (fallbackTask != null) fallbackTask.cancel();
        probeTask = null;
        fallbackTask = null;
    }

    // ==================== Session / Lifecycle ====================

    public final int dp(float value) {
        // Rounds to the nearest pixel: at density 2.75, dp(8.8f) is 24.2, so 24, and dp(32) is 88.
        return Math.round(value * host.getResources().getDisplayMetrics().density);
    }

    public final void start() {
        if (destroyed) return;
        shown = true;
        // A panel that already has a session is only marked shown again; no new probe starts.
        if (session != null) return;

        // Any earlier probe is canceled before its reference is replaced.
        if (probeTask != null) probeTask.cancel();
        DiagnosticsReporter2 reporter = new DiagnosticsReporter2(host, new DiagnosticsSession(), new ComponentWrapper(this));
        probeTask = reporter;
        // compareAndSet lets the submit happen once per reporter, and a reporter canceled before
        // this point never submits; the returned Future is kept in pendingTask.
        if (reporter.started.compareAndSet(false, true) && !reporter.isCancelled()) {
            reporter.pendingTask = reporter.executor.submit(new ChecksRunnable(reporter, (byte) 0));
        }
    }

    public final void onBackground(String reason) {
        shown = false;
        // An empty or null reason becomes SECTION_CHANGED, and the displayed message is the
        // background string.
        stopSession(
                TextUtils.isEmpty(reason) ? "SECTION_CHANGED" : reason,
                host.getString(R.string.diagnostics_background));
        // The probe is canceled even when no run was active, while the fallback task is canceled
        // here only when active is false.
        if (probeTask != null) probeTask.cancel();
        if (!active && fallbackTask != null) fallbackTask.cancel();
    }

    public final void finish(String seedStatus) {
        active = false;
        setWebVisible(false);
        SystemClock.elapsedRealtime();
        // Pending timeout and refresh callbacks are dropped so they cannot act on a finished run.
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.removeCallbacks(refreshTask);
        actionButton.setText(R.string.diagnostics_again);
        BaseMenuItem.setIconResource(actionButton, R.drawable.ic_setting_update);
        // session is dereferenced without a check, so callers must only finish a panel that has a
        // session; stopSession checks this before calling.
        session.finish(seedStatus);

        // Only a COMPLETED status goes on to send the report; any other status hides the retry
        // button.
        if ("COMPLETED".equals(seedStatus)) {
            launchWebSession();
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    public final boolean isCurrent(int gen, String id) {
        // A send is current only if the panel is alive, no run is active, the generation still
        // matches and the video id is the same; id must not be null.
        return !destroyed && !active && gen == generation && id.equals(videoId);
    }

    // ==================== Posted actions ====================

    public final void postSession(DiagnosticsSession diagnosticSession, Runnable callback) {
        // Defers the work to the main looper through TaskRunnable2, so destroy's handler purge
        // drops it if it is still queued.
        TaskRunnable2 task = new TaskRunnable2(this, diagnosticSession, callback, (byte) 1);
        mainHandler.post(task);
    }

    // ==================== Binding ====================

    public final void bindVideoRow(String trackKey, TrackTextHolder holder) {
        holder.primaryText.setText(formatVideoLabel(trackKey));
        holder.primaryText.setTextColor(colorForState(holder.status));
        holder.secondaryText.setText(statusLabel(holder.status));
        holder.secondaryText.setTextColor(colorForState(holder.status));

        int drawableRes;
        // The icon follows the same toZeroBased cases as colorForState, with 7 and 8 giving the
        // skipped icon and unlisted values the waiting icon.
        switch (CryptoReflectionUtils.toZeroBased(holder.status)) {
            case 1:  drawableRes = R.drawable.ic_settings_status_running; break;
            case 2:  drawableRes = R.drawable.ic_settings_status_success; break;
            case 3:
            case 5:
            case 6:  drawableRes = R.drawable.ic_settings_status_warning; break;
            case 4:  drawableRes = R.drawable.ic_settings_status_error; break;
            case 7:
            case 8:  drawableRes = R.drawable.ic_settings_status_skipped; break;
            default: drawableRes = R.drawable.ic_settings_status_waiting; break;
        }

        Drawable drawable = host.getDrawable(drawableRes);
        // Bounds must be set because setCompoundDrawablesRelative uses the drawable's own bounds;
        // a missing drawable passes through as null, which leaves no start icon.
        if (drawable != null) {
            drawable.setBounds(0, 0, dp(8.8f), dp(8.8f));
        }
        holder.secondaryText.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public final void bindDeviceInfo() {
        // Each call reads deviceInfo afresh, so the labels only update when this runs again after
        // the map changes.
        bindInfoField(R.id.diagnostics_device, "device_code");
        bindInfoField(R.id.diagnostics_lan, "lan_ip");
        bindInfoField(R.id.diagnostics_wan, "wan_ip");
        bindInfoField(R.id.diagnostics_webview_version, "webview_version");
    }

    // ==================== Step / Row ====================

    public final void setRow(String stepTag, int rowIndex, int status, String detailText) {
        // rowIndex must be within 0 to 3, the length of rows.
        RowViews rowViews = rows[rowIndex];
        rowViews.status = status;

        DiagnosticsSession.redactSensitive(stepTag);
        // The redacted detail is kept on the row and repeated later in the content description.
        rowViews.customText = DiagnosticsSession.redactSensitive(detailText);

        // Status 2 is a running step: show the spinner instead of the icon.
        rowViews.progress.setVisibility(status == 2 ? 0 : 8);
        // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the icon and the spinner
        // shows.
        rowViews.icon.setVisibility(status != 2 ? 0 : 8);

        int iconRes;
        // Same toZeroBased cases as bindVideoRow, so rows and video columns show matching icons
        // for a status.
        switch (CryptoReflectionUtils.toZeroBased(status)) {
            case 1:  iconRes = R.drawable.ic_settings_status_running; break;
            case 2:  iconRes = R.drawable.ic_settings_status_success; break;
            case 3:
            case 5:
            case 6:  iconRes = R.drawable.ic_settings_status_warning; break;
            case 4:  iconRes = R.drawable.ic_settings_status_error; break;
            case 7:
            case 8:  iconRes = R.drawable.ic_settings_status_skipped; break;
            default: iconRes = R.drawable.ic_settings_status_waiting; break;
        }
        rowViews.icon.setImageResource(iconRes);

        // An empty detail falls back to statusLabel(status), so a row passed "" still shows a
        // status text.
        rowViews.detailText.setText(rowViews.customText.isEmpty() ? statusLabel(status) : rowViews.customText);
        rowViews.detailText.setTextColor(status == 2 ? COLOR_ACCENT : COLOR_TEXT_MUTED);
        rowViews.row.setActivated(status == 2);
        // The description reads like "4. title. label. detail", which gives screen readers the
        // step number, the status and the detail, even when the visible text used the label.
        rowViews.row.setContentDescription(
                (rowIndex + 1) + ". " + rowViews.title + ". " + statusLabel(status) + ". " + rowViews.customText);

        // Only a running row on a shown panel queues the row task on listScroll; updates made in
        // the background post nothing.
        if (status == 2 && shown) {
            CallbackTask scrollTask = new CallbackTask(this, rowViews, (byte) 6);
            listScroll.post(scrollTask);
        }
    }

    // ==================== Video rows ====================

    public final void refreshVideoRows() {
        Iterator<Map.Entry<String, TrackTextHolder>> iterator = videoRows.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TrackTextHolder> entry = iterator.next();
            TrackTextHolder value = entry.getValue();
            // Every video column is reset to status 1 before rebinding, whatever its previous
            // state.
            value.status = 1;
            bindVideoRow(entry.getKey(), value);
        }
    }

    // ==================== Follow-up ====================

    public final void launchWebSession() {
        // Nothing is sent while a run is active, while a send is pending or when there is no video
        // id.
        if (active || launchPending || TextUtils.isEmpty(videoId)) return;

        DiagnosticsSession sess = this.session;
        String vid = videoId;

        // Once the id is found in the reporter's sentIds, skipLookup stays set, so later calls
        // return at this check without consulting the set.
        if (skipLookup
                || ((ConcurrentHashMap.KeySetView) DiagnosticsReporter.getInstance().sentIds).contains(vid)) {
            skipLookup = true;
            retryButton.setVisibility(View.GONE);
            return;
        }

        // The pre-incremented generation tags this send; the callback and the catch block compare
        // against it.
        int gen = ++generation;
        launchPending = true;
        retryButton.setVisibility(View.GONE);

        // The callback holds the panel only weakly, so a pending report does not keep the panel
        // reachable.
        WeakReference<DiagnosticsPanel> rootRef = new WeakReference<>(this);
        ReportCallback callback = new ReportCallback(rootRef, vid, gen);

        try {
            // Without a session, only the video id is sent, with a null report and a null summary.
            if (sess == null) {
                DiagnosticsReporter.getInstance().submitReport(host.getApplicationContext(), vid, null, null, callback);
            } else {
                DiagnosticsReporter reporter = DiagnosticsReporter.getInstance();
                Context appContext = host.getApplicationContext();
                long finishedMs;
                String reportJson;
                String summaryJson;

                // finishedAtMs is read under the session lock that stopSession also uses. A value
                // of 0 means the run never finished, so it is closed here as CANCELED or COMPLETED
                // before the JSON is built.
                synchronized (sess) {
                    finishedMs = sess.finishedAtMs;
                }
                if (finishedMs == 0L) {
                    sess.finish(sess.isCanceled() ? "CANCELED" : "COMPLETED");
                }

                reportJson = sess.toJson();
                summaryJson = sess.toSummaryJson();
                // With a session, the request is keyed by its runId rather than by the video id.
                reporter.submitReport(appContext, sess.runId, reportJson, summaryJson, callback);
            }
        } catch (Exception exception) {
            // A failure re-enables retry only while the send is still current; a stale send leaves
            // the UI alone.
            if (isCurrent(gen, vid)) {
                launchPending = false;
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // ==================== Info binding ====================

    public final void bindInfoField(int viewId, String infoKey) {
        // The id must exist under root, since the view is used without a null check.
        TextView textView = root.findViewById(viewId);
        String infoValue = deviceInfo.get(infoKey);

        // device_code falls back to device_id when it is missing or empty; an empty final value
        // shows the dash, and any other value is redacted first.
        if ("device_code".equals(infoKey) && TextUtils.isEmpty(infoValue)) {
            infoValue = deviceInfo.get("device_id");
        }

        String displayText = TextUtils.isEmpty(infoValue) ? "\u2014" : DiagnosticsSession.redactSensitive(infoValue);
        textView.setText(displayText);
    }

    // ==================== Visibility ====================

    public final void setWebVisible(boolean visible) {
        // Each of the three views may be absent from the layout and is skipped when null.
        int visibility = visible ? 0 : 8;
        if (webHost != null) webHost.setVisibility(visibility);
        if (nativeSurface != null) nativeSurface.setVisibility(visibility);
        if (nativeTexture != null) nativeTexture.setVisibility(visibility);
    }

    // ==================== Labels ====================

    public final String statusLabel(int status) {
        int resId;
        // Uses the same toZeroBased cases as colorForState; 8 gives the canceled text and unlisted
        // values give the waiting text.
        switch (CryptoReflectionUtils.toZeroBased(status)) {
            case 1:  resId = R.string.diagnostics_running; break;
            case 2:  resId = R.string.diagnostics_pass; break;
            case 3:  resId = R.string.diagnostics_warn; break;
            case 4:  resId = R.string.diagnostics_fail; break;
            case 5:  resId = R.string.diagnostics_unknown; break;
            case 6:  resId = R.string.diagnostics_unsupported; break;
            case 7:  resId = R.string.diagnostics_skipped; break;
            case 8:  resId = R.string.diagnostics_canceled; break;
            default: resId = R.string.diagnostics_waiting; break;
        }
        return host.getString(resId);
    }

    // ==================== Stop ====================

    public final void stopSession(String reason, String message) {
        // Only an active run with a session is stopped; otherwise the call does nothing.
        if (!active || session == null) return;

        session.event("ui.session_stop", "reason=" + reason);
        active = false;

        // Under the session lock, a run that has neither finished nor been canceled is marked
        // canceled and logged; a run already finished or canceled is left as it is.
        synchronized (session) {
            if (session.finishedAtMs == 0L && !session.canceled) {
                session.canceled = true;
                session.event("session.cancel", "User or Activity lifecycle ended this run");
            }
        }

        if (probeTask != null) probeTask.cancel();
        if (fallbackTask != null) fallbackTask.cancel();

        // Waiting (1) and running (2) steps are marked canceled (9).
        int stepIndex = 0;
        while (stepIndex < rows.length) {
            int rowStatus = rows[stepIndex].status;
            if (rowStatus == 1 || rowStatus == 2) {
                // recordStep takes the one-based step number, so row 0 is logged as step 1.
                session.recordStep(reason, stepIndex + 1, 9, message);
                setRow(reason, stepIndex, 9, message);
            }
            stepIndex++;
        }

        Iterator<Map.Entry<String, TrackTextHolder>> iterator = videoRows.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TrackTextHolder> entry = iterator.next();
            TrackTextHolder value = entry.getValue();
            // Video columns in the same two states also get status 9; columns that already
            // finished keep their result.
            if (value.status == 2 || value.status == 1) {
                value.status = 9;
                bindVideoRow(entry.getKey(), value);
            }
        }

        // finish then hides the web views, resets the action button and closes the session with
        // the stop reason as its status.
        finish(reason);
    }

    // ==================== View creation ====================

    public final TextView createLabel(int sizeSp, int color, boolean bold) {
        TextView textView = new TextView(host);
        // setTextSize with one argument uses sp units; font padding is dropped so the small labels
        // sit tight.
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }

}
