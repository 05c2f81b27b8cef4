package unnamed;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Receives, on the main thread, the one message of a diagnostics report send and shows it, unless
 * the panel is gone or has launched again since (then the result belongs to an older run).
 */
public final class ReportCallback {
    public final WeakReference<DiagnosticsPanel> panelRef;
    public final String videoId;
    public final int generation;

    public ReportCallback(WeakReference<DiagnosticsPanel> panelRef, String videoId, int generation) {
        this.panelRef = panelRef;
        this.videoId = videoId;
        this.generation = generation;
    }

    public void accept(String message) {
        DiagnosticsPanel panel = panelRef.get();
        if (panel == null || !panel.isCurrent(generation, videoId)) return;
        panel.launchPending = false;
        Toast.makeText(panel.host, message, Toast.LENGTH_LONG).show();
    }
}
