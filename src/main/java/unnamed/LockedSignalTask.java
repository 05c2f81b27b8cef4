/*
 * Loads the index on whatever thread runs this task, then signals the waiter. The lock, the
 * condition and the one-element loaded flag are shared with the code that created the task.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * Loads the local index of the YTS folder for CacheManager.waitForLoad, then marks it loaded and
 * wakes the waiting thread.
 */
public final class LockedSignalTask implements Runnable {
    public final CacheManager cacheManager;
    public final ReentrantLock lock;
    public final boolean[] loaded;
    public final Condition condition;
    public final byte kind;

    public LockedSignalTask(CacheManager cacheManager, ReentrantLock lock, boolean[] loaded, Condition condition, byte kind) {
        this.cacheManager = cacheManager;
        this.lock = lock;
        this.loaded = loaded;
        this.condition = condition;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            cacheManager.loadLocalIndex(ElveRioPlayerApplication.youtubeDownloadDir);
        } finally {
            lock.lock();
            try {
                // The flag is set while holding the lock, so a waiter that checks it under the
                // same lock cannot miss signalAll.
                loaded[0] = true;
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }
}
