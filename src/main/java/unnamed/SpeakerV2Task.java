/*
 * Runnable that looks up the activity's composing text through Analytics while holding
 * SpeakerV2Activity.lock. It stores the result as pendingLocal and posts a TaskRunnable3 to the UI
 * thread. Mode 0 tags that follow-up task 26 and any other mode tags it 27; otherwise both
 * branches do the same work.
 */
package unnamed;

import com.elverio.playerpro.SpeakerV2Activity;

public final class SpeakerV2Task implements Runnable {
    public final byte mode;
    public final KeypadClickListener activity;

    public SpeakerV2Task(KeypadClickListener activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void updateAndPost() {
        // Holding the lock makes the lookup and the pendingLocal write a single step relative to
        // other code synchronized on the same lock.
        synchronized (SpeakerV2Activity.lock) {
            this.activity.activity.pendingLocal = Analytics.getInstance().lookup(this.activity.activity.composingText);
            this.activity.activity.runOnUiThread(new TaskRunnable3(this, (byte) 26));
        }

    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                updateAndPost();
                break;
            default:
                synchronized (SpeakerV2Activity.lock) {
                    this.activity.activity.pendingLocal = Analytics.getInstance().lookup(this.activity.activity.composingText);
                    this.activity.activity.runOnUiThread(new TaskRunnable3(this, (byte) 27));
                }
        }

    }
}
