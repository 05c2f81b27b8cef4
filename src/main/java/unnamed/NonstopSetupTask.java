/*
 * Runs one of two jobs for a SpeakerV3Activity, chosen by mode. Mode 0 starts the next song when
 * the SoundCloud tab is idle with an empty playlist. Any other mode downloads the nonstop
 * background video and, on success, points the activity at the stored copy and records its
 * version.
 */
package unnamed;

import android.content.Context;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

public final class NonstopSetupTask implements Runnable {

    public final byte mode;

    public final SpeakerV3Activity activity;

    public NonstopSetupTask(SpeakerV3Activity speakerV3_WebActivity, byte b) {
        this.mode = b;
        this.activity = speakerV3_WebActivity;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        SpeakerV3Activity activity = this.activity;
        switch (b) {
            case 0:
                Object lock = SpeakerV3Activity.LOCK;
                // Idle on the SoundCloud tab (2) with nothing queued: the next song starts, so a
                // repeated post cannot skip a queued track.
                if (PlaylistManager.getInstance().isEmpty() && activity.tabMode == 2) {
                    activity.playNextSong();
                }
                return;
            default:
                StringBuilder tempPathBuilder = new StringBuilder();
                // The download goes to a temp path first, and downloadAndReplace gets both paths
                // plus a 10-second client; only the permanent path is handed to the activity.
                String nonstopMediaUrl = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, tempPathBuilder, "/com.elverio/temp/nonstop.mkv");
                StringBuilder pathBuilder = new StringBuilder();
                String permanentMediaUrl = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, pathBuilder, "/com.elverio/nonstop.mkv");
                if (AppUtils.downloadAndReplace(ElveRioPlayerApplication.nonstopBackgroundUrl, nonstopMediaUrl, permanentMediaUrl, HttpClientProvider.getInstance().getClient10s())) {
                    activity.nonstopPath = permanentMediaUrl;
                    Context context = ElveRioPlayerApplication.appContext;
                    // The version is saved under key_nonstop_background_url_version only after a
                    // successful replace, alongside the new nonstopPath.
                    AppUtils.setIntPref(ElveRioPlayerApplication.nonstopBackgroundUrlVersion, context, "key_nonstop_background_url_version");
                }
        }
    }
}
