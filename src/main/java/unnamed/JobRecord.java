/*
 * Holds one job's description, its callback and its mutable outcome; status starts as running,
 * while result and finishedAt are left for other code to fill.
 */
package unnamed;

import android.os.SystemClock;

import java.util.UUID;

public final class JobRecord {

    /**
     * The 32 hex digits of a random UUID with its four dashes removed, cut to the first 16.
     */
    public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    public final long startedAt = SystemClock.elapsedRealtime();

    public final String kind;

    public final String title;

    public final String source;

    public final String target;

    public final boolean enabled;

    public final TaskCallback callback;

    public String status = "running";

    public String result;

    public long finishedAt;

    public JobRecord(String kind, String title, String source, String target, boolean enabled, TaskCallback callback) {
        this.kind = kind;
        this.title = title;
        this.source = source;
        this.target = target;
        this.enabled = enabled;
        this.callback = callback;
    }
}
