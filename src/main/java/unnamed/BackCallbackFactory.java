/*
 * Builds platform back-navigation callbacks: a shared singleton passes the start, invoke, progress
 * and cancel handlers to a new OnBackInvokedCallbackImpl.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(Invokable onBackStarted, Invokable onBackInvoked, ActionCallback onBackProgressed, ActionCallback onBackCancelled) {
        return new OnBackInvokedCallbackImpl(onBackStarted, onBackInvoked, onBackProgressed, onBackCancelled);
    }
}
