package unnamed;

/**
 * Tracks one observer's active state and keeps the owning object's active count in step with it.
 */
public abstract class ObserverWrapper {
    public final void activeStateChanged(boolean newActive) {
        if (newActive != this.active) {
            this.active = newActive;
            androidx.lifecycle.LiveData liveData = this.liveData;
            int previousCount = liveData.mActiveCount;
            // The count moves by exactly one per real state change; calls with an unchanged value
            // return early above.
            liveData.mActiveCount = (this.active ? 1 : -1) + previousCount;
            // mChangingActiveState is a reentrancy guard: a nested call only adjusts the count, and the outer loop
            // sees the change and handles it.
            if (!liveData.mChangingActiveState) {
                liveData.mChangingActiveState = true;
                // Keep notifying until the active count stops changing while callbacks run
                while (true) {
                    try {
                        int currentCount = liveData.mActiveCount;
                        if (previousCount != currentCount) {
                            // onActive() runs only on a change from 0 to above 0 and onInactive() only on a change
                            // from above 0 to 0; changes such as 1 to 2 trigger neither.
                            boolean becameInactive = previousCount > 0 && currentCount == 0;
                            boolean becameActive = previousCount == 0 && currentCount > 0;
                            if (becameActive) {
                                liveData.onActive();
                            } else if (becameInactive) {
                                liveData.onInactive();
                            }
                            previousCount = currentCount;
                        } else {
                            liveData.mChangingActiveState = false;
                            break;
                        }
                    } catch (Throwable t) {
                        // The guard is cleared before rethrowing, so a failing callback does not
                        // block later dispatches.
                        liveData.mChangingActiveState = false;
                        throw t;
                    }
                }
            }
            if (this.active) {
                liveData.dispatchingValue(this);
            }
        }
    }

    public final androidx.lifecycle.LiveData liveData;

    public int version;

    public boolean active;

    public final TranslationService observer;

    public ObserverWrapper(androidx.lifecycle.LiveData liveData, TranslationService observer) {
        this.liveData = liveData;
        // -1 marks that this observer has not yet received any version.
        this.version = -1;
        this.observer = observer;
    }
}
