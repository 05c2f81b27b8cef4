/*
 * Routes a TextureView's surface callbacks to one of five target kinds chosen by listenerType: 0 a
 * KaraokePlayer, 1 a MediaPlaybackController, 2 MainActivity, 3 a RenderQueue, any other value a
 * KeyboardHelper. The constructor's target must match that type, since each callback casts it.
 * When the texture becomes available, each target attaches or builds its video output from it;
 * when the texture is destroyed, each detaches its players and releases any Surface it created.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.Player;
import com.elverio.playerpro.MainActivity;

public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final byte listenerType;
    /**
     * Cast on every callback to the type selected by listenerType.
     */
    public final Object target;

    private final void handleAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    }

    private final void handleDestroyed(SurfaceTexture surfaceTexture) {
    }

    private final void handleDestroyedAlt(SurfaceTexture surfaceTexture) {
    }

    private final void handleDestroy(SurfaceTexture surfaceTexture) {
    }

    private final void handleSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    private final void handleUpdated(SurfaceTexture surfaceTexture) {
    }

    private final void handleUpdatedAlt(SurfaceTexture surfaceTexture) {
    }

    public TextureListener(Object obj, byte b) {
        this.listenerType = b;
        this.target = obj;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        switch (this.listenerType) {
            case 0:
                ((KaraokePlayer) this.target).onTextureAvailable(surfaceTexture);
                return;
            case 1:
                ((MediaPlaybackController) this.target).setSurfaceTexture(surfaceTexture);
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                String[] strArr = MainActivity.keypadLetters;
                // The video surface is created from the texture before the activity is told the
                // surface is ready.
                mainActivity.createVideoSurface(surfaceTexture);
                mainActivity.onSurfaceReady();
                return;
            case 3:
                ((RenderQueue) this.target).attachSurface(surfaceTexture);
                return;
            default:
            {
                KeyboardHelper keyboardHelper = (KeyboardHelper) this.target;
                // The Surface is kept on the helper so the destroyed callback can release it.
                keyboardHelper.surface = new Surface(surfaceTexture);
                keyboardHelper.player.setVideoSurface(keyboardHelper.surface);
                return;
            }
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        // Types 0 and 2 ignore size changes.
        switch (this.listenerType) {
            case 0:
                break;
            case 1: {
                MediaPlaybackController controller = (MediaPlaybackController) this.target;
                // Only a controller without a surface takes the texture here; an existing surface
                // is kept.
                if (controller.surface == null) {
                    controller.setSurfaceTexture(surfaceTexture);
                }
                break;
            }
            case 3: {
                RenderQueue renderQueue = (RenderQueue) this.target;
                // Work is posted to the render queue as a task rather than run in this callback.
                renderQueue.post(new FrameCallbackTask(renderQueue, (byte) 0));
            }
            // falls through
            case 2:
                return;
            default:
                // The VJ player follows its surface's size by itself.
                return;
        }
    }

    /**
     * Every branch returns true, which under the TextureView contract lets the view release the
     * SurfaceTexture itself once this returns.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        switch (this.listenerType) {
            case 0: {
                KaraokePlayer karaokePlayer = (KaraokePlayer) this.target;
                // The MediaPlayer is detached only when this player renders into the texture view
                // and is playing a media file; failures while detaching are ignored.
                if (karaokePlayer.useTextureView && karaokePlayer.mediaPlayer != null && karaokePlayer.isMediaFile()) {
                    try {
                        karaokePlayer.mediaPlayer.setSurface(null);
                    } catch (Throwable ignored) {
                    }
                }
                Player player = karaokePlayer.exoPlayer;
                if (player != null) {
                    player.clearVideoSurface();
                }
                Surface surface = karaokePlayer.surface;
                if (surface != null) {
                    surface.release();
                    // Nulling the released Surface lets a later available callback build a fresh
                    // one.
                    karaokePlayer.surface = null;
                }
                return true;
            }
            case 1: {
                MediaPlaybackController controller = (MediaPlaybackController) this.target;
                // The flag is cleared before the surface is released.
                controller.hasSurface = false;
                controller.releaseSurface();
                return true;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.target;
                MediaPlayer mediaPlayer = mainActivity.mediaPlayer;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setSurface(null);
                    } catch (Throwable ignored) {
                    }
                }
                Surface surface = mainActivity.videoSurface;
                if (surface != null) {
                    surface.release();
                    mainActivity.videoSurface = null;
                }
                return true;
            }
            case 3: {
                RenderQueue renderQueue = (RenderQueue) this.target;
                // Teardown is posted to the render queue as a task rather than done in this
                // callback.
                renderQueue.post(new FrameCallbackTask(renderQueue, (byte) 3));
                return true;
            }
            default: {
                KeyboardHelper keyboardHelper = (KeyboardHelper) this.target;
                // The player stops using the surface before that surface is released and dropped.
                keyboardHelper.player.clearVideoSurface();
                if (keyboardHelper.surface != null) {
                    keyboardHelper.surface.release();
                    keyboardHelper.surface = null;
                }
                return true;
            }
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        byte b = this.listenerType;
    }
}
