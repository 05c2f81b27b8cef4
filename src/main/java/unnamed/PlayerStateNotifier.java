package unnamed;

import java.util.ArrayList;

/** Tells the registered listeners (the hub and web remote) that the player state changed. */
public final class PlayerStateNotifier {
    public static final PlayerStateNotifier instance = new PlayerStateNotifier();
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public static PlayerStateNotifier getInstance() {
        return instance;
    }

    public void notifyStateChanged() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
