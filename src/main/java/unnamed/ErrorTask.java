/*
 * Runs one of several RoomControl actions chosen by a kind byte, suitable for posting to a Handler
 * or starting on a Thread. Kinds 1 and 5 form a connection polling loop. Kind 1 counts retries and
 * then gives up, starts kind 5 on a new thread, or reposts the owner's poll runnable after 10
 * seconds; kind 5 checks the connection and then either ends polling or reposts. Both report to
 * the fog listener through the owner's main handler. The remaining kinds fetch a DSP snapshot,
 * reset fog state and notify the scene listener, check the connection, or resend the scene.
 */
package unnamed;

import android.os.Handler;

import com.elverio.playerpro.ElveRioPlayerApplication;

public final class ErrorTask implements Runnable {
    public final byte kind;
    public final RoomControl owner;

    public ErrorTask(RoomControl manager, byte kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Kind 0 requests the snapshot and lets a RoomCallback of kind 4 handle the reply.
                this.owner.getRequest("/api/dsp/snapshot", new RoomCallback(this.owner, ((byte)4)));
                return;
            }
            case 1: {
                Handler handler = this.owner.mainHandler;
                // Nothing happens once pollScheduled is false, so clearing it stops further
                // retries.
                if(this.owner.pollScheduled) {
                    // Each run adds one retry. The run that finds 6 or more stops polling and
                    // posts ListenerNotifier kind 0 to the main handler.
                    if(this.owner.pollRetries >= 6) {
                        this.owner.pollScheduled = false;
                        FogListener listener = this.owner.fogListener;
                        if(listener != null) {
                            handler.post(new ListenerNotifier(listener, (byte)0));
                        }
                    }
                    else {
                        this.owner.pollRetries++;
                        // With a DSP host set, the connection check runs on a new thread as kind
                        // 5. With none, the check is skipped and the poll is only rescheduled.
                        if(!AppUtils.isNullOrEmpty(AppUtils.normalizeHost(ElveRioPlayerApplication.dspHost))) {
                            new Thread(new ErrorTask(this.owner, (byte)5)).start();
                        }
                        else {
                            handler.postDelayed(this.owner.pollRunnable, 10000L);
                        }
                    }
                }
                return;
            }
            case 2: {
                // Kind 2 clears both the active flag and the disable deadline, while kind 3 clears
                // only the deadline; both then notify the scene listener.
                this.owner.fogActive = false;
                this.owner.fogDisabledUntil = 0L;
                this.owner.notifySceneListener();
                return;
            }
            case 3: {
                this.owner.fogDisabledUntil = 0L;
                this.owner.notifySceneListener();
                return;
            }
            case 4: {
                this.owner.checkConnection();
                return;
            }
            case 5: {
                Handler handler = this.owner.mainHandler;
                // checkConnection runs on the calling thread, which is the new thread when kind 1
                // started this task; connected is read only after the check returns.
                this.owner.checkConnection();
                if(this.owner.connected) {
                    this.owner.pollScheduled = false;
                    FogListener listener = this.owner.fogListener;
                    if(listener != null) {
                        // Success ends polling and posts ListenerNotifier kind 1 so the listener
                        // runs on the main handler. Failure reposts the poll runnable after 10
                        // seconds.
                        handler.post(new ListenerNotifier(listener, (byte)1));
                    }
                }
                else {
                    handler.postDelayed(this.owner.pollRunnable, 10000L);
                }
                return;
            }
            default: {
                this.owner.resendScene();
            }
        }
    }
}
