package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Started when a player screen opens: removes what earlier runs left in the cache directory
 * (files older than a day), off the main thread.
 */
public final class ActivityCleanupThread extends Thread {
    public static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;
    public final Context context;

    public ActivityCleanupThread(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {
        clean(context.getCacheDir(), System.currentTimeMillis() - MAX_AGE_MS);
    }

    public static void clean(File dir, long before) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) clean(file, before);
            else if (file.lastModified() < before) file.delete();
        }
    }
}
