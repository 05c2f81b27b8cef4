/*
 * AsyncTask that acts for SpeakerV3Activity according to mode. Mode 0 looks up the local IPv4
 * address and may schedule hotspot follow-ups. Mode 1 turns an enabled hotspot off and Wi-Fi on.
 * Any other mode turns Wi-Fi off and a disabled hotspot on, and mode 2 then shows a toast and
 * reschedules message 3011. Results reach onPostExecute on the UI thread, which posts delayed
 * messages to the activity's handler.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

public final class WifiHotspotTask extends AsyncTask {
    public final byte mode;
    public final SpeakerV3Activity activity;

    public WifiHotspotTask(final SpeakerV3Activity activity, final byte mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        final Void[] array2 = (Void[])array;
        switch (this.mode) {
            case 0: {
                return AppUtils.getLocalIpv4Address();
            }
            case 1: {
                final Object lock = SpeakerV3Activity.LOCK;
                final HotspotManager create = HotspotManager.create(this.activity.oWifiManager);
                // Nothing happens when no HotspotManager is available or the hotspot is already
                // off.
                if (create != null && create.isEnabled()) {
                    create.setEnabled(create.getConfiguration(), false);
                    this.activity.oWifiManager.setWifiEnabled(true);
                }
                return null;
            }
            default: {
                final HotspotManager create2 = HotspotManager.create(this.activity.oWifiManager);
                // Wi-Fi is switched off before the hotspot is enabled with its current
                // configuration.
                if (create2 != null && !create2.isEnabled()) {
                    this.activity.oWifiManager.setWifiEnabled(false);
                    create2.setEnabled(create2.getConfiguration(), true);
                }
                return null;
            }
        }
    }

    @Override
    public void onPostExecute(final Object o) {
        switch (this.mode) {
            case 0: {
                final String s = (String)o;
                final Handler handler = this.activity.msgHandler;
                // Without a handler, no follow-up is posted.
                if (handler != null) {
                    if (!AppUtils.isNullOrEmpty(s)) {
                        // With an address, the mode-1 task starts and message 3034 is rescheduled
                        // for 10 s later only in hotspot mode 1, with autoHotspot on and an
                        // address other than the fixed one. Removing 3034 first keeps a single
                        // copy pending. With no address, message 3011 is posted after 10 s
                        // instead.
                        if (ElveRioPlayerApplication.hotspotMode == 1 && !s.equalsIgnoreCase("192.168.43.1") && ElveRioPlayerApplication.autoHotspot) {
                            new WifiHotspotTask(this.activity, (byte)1).execute(new Void[0]);
                            handler.removeMessages(3034);
                            handler.sendMessageDelayed(handler.obtainMessage(3034), 10000L);
                        }
                    }
                    else {
                        handler.sendMessageDelayed(handler.obtainMessage(3011), 10000L);
                    }
                }
                return;
            }
            case 2: {
                final Void void1 = (Void)o;
                final Handler handler2 = this.activity.msgHandler;
                if (handler2 != null) {
                    final Context context = ElveRioPlayerApplication.appContext;
                    AppUtils.showToast(1, context, context.getString(R.string.turn_on_hotspot));
                    // Removed before posting, so this path leaves at most one 3011 message
                    // pending.
                    handler2.removeMessages(3011);
                    handler2.sendMessageDelayed(handler2.obtainMessage(3011), 10000L);
                }
                return;
            }
            default: {
                super.onPostExecute(o);
                return;
            }
        }
    }
}
