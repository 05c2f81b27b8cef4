package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared client of the song-stats feature; its tasks run one at a time on the scheduler thread. */
public final class StatsClient {
    public static StatsClient instance;

    public final Context context;
    public final ExecutorService scheduler = Executors.newSingleThreadExecutor();

    public StatsClient(Context context) {
        this.context = context;
    }

    public static synchronized StatsClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatsClient(context.getApplicationContext());
        }
        return instance;
    }
}
