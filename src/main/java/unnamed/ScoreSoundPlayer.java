package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/** Plays the short sound shown with the score after a song. */
public final class ScoreSoundPlayer {
    public Ringtone ringtone;

    /** True when a sound started. */
    public boolean start(Context context) {
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone == null) {
            return false;
        }
        ringtone.play();
        return true;
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    public boolean isPlaying() {
        return ringtone != null && ringtone.isPlaying();
    }
}
