package unnamed;

import com.elverio.playerpro.TouchScreenV2Activity;

/** The playing or paused mark of the touch player, shown on the second screen's HUD when there is one. */
public final class PlaybackIndicator {
    public final TouchScreenV2Activity activity;
    public boolean playing;

    public PlaybackIndicator(TouchScreenV2Activity activity) {
        this.activity = activity;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        refresh();
    }

    public void refresh() {
        PlayerHud hud = activity.modeListener;
        if (hud == null) {
            return;
        }
        if (playing) {
            hud.showPlaying();
        } else {
            hud.showPaused();
        }
    }
}
