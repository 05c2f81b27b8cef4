/*
 * Wraps a task so it runs with a thread priority picked by kind: kinds 0, 1, 3, 4 and 5 set
 * priority 10, kind 6 and any other value set 19, and kind 2 leaves priority alone and runs the
 * task only while it is LatestTask.runnable.
 */
package unnamed;

import com.elverio.playerpro.SpeakerV3Activity;

public final class PriorityRunnable implements Runnable {
    public final byte kind;
    public final Runnable task;

    public PriorityRunnable(Runnable task, byte kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Runnable task = this.task;

        switch (kind) {
            case 0:
                {
                    // setThreadPriority applies to the thread calling run, and the change stays on
                    // that thread after the task returns.
                    android.os.Process.setThreadPriority(10);
                    task.run();
                    break;
                }
            case 1:
                {
                    android.os.Process.setThreadPriority(10);
                    task.run();
                    break;
                }
            case 2:
                {
                    // Runs only if it is still the most recently posted task.
                    if (LatestTask.runnable == task) {
                        // The test is by reference, so an equal but different Runnable does not
                        // count.
                        task.run();
                    }
                    break;
                }
            case 3:
                {
                    android.os.Process.setThreadPriority(10);
                    task.run();
                    break;
                }
            case 4:
                {
                    android.os.Process.setThreadPriority(10);
                    task.run();
                    break;
                }
            case 5:
                {
                    android.os.Process.setThreadPriority(10);
                    task.run();
                    break;
                }
            case 6:
                {
                    Object lock = SpeakerV3Activity.LOCK;
                    // Under the Linux nice values this call takes, 19 is a lower priority than 10.
                    android.os.Process.setThreadPriority(19);
                    task.run();
                    break;
                }
            default:
                {
                    android.os.Process.setThreadPriority(19);
                    task.run();
                    break;
                }
        }
    }
}
