/*
 * Runnable that acts on one queued entry, with its mode choosing the action. Mode 0 applies the
 * entry's final state to its fragment's view, but only while the entry is still in the queue's
 * pending collection. Any other mode removes the entry from both the pending and running
 * collections.
 */
package unnamed;

public final class CacheRemovalTask implements Runnable {
    public final byte mode;
    public final PendingQueue queue;
    public final PendingEntry entry;

    public CacheRemovalTask(final PendingQueue queue, final PendingEntry entry, final byte mode) {
        this.mode = mode;
        this.queue = queue;
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final PendingQueue queue = this.queue;
                queue.pendingOperations.remove(this.entry);
                queue.runningOperations.remove(this.entry);
                return;
            }
            case 0: {
                final PendingQueue queue = this.queue;
                if (queue.pendingOperations.contains(this.entry)) {
                    final PendingEntry entry = this.entry;
                    OperationState.applyState(entry.fragment.view, entry.finalState);
                }
                return;
            }
        }
    }
}
