/*
 * A Runnable that delivers a stored exception to the dispatcher's audio listener, picking one of
 * two listener callbacks by a kind byte.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class ErrorDispatchTask implements Runnable {
    public final byte kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception error;

    public ErrorDispatchTask(AudioRendererEventListener.EventDispatcher dispatcher, Exception error, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public final void run() {
        // Kind 0 calls r, and every other kind value calls c, so unknown kinds end up at c.
        switch (this.kind) {
            case 0: {
                // The listener is read when the task runs, not when it is built.
                AudioRendererEventListener listener = this.dispatcher.listener;
                int i = Util.SDK_INT;
                listener.r(this.error);
                return;
            }
            default: {
                AudioRendererEventListener listener = this.dispatcher.listener;
                int i = Util.SDK_INT;
                listener.c(this.error);
                return;
            }
        }
    }
}
