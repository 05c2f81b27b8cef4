/*
 * Routes search, surface and web-player callbacks into the activity it holds. State changes are
 * posted to the UI thread. Surface callbacks store the secondary surface and pass it to the player
 * controller. Finishing input resets a delayed message and may start a search. The player-view
 * callbacks replace the activity's player view and attach a listener to it. onPlayerReady and
 * onSurfaceReady delegate to the matching shared method.
 */
package unnamed;

import android.view.SurfaceView;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2Activity;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class StateChangeListener implements SearchListener, SearchListener2, FogListener {
    public final TouchScreenV2Activity activity;

    public StateChangeListener(TouchScreenV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        activity.runOnUiThread(new SwitchRunnable(this, (byte) 23));
    }
    @Override
    public void onReset() {
        return;
    }
    @Override
    public void onSurfaceViewCreated(SurfaceView surfaceView) {
        activity.secondarySurfaceView = surfaceView;
        activity.playerController.setSecondarySurface(surfaceView);
    }
    @Override
    public void onInputFinished(boolean result) {
        activity.resumeVideoIfNeeded();
        // Message 33 is always removed first. It is reposted 60 seconds later only when result is
        // false, so repeated calls leave at most one pending.
        activity.uiHandler.removeMessages(33);
        if (!result) {
            activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(33), 60000);
        }

        // A search runs only when autoPlayEnabled was already set and the second search field has
        // text. The input shown depends on currentTab being 0, 1 or 2, and any other tab shows
        // none before the search.
        if (activity.autoPlayEnabled && activity.youTubeSearchInput.getText().length() > 0) {
            activity.switchButton.setEnabled(false);
            if (activity.currentTab == 0) {
                activity.showInput(activity.searchInput);
            } else if (activity.currentTab == 1) {
                activity.showInput(activity.youTubeSearchInput);
            } else if (activity.currentTab == 2) {
                activity.showInput(activity.soundCloudSearchInput);
            }
            activity.searchSongs();
        }
        // This is set after the check, so a call made while the flag is clear skips the search but
        // enables it for the next call.
        activity.autoPlayEnabled = true;
    }

    @Override
    public void onYouTubePlayerViewReady(YouTubePlayerView youTubePlayerView) {
        // Returns early when the web player is off, the view is null, the activity is finishing or
        // destroyed, or the view is already the current one, so the same view is never set up
        // twice.
        if (!ElveRioPlayerApplication.isYoutubePlayerWebEnabled || youTubePlayerView == null || activity.isFinishing() || activity.isDestroyed() || activity.youTubePlayerView == youTubePlayerView) {
            return;
        }
        // The previous player is released before the new view is stored and given its listener.
        activity.releaseYoutubePlayer(true);
        activity.youTubePlayerView = youTubePlayerView;
        PlayerLayoutParams layoutParams = EvoHomeClient.layoutFor(youTubePlayerView);
        activity.youTubePlayerView.c(new YouTubeWebListener(activity, youTubePlayerView, (byte) 0), layoutParams);
    }

    @Override
    public void onPlayerReady(YouTubePlayerView youTubePlayerView) {
        onYouTubePlayerViewReady(youTubePlayerView);
    }

    @Override
    public void onSurfaceReady(SurfaceView surfaceView) {
        onSurfaceViewCreated(surfaceView);
    }
}
