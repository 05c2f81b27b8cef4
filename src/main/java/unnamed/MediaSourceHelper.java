/*
 * Holds one of two unrelated setups in the same untyped fields, so its methods depend on which
 * constructor ran. The Context constructor inflates a tooltip view and prepares its window layout
 * parameters. The Activity constructor sets up play tracking with a main-thread handler, a
 * dispatch runnable and the shared stats client. schedule, resetTimer and clear cast the fields to
 * the tracking types and so work only on the Activity form; schedule stores the song, its stats
 * and the two suppliers that the delayed runnable can later read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elverio.playerpro.R;

import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

public final class MediaSourceHelper {
    public final Object owner;
    public final Object content;
    public Object state;
    public final Object location;
    public Object song;
    public Object bounds;
    public Object anchorLocation;

    public MediaSourceHelper(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        this.state = params;
        this.bounds = new Rect();
        this.anchorLocation = new int[2];
        this.location = new int[2];
        this.owner = context;
        this.content = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        this.song = (TextView)((View)this.content).findViewById(R.id.message);
        params.setTitle(MediaSourceHelper.class.getSimpleName());
        params.packageName = context.getPackageName();
        // Type 1002 is an application sub-panel, size -2 wraps content, format -3 is translucent,
        // and flags 24 make the window neither focusable nor touchable.
        params.type = 1002;
        params.width = -2;
        params.height = -2;
        params.format = -3;
        params.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        params.flags = 24;
    }

    public void schedule(SongItem songItem, boolean bl, LongSupplier longSupplier, BooleanSupplier booleanSupplier) {
        // Scheduling the song already tracked while enabled only resets its start time; nothing
        // new is posted.
        if ((SongItem)this.song == songItem && songItem != null && bl) {
            this.resetTimer();
            return;
        }
        // Every other call first cancels the pending runnable and forgets the song, so disabling
        // or passing null leaves nothing scheduled.
        this.clear();
        if (!bl) return;
        if (songItem == null) return;
        if (!songItem.isYouTube) return;
        if (songItem.offline) return;
        String videoId = songItem.videoId;
        if (videoId == null) return;
        if (!videoId.matches("[A-Za-z0-9_-]{11}")) return;
        this.song = songItem;
        PlayStats stats = songItem.stats;
        if (stats == null) {
            stats = new PlayStats();
            stats.startTime = -1L;
            stats.policy = PlayPolicy.DEFAULT;
            songItem.stats = stats;
        }
        this.state = stats;
        // The start time is reset to -1 even for stats the song already had.
        stats.startTime = -1L;
        this.bounds = longSupplier;
        this.anchorLocation = booleanSupplier;
        StatsClient client = (StatsClient)this.content;
        // A sync is submitted to the client's scheduler, then the dispatch runnable is posted to
        // run 250 ms later.
        client.scheduler.execute(new PlaySyncTask(client, (byte)0));
        ((Handler)this.owner).postDelayed((DispatchRunnable)this.location, 250L);
    }

    public void resetTimer() {
        PlayStats stats = (PlayStats)this.state;
        if (stats == null) return;
        stats.startTime = -1L;
    }

    public void clear() {
        ((Handler)this.owner).removeCallbacks((DispatchRunnable)this.location);
        this.song = null;
        this.state = null;
    }

    /**
     * Tracking form: uses the main-thread handler and the shared stats client. Screens pass
     * themselves, and Activity is more specific than Context, so they get this form.
     */
    public MediaSourceHelper(Activity activity) {
        this.owner = new Handler(Looper.getMainLooper());
        this.location = new DispatchRunnable(this, (byte)21);
        this.content = StatsClient.getInstance(activity);
    }
}
