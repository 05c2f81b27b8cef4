package unnamed;

import android.util.Log;

/** Echoes each diagnostics event line of a run to logcat. */
public final class DiagnosticsListener {
    public void accept(String line) {
        Log.d("SMART_KARAOKE_PLAYER", line);
    }
}
