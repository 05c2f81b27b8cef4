/*
 * Static pass-throughs to View methods that dispatch window insets and read or set the
 * accessibility state description. The state description methods exist on View only from API level
 * 30, so callers must run on such a device.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewStateHelper
{
  public static WindowInsets dispatchWindowInsets(final View view, final WindowInsets windowInsets) {
    return view.dispatchApplyWindowInsets(windowInsets);
  }
  
  public static CharSequence getStateDescription(final View view) {
    return view.getStateDescription();
  }
  
  public static void setStateDescription(final View view, final CharSequence stateDescription) {
    view.setStateDescription(stateDescription);
  }
}
