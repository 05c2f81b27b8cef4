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
        switch (this.action) {
            case 0:
                // The platform toolbar collapses its expanded action view, if it has one.
                this.toolbar.collapseActionView();
                return;
            default:
                this.toolbar.showOverflowMenu();
                return;
        }
    }
}
