/*
 * Runnable that performs one of three actions on a KaraokePlayerBase when it runs, chosen by a
 * byte fixed at construction.
 */
package unnamed;

public final class DeferredAction2 implements Runnable {

    public final byte actionType;

    public final KaraokePlayerBase target;

    public DeferredAction2(KaraokePlayerBase KaraokePlayerBase, byte b) {
        this.actionType = b;
        this.target = KaraokePlayerBase;
    }

    @Override
    public final void run() {
        byte actionType = this.actionType;
        KaraokePlayerBase KaraokePlayerBase = this.target;
        switch (actionType) {
            case 0:
                KaraokePlayerBase.exitApp();
                return;
            case 1:
                // A null playerController makes this case do nothing instead of failing.
                KaraokeVideoPlayer KaraokeVideoPlayer = KaraokePlayerBase.playerController;
                if (KaraokeVideoPlayer != null) {
                    KaraokeVideoPlayer.requestRender();
                    return;
                }
                return;
            // Every byte other than 0 and 1 lands here.
            default:
                KaraokePlayerBase.revealControlsIfIdle();
                return;
        }
    }
}
