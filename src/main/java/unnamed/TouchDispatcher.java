/*
 * One touch listener serves four targets, chosen by kind: 0 a DropDownPopup, 1 a
 * SpeakerV3Activity, 2 a TouchScreenSplitPortraitActivity, and any other value a
 * TouchScreenV2PortraitActivity. Each branch casts the stored target, so kind and target must be
 * given together. The popup branch schedules or cancels a delayed runnable around a press inside
 * the window. The activity branches react to a finger lift by focusing a text field and showing
 * the keyboard. Every path returns false, so the touched view still receives the event.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class TouchDispatcher implements View.OnTouchListener {
	public final byte kind;
	public final Object target;

	public TouchDispatcher(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Object target = this.target;
		switch (this.kind) {
			case 0: {
				DropDownPopup popup = (DropDownPopup) target;
				DropdownRunnable runnable = popup.delayedRunnable;
				Handler handler = popup.handler;
				PopupWindow window = popup.popupWindow;
				int action = event.getAction();
				// Coordinates are relative to the touched view and truncated to ints for the
				// bounds check.
				int xInt = (int) event.getX();
				int yInt = (int) event.getY();

				// If ACTION_DOWN and popup is showing and the touch is within popup bounds, postDelayed; else if ACTION_UP, removeCallbacks
				if (action == 0 && window != null && window.isShowing() && xInt >= 0 && xInt < window.getWidth() && yInt >= 0 && yInt < window.getHeight()) {
					// A lift within 250 ms removes the runnable again, so it runs only when a
					// press inside the popup is held for at least 250 ms.
					handler.postDelayed(runnable, 250L);
					return false;
				}
				if (action == 1) {
					handler.removeCallbacks(runnable);
				}
			}
			break;
			case 1: {
				SpeakerV3Activity activity = (SpeakerV3Activity) target;
				// getActionMasked drops the pointer index bits, so 1 matches ACTION_UP for any
				// pointer.
				if (event.getActionMasked() == 1) {
					Object state = SpeakerV3Activity.LOCK;

					// The keyboard is brought up only in keyboard mode 0 with a keyboard present;
					// other lifts do nothing here.
					if (activity.keyboardMode == 0 && activity.keyboard != null) {
						activity.resetIdleTimer();
						activity.focusInputAndShowKeyboard(v);
						return false;
					}

				}
			}
			break;
			case 2: {
				TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) target;
				// The hide timer is reset on every touch event, not only on a lift.
				activity.resetHideTimer();
				if (event.getAction() == 1) {
					// Search source 3 prefers the secondary input; if it is null, the YouTube
					// search field is used instead.
					if (activity.searchSource == 3) {
						View secondary = activity.secondaryInput;
						if (secondary != null) {
							secondary.requestFocus();
							activity.showKeyboard(activity.secondaryInput);

							return false;
						}
					}

					View search = activity.youTubeSearchText;
					if (search != null) {
						search.requestFocus();
						activity.prefillSearchText();
						activity.showKeyboard(activity.youTubeSearchText);
					}
				}
			}
			break;
			default:
				TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) target;
				activity.resetIdleTimer();
				if (event.getAction() == 1) {
					// A negative tab does nothing; tab 0 focuses defaultInput, tab 3 prefers
					// etSearchUrl, and every other tab, or tab 3 with no etSearchUrl, focuses
					// etSearchSong.
					int mode = activity.currentTab;
					if (mode >= 0) {
						if (mode == 0) {
							activity.defaultInput.requestFocus();
							activity.showKeyboard(activity.defaultInput);
						} else {
							if (mode == 3) {
								View secondary = activity.etSearchUrl;
								if (secondary != null) {
									secondary.requestFocus();
									activity.showKeyboard(activity.etSearchUrl);

									return false;
								}
							}

							View search = activity.etSearchSong;
							if (search != null) {
								search.requestFocus();
								activity.resetSearchInput();
								activity.showKeyboard(activity.etSearchSong);
							}
						}
					}
				}
		}

		// The popup branch also ends here for any event other than a press inside a showing
		// window.
		return false;
	}
}
