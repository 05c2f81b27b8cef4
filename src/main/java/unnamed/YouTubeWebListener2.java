/*
 * Bridges web-player events to the karaoke activity. Page-ready and refresh both post the same
 * deferred action, code 2, to the UI thread. A start timeout can skip ahead to the next song.
 */
package unnamed;

import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

public final class YouTubeWebListener2 implements YouTubeWebEventListener, ActivityListener, ActivityCallback {

	public final KaraokePlayerBase activity;

	public YouTubeWebListener2(KaraokePlayerBase activity) {
		this.activity = activity;
	}

	@Override public void onPageReady() {
		KaraokePlayerBase activity = this.activity;
		activity.runOnUiThread(new DeferredAction2(activity, (byte)2));
	}

	@Override public void refresh() {
		KaraokePlayerBase activity = this.activity;
		activity.runOnUiThread(new DeferredAction2(activity, (byte)2));
	}

	@Override
	public void onStartTimeout(String videoId) {
		SongItem song = PlaylistManager.getInstance().first();
		KaraokePlayerBase activity = this.activity;
		// Each guard returns silently. The fallback fires only while the activity is alive,
		// auto-starting with a session and not stopped, and only when the timed-out id is both the
		// current source and the first queued YouTube song.
		if (activity.isFinishingOrDestroyed()) return;
		if (!activity.autoStart || !activity.hasSession) return;
		if (activity.isStopped) return;
		if (!videoId.equals(activity.currentSourceUrl)) return;
		if (song == null || !song.isYouTube) return;
		if (!videoId.equals(song.sourceId)) return;
		boolean ignoredState;
		// Player states 4, 5 and -1 suppress the fallback.
		if (ElveRioPlayerApplication.playerState != 4 && ElveRioPlayerApplication.playerState != 5 && ElveRioPlayerApplication.playerState != -1) {
			ignoredState = false;
		} else {
			ignoredState = true;
		}

		if (ignoredState) return;
		// Logs a warning with the video id, timeout and play mode, then advances with playNext.
		StringBuilder message = CryptoReflectionUtils.newBuilderOfThree("[YouTubeWeb] action=fallback reason=start_timeout videoId=", videoId, " timeoutMs=");
		message.append(this.activity.autoPlayController.timeoutMs);
		message.append(" state=");
		message.append(StringUtils.playerStateName(this.activity.playMode));
		String text = message.toString();
		Log.w("SMART_KARAOKE_PLAYER", text);
		KaraokePlayerBase current = this.activity;
		current.playNext();
	}
}
