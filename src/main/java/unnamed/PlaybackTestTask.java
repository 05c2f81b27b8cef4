/*
 * Starts the diagnostics playback test on the panel reached through the owner's dispatcher. With
 * no usable source, it records NO_TEST_VIDEO, gives every video row the same state and finishes as
 * COMPLETED. Otherwise it marks the PLAYBACK row as running, builds a FallbackTask over the native
 * surface and texture views with a fresh CallbackForwarder, mutes it and starts it with all three
 * sources. A failure to start is logged and ends the session as PLAYBACK_START_FAILED.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.elverio.playerpro.R;

import java.util.Map;

public final class PlaybackTestTask implements Runnable {
    public final CallbackForwarder owner;
    public final DiagnosticsSession logger;
    public final String mainSource;
    public final String secondSource;
    public final String thirdSource;

    public PlaybackTestTask(CallbackForwarder owner, DiagnosticsSession logger, String mainSource, String secondSource, String thirdSource) {
        this.owner = owner;
        this.logger = logger;
        this.mainSource = mainSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
    }

    @Override
    public final void run() {
        DiagnosticsPanel panel = this.owner.dispatcher;
        View root = panel.root;
        Context host = panel.host;
        DiagnosticsSession session = this.logger;
        String mainSource = this.mainSource;
        String secondSource = this.secondSource;
        String thirdSource = this.thirdSource;

        // A source counts as missing when it is null or only whitespace, so a source of two spaces
        // is skipped; one non-blank source out of three is enough to run the test.
        if ((mainSource == null || mainSource.trim().isEmpty())
                && (secondSource == null || secondSource.trim().isEmpty())
                && (thirdSource == null || thirdSource.trim().isEmpty())) {
            String text = host.getString(R.string.diagnostics_playback_no_video);
            session.recordStep("NO_TEST_VIDEO", 4, 8, text);
            panel.setRow("NO_TEST_VIDEO", 3, 8, text);

            // No video to play: every video row gets the same state.
            for (Object item : panel.videoRows.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                TrackTextHolder holder = (TrackTextHolder) entry.getValue();
                holder.position = 8;
                panel.bindVideoRow((String) entry.getKey(), holder);
            }

            panel.finish("COMPLETED");
            return;
        }

        panel.setRow("PLAYBACK", 3, 2, host.getString(R.string.diagnostics_running));
        // The task is stored on the panel before the try block, so the panel still holds it when
        // muting or starting throws.
        FallbackTask task = panel.fallbackTask =
                new FallbackTask(
                        panel.host, panel.webHost, (SurfaceView) root.findViewById(R.id.diagnostics_native_surface), (TextureView) root.findViewById(R.id.diagnostics_native_texture), session, new CallbackForwarder(panel, session));
        try {
            task.muteAll();
            panel.fallbackTask.start(mainSource, secondSource, thirdSource);
        } catch (Exception exception) {
            session.error("playback.start_error", exception);
            // The stop reason carries only the exception's simple class name, such as
            // IllegalStateException.
            panel.stopSession("PLAYBACK_START_FAILED", exception.getClass().getSimpleName());
        }
    }
}
