package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar task chosen by the action byte: 0 collapses the expanded action view when one is
 * present; anything else calls m.
 */
public final class ToolbarTask implements Runnable {
    public final byte action;
    public final Toolbar toolbar;

    public ToolbarTask(Toolbar toolbar, byte b) {
        this.action = b;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InputDispatcherJni inputDispatcherJni;
        switch (this.action) {
            case 0:
                ExpandedMenuPresenter expandedMenuPresenter = this.toolbar.Q;
                // No expanded presenter or menu host means there is nothing to collapse.
                if (expandedMenuPresenter == null) {
                    inputDispatcherJni = null;
                } else {
                    inputDispatcherJni = expandedMenuPresenter.menuHost;
                }
                if (inputDispatcherJni != null) {
                    inputDispatcherJni.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.m();
                return;
        }
    }
}
