package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import unnamed.ListenerRegistry;

/**
 * The back-press dispatcher: runs the fallback on back, and from API 33 registers itself with the
 * platform's OnBackInvokedDispatcher so back gestures arrive here too.
 */
public class OnBackPressedDispatcher {
    public final Runnable mFallbackOnBackPressed;
    public ListenerRegistry mInProgressCallback;
    public OnBackInvokedDispatcher mInvokedDispatcher;
    /** Whether a back callback should be registered with the platform. */
    public boolean g = true;
    private boolean mRegistered;
    private final OnBackInvokedCallback mCallback = this::onBackPressed;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.mFallbackOnBackPressed = fallbackOnBackPressed;
    }

    public void onBackPressed() {
        if (mFallbackOnBackPressed != null) {
            mFallbackOnBackPressed.run();
        }
    }

    public void updateBackInvokedCallbackState(boolean shouldBeRegistered) {
        if (Build.VERSION.SDK_INT < 33 || mInvokedDispatcher == null) {
            return;
        }
        if (shouldBeRegistered && !mRegistered) {
            mInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, mCallback);
            mRegistered = true;
        } else if (!shouldBeRegistered && mRegistered) {
            mInvokedDispatcher.unregisterOnBackInvokedCallback(mCallback);
            mRegistered = false;
        }
    }
}
