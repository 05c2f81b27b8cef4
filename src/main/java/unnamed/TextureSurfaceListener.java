package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.elverio.playerpro.MainActivity;

/**
 * Hands a TextureView's surface to its owner: kind 0 a KaraokePlayer, 2 a MainActivity, any other
 * kind a RenderQueue.
 */
public final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public final Object target;
    public final byte kind;

    public TextureSurfaceListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        switch (kind) {
            case 0:
                ((KaraokePlayer) target).onTextureAvailable(surfaceTexture);
                break;
            case 2:
                ((MainActivity) target).createVideoSurface(surfaceTexture);
                break;
            default:
                ((RenderQueue) target).attachSurface(surfaceTexture);
                break;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /** The player's Surface was made from this texture, so it is dropped with it. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (kind == 0) {
            KaraokePlayer player = (KaraokePlayer) target;
            if (player.surface != null) {
                player.surface.release();
                player.surface = null;
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
