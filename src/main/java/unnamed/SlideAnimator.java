/*
 * Drives a value on an ItemPresenter from TimeAnimator ticks. Elapsed time is mapped through a
 * decelerating curve onto offset + range, and the result goes to updateAlpha with the owner's
 * AnimationProperty.
 */
package unnamed;

import android.animation.TimeAnimator;
import android.view.animation.DecelerateInterpolator;

import com.elverio.playerpro.R;

public final class SlideAnimator implements TimeAnimator.TimeListener {
  public static final DecelerateInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(2.0f);
  public final TimeAnimator animator = new TimeAnimator();
  public final DecelerateInterpolator interpolator;
  public final AnimationProperty property;
  public final int duration;
  public final ItemPresenter target;
  /**
   * offset and range are not set here. They must be assigned before the animator starts, or every
   * update produces 0.
   */
  public float offset;
  public float range;

  public SlideAnimator(PlayerViewHolder2 owner) {
    this.target = (ItemPresenter) owner.host;
    this.property = owner.callbacks;
    this.animator.setTimeListener(this);
    this.duration = owner.itemView.getContext().getResources().getInteger(R.integer.lb_browse_rows_anim_duration);
    this.interpolator = DEFAULT_INTERPOLATOR;
  }

  @Override
  public final void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
    TimeAnimator animator = this.animator;
    if (!animator.isRunning()) {
      return;
    } else {
      float fraction;
      int duration = this.duration;
      // Once elapsed time reaches the duration, the animator is ended and the fraction is pinned
      // to 1, so the last update lands exactly on offset + range.
      if (totalTime >= duration) {
        animator.end();
        fraction = 1.0f;
      } else {
        float linearFraction = (float) ((double) totalTime / duration);
        fraction = linearFraction;
      }
      DecelerateInterpolator interpolator = this.interpolator;
      // With factor 2 the curve is 1 − (1 − t)^4, so at half the duration (t = 0.5) the value has
      // already covered 0.9375 of the range.
      if (interpolator != null)
        fraction = interpolator.getInterpolation(fraction);
      float currentValue = (fraction * range) + offset;
      target.updateAlpha(property, currentValue);
    }
  }
}
