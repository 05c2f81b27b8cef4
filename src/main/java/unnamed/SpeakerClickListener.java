/*
 * Handles a click on one queue row, using the action byte fixed at construction. Action 0 toggles
 * the row's song as the tracker's current item and manages the delayed hide. Actions 1 and other
 * values move the song, passing true or false to moveItem.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.elverio.playerpro.SpeakerV3Activity;

public final class SpeakerClickListener implements View.OnClickListener {
   public final byte action;
   public final QueueAdapter owner;
   public final SpeakerItemHolder item;

   public SpeakerClickListener(QueueAdapter owner, SpeakerItemHolder item, byte action) {
      this.action = action;
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      byte action = this.action;
      SpeakerItemHolder item = this.item;
      QueueAdapter owner = this.owner;
      switch(action) {
      case 0:
         SpeakerV3Activity activity = (SpeakerV3Activity)owner.host;
         activity.resetIdleTimer();
         PlaylistTracker selection = owner.selection;
         SongItem song = item.item;
         // Clicking the already-current song clears the selection; clicking any other song selects
         // it.
         selection.currentItem = selection.currentItem == song ? null : song;
         // Any pending hide is cancelled first, so rapid clicks never leave an earlier timer
         // running.
         owner.cancelHide();
         if (selection.hasCurrentItem()) {
            Handler handler = activity.msgHandler;
            if (handler != null) {
               // The hide is rescheduled only while a song is selected and the handler exists,
               // running five seconds after this click.
               handler.postDelayed((SwitchRunnable)owner.hideRunnable, 5000L);
            }
         }

         // Runs in both the selected and cleared cases, so the visible rows redraw to match the
         // new state.
         owner.refreshVisibleItems();
         break;
      case 1:
         owner.moveItem(item.item, true);
         break;
      default:
         owner.moveItem(item.item, false);
      }

   }
}
