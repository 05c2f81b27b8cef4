package unnamed;

import android.media.audiofx.Visualizer;

/** Follows the output level of the playing song through a visualizer on its audio session. */
public final class AudioMonitor {
    public Visualizer visualizer;

    public AudioMonitor(int audioSessionId) {
        visualizer = new Visualizer(audioSessionId);
        visualizer.setEnabled(true);
    }

    public void stop() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }
}
