package unnamed;

import android.os.Handler;

import java.io.IOException;

/**
 * The speaker screen's control server for the remote apps: the program's HttpServerThread, which
 * listens on HttpServerThread.PORT (6789, the screen's CONTROL_PORT) and hands the remotes'
 * commands to the screen's handler.
 */
public final class PlayerControls {
    public final HttpServerThread server;

    /** Binds the port here; a taken port throws. port is the screen's CONTROL_PORT, the server's fixed PORT. */
    public PlayerControls(int port, Handler handler) throws IOException {
        server = new HttpServerThread(handler);
    }

    public void start() {
        server.start();
    }

    public void shutdown() {
        server.shutdown();
    }

    /** Sends the position and duration (ms) to the remotes that asked for progress. */
    public void setProgress(int position, int duration) {
        server.sendProgress(position, duration);
    }

    /**
     * Progress of a download the screen did not start itself (one a remote asked for). The remotes
     * have no command for the percentage; once it is complete, they get the queue again.
     */
    public void updateDownload(int progress, int downloadId) {
        if (progress >= 100) {
            server.notifyQueueChanged();
        }
    }

    /** True while the remotes are told a song plays. */
    public boolean isActive() {
        return server.isPlayingNow();
    }

    public void setActive(boolean active) {
        server.setPlaying(active);
    }

    public void setPlaying(boolean playing) {
        server.setPlaying(playing);
    }

    /** The song changed (or ended): the remotes that follow it are told. */
    public void reset() {
        server.notifySongChanged();
    }

    /** 0 karaoke, 1 music. */
    public void sendAudioChannel(byte mode) {
        server.sendAudioChannel(mode);
    }
}
