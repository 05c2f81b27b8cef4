/*
 * Runs one video extraction for a client type on a worker thread, then posts the result or the
 * caught error to the main thread through FallbackTask's static handler. The post also carries a
 * label for how extraction ran. A diagnostics listener shares a flag with this run, and that flag
 * picks the label.
 */
package unnamed;

import com.elverio.YoutubeDL.ExtractorDiagnostics;
import com.elverio.YoutubeDL.InnerTube;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractionTask implements Runnable {
    public final int clientType;
    public final DiagnosticsSession callback;
    public final int flags;
    public final AtomicBoolean cancelled;
    public final WeakReference owner;
    public final String videoId;

    public ExtractionTask(FallbackTask fallbackTask, DiagnosticsSession callback, AtomicBoolean cancelled, int flags, String videoId, int clientType) {
        // Held weakly so that a pending task does not keep the fallback task alive.
        this.owner = new WeakReference<>(fallbackTask);
        this.callback = callback;
        this.cancelled = cancelled;
        this.flags = flags;
        this.videoId = videoId;
        this.clientType = clientType;
    }

    @Override
    public final void run() {
        AtomicBoolean pluginUsed = new AtomicBoolean(false);
        Map result = null;
        Throwable error;

        try {
            ExtractorDiagnostics.setListener(new ExtractEventListener(this, pluginUsed));
            result = this.cancelled.get() ? InnerTube.getInstance().extractWithClientType(this.clientType, this.videoId) : null;
            error = null;
        } catch (Throwable e) {
            error = e;
        } finally {
            // The listener is set globally, so it is cleared even on failure; otherwise later
            // extractions could still set this run's flag.
            ExtractorDiagnostics.setListener(null);
        }

        String source = pluginUsed.get() ? "dynamic_plugin" : "innertube";
        // Result or error is delivered on the main thread
        FallbackTask.mainHandler.post(new DispatchRunnable2(this, result, error, source));
    }
}
