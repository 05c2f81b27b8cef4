/*
 * Routes a view click to a target chosen by the kind byte fixed at construction, so each kind must
 * be paired with a target of the matching type, because onClick casts it without checking. Kind 0
 * forwards to an action mode. Kind 1 relays an alert dialog button message and then posts message
 * 1, carrying the dialog, to the controller's handler. Kind 2 passes the view id to the main
 * activity, 3 toggles speech recognition on a search bar, and 4 collapses a toolbar's action view.
 * Any other kind passes the view's Integer tag to a queue adapter's item listener.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.widget.SearchBar;

import com.elverio.playerpro.MainActivity;

public final class ActionClickListener2 implements View.OnClickListener {
	public final Object target;
	public final byte kind;

	public ActionClickListener2(Object obj, byte kind) {
		this.kind = kind;
		this.target = obj;
	}

	@Override
	public final void onClick(View view) {
		byte b = this.kind;
		Object obj = this.target;
		switch (b) {
			case 0:
				((ActionModeBase) obj).handleClick();
				return;
			case 1:
				AlertDialogController alertController = (AlertDialogController) obj;
				Message message = null;
				if (view == alertController.positiveButton && alertController.positiveMessage != null) {
					// A copy is obtained because a Message can be sent only once; sending a copy
					// keeps the stored button message reusable for later clicks.
					message = Message.obtain(alertController.positiveMessage);
				} else if (view == alertController.negativeButton && alertController.negativeMessage != null) {
					message = Message.obtain(alertController.negativeMessage);
				} else if (view == alertController.neutralButton && alertController.neutralMessage != null) {
					message = Message.obtain(alertController.neutralMessage);
				}
				if (message != null) {
					message.sendToTarget();
				}
				// Sent on every click, even when no button matched or the matching message was
				// null.
				alertController.handler.obtainMessage(1, alertController.dialog).sendToTarget();
				return;
			case 2:
				MainActivity activity = (MainActivity) obj;
				activity.onKeyPressed(view.getId());
				return;
			case 3:
				SearchBar searchBar = (SearchBar) obj;
				if (searchBar.mRecognizing) {
					searchBar.stopRecognition();
					return;
				} else {
					searchBar.startRecognition();
					return;
				}
			case 4:
				((Toolbar) obj).collapseActionView();
				return;
			default:
				Object tag = view.getTag();
				// Views without an Integer tag are ignored, so untagged rows never reach the
				// listener.
				if (tag instanceof Integer) {
					((QueueAdapter2) obj).listener.onItemClick((Integer) tag);
					return;
				}
				return;
		}
	}
}
