/*
 * Wraps a removal animation and keeps the child drawn as a transitioning view of its parent until
 * the transition can be ended. Each drawn frame sets pendingCheck. run is first posted from the
 * constructor and reposts itself while frames keep coming. It ends the transition once the
 * animation has finished, or when a posted check finds no frame drawn since the last one. After
 * that, getTransformation returns false so drawing stops.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class RemoveViewAnimation extends AnimationSet implements Runnable
{
  public boolean animationEnded;
  public boolean pendingCheck;
  public final ViewGroup parent;
  public final View child;
  public boolean transitionEnded;
  
  public RemoveViewAnimation(final Animation animation, final ViewGroup viewGroup, final View view) {
    super(false);
    this.pendingCheck = true;
    this.parent = viewGroup;
    this.child = view;
    this.addAnimation(animation);
    viewGroup.post((Runnable)this);
  }
  
  @Override
  public final boolean getTransformation(final long currentTime, final Transformation transformation) {
    this.pendingCheck = true;
    if (this.animationEnded) {
      // Stays true until run has called endViewTransition.
      return this.transitionEnded ^ true;
    }
    if (!super.getTransformation(currentTime, transformation)) {
      this.animationEnded = true;
      // Ending the transition is deferred to the next pre-draw pass rather than done during
      // drawing.
      PreDrawCallbacks.addOneShot(this.parent, (Runnable)this);
    }
    return true;
  }
  
  @Override
  public final void run() {
    // pendingCheck being false here means no frame was drawn since the last post, so the
    // transition is ended instead of waiting.
    if (!this.animationEnded && this.pendingCheck) {
      this.pendingCheck = false;
      this.parent.post((Runnable)this);
      return;
    }
    this.parent.endViewTransition(this.child);
    this.transitionEnded = true;
  }
  
  @Override
  public final boolean getTransformation(final long currentTime, final Transformation transformation, final float scale) {
    this.pendingCheck = true;
    if (this.animationEnded) {
      return this.transitionEnded ^ true;
    }
    if (!super.getTransformation(currentTime, transformation, scale)) {
      this.animationEnded = true;
      PreDrawCallbacks.addOneShot(this.parent, (Runnable)this);
    }
    return true;
  }
}
