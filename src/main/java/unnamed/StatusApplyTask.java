/*
 * Carries the feature flags and values parsed from one room-controller status reply and copies
 * them onto the RoomControl held by the callback when run. All values are fixed in the
 * constructor, so a later run still applies this reply's values.
 */
package unnamed;

/** Applies the room controller's parsed status features to RoomControl on the main thread. */
public final class StatusApplyTask implements Runnable {
    public final RoomCallback callback;
    public final boolean dspSupported;
    public final boolean dmxSupported;
    public final boolean acSupported;
    public final boolean fogSupported;
    public final int fogDurationSec;
    public final boolean dspModelA25;
    public final int acTemp;
    public final int acFan;

    public StatusApplyTask(RoomCallback callback, boolean dspSupported, boolean dmxSupported, boolean acSupported, boolean fogSupported, int fogDurationSec, boolean dspModelA25, int acTemp, int acFan) {
        this.callback = callback;
        this.dspSupported = dspSupported;
        this.dmxSupported = dmxSupported;
        this.acSupported = acSupported;
        this.fogSupported = fogSupported;
        this.fogDurationSec = fogDurationSec;
        this.dspModelA25 = dspModelA25;
        this.acTemp = acTemp;
        this.acFan = acFan;
    }

    @Override
    public final void run() {
        // The target RoomControl is looked up from the callback when run, not when the task is
        // built.
        RoomControl room = callback.room;
        room.dspSupported = dspSupported;
        room.dmxSupported = dmxSupported;
        room.acSupported = acSupported;
        room.fogSupported = fogSupported;
        room.fogDurationSec = fogDurationSec;
        // A feature that has disappeared cannot stay active.
        if (!fogSupported) {
            room.fogActive = false;
            // Zero is written together with fogActive, so no fog timing carries over to a later
            // reply that reports fog again.
            room.fogDisabledUntil = 0L;
        }
        room.dspModelA25 = dspModelA25;
        room.acTemp = acTemp;
        room.acFan = acFan;
    }
}
