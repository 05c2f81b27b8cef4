package unnamed;

import android.media.MediaPlayer;

/** Releases the score sound's player once it has played to the end. */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ComponentWrapper owner;

    public PlayerCompletionListener(ComponentWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Clears the wrapper's player only when it still holds this one.
        if (owner.target == mediaPlayer) {
            owner.target = null;
        }
        ComponentWrapper.releasePlayer(mediaPlayer);
    }
}
