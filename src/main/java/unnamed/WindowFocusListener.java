/*
 * Forwards window focus changes to a DialogStyler: on gaining focus it highlights whichever view
 * inside the styler's host currently holds focus, and on losing focus it clears the highlight.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
  public final DialogStyler host;

  public WindowFocusListener(DialogStyler host) {
    this.host = host;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    DialogStyler host = this.host;
    if (hasFocus) {
      host.applyFocusHighlight(host.host.findFocus());
    } else {
      host.clearFocusHighlight();
    }
  }
}
