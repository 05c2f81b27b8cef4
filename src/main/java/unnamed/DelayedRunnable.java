/*
 * Runs a deferred action on a karaoke player, or does nothing once the player is finishing or
 * destroyed. Mode 0 shows the playlist when currentMode is 3, and any other mode hides the
 * controls if they are shown.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
    public final byte mode;
    public final KaraokePlayerBase player;

    public DelayedRunnable(KaraokePlayerBase player, byte mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        KaraokePlayerBase player = this.player;
        switch (mode) {
            case 0:
                if (!player.isFinishingOrDestroyed() && ((KaraokePlayerBase) player).currentMode == 3) {
                    player.showPlaylist();
                    return;
                }
                return;
            default:
                if (!player.isFinishingOrDestroyed() && player.isControlsShown()) {
                    player.hideControls();
                    return;
                }
                return;
        }
    }
}
