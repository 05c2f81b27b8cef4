package unnamed;

import android.view.Surface;

import java.util.concurrent.Callable;

/**
 * Reads RenderQueue state as a Callable, so it can be run elsewhere and its result collected.
 */
public final class SurfaceProvider implements Callable {
   public final byte mode;
   public final RenderQueue owner;

   public SurfaceProvider(RenderQueue owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      byte mode = this.mode;
      RenderQueue owner = this.owner;
      Object result = null;
      // Mode 0 returns the primary surface, mode 1 the secondary, other modes whether an output
      // target exists. Surface modes return null when the surface is absent.
      switch(mode) {
      case 0:
         if (owner.initPrimary()) {
            result = owner.primarySurface;
         }
         break;
      case 1:
         if (owner.initSecondary()) {
            result = owner.secondarySurface;
         }
         break;
      default:
         if (owner.connection != null) {
            result = Boolean.TRUE;
         } else {
            result = Boolean.FALSE;
         }
      }

      return result;
   }
}
