/*
 * Runs a Callable on whatever thread executes it, puts the return value into the shared
 * AtomicReference and counts down the latch in a finally block, so a thread awaiting the latch is
 * released even when the call throws. Exceptions are swallowed and leave the reference untouched,
 * so a waiter sees whatever it held before. Both mode branches do exactly the same work.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class CallableRunner implements Runnable {
    public final Callable<?> task;
    public final AtomicReference result;
    public final CountDownLatch doneLatch;
    public final byte mode;

    public CallableRunner(AtomicReference result2, Callable<?> task2, CountDownLatch doneLatch2, byte mode) {
        this.mode = mode;
        result = result2;
        task = task2;
        doneLatch = doneLatch2;
    }

    @Override
    public void run() {
        if (mode != 0) {
            try {
                result.set(task.call());
            } catch (Exception ignored) {
            } finally {
                doneLatch.countDown();
            }
        } else {
            try {
                result.set(task.call());
            } catch (Exception ignored) {
            } finally {
                doneLatch.countDown();
            }
        }
    }
}
