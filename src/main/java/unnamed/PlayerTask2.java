/*
 * Runnable that performs one of three actions on a PlayerWebView, chosen by the action byte.
 * Action 0 releases focus, 1 makes a hidden parent visible and retries releasing focus, and any
 * other value moves a pending ConfigStore's target listener onto the player model's listener list.
 * Action 1 and the default run only while loading is active, no watch player is set and the view
 * is not destroyed.
 */
package unnamed;

import android.view.View;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class PlayerTask2 implements Runnable {
	public final PlayerWebView playerView;
	public final byte action;

	public PlayerTask2(PlayerWebView playerView, byte action){
		this.action = action;
		this.playerView = playerView;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				playerView.releaseFocus();
				break;
			case 1:
				if (!playerView.destroyed && playerView.loadActive && playerView.activeWatchPlayer == null) {
					View parentView = (View) playerView.getParent();
					// Only a parent that exists and is not already VISIBLE is changed.
					if (parentView != null && parentView.getVisibility() != View.VISIBLE) {
						parentView.setVisibility(View.VISIBLE);
					}
					playerView.retryReleaseFocus();
				}
				break;
			default:
				if (playerView.loadActive && playerView.activeWatchPlayer == null && !playerView.destroyed) {
					ConfigStore config = playerView.pendingTask;

					// pendingTask is cleared before it is used, so each pending task adds its
					// listener at most once.
					if (config != null) {
						playerView.pendingTask = null;

						PlayerModel youTubePlayer = playerView.youTubePlayer;
						ViewListener listener = (ViewListener) config.target;
						int flag = YouTubePlayerView.initFlag;

						// The listeners list is only touched under the model's lock.
						synchronized (youTubePlayer.lock) {
							youTubePlayer.listeners.add(listener);
						}
					}
				}
		}
	}
}
