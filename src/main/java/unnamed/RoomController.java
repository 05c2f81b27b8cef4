package unnamed;

import java.io.Closeable;

/** The room devices a song drives through the room control: lights follow the song, pausing and stopping. */
public final class RoomController {
    public Closeable controlChannel;
    public Closeable statusChannel;

    public void pause() {
        RoomControl.getInstance().pauseScene();
    }

    public void stop() {
        RoomControl.getInstance().stopScene();
    }

    public void reset() {
        RoomControl.getInstance().clearScene();
    }
}
