package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Serves two roles depending on the constructor: a size-bounded LRU cache of fetched bytes whose
 * entries expire after a minute, or a callback that applies a loaded typeface to a weakly held
 * TextView.
 */
public final class FontCache implements TypefaceTarget {
    /**
     * Holds the LRU map for the cache role or the weak view reference for the callback role; the
     * fields are reused between the two.
     */
    public final Object entries;
    public final Object pendingTasks;
    public final int maxSize;
    public int currentSize;

    /**
     * Creates a byte cache.
     *
     * @param maxEntries Upper bound on the total byte length of the cached entries.
     * @param request Not used by the cache.
     */
    public FontCache(int maxEntries, FontRequest request) {
        // Access-order map, so iteration starts at the least recently used entry, which eviction
        // removes first.
        entries = new LinkedHashMap<>(16, 0.75F, true);
        pendingTasks = new HashMap<>();
        maxSize = maxEntries;
    }

    /**
     * Creates a callback that applies a typeface to the referenced view.
     *
     * @param target Holder of the applied typeface and its style.
     * @param weight Font weight to apply, or -1 to keep the typeface's own.
     * @param style Style flags; bit 2 requests italics.
     * @param viewRef Weak reference to the target TextView.
     */
    public FontCache(FontTarget target, int weight, int style, WeakReference viewRef) {
        this.pendingTasks = target;
        // In the callback role maxSize holds the weight and currentSize the style.
        this.maxSize = weight;
        this.currentSize = style;
        this.entries = viewRef;
    }

    /** Posts a notification about this cache to the main thread. */
    public void notifyOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new FileSink(this));
    }

    /**
     * Returns cached bytes for a key, or fetches them once while concurrent callers wait on the
     * same task.
     *
     * @param logger Passed to the fetch task.
     * @param key Key of the requested bytes.
     * @return Cached or newly fetched bytes, or `null` when the fetch failed.
     */
    public byte[] fetchBytes(Logger2 logger, String key) throws InterruptedException {
        ByteChunk cachedChunk;
        FutureTask<byte[]> task;
        boolean isOwner = false;

        // Synchronized cache read; an entry older than a minute is dropped.
        synchronized (this) {
            cachedChunk = (ByteChunk) ((LinkedHashMap) entries).get(key);
            if (cachedChunk != null) {
                // uptime-based age, so time in deep sleep does not count toward the one-minute
                // expiry.
                if (SystemClock.uptimeMillis() - cachedChunk.offset < 60000L) {
                    return cachedChunk.data;
                }
                ((LinkedHashMap) entries).remove(key);
                this.currentSize -= cachedChunk.data.length;
            }

            // Reuse the pending task when another caller is already fetching this key.
            task = (FutureTask) ((HashMap) pendingTasks).get(key);
            if (task == null) {
                isOwner = true;
            }
            if (isOwner) {
                task = new FutureTask(new ByteFetchTask(logger, key));
                ((HashMap) pendingTasks).put(key, task);
            }
        }

        try {
            // Only the caller that created the task runs it.
            if (isOwner) {
                // The owner runs the task on its own thread; other callers block in get() until it
                // finishes.
                task.run();
            }
            byte[] compiled = task.get();

            // Synchronized cache write and eviction, only kept if still the same task owner.
            synchronized (this) {
                // Results that are empty or larger than the whole cache are returned but never
                // stored.
                if (isOwner && ((HashMap) pendingTasks).get(key) == task
                        && compiled != null && compiled.length > 0
                        && compiled.length <= this.maxSize) {
                    ((LinkedHashMap) entries).put(key, new ByteChunk(compiled, SystemClock.uptimeMillis()));
                    this.currentSize += compiled.length;
                    Iterator<ByteChunk> iterator = ((LinkedHashMap) entries).values().iterator();
                    // Evicts oldest entries until under the limit; the new entry is last, so it
                    // goes only if everything older is gone.
                    while (this.currentSize > this.maxSize && iterator.hasNext()) {
                        this.currentSize -= iterator.next().data.length;
                        iterator.remove();
                    }
                }
            }
            return compiled;
        } catch (ExecutionException failure) {
            return null;
        } finally {
            // Owner always clears itself from the pending map, even on failure.
            if (isOwner) {
                synchronized (this) {
                    // Removes the entry only if it is still this task, leaving a newer task for
                    // the key untouched.
                    if (((HashMap) pendingTasks).get(key) == task) {
                        ((HashMap) pendingTasks).remove(key);
                    }
                }
            }
        }
    }

    /**
     * Applies the configured weight (API 28+) and then the typeface to the referenced view.
     *
     * @param newTypeface Loaded typeface.
     */
    public void applyTypeface(Typeface newTypeface) {
        Typeface processed = newTypeface;
        // Weight is applied only on API 28 and later and when not -1; bit 2 of the style selects
        // italics.
        if (Build.VERSION.SDK_INT >= 28 && this.maxSize != -1) {
            processed = Typeface.create(newTypeface, this.maxSize, (this.currentSize & 2) != 0);
        }
        FontTarget target = (FontTarget) this.pendingTasks;
        Reference<TextView> ref = (WeakReference<TextView>) this.entries;

        // Nothing is applied unless the target is marked applied.
        if (target.applied) {
            target.typeface = processed;
            TextView view = ref.get();
            if (view != null) {
                // An attached view gets the typeface posted to its message queue; a detached one
                // is updated directly.
                if (view.isAttachedToWindow()) {
                    view.post(new TypefaceUpdater(view, processed, target.style));
                } else {
                    FontTarget.apply(view, processed, target.style);
                }
            }
        }
    }
}
