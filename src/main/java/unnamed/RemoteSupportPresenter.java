/*
 * Drives the remote-support panel: it binds the panel's QR, code, address and status views and
 * runs a start, stop and release lifecycle. start() marks support active in the application and
 * registers the owner as the RemoteSupportState listener. It then requests remote support from the
 * service and posts the refresh task on the main looper. stop() undoes those steps, cancels any
 * in-flight HTTP call and clears the code. release() stops, runs one last task on the single
 * worker thread and shuts that worker down. The started and stopped flags turn calls that do not
 * apply into no-ops, and release is final.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.KaraBoxService;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Mã QR/địa chỉ hỗ trợ từ xa; cập nhật UI trong panel.
 */
public final class RemoteSupportPresenter {

    public final BaseActivity host;
    public final ImageView qrImage;
    public final TextView codeText;
    public final TextView addressText;
    public final TextView statusText;
    public final View qrHint;
    public final View qrLoading;
    public final View statusDot;
    public final RemoteSupportListener owner;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Each request is bounded: 8 s to connect, 8 s between reads and 10 s for the whole call.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .build();

    public boolean started;
    public boolean stopped;
    /**
     * volatile, so a call stored from another thread is seen by stop() and release(), which cancel
     * it.
     */
    public volatile Call pendingCall;
    /**
     * Empty until a code is set; stop() resets it to empty.
     */
    public String supportCode = "";
    public long lastTickMillis;

    public final TaskRunnable3 refreshTask = new TaskRunnable3(this, (byte) 18);
    public RemoteSupportPresenter(BaseActivity host, LinearLayout root, RemoteSupportListener owner) {
        this.host = host;
        this.owner = owner;
        this.qrImage = root.findViewById(R.id.support_qr);
        this.codeText = root.findViewById(R.id.support_code);
        this.codeText.setText(host.getString(R.string.remote_support_code_placeholder));
        this.addressText = root.findViewById(R.id.support_address);
        this.statusText = root.findViewById(R.id.support_status);
        this.qrHint = root.findViewById(R.id.support_qr_hint);
        this.qrLoading = root.findViewById(R.id.support_qr_loading);
        this.statusDot = root.findViewById(R.id.support_status_dot);
    }

    public final void start() {
        // A released presenter never restarts, and a second start() while running does nothing.
        if (started || stopped) {
            return;
        }
        // The flag is written under the application class's lock, the same lock stop() uses to
        // clear it.
        synchronized(ElveRioPlayerApplication.class) {
            ElveRioPlayerApplication.supportActive = true;
        }
        started = true;
        RemoteSupportState.listener = this.owner;
        KaraBoxService.requestRemoteSupport(host);
        // Removing first leaves at most one queued copy of refreshTask even if one was posted
        // earlier.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

    public final void stop() {
        if (!started) {
            return;
        }
        // Clears the shared listener only if it is still this panel's owner, so a listener
        // registered since then by someone else stays in place.
        if (RemoteSupportState.listener == this.owner) {
            RemoteSupportState.listener = null;
        }
        synchronized(ElveRioPlayerApplication.class) {
            ElveRioPlayerApplication.supportActive = false;
        }
        // If the service holds a support session client, it is asked to schedule a refresh once
        // support is switched off.
        SupportSessionClient service = KaraBoxService.supportSessionDialog;
        if (service != null) {
            service.scheduleRefresh();
        }
        started = false;
        mainHandler.removeCallbacks(refreshTask);
        Call pending = pendingCall;
        if (pending != null) {
            pending.cancel();
        }
        pendingCall = null;
        supportCode = "";
    }

    public final void release() {
        if (stopped) {
            return;
        }
        stop();
        // stopped is set after stop() runs, because stop() checks only started; from here on,
        // start() and release() both return at once.
        stopped = true;
        // A null token removes every callback and message on this handler, not only refreshTask.
        mainHandler.removeCallbacksAndMessages(null);
        Call pending = pendingCall;
        pendingCall = null;
        if (pending != null) {
            pending.cancel();
        }
        // The final task is queued before shutdown(), so it still runs; any task submitted after
        // this point is rejected by the executor.
        worker.execute(new SwitchRunnable(this, (byte) 14));
        worker.shutdown();
    }

    public final void showQrHint() {
        qrImage.setVisibility(View.INVISIBLE);
        qrLoading.setVisibility(View.GONE);
        qrHint.setVisibility(View.VISIBLE);
        // Stamps a time 10 000 ms ahead on the elapsedRealtime clock; for example 50 000 now gives
        // 60 000.
        lastTickMillis = SystemClock.elapsedRealtime() + 10_000L;
    }
}
