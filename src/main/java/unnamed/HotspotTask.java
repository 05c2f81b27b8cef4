/*
 * Background task that either looks up the network address or toggles a Wi‑Fi hotspot, chosen by
 * the mode byte: 0 reads the local IPv4 address, 1 turns the hotspot off and Wi‑Fi on, and any
 * other value turns Wi‑Fi off and the hotspot on. Results reach onPostExecute on the UI thread,
 * which updates the activity's hint text and posts delayed messages to its uiHandler. Mode 0 can
 * start a mode 1 task when hotspot management is enabled.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class HotspotTask extends AsyncTask {
	private final byte mode;

	private final MainActivity activity;

	public HotspotTask(MainActivity activity, byte mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object[] object) {
		switch (this.mode) {
			case 0:
				return AppUtils.getLocalIpv4Address();
			case 1:
				MainActivity mainActivity = this.activity;
				HotspotManager hotspotManager = HotspotManager.create(mainActivity.wifiManager);
				// Acts only on a hotspot that exists and is running, reusing its current
				// configuration, and then restores Wi‑Fi.
				if (hotspotManager != null && hotspotManager.isEnabled()) {
					hotspotManager.setEnabled(hotspotManager.getConfiguration(), false);
					this.activity.wifiManager.setWifiEnabled(true);
				}
				return null;
		}
		HotspotManager hotspotManager = HotspotManager.create(this.activity.wifiManager);
		if (hotspotManager != null && !hotspotManager.isEnabled()) {
			// Wi‑Fi is switched off before the hotspot is enabled.
			this.activity.wifiManager.setWifiEnabled(false);
			hotspotManager.setEnabled(hotspotManager.getConfiguration(), true);
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object object) {
		switch (this.mode) {
			case 0:
				String string = (String) object;
				if (!AppUtils.isNullOrEmpty(string)) {
					// In connection mode 1, any address other than this fixed one, compared
					// case-insensitively, leads to the no-connection hint instead of the network
					// name.
					if (ElveRioPlayerApplication.connectionMode == 1
							&& !string.equalsIgnoreCase("192.168.43.1")) {
						if (ElveRioPlayerApplication.manageHotspot) {
							HotspotTask hotspotTask = new HotspotTask(this.activity,
									(byte) 1);
							hotspotTask.execute(new Void[0]);
							// Removing pending 4034 messages first leaves a single delayed 4034
							// message queued.
							this.activity.uiHandler.removeMessages(4034);
							Handler handler = this.activity.uiHandler;
							handler.sendMessageDelayed(handler.obtainMessage(4034), 5000L);
						}
						this.activity.hintText
								.setText(this.activity.getResources().getString(R.string.no_network_connection));
					} else {
						MainActivity mainActivity = this.activity;
						mainActivity.showNetworkName(string);
					}
				} else {
					this.activity.hintText
							.setText(this.activity.getResources().getString(R.string.no_network_connection));
					Handler handler = this.activity.uiHandler;
					handler.sendMessageDelayed(handler.obtainMessage(4011), 5000L);
				}
				return;
			case 1:
				return;
		}
		// Does nothing when the activity has no uiHandler.
		if (this.activity.uiHandler != null) {
			this.activity
					.showMessage(this.activity.getString(R.string.turn_on_hotspot));
			this.activity.hintText
					.setText(this.activity.getResources().getString(R.string.no_network_connection));
			this.activity.uiHandler.removeMessages(4011);
			Handler handler = this.activity.uiHandler;
			handler.sendMessageDelayed(handler.obtainMessage(4011), 5000L);
		}
	}

	@Override
	public void onPreExecute() {
		switch (this.mode) {
			case 1:
				MainActivity mainActivity = this.activity;
				String object = mainActivity.getString(R.string.turn_off_hotspot);
				mainActivity.showMessage(object);
				return;
		}
		super.onPreExecute();
	}
}
