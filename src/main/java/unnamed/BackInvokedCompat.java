/*
 * Thin helper over the platform back-navigation API: it wraps an ActionCallback as an
 * OnBackInvokedCallback, and registers or unregisters callbacks on a dispatcher passed in as a
 * plain Object.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackInvokedCompat {
    public static final BackInvokedCompat instance = new BackInvokedCompat();

    public final OnBackInvokedCallback createCallback(ActionCallback actionCallback) {
        // getClass() only makes a null callback throw NullPointerException at once; the getClass()
        // calls in register and unregister work the same way.
        actionCallback.getClass();
        return new BackInvokedDispatcher(actionCallback, (byte) 1);
    }

    /**
     * i is the priority handed to registerOnBackInvokedCallback; obj must be an
     * OnBackInvokedDispatcher and obj2 an OnBackInvokedCallback, or the casts throw
     * ClassCastException.
     */
    public final void register(Object obj, int i, Object obj2) {
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(i, (OnBackInvokedCallback) obj2);
    }

    public final void unregister(Object obj, Object obj2) {
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
