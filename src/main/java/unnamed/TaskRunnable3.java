package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.leanback.widget.GridLayoutManager;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elverio.playerpro.KaraBoxService;
import com.elverio.playerpro.R;
import com.elverio.playerpro.RemoteSupportActivity;
import com.elverio.playerpro.SpeakerV2Activity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import okhttp3.Request;

/**
 * Runs one of many small deferred actions, chosen by kind; target must be the object type that
 * kind casts it to, or the cast throws ClassCastException.
 */
public final class TaskRunnable3 implements Runnable
{

    public final Object target;
    public final byte kind;

    public TaskRunnable3(final Object target, final byte kindToRun)
    {
        super();
        this.kind = kindToRun;
        this.target = target;
    }

    /**
     * Takes the pending value under the holder's lock, resets it, and applies it.
     */
    private void flushPendingValue()
    {
        Object newValue;
        synchronized (((androidx.lifecycle.b) (target)).a)
        {
            newValue = ((androidx.lifecycle.b) (target)).f;
            ((androidx.lifecycle.b) (target)).f = (Object) androidx.lifecycle.b.k;
        }
        ((androidx.lifecycle.b) (target)).h(newValue);
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                final EdgeScrollTouchListener updater = (EdgeScrollTouchListener) target;
                final PopupListView widget = updater.target;
                final FadeCurve scroller = updater.fadeCurve;

                boolean keepGoing = updater.edgeActive;

                if (!keepGoing)
                {
                    return;
                }

                if (updater.scrolling)
                {
                    updater.scrolling = false;
                    // A reset restarts the ramp from now with no stop time set.
                    final long start = scroller.fadeInStart = AnimationUtils.currentAnimationTimeMillis();
                    scroller.fadeOutStart = -1L;
                    scroller.endTime = start;
                    scroller.minAlpha = 0.5F;
                }

                // Stops once the ramp-down after stopTime has run out, or when the helper no
                // longer wants to animate.
                if (scroller.fadeOutStart > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.fadeOutStart + scroller.fadeOutDuration
                        || !updater.canScrollInDirection())
                {
                    updater.edgeActive = false;
                    return;
                }

                if (updater.pressed)
                {
                    updater.pressed = false;
                    final long now = SystemClock.uptimeMillis();
                    // Action 3 is ACTION_CANCEL, sent once so the widget drops any touch in
                    // progress before scrolling takes over.
                    final MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                    widget.onTouchEvent(e);
                    e.recycle();
                }

                if (scroller.endTime != 0) // Zero means the scroll was never started.
                {
                    final long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    final float ratio = scroller.getValueAt(currentTime);
                    final long elapsed = currentTime - scroller.endTime;
                    // Saving the time now makes the next frame measure only its own elapsed span.
                    scroller.endTime = currentTime;
                    // 4r(1-r) peaks at 1 when r is 0.5 and is 0 at r 0 or 1, so the step swells
                    // and fades with the ramp. Example: 16 ms elapsed, r 0.5, velocity 2 gives 32
                    // pixels.
                    final int scrolled = (int) (elapsed * (4 * ratio + (-4 * ratio * ratio)) * scroller.endScale);
                    updater.listView.scrollListBy(scrolled);
                    // Reposts itself each frame until one of the stop conditions above returns.
                    widget.postOnAnimation(this);
                    return;
                }

                Logger2.error("Cannot compute scroll delta before calling start()");

                return;
            }

            case 1:
            {
                ((ActionQueue) target).execute(true);
                return;
            }

            case 2:
            {
                try
                {
                    androidx.activity.a.n((androidx.activity.a) target);
                }
                catch (final IllegalStateException ex)
                {
                    // Only these two known messages are swallowed; any other failure is rethrown
                    // unchanged.
                    if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState"))
                    {
                        throw ex;
                    }
                }
                catch (final NullPointerException ex)
                {
                    if (!TextUtils.equals(ex.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' " +
                            "on a null object reference"))
                    {
                        throw ex;
                    }
                }
                return;
            }

            case 3:
            {
                try
                {
                    CrashReporter.reportPendingCrashes((Context) target);
                }
                catch (final Throwable e)
                {
                    Log.e("SMART_KARAOKE_PLAYER", "Failed to report pending crashes", e);
                }
                finally
                {
                    // The flag is cleared even when reporting throws, so a later report can start
                    // again.
                    synchronized (CrashReporter.lock)
                    {
                        CrashReporter.reporterStarted = false;
                    }
                }
                return;
            }

