package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.SpeakerV2Activity;

/**
 * Finds where the speaker screen's current online song plays from. Mode 0 resolves a SoundCloud
 * stream URL, mode 1 loads a YouTube format map and plays its 1360 video and 2510 audio entries.
 * The request id taken at the start lets a result of an older request be dropped.
 */
public final class UrlResolveTask extends AsyncTask<String, Void, Object> {
    public final SpeakerV2Activity activity;
    public final byte mode;
    public int requestId;

    public UrlResolveTask(SpeakerV2Activity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
        this.requestId = mode == 0 ? activity.soundCloudRequestId : activity.youTubeRequestId;
    }

    @Override
    public Object doInBackground(String... params) {
        if (mode == 0) {
            return SoundCloudCatalog.resolveStreamUrl(params[0]);
        }
        return YtcIndexManager.getFormats(params[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        Handler handler = activity.handler;
        if (handler == null) return;
        if (mode == 0) {
            if (requestId != activity.soundCloudRequestId) return;
            String url = (String) result;
            if (AppUtils.isNullOrEmpty(url)) {
                activity.loadingStream = false;
                activity.onError(10006);
                return;
            }
            activity.videoPlayer.setVideoAndAudioUrls(url, "", false);
        } else {
            if (requestId != activity.youTubeRequestId) return;
            SongTitleMap formats = (SongTitleMap) result;
            if (formats == null || formats.get(1360) == null || formats.get(2510) == null) {
                activity.loadingStream = false;
                activity.onError(10005);
                return;
            }
            activity.videoPlayer.setVideoAndAudioUrls(((Format) formats.get(1360)).getUrl(), ((Format) formats.get(2510)).getUrl(), false);
        }
        handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
        activity.loadingStream = false;
    }
}
