/*
 * Handles a MediaPlayer error. It drops the wrapper's reference when that player is the failing
 * one, releases the player, and returns true so the error counts as handled.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final ComponentWrapper songService;

    public PlayerErrorListener(ComponentWrapper songService) {
        this.songService = songService;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        if (this.songService.target == mediaPlayer) {
            this.songService.target = null;
        }
        ComponentWrapper.releasePlayer(mediaPlayer);
        return true;
    }
}
