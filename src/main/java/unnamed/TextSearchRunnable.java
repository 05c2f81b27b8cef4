package unnamed;

import com.elverio.playerpro.SpeakerV2Activity;

/**
 * Looks up the songs for the typed text off the UI thread, under SpeakerV2Activity.lock, and
 * shows them on the UI thread: mode 0 in the on-screen keyboard's candidate list (TaskRunnable3
 * kind 24), any other mode in the suggestion list (kind 25).
 */
public final class TextSearchRunnable implements Runnable {
    public final SpeakerV2Activity activity;
    public final String text;
    public final byte mode;

    public TextSearchRunnable(SpeakerV2Activity activity, String text, byte mode) {
        this.activity = activity;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        synchronized (SpeakerV2Activity.lock) {
            activity.pendingSongs = TranslationService.getInstance().translate(text);
            activity.runOnUiThread(new TaskRunnable3(this, mode == 0 ? (byte) 24 : (byte) 25));
        }
    }
}
