package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import unnamed.ListenerRegistry;

/**
 * The back-press dispatcher: runs the fallback on back, and from API 33 registers itself with the
 * platform's OnBackInvokedDispatcher so back gestures arrive here too.
 */
public class b {
    /** mFallbackOnBackPressed. */
    public final Runnable a;
    /** mInProgressCallback. */
    public ListenerRegistry c;
    /** mInvokedDispatcher. */
    public OnBackInvokedDispatcher e;
    /** Whether a back callback should be registered with the platform. */
    public boolean g = true;
    private boolean mRegistered;
    private final OnBackInvokedCallback mCallback = this::b;

    public b(Runnable fallbackOnBackPressed) {
        this.a = fallbackOnBackPressed;
    }

    /** onBackPressed. */
    public void b() {
        if (a != null) {
            a.run();
        }
    }

    /** updateBackInvokedCallbackState(shouldBeRegistered). */
    public void c(boolean shouldBeRegistered) {
        if (Build.VERSION.SDK_INT < 33 || e == null) {
            return;
        }
        if (shouldBeRegistered && !mRegistered) {
            e.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, mCallback);
            mRegistered = true;
        } else if (!shouldBeRegistered && mRegistered) {
            e.unregisterOnBackInvokedCallback(mCallback);
            mRegistered = false;
        }
    }
}
