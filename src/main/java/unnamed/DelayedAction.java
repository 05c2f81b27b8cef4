/*
 * Runnable that acts on a timer target when it runs. Mode 0 deactivates the target through
 * setActive(false), and any other mode value calls trigger() instead.
 */
package unnamed;

public final class DelayedAction implements Runnable {
    public final byte mode;
    public final TimerTarget target;

    public DelayedAction(TimerTarget target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.setActive(false);
                break;
            default:
                this.target.trigger();
        }

    }
}
