package unnamed;

import android.opengl.GLES20;

/**
 * The two programs of the video pipeline: frameProgram draws the external video texture into the
 * offscreen frame, surfaceProgram copies that frame onto each output surface.
 */
public final class EglSurfaceHolder {
    public TextureShaderProgram frameProgram;
    public TextureShaderProgram surfaceProgram;

    /** kind and flag are kept by the drawer this class was cut from and unused here. */
    public EglSurfaceHolder(TextureShaderProgram frameProgram, TextureShaderProgram surfaceProgram, byte kind, boolean flag) {
        this.frameProgram = frameProgram;
        this.surfaceProgram = surfaceProgram;
    }

    /** Deletes both programs; needs the GL context they were made in to be current. */
    public void release() {
        if (frameProgram != null) GLES20.glDeleteProgram(frameProgram.program);
        if (surfaceProgram != null) GLES20.glDeleteProgram(surfaceProgram.program);
        frameProgram = null;
        surfaceProgram = null;
    }
}