            case 4:
            {
                final int[] indices = new int[]{((DatePicker) (target)).y, ((DatePicker) (target)).x, ((DatePicker) (target)).z};

                boolean useMin = true;
                boolean useMax = true;
                // Walks the fields from index 2 down to 0; min and max stay pinned to C and E only
                // while every field already walked equals theirs.
                for (int i = 2; i >= 0; i--)
                {
                    final int index = indices[i];
                    // A negative index means that field has no column, so it is skipped.
                    if (index < 0)
                    {
                        continue;
                    }
                    final int field = DatePicker.H[i];
                    boolean updateCol1 = false;
                    boolean updateCol2 = false;

                    final PickerColumnState column = (((DatePicker) (target)).c == null) ? null : (PickerColumnState) ((DatePicker) (target)).c.get(index);
                    if (useMin)
                    {
                        final int min = ((DatePicker) (target)).C.get(field);
                        // Writing only on change lets the column be redrawn just when its range
                        // moved.
                        if (min != column.min)
                        {
                            updateCol1 = true;
                            column.min = min;
                        }

                    }
                    else
                    {
                        final int min = ((DatePicker) (target)).F.getActualMinimum(field);
                        if (min != column.min)
                        {
                            updateCol1 = true;
                            column.min = min;
                        }
                    }

                    if (useMax)
                    {
                        final int max = ((DatePicker) (target)).E.get(field);
                        if (max != column.max)
                        {
                            updateCol2 = true;
                            column.max = max;
                        }
                    }
                    else
                    {
                        final int max = ((DatePicker) (target)).F.getActualMaximum(field);
                        if (max != column.max)
                        {
                            updateCol2 = true;
                            column.max = max;
                        }
                    }

                    final boolean changed = updateCol1 || updateCol2;

                    useMin &= (((DatePicker) (target)).F.get(field) == ((DatePicker) (target)).C.get(field));
                    useMax &= (((DatePicker) (target)).F.get(field) == ((DatePicker) (target)).E.get(field));

                    if (changed)
                    {
                        ((DatePicker) (target)).a(indices[i], column);
                    }

                    final int col = indices[i];
                    final int newValue = ((DatePicker) (target)).F.get(field);
                    final PickerColumnState column2 = (PickerColumnState) ((DatePicker) (target)).c.get(col);
                    if (column2.current != newValue)
                    {
                        column2.current = newValue;
                        final androidx.leanback.widget.BaseGridView view = (VerticalGridView) ((DatePicker) (target)).b.get(col);
                        if (view != null)
                        {
                            // Selection positions count from the column's min, so a value of 5
                            // with min 1 selects position 4.
                            view.setSelectedPosition(newValue - ((PickerColumnState) ((DatePicker) (target)).c.get(col)).min);
                        }
                    }
                }
                return;
            }

            case 5:
            {
                final DecryptedFileServer server = (DecryptedFileServer) target;
                try
                {
                    // Blocks on accept for each client; the loop ends only when accept throws.
                    while (true)
                    {
                        new DispatchTask(server, ((ServerSocket) server.serverSocket).accept());
                    }
                }
                catch (final IOException ex)
                {
                    // Stop accepting once the server socket fails.
                }

                return;
            }

            case 6:
            {
                final TransitionEndAction svp = (TransitionEndAction) target;

                svp.container.endViewTransition(svp.view);
                svp.callback.complete();
                return;
            }

            case 7:
            {
                final PeriodicTicker m = (PeriodicTicker) target;

                // Reschedules every second until stopped or never started.
                if (m.started && !m.stopped)
                {
                    SystemClock.elapsedRealtime();
                    m.handler.postDelayed(this, 1000);
                }
                return;
            }

            case 8:
            {
                final RefreshingDrawable drawable = (RefreshingDrawable) target;
                drawable.update(true);
                drawable.invalidateSelf();
                return;
            }

            case 9:
            {
                final DropDownList widget = (DropDownList) target;

                widget.hoverRunnable = null;
                widget.drawableStateChanged();
                return;
            }

