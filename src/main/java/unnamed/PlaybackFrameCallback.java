/*
 * Choreographer frame callback with two behaviours chosen by the constructor. Mode 0, built from
 * MainActivity, updates on frames while the player state is 3. It reads the playback position
 * either from the native ff11 call or from playbackController2. When the reported position has not
 * changed, it extrapolates from elapsed time, then feeds the result to the current LyricTrack and
 * redraws the playlist view. It requests the next frame through scheduleFrame unless native
 * playback reports completion. Mode 1 posts a DelayedTask on the main looper after five to six
 * seconds.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.Random;

public final class PlaybackFrameCallback implements Choreographer.FrameCallback {
    /**
     * Set only by the constructors: 0 selects the per-frame playback update, and any other value
     * the delayed-post branch.
     */
    public final byte mode;
    /**
     * Holds the MainActivity in mode 0, which doFrame casts back; in mode 1 it is the context
     * handed to DelayedTask.
     */
    public final Context context;

    public PlaybackFrameCallback(MainActivity activity) {
        this.mode = (byte) 0;
        this.context = activity;
    }

    public PlaybackFrameCallback(ProfileInstallerInitializer pii, Context context) {
        this.mode = (byte) 1;
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) context;
                String[] strArr = MainActivity.keypadLetters;
                activity.isActive = false;

                // Skip work if the previous frame was less than 16 ms ago
                if (activity.lastTimestamp == 0 || (frameTimeNanos - activity.lastTimestamp) >= 16_000_000L) {
                    // A zero timestamp means no frame has been processed yet. Example: after a
                    // frame at T, a frame at T + 10 ms only reschedules, while one at T + 16 ms or
                    // later does the update.
                    activity.lastTimestamp = frameTimeNanos;

                    // Only state 3 gets position updates; for any other state this path requests
                    // no new frame, so the loop stops until scheduleFrame is called again.
                    if (ElveRioPlayerApplication.playerState == 3) {
                        if (activity.alternateMode) {
                            // Native position, used only when positive.
                            int position = JNI.getInstance().ff11();
                            if (position > 0) {
                                // Estimate the position from elapsed time while the reported one is frozen
                                if (activity.retryDelay == position) {
                                    // retryDelay holds the last reported position and startTime
                                    // the moment it was first seen. Example: 5000 reported again
                                    // 40 ms later gives 5000 + 40 - 10 = 5030. The estimate is
                                    // used only when it is larger, so the shown position never
                                    // falls below the reported one.
                                    int estimatedPos = position +
                                        (int) (SystemClock.elapsedRealtime() - activity.startTime) - 10;
                                    if (estimatedPos > position) {
                                        position = estimatedPos;
                                    }
                                } else {
                                    // A new value resets the baseline, so this frame uses the
                                    // reported position unchanged.
                                    activity.retryDelay = position;
                                    activity.startTime = SystemClock.elapsedRealtime();
                                }

                                LyricTrack player = activity.currentPlayer;
                                if (player != null) {
                                    player.update(position);
                                }
                                activity.playlistView.invalidate();
                            }

                            // ff18 returning true ends the loop through onComplete; otherwise the
                            // next frame is requested.
                            if (JNI.getInstance().ff18()) {
                                activity.onComplete();
                            } else {
                                activity.scheduleFrame();
                            }
                        } else {
                            int position = activity.playbackController2.getCurrentPosition();

                            if (position > 0) {
                                // Estimate the position using the latency offset while the reported one is frozen
                                if (activity.retryDelay == position) {
                                    // Same extrapolation with
                                    // ElveRioPlayerApplication.latencyOffset in place of the fixed
                                    // 10. Example: offset 100, with 5000 frozen for 40 ms, gives
                                    // 4940, which is not larger, so 5000 stays; the estimate only
                                    // overtakes after more than 100 ms.
                                    int estimatedPos = position +
                                        (int) (SystemClock.elapsedRealtime() - activity.startTime) -
                                        ElveRioPlayerApplication.latencyOffset;
                                    if (estimatedPos > position) {
                                        position = estimatedPos;
                                    }
                                } else {
                                    activity.retryDelay = position;
                                    activity.startTime = SystemClock.elapsedRealtime();
                                }

                                LyricTrack player = activity.currentPlayer;
                                if (player != null) {
                                    player.update(position);
                                }
                                activity.playlistView.invalidate();
                            }

                            // Unlike the native path, this branch always requests another frame,
                            // with no completion check.
                            activity.scheduleFrame();
                        }
                    }
                } else {
                    // Frames that arrive too soon still reschedule, so the loop keeps running.
                    activity.scheduleFrame();
                }
                break;
            }
            default: {
                // Post the task on the main looper after 5 s plus a random delay
                Handler handler;
                // Handler.createAsync exists from API 28; older versions fall back to a plain
                // Handler on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Math.max(1000, 1) is 1000, so nextInt yields 0..999 and the total delay is 5000
                // to 5999 ms.
                int randomDelay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new DelayedTask(context, (byte) 1), 5000 + randomDelay);
                break;
            }
        }
    }
}
