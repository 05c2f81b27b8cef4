/*
 * A click listener whose action code picks which confirmation the settings screen shows.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class SettingsClickListener implements View.OnClickListener {

	public final byte action;
	public final SettingsActivity activity;

	public SettingsClickListener(SettingsActivity activity, byte action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		byte action = this.action;
		SettingsActivity activity = this.activity;
		// Code 0 shows the return confirmation, and any code other than 0 or 1 shows the exit
		// confirmation. Code 1 shows the shutdown confirmation only while shutdownEnabled is set;
		// otherwise the click does nothing.
		switch (action) {
			case 0:
				activity.showReturnConfirm();
				break;
			case 1:
				if (ElveRioPlayerApplication.shutdownEnabled) {
					activity.showShutdownConfirm();
				}
				break;
			default:
				activity.showExitConfirm();
		}
	}
}
