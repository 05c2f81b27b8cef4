package unnamed;

import java.util.Locale;

/**
 * Shows one playback attempt's final result (FallbackTask) in its video column of the diagnostics
 * panel: the column (VIDEO1..VIDEO3) takes the result status and is drawn again.
 */
public final class ResultRunnable implements Runnable {
    public final CallbackForwarder forwarder;
    public final String videoName;
    public final int status;
    public final String stage;
    public final String summary;

    public ResultRunnable(CallbackForwarder forwarder, String videoName, int status, String stage, String summary) {
        this.forwarder = forwarder;
        this.videoName = videoName;
        this.status = status;
        this.stage = stage;
        this.summary = summary;
    }

    @Override
    public void run() {
        DiagnosticsPanel panel = forwarder.dispatcher;
        String key = videoName.toUpperCase(Locale.ROOT);
        TrackTextHolder row = panel.videoRows.get(key);
        if (row != null) {
            row.status = status;
            panel.bindVideoRow(key, row);
        }
    }
}
