/*
 * AsyncTask whose kind selects one of five jobs in each of its three callbacks. Kind 0 looks up
 * the local IPv4 address and, on the UI thread, either checks the Wi-Fi network or switches
 * networks and schedules a retry. Kind 1 loads up to nine thumbnails into BitmapCache while a
 * progress bar is shown. Kind 2 searches a playlist and refills the activity's playlist. Kind 3
 * turns the hotspot off and Wi-Fi on, and any other kind turns Wi-Fi off and the hotspot on, then
 * shows a turn-on-hotspot message. Each callback reads kind again, so one instance always runs one
 * matching job.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.util.Collections;

public final class LoadTask extends AsyncTask<Object, Void, Object> {

    public final byte kind;

    public final TouchScreenSplitPortraitActivity activity;

    public LoadTask(TouchScreenSplitPortraitActivity activity, byte kind) {

        this.kind
                = kind;

        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object args[]) {

        byte flag = this.kind;

        TouchScreenSplitPortraitActivity activity = this.activity;

        switch (flag) {

            // Returns the address string to onPostExecute; the Void[] cast only checks the
            // argument type.
            case 0:
        {
            args = (Void[]) args;

            return AppUtils.getLocalIpv4Address();
        }

            case 1:
        {
            String[] folders = (String[]) args;

            // 10 is Android's THREAD_PRIORITY_BACKGROUND, which keeps native work and bitmap
            // decoding from competing with the UI thread.
            android.os.Process.setThreadPriority(10);

            // Only the first array element is used, so execute must be given at least one string.
            JNI.getInstance().ff62(AppUtils.normalizeTitle(folders[0]));

            // Caps the work at nine entries; a native count of 15 gives indices 0 to 8, and a
            // count of 0 skips the loop.
            int count = Math.min(JNI.getInstance().ff81(), 9);

            for (int n = 0; n < count; ++n) {
                byte[] buffer = ThumbnailCache.getThumbnailBytes(
                        JNI.getInstance().ff64(n),
                        ElveRioPlayerApplication.thumbnailKey
                );

                // Only buffers from 1 to 102399 bytes are decoded; null, empty or larger buffers
                // leave slot n untouched.
                if (buffer != null && buffer.length > 0 && buffer.length < 100 * 1024) {
                    BitmapCache cache = BitmapCache.INSTANCE;

                    Bitmap bitmap = null;
                    try {
                        bitmap = ViewUtils.decodeSampledBitmap(
                                320,
                                buffer,
                                180,
                                2
                        );
                    } catch (RuntimeException | OutOfMemoryError e) {
                        Log.w(
                                "ThumbnailBitmap",
                                "Unable to decode thumbnail",
                                e
                        );
                    }

                    // A decode failure, including OutOfMemoryError, is logged and null is still
                    // stored for slot n.
                    cache.setPrimary(n, bitmap);
                }
            }

            break;
        }

            case 2:
        {
            String[] query = (String[]) args;

            android.os.Process.setThreadPriority(10);

            // The returned text is parsed on the UI thread in onPostExecute, one song per line.
            return SoundCloudCatalog.getDefault().searchPlaylist(query[0]);
        }

            case 3:
        {
            args = (Void[]) args;

            Object lock = TouchScreenSplitPortraitActivity.LOCK;
            HotspotManager hotspotManager = HotspotManager.create(activity.wifiManager);

            // Only when a hotspot manager exists and is on: the hotspot is switched off with its
            // current configuration before Wi-Fi is enabled.
            if (hotspotManager != null && hotspotManager.isEnabled()) {
                hotspotManager.setEnabled(
                        hotspotManager.getConfiguration(),
                        false
                );

                activity.wifiManager.setWifiEnabled(true);
            }

            break;
        }

            default:
        {
            args = (Void[]) args;

            HotspotManager hotspotManager = HotspotManager.create(activity.wifiManager);

            // Mirror of kind 3: Wi-Fi is turned off first and then the hotspot is enabled, and
            // only if it is not already on.
            if (hotspotManager != null && !hotspotManager.isEnabled()) {
                activity.wifiManager.setWifiEnabled(false);

                hotspotManager.setEnabled(
                        hotspotManager.getConfiguration(),
                        true
                );
            }
        }

        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {

        byte flag = this.kind;

        TouchScreenSplitPortraitActivity activity = this.activity;

        switch (flag) {

            case 0:
        {
            String ipAddress = (String) result;

            Handler handler = activity.uiHandler;

            // A null or empty address skips network handling and schedules message 1011 after 10
            // s.
            if (!AppUtils.isNullOrEmpty(ipAddress)) {
                // Checks the Wi-Fi network unless networkMode is 1 and the address differs from
                // the fixed 192.168.43.1.
                if (ElveRioPlayerApplication.networkMode != 1 || ipAddress.equalsIgnoreCase("192.168.43.1")) {
                    Object guard = TouchScreenSplitPortraitActivity.LOCK;
                    activity.checkWifiNetwork(ipAddress);
                } else {
                    if (ElveRioPlayerApplication.autoSwitchNetwork) {
                        // A kind-3 task turns the hotspot off and Wi-Fi on. Message 1034 is
                        // removed before it is re-sent, so only one stays queued, due in 10 s.
                        new LoadTask(activity, (byte) 3)
                                .execute(new Void[]{});

                        handler.removeMessages(1034);
                        handler.sendMessageDelayed(handler.obtainMessage(1034), 10000L);
                    }

                    if (activity.dataSource != null) {
                        String text2 = activity.getResources().getString(R.string.no_network_connection);
                    }
                }
            } else {
                if (activity.dataSource != null) {
                    String text2 = activity.getResources().getString(R.string.no_network_connection);
                }

                handler.sendMessageDelayed(handler.obtainMessage(1011), 10000L);
            }

            break;
        }

            case 1:
        {
            result = (Void) result;

            // Hides the progress bar that onPreExecute showed for kind 1.
            if (activity.searchProgressBar.getVisibility() == View.VISIBLE) {
                activity.searchProgressBar.setVisibility(View.INVISIBLE);
            }

            break;
        }

            case 2:
        {
            String text = (String) result;

            if (activity.searchProgressBar.getVisibility() == View.VISIBLE) {
                activity.searchProgressBar.setVisibility(View.INVISIBLE);
            }

            if (activity.uiHandler != null) {
                // Drops any pending message 30 now that results have arrived.
                activity.uiHandler.removeMessages(30);
            }

            // Cleared even when the search returns nothing, so stale results never remain.
            activity.playlist.clear();

            if (!AppUtils.isNullOrEmpty(text)) {
                Log.d("SMART_KARAOKE_PLAYER", text);

                String[] lines = AppUtils.splitTrimmed(text, '\n');
                SongItem[] songs = new SongItem[lines.length];

                for (int i = 0; i < lines.length; ++i) {
                    songs[i] = new SongItem(lines[i]);
                }

                int n = songs.length;

                if (n > 0) {
                    // cachedTracks is filled only the first time results arrive; later searches
                    // change only the playlist.
                    if (activity.cachedTracks == null) {
                        activity.cachedTracks = songs;
                    }

                    Collections.addAll(activity.playlist, songs);
                }
            }

            // The adapter is notified even for an empty result, so the cleared list is shown.
            activity.youTubeAdapter.notifyDataSetChanged();

            // Scrolls back to the first row only when the list has rows.
            if (activity.soundCloudList.getCount() > 0) {
                activity.soundCloudList.smoothScrollToPosition(0);
            }
        }

            // Kind 2 falls through into this empty case and then reaches its break.
            case 3:
        {
        }

            break;

            default:
        {
            result = (Void) result;

            Handler handler = activity.uiHandler;

            // Skipped entirely when the activity has no handler.
            if (handler != null) {
                activity.showMessage(
                        ElveRioPlayerApplication.appContext.getString(
                                R.string.turn_on_hotspot
                        )
                );

                if (activity.dataSource != null) {
                    String text3 = activity.getResources().getString(R.string.no_network_connection);
                }

                // Replaces any pending 1011 with one due in 10 s, so repeated runs do not stack
                // retries.
                handler.removeMessages(1011);
                handler.sendMessageDelayed(handler.obtainMessage(1011), 10000L);
            }
        }

        }
    }

    @Override
    public void onPreExecute() {

        byte flag = this.kind;

        TouchScreenSplitPortraitActivity activity = this.activity;

        switch (flag) {

            case 1:
        {
            // Shown here and hidden in onPostExecute for kind 1.
            activity.searchProgressBar.setVisibility(View.VISIBLE);

            break;
        }

            case 2:
        {
            // The list is emptied before the background search starts, so old rows disappear while
            // it runs.
            activity.playlist.clear();
            activity.youTubeAdapter.notifyDataSetChanged();
        }

            break;

            default:
        {
            super.onPreExecute();
        }

        }
    }
}
