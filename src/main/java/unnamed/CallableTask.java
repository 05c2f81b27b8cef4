/*
 * A Callable whose work is chosen by kind. Kind 0 lists a ViewController's configured directory on
 * a background-priority thread and hands the list back through postResult. That handoff happens in
 * a finally block, so it runs on success and failure alike. Every other kind makes a
 * KeyboardHelper's connectionCache current and builds the texture, SurfaceTexture, Surface and
 * ImageLoader it renders into, returning whether that setup is in place.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {

    public final Object target;
    public final byte kind;

    public CallableTask(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {

        switch (kind) {
            case 0: {
                ViewController controller = (ViewController) this.target;

                // Set before any work, so the controller can see the task ran even when it later
                // fails.
                controller.taskInvoked.set(true);
                ArrayList result = null;
                try {
                    // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND.
                    android.os.Process.setThreadPriority(10);
                    java.io.File[] files = new File(controller.settings.directoryPath).listFiles();
                    ArrayList entries = new ArrayList();
                    // listFiles returns null when the path is not a readable directory; in that
                    // case an empty list is returned rather than null.
                    if (files != null) {
                        java.io.File[] fileList = files;
                        int count = files.length;

                        for (int index = 0; index < count; ++index) {
                            File file = fileList[index];
                            entries.add(file);
                        }
                    }

                    // Assigned just before returning so the finally block posts the list; if
                    // anything threw earlier, postResult receives null.
                    result = entries;
                    Binder.flushPendingCommands();
                    return entries;
                } catch (Throwable e) {
                    // Marks the controller cancelled, then rethrows, so callers still see the
                    // original error.
                    controller.cancelled.set(true);
                    throw e;
                } finally {
                    controller.postResult(result);
                }
            }
            default: {
                KeyboardHelper helper = (KeyboardHelper) this.target;

                // All three objects already exist, so nothing is rebuilt.
                if ((helper.surface != null) && (helper.surfaceTexture != null) && (helper.imageLoader != null)) {
                    return true;
                } else {
                    if (helper.connectionCache == null) {
                        return false;
                    } else {
                        if (helper.lastCache != helper.connectionCache) {
                            helper.lastCache = helper.connectionCache;
                        }

                        // If the context cannot be made current, nothing is released or created.
                        if (!helper.connectionCache.makeCurrent()) {
                            return false;
                        } else {
                            // Clears whatever remains from an earlier setup before the new objects
                            // are created.
                            helper.releaseSurface();
                            try {
                                TextureShaderProgram program = new TextureShaderProgram((byte) 1);
                                helper.imageLoader = new ImageLoader(program, null, (byte) (1 << 4), false);
                                helper.textureId = TextureShaderProgram.createTexture();
                                helper.surfaceTexture = new SurfaceTexture(helper.textureId);
                                // The buffer is at least 2x2. Example: bufferWidth 0 and
                                // bufferHeight 1080 give a 2x1080 buffer.
                                helper.surfaceTexture.setDefaultBufferSize(Math.max(2, helper.bufferWidth), Math.max(2, helper.bufferHeight));
                                helper.surfaceTexture.setOnFrameAvailableListener(helper, helper.frameHandler);
                                helper.surface = new Surface(helper.surfaceTexture);
                                helper.frameCounter = 0;
                                return true;
                            } catch (RuntimeException e) {
                                helper.releaseSurface();
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }
}
