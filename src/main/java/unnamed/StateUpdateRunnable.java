/*
 * Copies three captured values onto a RoomControl, notifies its command listener, and then runs an
 * optional completion callback, in that order.
 */
package unnamed;

public final class StateUpdateRunnable implements Runnable {

    public final Runnable onDone;
    public final int stateA;
    public final int stateB;
    public final int stateC;
    public final RoomControl owner;

    public StateUpdateRunnable(RoomControl owner, int stateA, int stateB, int stateC, Runnable onDone) {
        this.owner = owner;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        RoomControl room = this.owner;
        room.dimmerLevel = this.stateA;
        room.presetIndex = this.stateB;
        // The third value becomes sceneIndex, and -1 there means auto mode; for example, stateC 4
        // turns auto mode off and resets autoPreset to -1.
        boolean autoMode = (room.sceneIndex = this.stateC) == -1;
        room.autoMode = autoMode;
        if (!autoMode) {
            room.autoPreset = -1;
        }
        CommandListener listener = room.commandListener;
        if (listener != null) {
            listener.onChanged();
        }
        // onDone runs after the listener, so both see the updated fields.
        Runnable runnable = this.onDone;
        if (runnable != null) {
            runnable.run();
        }
    }
}
