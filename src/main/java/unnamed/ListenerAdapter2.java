package unnamed;

/**
 * The one listener that a ViewAnimationSet hands to each of its animators: it passes the first
 * start on to the set's listener, and the end once the last animator has ended. As in
 * ActionModeAnimationListener, onStop is called when an animation starts, onError when it ends
 * and onStart when it is cancelled.
 */
public final class ListenerAdapter2 implements StateCallbacks {
    public final ViewAnimationSet set;
    public boolean started;
    public int endCount;

    public ListenerAdapter2(ViewAnimationSet set) {
        this.set = set;
    }

    @Override
    public final void onStop() {
        if (this.started) {
            return;
        }
        this.started = true;
        if (this.set.listener != null) {
            this.set.listener.onStop();
        }
    }

    @Override
    public final void onError() {
        int count = this.endCount + 1;
        this.endCount = count;
        if (count == this.set.animators.size()) {
            if (this.set.listener != null) {
                this.set.listener.onError();
            }
            this.endCount = 0;
            this.started = false;
            this.set.started = false;
        }
    }

    @Override
    public final void onStart() {
    }
}
