/*
 * Animates one float on an AnimatedPanel from startValue to startValue + delta, with mode picking
 * the property. Mode 0 sets the alpha of every fading child view, mode 1 sets secondaryProgress,
 * and any other value sets primaryProgress followed by a layout request.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public final class SizeAnimation extends Animation {
  public final float delta;
  public final AnimatedPanel target;
  public final float startValue;
  public final byte mode;

  /**
   * Every mode stores the same three values, with delta as end minus start. Start 0.2 and end 1.0
   * give a delta of 0.8, so halfway through the animation the value is 0.6.
   */
  public SizeAnimation(AnimatedPanel target, float startValue, float endValue, byte mode) {
    super();
    this.mode = mode;
    switch (mode) {
      case 0:
      default:
        this.target = target;
        this.startValue = startValue;
        this.delta = endValue - startValue;
        return;
      case 1:
        this.target = target;
        this.startValue = startValue;
        this.delta = endValue - startValue;
        return;
      case 2:
        this.target = target;
        this.startValue = startValue;
        this.delta = endValue - startValue;
        return;
      }
  }

  @Override
  public final void applyTransformation(float interpolatedTime, Transformation t) {
    byte mode = this.mode;
    float startValue = this.startValue;
    float delta = this.delta;
    AnimatedPanel target = this.target;
    switch (mode) {
      default:
        target.primaryProgress = startValue + delta * interpolatedTime;
        target.requestLayout();
        return;
      case 0:
        ArrayList<View> panels = target.fadingViews;
        // The alpha is stored on the panel first and then applied, so every fading view receives
        // the same value in this frame.
        target.childAlpha = startValue + delta * interpolatedTime;
        for (int i = 0; i < panels.size(); i++) {
          panels.get(i).setAlpha(target.childAlpha);
        }
        return;
      case 1:
        target.secondaryProgress = startValue + delta * interpolatedTime;
        target.requestLayout();
        return;
      }
  }
}
