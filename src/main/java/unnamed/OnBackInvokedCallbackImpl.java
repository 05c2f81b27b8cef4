package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * Back callback that BackCallbackFactory makes: the two one-argument callbacks get the start and
 * the progress of the gesture as a BackEventCompat, the other two its end and its cancellation.
 */
public final class OnBackInvokedCallbackImpl implements OnBackAnimationCallback {
    public final Invokable onBackStarted;
    public final Invokable onBackProgressed;
    public final ActionCallback onBackInvoked;
    public final ActionCallback onBackCancelled;

    public OnBackInvokedCallbackImpl(Invokable onBackStarted, Invokable onBackProgressed, ActionCallback onBackInvoked, ActionCallback onBackCancelled) {
        this.onBackStarted = onBackStarted;
        this.onBackProgressed = onBackProgressed;
        this.onBackInvoked = onBackInvoked;
        this.onBackCancelled = onBackCancelled;
    }

    @Override
    public void onBackStarted(BackEvent backEvent) {
        onBackStarted.invoke(new BackEventCompat(backEvent));
    }

    @Override
    public void onBackProgressed(BackEvent backEvent) {
        onBackProgressed.invoke(new BackEventCompat(backEvent));
    }

    @Override
    public void onBackInvoked() {
        onBackInvoked.invoke();
    }

    @Override
    public void onBackCancelled() {
        onBackCancelled.invoke();
    }
}