            case 10:
            {
                final ScrollbarFader sweep = (ScrollbarFader) target;

                final ValueAnimator highlight = sweep.showHideAnimator;

                // State 1 cancels the running animator, state 2 starts from rest; any other state
                // leaves it untouched.
                if (sweep.animationState == 1)
                {
                    highlight.cancel();
                }
                else if (sweep.animationState != 2)
                {
                    return;
                }

                sweep.animationState = 3;

                // Animate back to 0
                highlight.setFloatValues((Float) highlight.getAnimatedValue(), 0F);
                highlight.setDuration(500);
                highlight.start();
                return;
            }

            case 11:
            {
                ((DeferredLayout) target).update(true);
                return;
            }

            case 12:
            {
                ((GridLayoutManager) target).C0();
                return;
            }

            case 13:
            {
                ((LayoutTask) ((TargetHolder) target).target).execute();
                return;
            }

            case 14:
            {
                final ViewGroup root = ((FocusContainer) target).root;
                root.focusableViewAvailable(root);
                return;
            }

            case 15:
            {
                flushPendingValue();
                return;
            }

            case 16:
            {
                ((PhotoDecodeTask) target).setCurrentThread(Thread.currentThread());

                // 19 is the lowest thread priority, keeping decoding off the UI's way.
                android.os.Process.setThreadPriority(19);

                final PhotoDecodeTask decoder = (PhotoDecodeTask) target;

                final byte[] imageBuf = decoder.imageBuffer;
                Bitmap decodedBitmap = null;

                try
                {
                    ((PhotoDecodeTask) target).setState(3);

                    // An interrupted or cancelled task ends on the error path with no bitmap.
                    if (!Thread.interrupted() && !((PhotoDecodeTask) target).cancelled)
                    {
                        try
                        {
                            if (((PhotoDecodeTask) target).isMiniThumbnail())
                            {
                                decodedBitmap = Utils.decodeThumbnail(320, imageBuf, 320, 1);
                            }
                            else
                            {
                                decodedBitmap = Utils.decodeScaled(imageBuf, ((PhotoDecodeTask) target).decodeParams, 1280, 720, 1, true);
                            }
                        }
                        catch (final Exception e)
                        {
                            e.printStackTrace();
                            decodedBitmap = null;
                        }
                        catch (final OutOfMemoryError e)
                        {
                            e.printStackTrace();
                            decodedBitmap = null;
                        }
                    }
                }
                catch (final Throwable e)
                {
                    ((PhotoDecodeTask) target).setState(-1);
                    if (!((PhotoDecodeTask) target).cancelled)
                    {
                        Log.w("PhotoDecodeRunnable", "Unable to decode image");
                    }
                    ((PhotoDecodeTask) target).setCurrentThread(null);
                    // Clears the interrupt flag so the pooled thread does not carry it into its
                    // next task.
                    Thread.interrupted();
                    throw e;
                }

                // A bitmap finished after cancellation is recycled at once rather than handed on.
                if (((PhotoDecodeTask) target).cancelled && decodedBitmap != null)
                {
                    decodedBitmap.recycle();
                    decodedBitmap = null;
                }

                if (decodedBitmap == null)
                {
                    decoder.setState(-1);
                    if (!((PhotoDecodeTask) target).cancelled)
                    {
                        Log.w("PhotoDecodeRunnable", "Unable to decode image");
                    }
                    ((PhotoDecodeTask) target).setCurrentThread(null);
                    Thread.interrupted();
                    return;
                }

                decoder.bitmap = decodedBitmap;

                // State 4 is set only after the bitmap field is filled, so readers of that state
                // see the bitmap.
                decoder.setState(4);

                ((PhotoDecodeTask) target).setCurrentThread(null);
                Thread.interrupted();
                return;
            }

