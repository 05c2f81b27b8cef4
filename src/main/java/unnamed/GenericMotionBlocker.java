package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A {@link View.OnGenericMotionListener} that consumes all events.
 */
public final class GenericMotionBlocker implements View.OnGenericMotionListener {

  /**
   * Returning true marks every generic motion event as handled, so none reaches the view's default
   * handling.
   */
  @Override
  public final boolean onGenericMotion(View view, MotionEvent event) {
    return true;
  }
}
