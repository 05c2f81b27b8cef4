/*
 * One Runnable whose kind byte, fixed at construction, picks which unrelated job run() performs on
 * the target, which each case casts to the type it needs. Kind 0 is an edge auto-scroll step that
 * reposts itself every animation frame. Kind 5 is a blocking server accept loop. Kind 15 flushes a
 * LiveData's pending value, and kind 10 fades a scrollbar animator to zero. Kinds 17 and 18 poll a
 * remote-support status once a second on the main handler and start a QR image download on a
 * worker executor. Kind 12 requests a GridLayoutManager layout, and any kind without its own case
 * treats the target as a StaggeredGridLayoutManager and calls checkForGaps.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.leanback.widget.GridLayoutManager;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elverio.playerpro.KaraBoxService;
import com.elverio.playerpro.R;
import com.elverio.playerpro.RemoteSupportActivity;
import com.elverio.playerpro.SpeakerV2Activity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import okhttp3.Request;

public final class TaskRunnable3 implements Runnable
{

    /**
     * The object the selected job acts on. Its runtime type must match the cast in that kind's
     * case, or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Cases exist for 0, 2, 3, 5, 10, 12, 15, 17, 18, 20 and 22 to 27. Any other value reaches the
     * default case.
     */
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
        // The pending value is read and reset to NOT_SET under mDataLock, the lock LiveData's
        // postValue also takes, so the read and reset happen as one step. NOT_SET then means
        // nothing is pending. setValue runs after the lock is released.
        synchronized (((androidx.lifecycle.LiveData) (target)).mDataLock)
        {
            newValue = ((androidx.lifecycle.LiveData) (target)).mPendingData;
            ((androidx.lifecycle.LiveData) (target)).mPendingData = (Object) androidx.lifecycle.LiveData.NOT_SET;
        }
        ((androidx.lifecycle.LiveData) (target)).setValue(newValue);
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            // Auto-scrolls the list while a touch stays near an edge. Each run applies one frame's
            // scroll and reposts itself; any return before the repost ends the loop.
            case 0:
            {
                final EdgeScrollTouchListener updater = (EdgeScrollTouchListener) target;
                final PopupListView widget = updater.target;
                final FadeCurve scroller = updater.fadeCurve;

                // Once edgeActive is false, the task does nothing and is not reposted.
                boolean keepGoing = updater.edgeActive;

                if (!keepGoing)
                {
                    return;
                }

                // On the first run after scrolling was set, the fade-in starts now and endTime is
                // set to the same time, so the first delta is measured from this frame.
                // fadeOutStart is set to -1, meaning no fade-out is scheduled.
                if (updater.scrolling)
                {
                    updater.scrolling = false;
                    final long start = scroller.fadeInStart = AnimationUtils.currentAnimationTimeMillis();
                    scroller.fadeOutStart = -1L;
                    scroller.endTime = start;
                    scroller.minAlpha = 0.5F;
                }

                // The loop stops when a scheduled fade-out has fully elapsed or the list cannot
                // scroll further that way. Clearing edgeActive makes later runs return at once.
                if (scroller.fadeOutStart > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.fadeOutStart + scroller.fadeOutDuration
                        || !updater.canScrollInDirection())
                {
                    updater.edgeActive = false;
                    return;
                }

                // A pending press is cancelled by sending a synthetic ACTION_CANCEL (action 3)
                // event at 0,0, so the list drops its touch state before scrolling. The event is
                // recycled straight after use.
                if (updater.pressed)
                {
                    updater.pressed = false;
                    final long now = SystemClock.uptimeMillis();
                    final MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                    widget.onTouchEvent(e);
                    e.recycle();
                }

                if (scroller.endTime != 0) // Zero means the scroll was never started.
                {
                    // Delta = elapsed ms × (4r − 4r²) × endScale, where r is the curve value at
                    // now. The factor is 0 at r=0 and r=1 and peaks at 1 for r=0.5. Example:
                    // elapsed 16, r=0.5, endScale 2 gives 16×1×2 = 32; r=0.25 gives 16×0.75×2 =
                    // 24. The int cast drops the fraction.
                    final long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    final float ratio = scroller.getValueAt(currentTime);
                    final long elapsed = currentTime - scroller.endTime;
                    // Moving endTime to now makes the next frame's elapsed time count only from
                    // this frame.
                    scroller.endTime = currentTime;
                    final int scrolled = (int) (elapsed * (4 * ratio + (-4 * ratio * ratio)) * scroller.endScale);
                    updater.listView.scrollListBy(scrolled);
                    // Reposting for the next animation frame keeps the scroll going until one of
                    // the stop checks above returns.
                    widget.postOnAnimation(this);
                    return;
                }

                // Reached only when endTime is still zero, so nothing is scrolled and the task is
                // not reposted.
                Logger2.error("Cannot compute scroll delta before calling start()");

                return;
            }

            // Kind 1, which runs a queued action batch, is left out: nothing creates it and its classes are not in the program.

            case 2:
            {
                try
                {
                    // Only two failures are swallowed, each matched by its exact message: the
                    // IllegalStateException raised after state is saved, and a
                    // NullPointerException from a null fragment host callback. Any other
                    // exception, or either type with a different message, is rethrown.
                    androidx.activity.ComponentActivity.n((androidx.activity.ComponentActivity) target);
                }
                catch (final IllegalStateException ex)
                {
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
                    // Any Throwable from sending is logged and not rethrown. The finally block
                    // clears reporterStarted under CrashReporter.lock whether sending succeeded or
                    // not, so a later run can start again.
                    CrashReporter.sendPendingCrashReports((Context) target);
                }
                catch (final Throwable e)
                {
                    Log.e("SMART_KARAOKE_PLAYER", "Failed to report pending crashes", e);
                }
                finally
                {
                    synchronized (CrashReporter.lock)
                    {
                        CrashReporter.reporterStarted = false;
                    }
                }
                return;
            }

            // Kind 4, which moves a date picker column to its range, is left out: nothing creates it and its classes are not in the program.

            case 5:
            {
                // Blocks in accept() and constructs a DispatchTask for each accepted socket, one
                // after another. The loop ends only when accept throws an IOException, such as
                // when the server socket is closed.
                final DecryptedFileServer server = (DecryptedFileServer) target;
                try
                {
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

            // Kind 6, which ends a view transition, is left out: nothing creates it and its classes are not in the program.

            // Kind 7, a one-second ticker, is left out: nothing creates it and its classes are not in the program.

            // Kind 8, which refreshes a drawable, is left out: nothing creates it and its classes are not in the program.

            // Kind 9, which resolves a drop-down list hover, is left out: nothing creates it and its classes are not in the program.

            case 10:
            {
                final ScrollbarFader sweep = (ScrollbarFader) target;

                final ValueAnimator highlight = sweep.showHideAnimator;

                // Only states 1 and 2 go on; state 1 first cancels the running animator, and any
                // other state returns unchanged. Both then set state 3 and animate from the
                // current animated value down to 0 over 500 ms, so the fade starts from wherever
                // the value is.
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

            // Kind 11, which updates a deferred layout, is left out: nothing creates it and its classes are not in the program.

            case 12:
            {
                ((GridLayoutManager) target).requestLayout();
                return;
            }

            // Kind 13, which runs a layout task, is left out: nothing creates it and its classes are not in the program.

            // Kind 14, which reports a focusable container, is left out: nothing creates it and its classes are not in the program.

            case 15:
            {
                // Delivers the value most recently posted from another thread.
                flushPendingValue();
                return;
            }

            // Kind 16, which decodes a photo, is left out: nothing creates it and its classes are not in the program.

            case 17:
            {
                // Polls once a second by reposting itself on mainHandler at the end. Returning
                // early when the activity is not resumed skips that repost and ends the polling.
                final RemoteSupportActivity activity = (RemoteSupportActivity) target;

                if (!activity.resumed)
                {
                    return;
                }

                // The status comes from a static client in the service. A null client or null
                // status is treated like an inactive session.
                final SupportSessionClient client = KaraBoxService.supportSessionDialog;
                final SupportState status = (client == null) ? null : client.status;

                // A session counts as ready only when it is active and has a code of exactly six
                // characters. Otherwise the else branch shows the placeholder and connecting text
                // and resets the QR state.
                if (status != null && status.active && status.code != null && status.code.length() == 6)
                {
                    activity.codeView.setText(status.code);

                    // Any nonzero connectionState is shown as connected, with its own text and dot
                    // tint; zero is shown as waiting.
                    final boolean connected = (status.connectionState != 0);

                    final int tabletStrip = connected ? 0xFF8CB6FF : 0xFF71D5AD;

                    final String statusText = connected ? activity.getString(R.string.remote_support_connected) : activity.getString(R.string.remote_support_waiting);
                    // The text is replaced only when it differs, so an unchanged status is not set
                    // again each tick.
                    if (!statusText.contentEquals(activity.statusView.getText()))
                    {
                        activity.statusView.setText(statusText);
                    }

                    activity.statusDotView.setBackgroundTintList(ColorStateList.valueOf(tabletStrip));

                    // A null or empty image URL shows the QR as unavailable and starts no
                    // download.
                    if (status.imageUrl == null || status.imageUrl.isEmpty())
                    {
                        activity.showQrUnavailable();
                    }
                    else if (!status.imageUrl.equals(activity.currentCode) ||
                            (activity.pendingCall == null && activity.qrHideDeadline != 0 && SystemClock.elapsedRealtime() >= activity.qrHideDeadline))
                    {
                        // A download starts when the image URL differs from the one last
                        // requested. It also starts, retrying the same URL, when no call is
                        // pending and a nonzero qrHideDeadline has passed on the elapsedRealtime
                        // clock.
                        final String newUrl = status.imageUrl;

                        // The URL is recorded and the deadline cleared before the call is made, so
                        // the next tick sees no change and does not start it again. The old image
                        // is cleared and the loading view shown.
                        activity.currentCode = newUrl;
                        activity.qrHideDeadline = 0;
                        activity.qrImage.setImageDrawable(null);
                        activity.qrImage.setVisibility(View.INVISIBLE);
                        activity.qrHintView.setVisibility(View.GONE);
                        activity.qrLoadingView.setVisibility(View.VISIBLE);
                        // Any earlier call is cancelled before its reference is replaced.
                        if (activity.pendingCall != null)
                        {
                            activity.pendingCall.cancel();
                        }
                        activity.pendingCall = null;

                        try
                        {
                            // The request is built here and executed on the executor by a kind-9
                            // TaskRunnable2 that also gets the URL. A RuntimeException from a
                            // malformed URL or a rejected execute clears the call and shows the QR
                            // as unavailable.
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
                    // Not ready: any call is cancelled, currentCode is reset to empty and the
                    // deadline to zero. The first ready tick then sees a non-empty URL that
                    // differs from "" and downloads again.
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
                    activity.currentCode = "";
                    activity.qrHideDeadline = 0;
                }

                ((RemoteSupportActivity) target).mainHandler.postDelayed(this, 1000L);
                return;
            }

            case 18:
            {
                // Same once-a-second poll as kind 17, but for a presenter. It stops when the
                // presenter is not started or has been stopped.
                final RemoteSupportPresenter presenter = (RemoteSupportPresenter) target;
                if (!presenter.started || (presenter.stopped))
                {
                    return;
                }

                final SupportSessionClient client = KaraBoxService.supportSessionDialog;
                final SupportState status = (client == null) ? null : client.status;

                // Same six-character readiness rule as kind 17. Strings are resolved through the
                // presenter's host.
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
                            // The request is built and run by a kind-10 TaskRunnable2 on the
                            // worker. A RuntimeException clears the call and shows the QR hint
                            // instead.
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
                    // Not ready: the placeholder and connecting texts are shown and the QR state
                    // is reset. The empty supportCode makes the next ready tick download again.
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

            // Kind 19, which focuses a search bar, is left out: nothing creates it and its classes are not in the program.

            case 20:
            {
                // Shows the soft keyboard only while f is true, then clears f so later runs do
                // nothing until it is set again.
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

            // Kind 21, which ticks and reports play statistics, is left out: nothing creates it and its classes are not in the program.

            case 22:
            {
                // Only a non-null, non-empty pendingSongs replaces the candidates, and the list
                // then scrolls to position 0. Otherwise the current candidates stay. The adapter
                // receives the same list object, not a copy.
                final SpeakerTextWatcher holder = ((SpeakerLoadTask) target).owner;
                final ArrayList pending = holder.activity.pendingSongs;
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
                // A non-null, non-empty pendingSongs fills the suggestion list, shows it and
                // selects the first row. A null or empty list hides it.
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
                    holder.activity.suggestionList.setVisibility(View.GONE);
                }
                return;
            }

            case 24:
            {
                // Same as kind 22, but reaches the activity through a TextSearchRunnable.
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
                // Same as kind 23, but through a TextSearchRunnable and the activity's
                // suggestionAdapter.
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
                // Unlike kinds 22 and 24, there is no emptiness check here: pendingLocal is
                // assigned even when it is null or empty. Kind 27 does exactly the same.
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

            // Kind 28, which passes a change to its handler, is left out: nothing creates it and its classes are not in the program.

            default:
            {
                ((StaggeredGridLayoutManager) target).checkForGaps();
                return;
            }
        }

    }
}
