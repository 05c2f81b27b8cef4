/*
 * Routes SurfaceHolder lifecycle events to one of two player objects, chosen by the type byte
 * given at construction: 0 casts the target to KaraokePlayer, any other value to
 * KaraokeVideoPlayer. Creation stores the holder on the player and either refreshes its surface or
 * builds a secondary renderer. Destruction clears what creation set. A target of the wrong class
 * for its type fails with a ClassCastException on the first callback.
 */
package unnamed;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

public final class SurfaceHolderCallback implements SurfaceHolder.Callback {

    /**
     * Selects the branch in each callback; only 0 is special, every other value takes the
     * KaraokeVideoPlayer path.
     */
    public final byte type;
    public final Object target;

    public SurfaceHolderCallback(final Object target, final byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void surfaceChanged(@NonNull final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceCreated(@NonNull final SurfaceHolder holder) {
        switch (this.type) {
            case 0: {
                // An invalid surface is ignored here, so updateSurface only runs with a usable
                // Surface.
                if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) return;

                final KaraokePlayer player = (KaraokePlayer) this.target;
                player.surfaceHolder = holder;
                player.updateSurface();
                break;
            }
            default:
                final KaraokeVideoPlayer player = (KaraokeVideoPlayer) this.target;
                player.secondarySurfaceHolder = holder;
                // The buffer size is set from the player's secondary dimensions before the
                // renderer wraps the surface.
                player.secondarySurfaceHolder.setFixedSize(player.secondaryWidth, player.secondaryHeight);

                player.secondaryRenderer = new ConnectionCache(player.eglCore, player.secondarySurfaceHolder.getSurface());
                player.secondSurfaceReady = true;
                break;
        }
    }

    @Override
    public final void surfaceDestroyed(@NonNull final SurfaceHolder holder) {
        switch (this.type) {
            case 0: {
                final KaraokePlayer player = (KaraokePlayer) this.target;
                // The holder is cleared only if it is still the one stored, so a newer holder is
                // not dropped.
                if (player.surfaceHolder == holder)
                    player.surfaceHolder = null;
                break;
            }
            default:
                final KaraokeVideoPlayer player = (KaraokeVideoPlayer) this.target;
                player.secondSurfaceReady = false;
                // Only the old renderer's EGL surface is released: the holder hands the same
                // Surface object back when the surface is created again.
                if (player.secondaryRenderer != null) {
                    player.secondaryRenderer.worker = null;
                    player.secondaryRenderer.releaseSurface();
                    player.secondaryRenderer = null;
                }
                if (player.secondarySurfaceHolder == holder)
                    player.secondarySurfaceHolder = null;
                break;
        }
    }

    private void onSurfaceChangedInternal(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    private void onSurfaceChangedAlt(final SurfaceHolder holder, final int format, final int width, final int height) {
    }
}
