// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.
package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SphericalGLSurfaceView extends android.opengl.GLSurfaceView {
    public interface VideoSurfaceListener {
        /** onVideoSurfaceDestroyed */
        void a();
        /** onVideoSurfaceCreated */
        default void y(Surface surface) {}
    }

    /** videoSurfaceListeners, surfaceTexture, surface */
    public final CopyOnWriteArrayList<VideoSurfaceListener> a = new CopyOnWriteArrayList<>();
    public SurfaceTexture g;
    public Surface h;

    public SphericalGLSurfaceView(Context context) {
        // Sets no renderer, so no surface is made and no listener is told, unlike ExoPlayer's
        // view.
        super(context);
    }
}
