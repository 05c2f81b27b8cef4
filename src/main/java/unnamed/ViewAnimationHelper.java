/*
 * Forwards alpha, translation, duration, listener and cancel calls to a view's
 * ViewPropertyAnimator while holding the view only weakly. Each call does nothing once the view
 * has been collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimationHelper {
  public final WeakReference<View> viewRef;

  public ViewAnimationHelper(View view) {
    viewRef = new WeakReference<>(view);
  }

  public final void setAlpha(float alpha) {
    View v = viewRef.get();
    if (v != null) v.animate().alpha(alpha);
  }

  public final void cancelAnimation() {
    View v = viewRef.get();
    if (v != null) v.animate().cancel();
  }

  public final void setDuration(long duration) {
    View v = viewRef.get();
    if (v != null) v.animate().setDuration(duration);
  }

  public final void setListener(StateCallbacks callbacks) {
    View v = viewRef.get();
    if (v != null) {
      // Non-null callbacks are wrapped in an AnimatorCallbackAdapter together with the view, and
      // null clears the animator's listener.
      if (callbacks != null) {
        v.animate().setListener(new AnimatorCallbackAdapter(callbacks, v));
      } else {
        v.animate().setListener(null);
      }
    }
  }

  public final void setTranslationY(float value) {
    View v = viewRef.get();
    if (v != null) v.animate().translationY(value);
  }
}
