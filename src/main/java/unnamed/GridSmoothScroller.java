/*
 * Computes the unit scroll direction toward a target position, relative to the first attached
 * child.
 */
package unnamed;

import android.graphics.PointF;

import androidx.leanback.widget.GridLayoutManager;

public final class GridSmoothScroller extends GridScrollerBase {
   public final GridLayoutManager layoutManager;

   public GridSmoothScroller(GridLayoutManager manager) {
      super(manager);
      this.layoutManager = manager;
   }

   @Override
   public final PointF computeScrollVectorForPosition(int targetPosition) {
      // With no children there is no reference position, so null is returned.
      if(recyclerView.layoutManager.getChildCount() == 0) {
         return null;
      }

      GridLayoutManager manager = this.layoutManager;
      int firstPosition = LayoutHelper.getPosition(manager.w(0));
      int direction;
      // A target before the first child gives -1, and bit 0x40000 of manager.C reverses the test.
      // For example, target 3 with first 5 gives -1 unflipped and 1 flipped.
      if((manager.C & 0x40000) != 0 ? targetPosition > firstPosition : targetPosition < firstPosition) {
         direction = -1;
      } else {
         direction = 1;
      }

      if(!manager.s) {
         return new PointF(direction, 0.0F);
      }

      return new PointF(0.0F, direction);
   }
}
