/*
 * Holds the GL ids and the size of one framebuffer and its texture. release deletes each nonzero
 * id through GLES20, sets it to 0 and zeroes the size, so a second call deletes nothing.
 */
package unnamed;

import android.opengl.GLES20;

public final class FboState {
    public int framebufferId;
    public int height;
    public int textureId;
    public int width;

    public final void release() {
        int[] iArr = {0};
        int i = this.framebufferId;
        if (i != 0) {
            iArr[0] = i;
            GLES20.glDeleteFramebuffers(1, iArr, 0);
            this.framebufferId = 0;
        }
        int i2 = this.textureId;
        if (i2 != 0) {
            iArr[0] = i2;
            GLES20.glDeleteTextures(1, iArr, 0);
            this.textureId = 0;
        }
        this.width = 0;
        this.height = 0;
    }
}
