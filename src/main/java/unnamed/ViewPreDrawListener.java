/*
 * Pre-draw hook for a loading layout that watches its container's size and hands any new positive
 * width and height to the host before a frame is drawn.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

   public final LoadingLayout host;

   public ViewPreDrawListener(final LoadingLayout host) {
      this.host = host;
   }

   @Override
   public final boolean onPreDraw() {
      final LoadingLayout host = this.host;
      final View contentView = host.container;
      final int w = contentView.getWidth();
      final int h = contentView.getHeight();
      boolean proceed;
      // skip this frame when the size changed so it can be applied first
      if (w > 0 && h > 0 && (w != host.width || h != host.height)) {
         host.applySize(w, h);
         proceed = false;
      } else {
         proceed = true;
      }

      return proceed;
   }
}
