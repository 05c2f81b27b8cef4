/*
 * Mirrors a position in ms onto the seek bar and an mm:ss label. setPosition sets the running flag
 * and stop clears it; clear resets both views but leaves the flag alone.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/** Shows the song position on the seek bar and time label. */
public final class PlaybackDisplay {
    public final SeekBar seekBar;
    public final TextView timeLabel;
    public boolean running;

    public PlaybackDisplay(SeekBar seekBar, TextView timeLabel) {
        this.seekBar = seekBar;
        this.timeLabel = timeLabel;
    }

    public void setPosition(int positionMs) {
        running = true;
        seekBar.setProgress(positionMs);
        // Integer division truncates: 125999 ms gives 125 s, shown as 02:05.
        int seconds = positionMs / 1000;
        timeLabel.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    public void stop() {
        running = false;
    }

    public void clear() {
        seekBar.setProgress(0);
        timeLabel.setText("");
    }
}
