/*
 * Broadcasts list-change events to each registered observer in one of two forms, fixed by the mode
 * byte. With mode 0 each observer is treated as an ObserverHolder and the matching notify call
 * goes to its adapter. With any other mode each observer is treated as a DataObserver and receives
 * the matching callback. Every dispatch method walks mObservers from the last index down to the
 * first.
 */
package unnamed;

import android.database.Observable;

public final class DispatchingObservable extends Observable {
    /**
     * Set once in the constructor; 0 selects the ObserverHolder branch of every switch, and any
     * other value selects the DataObserver branch.
     */
    public final byte mode;

    public DispatchingObservable(byte b) {
        mode = b;
    }

    public final void dispatchChanged() {
        switch (mode) {
            // Counting down means an observer that unregisters itself inside its callback only
            // removes an index already visited, so no pending observer is skipped.
            case 0:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((ObserverHolder) mObservers.get(size)).adapter.notifyDataSetChanged();
                }
                break;
            default:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((DataObserver) mObservers.get(size)).onChanged();
                }
                break;
        }
    }

    public final void dispatchItemRangeChanged(int i, int i2) {
        switch (mode) {
            case 0:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((ObserverHolder) mObservers.get(size)).adapter.notifyItemRangeChanged(i, i2);
                }
                break;
            default:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((DataObserver) mObservers.get(size)).onItemRangeChanged(i, i2);
                }
                break;
        }
    }

    /**
     * Ignores mode and casts every observer to ObserverHolder, reporting i items inserted at
     * position 0; for example, i = 3 marks positions 0 to 2 as new.
     */
    public void dispatchItemsInsertedAtStart(int i) {
        for (int size = mObservers.size() - 1; size >= 0; size--) {
            ((ObserverHolder) mObservers.get(size)).adapter.notifyItemRangeInserted(0, i);
        }
    }

    public final void dispatchItemRangeInserted(int i, int i2) {
        switch (mode) {
            case 0:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((ObserverHolder) mObservers.get(size)).adapter.notifyItemRangeInserted(i, i2);
                }
                break;
            default:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((DataObserver) mObservers.get(size)).onItemRangeInserted(i, i2);
                }
                break;
        }
    }

    public final void dispatchItemRangeRemoved(int i, int i2) {
        switch (mode) {
            case 0:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((ObserverHolder) mObservers.get(size)).adapter.notifyItemRangeRemoved(i, i2);
                }
                break;
            default:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((DataObserver) mObservers.get(size)).onItemRangeRemoved(i, i2);
                }
                break;
        }
    }

    /**
     * In mode 0 the two ints become the two arguments of notifyItemMoved; in other modes they are
     * passed unchanged to onItemRangeMoved.
     */
    public final void dispatchItemRangeMoved(int i, int i2) {
        switch (mode) {
            case 0:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((ObserverHolder) mObservers.get(size)).adapter.notifyItemMoved(i, i2);
                }
                break;
            default:  for (int size = mObservers.size() - 1; size >= 0; size--) {
                    ((DataObserver) mObservers.get(size)).onItemRangeMoved(i, i2);
                }
                break;
        }
    }
}
