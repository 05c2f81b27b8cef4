package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/** One fragment add of the TV player, run at once on commit so the views can be bound right after. */
public final class BackStackTransaction {
    public final FragmentManager manager;
    public final FragmentTransaction transaction;
    public boolean addToBackStack;
    public boolean allowAddToBackStack = true;

    public BackStackTransaction(FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /** Adds fragment to the container id under tag; op 1 is an add, the only kind used. */
    public final void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        transaction.add(containerId, fragment, tag);
    }

    public final void commit() {
        transaction.commitNow();
    }
}
