/*
 * Surface-texture frame callback that does not handle the frame itself. It wraps the texture in a
 * DispatchTask and posts it to the render queue, tagged 14 for mode 0 and 15 for any other mode.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final byte mode;
    public final RenderQueue player;

    public FrameAvailableListener(RenderQueue player, byte mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture peer) {
        switch (this.mode) {
            case 0:
                this.player.post(new DispatchTask(this, peer, (byte) 14));
                break;
            default:
                this.player.post(new DispatchTask(this, peer, (byte) 15));
        }

    }
}
