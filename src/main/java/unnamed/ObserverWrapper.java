package unnamed;

/**
 * Tracks one observer's active state and keeps the owning object's active count in step with it.
 */
public abstract class ObserverWrapper {
    public final void activeStateChanged(boolean newActive) {
        if (newActive != this.active) {
            this.active = newActive;
            androidx.lifecycle.b liveData = this.liveData;
            int previousCount = liveData.c;
            // The count moves by exactly one per real state change; calls with an unchanged value
            // return early above.
            liveData.c = (this.active ? 1 : -1) + previousCount;
            // d is a reentrancy guard: a nested call only adjusts the count, and the outer loop
            // sees the change and handles it.
            if (!liveData.d) {
                liveData.d = true;
                // Keep notifying until the active count stops changing while callbacks run
                while (true) {
                    try {
                        int currentCount = liveData.c;
                        if (previousCount != currentCount) {
                            // e() runs only on a change from 0 to above 0 and f() only on a change
                            // from above 0 to 0; changes such as 1 to 2 trigger neither.
                            boolean becameInactive = previousCount > 0 && currentCount == 0;
                            boolean becameActive = previousCount == 0 && currentCount > 0;
                            if (becameActive) {
                                liveData.e();
                            } else if (becameInactive) {
                                liveData.f();
                            }
                            previousCount = currentCount;
                        } else {
                            liveData.d = false;
                            break;
                        }
                    } catch (Throwable t) {
                        // The guard is cleared before rethrowing, so a failing callback does not
                        // block later dispatches.
                        liveData.d = false;
                        throw t;
                    }
                }
            }
            if (this.active) {
                liveData.c(this);
            }
        }
    }

    public final androidx.lifecycle.b liveData;

    public int version;

    public boolean active;

    public final TranslationService observer;

    public ObserverWrapper(androidx.lifecycle.b liveData, TranslationService observer) {
        this.liveData = liveData;
        // -1 marks that this observer has not yet received any version.
        this.version = -1;
        this.observer = observer;
    }
}