            case 17:
            {
                final RemoteSupportActivity activity = (RemoteSupportActivity) target;

                if (!activity.resumed)
                {
                    return;
                }

                final SupportSessionClient client = KaraBoxService.supportSessionDialog;
                final SupportState status = (client == null) ? null : client.status;

                // Only an active session with a six-character code counts as ready; anything else
                // shows the connecting state.
                if (status != null && status.active && status.code != null && status.code.length() == 6)
                {
                    activity.codeView.setText(status.code);

                    final boolean connected = (status.connectionState != 0);

                    final int tabletStrip = connected ? 0xFF8CB6FF : 0xFF71D5AD;

                    final String statusText = connected ? activity.getString(R.string.remote_support_connected) : activity.getString(R.string.remote_support_waiting);
                    // Text is set only when it differs, which avoids a relayout on every
                    // one-second poll.
                    if (!statusText.contentEquals(activity.statusView.getText()))
                    {
                        activity.statusView.setText(statusText);
                    }

                    activity.statusDotView.setBackgroundTintList(ColorStateList.valueOf(tabletStrip));

                    if (status.imageUrl == null || status.imageUrl.isEmpty())
                    {
                        activity.showQrUnavailable();
                    }
                    else if (!status.imageUrl.equals(activity.currentCode) ||
                            (activity.pendingCall == null && activity.qrHideDeadline != 0 && SystemClock.elapsedRealtime() >= activity.qrHideDeadline))
                    {
                        final String newUrl = status.imageUrl;

                        activity.currentCode = newUrl;
                        activity.qrHideDeadline = 0;
                        activity.qrImage.setImageDrawable(null);
                        activity.qrImage.setVisibility(View.INVISIBLE);
                        activity.qrHintView.setVisibility(View.GONE);
                        activity.qrLoadingView.setVisibility(View.VISIBLE);
                        // Any older request is cancelled before the new one, so only one image
                        // call is live.
                        if (activity.pendingCall != null)
                        {
                            activity.pendingCall.cancel();
                        }
                        activity.pendingCall = null;

                        try
                        {
                            activity.pendingCall = activity.httpClient
                                    .newCall(new Request.Builder().url(ViewUtils.buildSupportUrl(newUrl))
                                            .build());
                            activity.executor.execute(new TaskRunnable2(activity, activity.pendingCall, newUrl, (byte) 9));
                        }
                        catch (final RuntimeException e)
                        {
                            activity.pendingCall = null;
                            activity.showQrUnavailable();
                        }
                    }
                }
                else
                {
                    activity.codeView.setText(R.string.remote_support_code_placeholder);
                    final String statusText = activity.getString(R.string.remote_support_connecting);
                    if (!statusText.contentEquals(activity.statusView.getText()))
                    {
                        activity.statusView.setText(statusText);
                    }
                    activity.statusDotView.setBackgroundTintList(ColorStateList.valueOf(0xFFE6B768));
                    if (activity.pendingCall != null)
                    {
                        activity.pendingCall.cancel();
                    }
                    activity.pendingCall = null;
                    activity.qrImage.setImageDrawable(null);
                    activity.qrImage.setVisibility(View.INVISIBLE);
                    activity.qrHintView.setVisibility(View.GONE);
                    activity.qrLoadingView.setVisibility(View.VISIBLE);
                    // An empty loaded URL makes any URL seen later count as new.
                    activity.currentCode = "";
                    activity.qrHideDeadline = 0;
                }

                ((RemoteSupportActivity) target).mainHandler.postDelayed(this, 1000L);
                return;
            }

