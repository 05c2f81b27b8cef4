package unnamed;

import java.util.ArrayList;

/**
 * Base of a list's item animators: records and runs the animations of changed items and reports
 * each holder whose animation has finished.
 */
public abstract class ItemAnimatorBase {
    /** Listeners waiting for all running animations to finish. */
    public final ArrayList<Object> finishedListeners = new ArrayList<>();

    public abstract boolean animateChange(ViewHolderBase oldHolder, ViewHolderBase newHolder, ScreenDimensions oldInfo, ScreenDimensions newInfo);

    /** Ends at once whatever animation is recorded or running for holder. */
    public abstract void endAnimation(ViewHolderBase holder);

    /** Ends all recorded and running animations. */
    public abstract void endAnimations();

    public abstract boolean isRunning();

    /** Reports that holder's animation has finished. */
    public final void dispatchAnimationFinished(ViewHolderBase holder) {
        onAnimationFinished(holder);
    }

    /** Called for each holder whose animation has finished; nothing by default. */
    public void onAnimationFinished(ViewHolderBase holder) {
    }
}
