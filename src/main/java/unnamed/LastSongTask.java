/*
 * Loads the activity's last song from its stored path through Analytics while holding
 * TouchScreenV2Activity.LOCK, then posts a TaskRunnable to the UI thread; kind picks the code it
 * passes, 13 for 0 and 14 otherwise.
 */
package unnamed;

import com.elverio.playerpro.TouchScreenV2Activity;

public final class LastSongTask implements Runnable {
    public final byte kind;
    public final KeyClickListener listener;

    public LastSongTask(KeyClickListener listener, byte kind) {
        this.kind = kind;

        this.listener = listener;
    }

    private void loadLastSong() {
        // Holding LOCK across both the assignment and the post keeps them ordered against other
        // code synchronized on the same lock.
        synchronized(TouchScreenV2Activity.LOCK) {
            this.listener.activity.lastSong = Analytics.getInstance().load(this.listener.activity.lastSongPath);
            this.listener.activity.runOnUiThread(new TaskRunnable(this, (byte)13));
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> loadLastSong();
            default -> {
                synchronized(TouchScreenV2Activity.LOCK) {
                    this.listener.activity.lastSong = Analytics.getInstance().load(this.listener.activity.lastSongPath);
                    this.listener.activity.runOnUiThread(new TaskRunnable(this, (byte)14));
                }
            }
        }
    }
}