            case 18:
            {
                final RemoteSupportPresenter presenter = (RemoteSupportPresenter) target;
                // Also stops once the panel is detached, so a detached panel is not updated.
                if (!presenter.started || (presenter.stopped))
                {
                    return;
                }

                final SupportSessionClient client = KaraBoxService.supportSessionDialog;
                final SupportState status = (client == null) ? null : client.status;

                if (status != null && status.active && status.code != null && status.code.length() == 6)
                {
                    presenter.codeText.setText(status.code);

                    final boolean connected = (status.connectionState != 0);

                    final int connectedText = connected ? R.string.remote_support_connected : R.string.remote_support_waiting;
                    final int tabletStrip = connected ? 0xFF8CB6FF : 0xFF71D5AD;

                    final String statusText = presenter.host.getString(connectedText);
                    final TextView statusTextView = presenter.statusText;
                    if (!statusText.contentEquals(statusTextView.getText()))
                    {
                        statusTextView.setText(statusText);
                    }

                    presenter.statusDot.setBackgroundTintList(ColorStateList.valueOf(tabletStrip));

                    if (status.imageUrl == null || status.imageUrl.isEmpty())
                    {
                        presenter.showQrHint();
                    }
                    else if (!status.imageUrl.equals(presenter.supportCode) ||
                            (presenter.pendingCall == null && presenter.lastTickMillis != 0 && SystemClock.elapsedRealtime() >= presenter.lastTickMillis))
                    {
                        final String newUrl = status.imageUrl;

                        presenter.supportCode = newUrl;
                        presenter.lastTickMillis = 0L;
                        presenter.qrImage.setImageDrawable(null);
                        presenter.qrImage.setVisibility(View.INVISIBLE);
                        presenter.qrHint.setVisibility(View.GONE);
                        presenter.qrLoading.setVisibility(View.VISIBLE);
                        if (presenter.pendingCall != null)
                        {
                            presenter.pendingCall.cancel();
                        }
                        presenter.pendingCall = null;

                        try
                        {
                            presenter.pendingCall = presenter.httpClient.newCall(new Request.Builder().url(ViewUtils.buildSupportUrl(newUrl)).build());
                            presenter.worker.execute(new TaskRunnable2(presenter, presenter.pendingCall, newUrl, (byte) 10));
                        }
                        catch (final RuntimeException e)
                        {
                            presenter.pendingCall = null;
                            presenter.showQrHint();
                        }
                    }
                }
                else
                {
                    final String statusText = presenter.host.getString(R.string.remote_support_code_placeholder);
                    presenter.codeText.setText(statusText);
                    final String strText = presenter.host.getString(R.string.remote_support_connecting);
                    final TextView statusTextView = presenter.statusText;
                    if (!strText.contentEquals(statusTextView.getText()))
                    {
                        statusTextView.setText(strText);
                    }
                    presenter.statusDot.setBackgroundTintList(ColorStateList.valueOf(0xFFE6B768));
                    if (presenter.pendingCall != null)
                    {
                        presenter.pendingCall.cancel();
                    }
                    presenter.pendingCall = null;
                    presenter.qrImage.setImageDrawable(null);
                    presenter.qrImage.setVisibility(View.INVISIBLE);
                    presenter.qrHint.setVisibility(View.GONE);
                    presenter.qrLoading.setVisibility(View.VISIBLE);
                    presenter.supportCode = "";
                    presenter.lastTickMillis = 0L;
                }

                ((RemoteSupportPresenter) target).mainHandler.postDelayed(this, 1000L);
                return;
            }

            case 19:
            {
                final SearchBar searchBar = ((SearchBarHolder) target).searchBar;
                searchBar.j = true;
                searchBar.b.requestFocus();
                return;
            }

            case 20:
            {
                if (((SearchView$SearchAutoComplete) target).f)
                {
                    final InputMethodManager imm =
                            (InputMethodManager) ((SearchView$SearchAutoComplete) target).getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput((SearchView$SearchAutoComplete) target, 0);
                    ((SearchView$SearchAutoComplete) target).f = false;
                }
                return;
            }

            case 21:
            {
                final PlayStatsScheduler scheduler = (PlayStatsScheduler) target;

                if ((TrackInfo) scheduler.track == null)
                {
                    return;
                }

                try
                {
                    final PlayTracker tracker = (PlayTracker) scheduler.tracker;
                    final StatsPolicy policy = ((PlayStatsReporter) scheduler.stats).playPolicy;
                    if (policy == null)
                    {
                        throw new IllegalArgumentException("Missing statistics policy");
                    }
                    if (!tracker.locked)
                    {
                        final StatsPolicy old = tracker.policy;
                        // A changed policy restarts counting unless the tracker is locked to its
                        // current policy.
                        if (old.playThreshold != policy.playThreshold || old.ratioThreshold != policy.ratioThreshold)
                        {
                            tracker.policy = policy;
                            tracker.accumulatedMillis = 0L;
                            tracker.lastTickMillis = -1L;
                        }
                    }
                    final PlayTracker tracker2 = (PlayTracker) scheduler.tracker;
                    // Time is counted only while the reporter is active, the session is ready and
                    // playback runs.
                    if (tracker2.update(SystemClock.elapsedRealtime(), ((LongSupplier) scheduler.positionSupplier).getAsLong(),
                            ((PlayStatsReporter) scheduler.stats).active && ((PlayStatsReporter) scheduler.stats).sessionReady
                                    && ((BooleanSupplier) scheduler.playingSupplier).getAsBoolean()))
                    {
                        final PlayStatsReporter stats = (PlayStatsReporter) scheduler.stats;
                        final TrackInfo msg = (TrackInfo) scheduler.track;
                        final String title = msg.title;

                        String channel = msg.channel;
                        if (channel != null)
                        {
                            channel = channel.replace("[YouTube] ", "");
                        }
                        else
                        {
                            channel = "";
                        }

                        final String trackId = ((TrackInfo) scheduler.track).trackId;
                        final StatsPolicy snapshotPolicy = ((PlayTracker) scheduler.tracker).policy;

                        final long wallStart = System.currentTimeMillis();
                        final long monoStart = SystemClock.elapsedRealtime();
                        // After the report is queued the loop ends without rescheduling.
                        stats.executor.execute(new PlayStatsReport(stats, wallStart, monoStart, title, channel, trackId, snapshotPolicy));
                        return;
                    }
                }
                catch (final Exception ex)
                {
                    ((PlayTracker) scheduler.tracker).lastTickMillis = -1L;
                }

                ((Handler) scheduler.handler).postDelayed(this, 250L);
                return;
            }

