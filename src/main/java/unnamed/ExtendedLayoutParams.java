/*
 * Extends MarginParams with two public ints. Only the width-and-height constructor sets
 * anchorIndex to -1 and alignment to 0; the other constructors leave both at Java's default of 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Layout params with an anchor index and an alignment value. */
public final class ExtendedLayoutParams extends MarginParams {

  public int alignment;

  public int anchorIndex;

  public ExtendedLayoutParams(int width, int height) {
    super(width, height);
    anchorIndex = -1;
    alignment = 0;
  }

  public ExtendedLayoutParams(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExtendedLayoutParams(ViewGroup.LayoutParams p) {
    super(p);
  }

  public ExtendedLayoutParams(ViewGroup.MarginLayoutParams p) {
    super(p);
  }

}
