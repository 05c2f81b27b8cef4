/*
 * Runs one of four lifecycle actions on a RenderQueue, chosen by mode: request a frame, tear
 * everything down, create the EGL core and choreographer, or only detach.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackTask implements Runnable {
  public final RenderQueue host;
  public final byte mode;

  public FrameCallbackTask(RenderQueue host, byte mode) {
    this.mode = mode;
    this.host = host;
  }

  @Override
  public final void run() {
    byte mode = this.mode;
    RenderQueue queue = this.host;
    switch (mode) {
      case 0:
        queue.callbackRequested = true;
        queue.scheduleFrame();
        return;
      case 1: {
        Choreographer choreographer;
        // Any registered frame callback is removed first, so none stays queued while the surfaces
        // and EGL state are released below.
        if (queue.frameCallbackPending && (choreographer = queue.choreographer) != null) {
          choreographer.removeFrameCallback(queue.frameCallback);
        }

        queue.frameCallbackPending = false;
        queue.callbackRequested = false;
        queue.detach();
        queue.releasePrimary();
        queue.releaseSecondary();
        // The loader and EGL core are set to null after shutdown. A later teardown then skips
        // them, and mode 2 can create a fresh EGL core.
        ImageLoader imageLoader = queue.imageLoader;
        if (imageLoader != null) {
          imageLoader.shutdown();
          queue.imageLoader = null;
        }

        EglCore eglCore = queue.eglCore;
        if (eglCore != null) {
          eglCore.close();
          queue.eglCore = null;
        }
        return;
      }
      case 2:
        queue.eglCore = new EglCore();
        queue.choreographer = Choreographer.getInstance();
        return;
      default:
        queue.detach();
        return;
      }
  }
}
