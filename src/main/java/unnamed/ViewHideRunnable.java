/*
 * Runnable that calls hideToast(true) on a ConnectionCache when kind is 0, and otherwise sets the
 * cache's target view to GONE.
 */
package unnamed;

import android.view.View;

public final class ViewHideRunnable implements Runnable {
    public final byte kind;
    public final ConnectionCache target;

    public ViewHideRunnable(ConnectionCache host, byte id) {
        super();
        kind = id;
        target = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.hideToast(true);
                return;
            default:
                // A null target makes the run a no-op, and a non-View value throws
                // ClassCastException.
                View view = (View) target.target;
                if (view == null) {
                    return;
                }
                view.setVisibility(View.GONE);
                return;
        }
    }
}
