/*
 * Runs the submit action on a done action or an Enter key-down, then consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EnterKeyActionListener implements TextView.OnEditorActionListener {
   public final TaskRunnable2 submitAction;

   public EnterKeyActionListener(SettingsScreen screen, TaskRunnable2 submitAction) {
      this.submitAction = submitAction;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // actionId 6 is IME done; otherwise only a key-down (action 0) of key code 66, Enter,
      // counts.
      if(actionId != 6 && (event == null || event.getKeyCode() != 66 || event.getAction() != 0)) {
         return false;
      } else {
         this.submitAction.run();
         return true;
      }
   }
}
