/*
 * A background job that translates a name through the TranslationService singleton, stores the
 * result in the owning SpeakerV2Activity's pendingSongs, and posts a TaskRunnable3 to the UI
 * thread. mode only selects code 22 or 23 for that runnable.
 */
package unnamed;

import com.elverio.playerpro.SpeakerV2Activity;

public final class SpeakerLoadTask implements Runnable {
  public final String name;
  public final SpeakerTextWatcher owner;
  public final byte mode;

  public SpeakerLoadTask(SpeakerTextWatcher owner, String name, byte mode) {
    this.mode = mode;
    this.owner = owner;
    this.name = name;
  }

  private final void loadSpeaker() {
    SpeakerTextWatcher owner = this.owner;
    // Holding SpeakerV2Activity.lock keeps concurrent tasks from interleaving their translate and
    // store steps. The UI runnable is only posted here and runs later, outside the lock.
    synchronized (SpeakerV2Activity.lock) {
      SpeakerV2Activity activity = owner.activity;
      String name = this.name;
      TranslationService instance = TranslationService.getInstance();
      activity.pendingSongs = instance.translate(name);
      owner.activity.runOnUiThread(new TaskRunnable3(this, (byte) 22));
    }
  }

  @Override
  public final void run() {
    byte mode = this.mode;
    switch (mode) {
      case 0:
        loadSpeaker();
        return;
      default:
        SpeakerTextWatcher owner = this.owner;
        synchronized (SpeakerV2Activity.lock) {
          SpeakerV2Activity activity = owner.activity;
          String name = this.name;
          TranslationService instance = TranslationService.getInstance();
          activity.pendingSongs = instance.translate(name);
          owner.activity.runOnUiThread(new TaskRunnable3(this, (byte) 23));
        }
        return;
    }
  }
}
