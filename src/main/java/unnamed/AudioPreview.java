package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * Lets the settings screen play a short sample at a chosen music volume, so a volume choice can be
 * heard. The sample pauses while the screen is paused and is released with it.
 */
public final class AudioPreview {
    public final Context context;
    public MediaPlayer player;
    public boolean paused;
    private boolean resumePending;

    public AudioPreview(Context context) {
        this.context = context;
    }

    /** Plays the sample with the music stream set to volume. */
    public final void play(int volume) {
        release();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        resumePending = paused;
        if (player != null && !paused) player.start();
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
        MediaPlayer current = player;
        if (current == null) return;
        if (paused && current.isPlaying()) {
            current.pause();
            resumePending = true;
        } else if (!paused && resumePending) {
            resumePending = false;
            current.start();
        }
    }

    public final void release() {
        MediaPlayer current = player;
        player = null;
        if (current != null) current.release();
    }
}
