/*
 * Nested-scroll callbacks plus one hook for laying out a view group's children with offsets.
 */
package unnamed;

import android.view.ViewGroup;

public interface ChildLayoutListener extends NestedScrollCallbacks {

    void layoutChildrenWithOffsets(ViewGroup viewGroup, int offsetX, int offsetY, int extraX, int extraY, int mode,
                                   int[] result);
}