            case 22:
            {
                final SpeakerTextWatcher holder = ((SpeakerLoadTask) target).owner;
                final ArrayList pending = holder.activity.pendingSongs;
                // An empty or null result leaves the shown list as it is.
                if (pending != null && pending.size() > 0)
                {
                    final RecyclerBaseAdapterImpl adapter = holder.activity.candidateAdapter;
                    adapter.items = holder.activity.pendingSongs;
                    adapter.notifyDataSetChanged();
                    holder.activity.chineseLayoutManager.scrollToPosition(0);
                }
                return;
            }

            case 23:
            {
                final SpeakerTextWatcher holder = ((SpeakerLoadTask) target).owner;
                final ArrayList pending = holder.activity.pendingSongs;
                if (pending != null && pending.size() > 0)
                {
                    holder.activity.suggestionAdapter2.items = holder.activity.pendingSongs;
                    holder.activity.suggestionAdapter2.notifyDataSetChanged();
                    holder.activity.suggestionList.setVisibility(View.VISIBLE);
                    holder.activity.suggestionList.setSelection(0);
                }
                else
                {
                    // With no results the suggestion list is hidden, not emptied.
                    holder.activity.suggestionList.setVisibility(View.GONE);
                }
                return;
            }

            case 24:
            {
                final SpeakerV2Activity a = ((TextSearchRunnable) target).activity;
                final ArrayList pending = a.pendingSongs;
                if (pending != null && pending.size() > 0)
                {
                    final RecyclerBaseAdapterImpl adapter = a.candidateAdapter;
                    adapter.items = a.pendingSongs;
                    adapter.notifyDataSetChanged();
                    a.chineseLayoutManager.scrollToPosition(0);
                }
                return;
            }

            case 25:
            {
                final SpeakerV2Activity a = ((TextSearchRunnable) target).activity;
                final ArrayList pending = a.pendingSongs;
                if (pending != null && pending.size() > 0)
                {
                    a.suggestionAdapter.items = a.pendingSongs;
                    a.suggestionAdapter.notifyDataSetChanged();
                    a.suggestionList.setVisibility(View.VISIBLE);
                    a.suggestionList.setSelection(0);
                }
                else
                {
                    a.suggestionList.setVisibility(View.GONE);
                }
                return;
            }

            case 26:
            {
                final SpeakerV2Activity a = ((SpeakerV2Task) target).activity.activity;
                final RecyclerBaseAdapterImpl adapter = a.candidateAdapter;
                adapter.items = a.pendingLocal;
                adapter.notifyDataSetChanged();
                return;
            }

            case 27:
            {
                final SpeakerV2Activity a = ((SpeakerV2Task) target).activity.activity;
                final RecyclerBaseAdapterImpl adapter = a.candidateAdapter;
                adapter.items = a.pendingLocal;
                adapter.notifyDataSetChanged();
                return;
            }

            case 28:
            {
                ((ChangeHandler) ((TargetHolder) target).target).handleChange();
                return;
            }

            default:
            {
                ((StaggeredGridLayoutManager) target).S0();
                return;
            }
        }

    }
}
