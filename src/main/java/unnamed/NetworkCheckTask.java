/*
 * Runs one of three network jobs off the UI thread for a KaraokePlayerBase, then reacts on the UI
 * thread. Kind 0 fetches the local IPv4 address and either shows it or reports no network,
 * possibly launching a kind 1 task. Kind 1 turns an enabled hotspot off and Wi-Fi on. Any other
 * kind turns Wi-Fi off and the hotspot on, then shows a turn-on-hotspot notice. Follow-up checks
 * are scheduled by posting messages 1034 and 1011 to the owner's messageHandler.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class NetworkCheckTask extends AsyncTask<Void, Void, String> {
    public final byte kind;
    public final KaraokePlayerBase owner;

    public NetworkCheckTask(KaraokePlayerBase owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Only kind 0 produces a result; the other kinds yield null, which onPostExecute ignores
        // for them.
        return switch (kind) {
            case 0 -> AppUtils.getLocalIpv4Address();
            case 1 -> {
                Object lock = KaraokePlayerBase.LOCK;
                HotspotManager manager = HotspotManager.create(owner.wifiManager);
                // The hotspot is switched off only when a manager can be created and reports it
                // enabled; otherwise nothing changes.
                if (manager != null && manager.isEnabled()) {
                    manager.setEnabled(manager.getConfiguration(), false);
                    owner.wifiManager.setWifiEnabled(true);
                }
                yield null;
            }
            default -> {
                HotspotManager manager = HotspotManager.create(owner.wifiManager);
                // Wi-Fi is switched off before the hotspot is enabled with its current
                // configuration.
                if (manager != null && !manager.isEnabled()) {
                    owner.wifiManager.setWifiEnabled(false);
                    manager.setEnabled(manager.getConfiguration(), true);
                }
                yield null;
            }
        };
    }

    @Override
    protected void onPostExecute(String result) {
        String address = result;
        switch (kind) {
            case 0 -> {
                Handler handler = owner.messageHandler;
                if (!AppUtils.isNullOrEmpty(address)) {
                    // In connectionMode 1, any address other than the fixed literal in this check
                    // counts as no usable connection.
                    if (ElveRioPlayerApplication.connectionMode == 1 && !address.equalsIgnoreCase("192.168.43.1")) {
                        if (ElveRioPlayerApplication.autoHotspotSwitch) {
                            new NetworkCheckTask(owner, (byte) 1).execute();
                            handler.removeMessages(1034);
                            // Message 1034 is removed before being re-sent, so repeated checks
                            // leave at most one copy pending, due 10 s later.
                            handler.sendMessageDelayed(handler.obtainMessage(1034), 10000L);
                        }
                        if (owner.overlayController != null)
                            owner.overlayController.showMessage(owner.getResources().getString(R.string.no_network_connection));
                    } else {
                        Object lock = KaraokePlayerBase.LOCK;
                        owner.showIpAddress(address);
                    }
                } else {
                    if (owner.overlayController != null)
                        owner.overlayController.showMessage(owner.getResources().getString(R.string.no_network_connection));
                    // When no address is found, message 1011 is queued to run 10000 ms later.
                    handler.sendMessageDelayed(handler.obtainMessage(1011), 10000L);
                }
            }
            case 1 -> {}
            default -> {
                Handler handler = owner.messageHandler;
                // The notice and retry are skipped entirely when messageHandler is null.
                if (handler != null) {
                    owner.showNotice(ElveRioPlayerApplication.appContext.getString(R.string.turn_on_hotspot));
                    if (owner.overlayController != null)
                        owner.overlayController.showMessage(owner.getResources().getString(R.string.no_network_connection));
                    // Removing message 1011 first keeps a single pending copy, which is posted 10
                    // s ahead.
                    handler.removeMessages(1011);
                    handler.sendMessageDelayed(handler.obtainMessage(1011), 10000L);
                }
            }
        }
    }
}
