/*
 * Runnable that picks one of three actions by the kind byte and passes the stored flag to it. Kind
 * 0 forwards the flag to a ConnectionCache's hideToast, kind 1 sends a two-byte command to each
 * live RoomControlClient of an HttpServerThread, and any other kind switches a RenderQueue's
 * primary output and schedules a frame. The target is cast per kind, so a kind that does not match
 * the target's type throws ClassCastException when run.
 */
package unnamed;

public final class DispatchTask3 implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public DispatchTask3(Object obj, boolean flag, byte n) {
        kind = n;
        target = obj;
        this.flag = flag;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ConnectionCache) target).hideToast(flag);
                break;
            case 1:
                Runnable[] runnableList = ((HttpServerThread) target).getRunnables();
                for (Runnable runnable : runnableList) {
                    RoomControlClient telnetClient = (RoomControlClient) runnable;
                    // Skips null slots and clients that are closed or not fast-connected; the
                    // connecting check is made inside the lock below.
                    if (telnetClient != null && !telnetClient.closed && telnetClient.fastConnected) {
                        int value = flag ? 1 : 0;
                        Object obj2 = RoomControlClient.lock;
                        // The lock is static on RoomControlClient, so these writes are serialized
                        // across all clients; a failed write is only printed and the loop goes on
                        // to the next client.
                        synchronized (obj2) {
                            try {
                                if (!telnetClient.connecting) {
                                    // command byte 31 followed by the flag
                                    telnetClient.dataOut.write(31);
                                    telnetClient.dataOut.write(value);
                                    telnetClient.dataOut.flush();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                RenderQueue textureBuffer = (RenderQueue) target;
                // Assigns primaryEnabled and tests the new value; disabling also resets the
                // pending frame count to 0 and clears the ready flag.
                if (!(textureBuffer.primaryEnabled = flag)) {
                    textureBuffer.pendingPrimaryFrames = 0;
                    textureBuffer.primaryFrameReady = false;
                }
                // Draws whether enabled or not.
                textureBuffer.callbackRequested = true;
                textureBuffer.scheduleFrame();
                break;
        }
    }
}
