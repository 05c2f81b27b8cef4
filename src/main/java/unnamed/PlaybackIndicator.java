package unnamed;

import android.view.View;

/** The playing marker beside the song title: visible while a song plays. */
public final class PlaybackIndicator {
    public final View view;
    public boolean playing;

    public PlaybackIndicator(View view) {
        this.view = view;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        refresh();
    }

    public void refresh() {
        if (view != null) {
            view.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
