/*
 * Callback contract for laying out a parent's children and for taking part in nested scrolling:
 * starting, accepting, pre-scrolling and stopping, each tagged with an int type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface NestedScrollCallbacks {
   void onLayoutChildren(ViewGroup parent, int type, int flags, int x, int y, int w);

   boolean onStartNestedScroll(View child, View nestedView, int nestedScrollAxis, int type);

   void onNestedScrollAccepted(View child, View nestedView, int nestedScrollAxis, int type);

   void onStopNestedScroll(View nestedView, int type);

   void onNestedPreScroll(int dx, int dy, int[] consumed, int type);
}
