/*
 * Handles drag-and-drop reordering of the up-next queue. While dragging, it tells the queue
 * adapter which item is dragged and where the drop marker goes. On drop, it moves the item through
 * adjacent PlaylistManager swaps and refreshes the list. The dragged position arrives as an
 * Integer local state.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

public final class PlaylistDragListener implements View.OnDragListener {
   public final TouchScreenSplitPortraitActivity activity;

   public PlaylistDragListener(TouchScreenSplitPortraitActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onDrag(View view, DragEvent event) {
      TouchScreenSplitPortraitActivity activity = this.activity;
      int action = event.getAction();
      // Actions 1 and 2, drag started and location, update the marker; 3 is drop; 4 and 6, ended
      // and exited, clear the marker.
      if(action != 1 && action != 2) {
         if(action != 3) {
            if(action == 4 || action == 6) {
               activity.queueAdapter.setDragPositions(-1, -1);
               return true;
            }
         } else {
            Object localState = event.getLocalState();
            if(localState instanceof Integer) {
               int from = ((Integer)localState).intValue();
               Object lock = TouchScreenSplitPortraitActivity.LOCK;
               int target = activity.findDropPosition(event);
               activity.queueAdapter.setDragPositions(-1, -1);
               int count;
               if(activity.queueAdapter != null) {
                  count = activity.queueAdapter.getCount();
               } else {
                  count = 0;
               }

               // A drop after the source shifts the target down by one, because the item leaves
               // its old slot, and the result is then clamped to 0..count-1. For example, moving
               // item 2 to drop slot 5 among 6 items gives 4.
               if(target != -1 && count > 0) {
                  int clamped = target;
                  if(target > from) {
                     clamped = target - 1;
                  }

                  clamped = Math.min(clamped, count - 1);
                  target = Math.max(0, clamped);
                  if(target == from) {
                     return true;
                  }
               } else {
                  // With no drop slot or an empty queue, the target falls back to from, so nothing
                  // moves.
                  target = from;
               }

               if(from != target && from >= 0 && target >= 0) {
                  int itemCount = activity.queueAdapter.getCount();
                  if(from < itemCount && target < itemCount) {
                     // PlaylistManager indices are the adapter positions plus one. For example,
                     // moving 1 to 3 swaps 2 with 3, then 3 with 4.
                     int index = from + 1;
                     int end = target + 1;
                     // move the dragged entry one slot at a time
                     while(index < end) {
                        PlaylistManager playlistManager = PlaylistManager.getInstance();
                        int next = index + 1;
                        playlistManager.swap(index, next);
                        index = next;
                     }

                     while(index > end) {
                        PlaylistManager.getInstance().swap(index, index - 1);
                        --index;
                     }

                     activity.refreshUpNext();
                     return true;
                  }
               }
            }
         }

         return true;
      } else {
         Object lock = TouchScreenSplitPortraitActivity.LOCK;
         Object localState = event.getLocalState();
         if(localState instanceof Integer) {
            if(activity.queueAdapter != null) {
               int from = ((Integer)localState).intValue();
               int dropPosition = activity.findDropPosition(event);
               int highlight = dropPosition;
               // Dropping on the item's own slot or just after it would leave it in place, so no
               // marker is shown.
               if(dropPosition == from || dropPosition == from + 1) {
                  highlight = -1;
               }

               activity.queueAdapter.setDragPositions(from, highlight);
               return true;
            }
         }

         return true;
      }
   }
}
