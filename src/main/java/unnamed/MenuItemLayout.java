package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Draws decoded video frames onto a window surface with GL: the decoder writes into player (a
 * Surface on the texture closeMenu), and each new frame is drawn by frameSet into windowSurface.
 */
public class MenuItemLayout implements SurfaceTexture.OnFrameAvailableListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final float[] textureMatrix = new float[16];
    public ConnectionCache windowSurface;
    public ConnectionCache renderer;
    // The GL drawer of the video texture.
    public Object frameSet;
    // GL texture name of the video texture.
    public int LoadThread;
    public SurfaceTexture closeMenu;
    public Surface player;
    public int videoWidth;
    public int videoHeight;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ConnectionCache surface = this.windowSurface;
        if (surface == null || !surface.makeCurrent()) {
            return;
        }
        surfaceTexture.updateTexImage();
        if (this.frameSet instanceof ImageLoader) {
            surfaceTexture.getTransformMatrix(this.textureMatrix);
            ((ImageLoader) this.frameSet).draw(this.textureMatrix, this.LoadThread);
        }
        surface.swapBuffers2();
    }

    /** Lets go of the current window surface; the next one is set up from scratch. */
    public void infoDialog() {
        ConnectionCache surface = this.windowSurface;
        if (surface != null) {
            surface.releaseSurface();
        }
        this.windowSurface = null;
        this.renderer = null;
    }
}
