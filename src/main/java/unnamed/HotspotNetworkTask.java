/*
 * Runs one network or search job off the UI thread and applies its result to the touch-screen
 * activity, with the job chosen by the byte passed at construction. A type-0 run reads the local
 * IPv4 address, and its onPostExecute may start a new type-2 task to turn the hotspot off or post
 * delayed handler messages that retry later. Type 1 empties the activity's pending list before
 * searching and refills it from the newline-separated result, while types 2 and up toggle the
 * hotspot and Wi-Fi.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2Activity;

import java.util.Collections;

// Task types: 0 looks up the local IP, 1 runs a catalog search,
// 2 switches the hotspot off and Wi-Fi on, anything else switches the hotspot on.
public final class HotspotNetworkTask extends AsyncTask {
    public final byte taskType;
    public final TouchScreenV2Activity activity;

    public HotspotNetworkTask(final TouchScreenV2Activity activity, final byte id) {
        super();
        this.taskType = id;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        switch (taskType) {
            case 0:
                return AppUtils.getLocalIpv4Address();
            case 1:
                // Type 1 expects the search key as the first execute parameter.
                String searchKey = ((String[]) params)[0];
                // A priority of 10 ranks the search thread below the default of 0, since higher
                // values mean lower priority.
                android.os.Process.setThreadPriority(10);
                return SoundCloudCatalog.getTertiary().searchPlaylist(searchKey);
            case 2:
                final HotspotManager hotspotManager = HotspotManager.create(activity.wifiManager);
                // Acts only when a hotspot manager exists and the hotspot is on: it turns the
                // hotspot off with its current configuration, then turns Wi-Fi back on.
                if (hotspotManager != null && hotspotManager.isEnabled()) {
                    hotspotManager.setEnabled(hotspotManager.getConfiguration(), false);
                    activity.wifiManager.setWifiEnabled(true);
                }
                return null;
            default:
                final HotspotManager hotspotManager2 = HotspotManager.create(activity.wifiManager);
                // Reverse order of type 2: Wi-Fi is turned off before the hotspot is enabled, and
                // nothing happens if the hotspot is already on.
                if (hotspotManager2 != null && !hotspotManager2.isEnabled()) {
                    activity.wifiManager.setWifiEnabled(false);
                    hotspotManager2.setEnabled(hotspotManager2.getConfiguration(), true);
                }
                return null;
        }
    }

    @Override
    public void onPreExecute() {
        switch (taskType) {
            default:
                super.onPreExecute();
                return;
            case 1:
                // Runs on the UI thread before the search starts, so the list shows empty while
                // results load.
                activity.pendingItems.clear();
                activity.soundCloudAdapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public final void onPostExecute(final Object object) {
        switch (taskType) {
            case 0:
                final String result = (String) object;
                if (!AppUtils.isNullOrEmpty(result)) {
                    // In network mode 1, an address other than this fixed one counts as no usable
                    // hotspot network; in every other case the address goes to duplicateWifiSSID.
                    if (ElveRioPlayerApplication.networkMode == 1 && !result.equalsIgnoreCase("192.168.43.1")) {
                        if (ElveRioPlayerApplication.autoSwitchHotspot) {
                            new HotspotNetworkTask(activity, (byte) 2).execute();
                            // Removing first keeps at most one message 1034 queued, posted ten
                            // seconds after the switch task is started.
                            activity.uiHandler.removeMessages(1034);
                            activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1034), 10000L);
                        }
                        if (activity.modeListener != null) {
                            activity.modeListener.showMessage(activity.getResources().getString(R.string.no_network_connection));
                        }
                    } else {
                        activity.duplicateWifiSSID(result);
                    }
                } else {
                    if (activity.modeListener != null) {
                        activity.modeListener.showMessage(activity.getResources().getString(R.string.no_network_connection));
                    }
                    // A null or empty address shows the message and retries through message 1011
                    // after ten seconds.
                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1011), 10000L);
                }
                return;
            case 1:
                final String queryResult = (String) object;
                if (activity.loadingView.getVisibility() == 0) {
                    activity.loadingView.setVisibility(View.INVISIBLE);
                }
                if (activity.uiHandler != null) {
                    activity.uiHandler.removeMessages(30);
                }
                activity.pendingItems.clear();
                if (!AppUtils.isNullOrEmpty(queryResult)) {
                    // Each trimmed line becomes one SongItem, so a two-line result gives two
                    // entries in pendingItems.
                    final String[] splitResult = AppUtils.splitTrimmed(queryResult, '\n');
                    final SongItem[] songArray = new SongItem[splitResult.length];
                    for (int i = 0; i < splitResult.length; ++i) {
                        songArray[i] = new SongItem(splitResult[i]);
                    }
                    int songN = songArray.length;
                    if (songN > 0) {
                        // Only the first non-empty search sets the track array; later searches
                        // only replace pendingItems.
                        if (activity.soundCloudTrackArray == null) {
                            activity.soundCloudTrackArray = songArray;
                        }
                        Collections.addAll(activity.pendingItems, songArray);
                    }
                }
                activity.soundCloudAdapter.notifyDataSetChanged();
                if (activity.soundCloudList.getCount() > 0) {
                    activity.soundCloudList.smoothScrollToPosition(0);
                }
                return;
            case 2:
                return;
            case 3:
            default:
                // Without a handler nothing is sent or rescheduled; otherwise any queued 1011 is
                // dropped before a new one is posted ten seconds out.
                if (activity.uiHandler != null) {
                    activity.sendToSession(ElveRioPlayerApplication.appContext.getString(R.string.turn_on_hotspot));
                    if (activity.modeListener != null) {
                        activity.modeListener.showMessage(activity.getResources().getString(R.string.no_network_connection));
                    }
                    activity.uiHandler.removeMessages(1011);
                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1011), 10000L);
                }
        }
    }
}
