package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

/**
 * Background work of the speaker screen. Mode 1 searches SoundCloud for the query and shows the
 * found songs; any other mode reads the local IPv4 address (messages 3011 and 3034) and checks
 * the Wi-Fi with it, or asks again in 10 s while there is none.
 */
public final class SpeakerTask2 extends AsyncTask<Object, Void, Object> {
    public final SpeakerV2Activity activity;
    public final byte mode;
    public String query;

    public SpeakerTask2(SpeakerV2Activity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object doInBackground(Object... params) {
        if (mode != 1) {
            return AppUtils.getLocalIpv4Address();
        }
        query = (String) params[0];
        String result = SoundCloudCatalog.getTertiary().searchPlaylist(query);
        if (AppUtils.isNullOrEmpty(result)) return null;
        String[] lines = AppUtils.splitTrimmed(result, '\n');
        SongItem[] items = new SongItem[lines.length];
        for (int i = 0; i < lines.length; i++) {
            items[i] = new SongItem(lines[i]);
        }
        return items;
    }

    @Override
    public void onPostExecute(Object result) {
        Handler handler = activity.handler;
        if (handler == null) return;
        if (mode != 1) {
            String address = (String) result;
            if (AppUtils.isNullOrEmpty(address)) {
                handler.removeMessages(3011);
                handler.sendMessageDelayed(handler.obtainMessage(3011), 10000L);
            } else {
                activity.checkWifi(address);
            }
            return;
        }
        // The 10-second fallback (message 30) is no longer needed once results are in.
        handler.removeMessages(30);
        activity.searchProgressView.setVisibility(View.INVISIBLE);
        activity.soundCloudResults.clear();
        if (result != null) {
            SongItem[] items = (SongItem[]) result;
            // The songs of the default query are kept to be shown again without a search.
            if (query.equals(ElveRioPlayerApplication.soundCloudDefaultQuery)) {
                activity.cachedSoundCloudResults = items;
            }
            java.util.Collections.addAll(activity.soundCloudResults, items);
        }
        activity.soundCloudAdapter.notifyDataSetChanged();
    }
}
