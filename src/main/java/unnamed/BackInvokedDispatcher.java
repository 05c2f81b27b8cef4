/*
 * Routes a system back gesture to one of three kinds of target, chosen by the type byte given at
 * construction, so one callback class can serve several handler types.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokedDispatcher implements OnBackInvokedCallback {

    public final Object target;
    public final byte type;

    public BackInvokedDispatcher(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final void onBackInvoked() {
        // Type 0 calls handleBack, type 1 calls invoke, and any other value calls run; a target
        // that is not of the matching type fails with ClassCastException.
        switch (this.type) {
            case 0:
                ((BackHandler)this.target).handleBack();
                return;
            case 1:
                ((ActionCallback)this.target).invoke();
                return;
            default:
                ((ToolbarTask)this.target).run();
        }
    }
}
