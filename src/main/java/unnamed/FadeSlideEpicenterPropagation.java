/*
 * Computes the starting vertical offset for a fade-and-slide transition. A view whose center lies
 * above the epicenter's center is shifted up by the transition's vertical distance; otherwise it
 * is shifted down. The epicenter comes from the held slide, or falls back to the scene root's
 * on-screen center.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

public final class FadeSlideEpicenterPropagation extends BaseComponent {

   public final FadeAndShortSlide slide;

   public FadeSlideEpicenterPropagation(FadeAndShortSlide slide) {
      super(0);
      this.slide = slide;
   }

   @Override
   public final float getTranslationYForEpicenter(FadeAndShortSlide transition, ViewGroup sceneRoot, View view, int[] location) {
      // The view center is read from location[1] first, because getLocationOnScreen below
      // overwrites the same array with the scene root's position.
      int viewCenterY = location[1] + view.getHeight() / 2;
      sceneRoot.getLocationOnScreen(location);
      Rect epicenter = this.slide.getEpicenter();
      int epicenterY;
      if (epicenter == null) {
         epicenterY = location[1] + sceneRoot.getHeight() / 2;
      } else {
         epicenterY = epicenter.centerY();
      }

      return viewCenterY < epicenterY ? view.getTranslationY() - transition.getVerticalDistance(sceneRoot) : view.getTranslationY() + transition.getVerticalDistance(sceneRoot);
   }
}
