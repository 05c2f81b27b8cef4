package unnamed;

/**
 * Timed jobs of RoomControl: 0 refreshes the status, 1 is one round of the connection poll,
 * 2 is the automatic fog stop, 3 ends the fog cooldown, 4 probes the controller off the main
 * thread.
 */
public final class RoomRunnable implements Runnable {
    /** Pause between two connection probes of the poll. */
    private static final long POLL_INTERVAL_MS = 5000L;
    public final RoomControl room;
    public final byte kind;

    public RoomRunnable(RoomControl room, byte kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                room.refreshStatus();
                break;
            case 1:
                // The poll ends once the controller answers or stopPolling ran.
                if (!room.pollScheduled || room.connected) {
                    room.pollScheduled = false;
                    return;
                }
                room.pollRetries++;
                new Thread(new RoomRunnable(room, (byte) 4)).start();
                room.mainHandler.postDelayed(this, POLL_INTERVAL_MS);
                break;
            case 2:
                room.stopFog();
                break;
            case 3:
                room.notifySceneListener();
                break;
            default:
                room.checkConnection();
                break;
        }
    }
}
