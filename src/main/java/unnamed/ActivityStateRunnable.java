/*
 * Translates `sign` through TranslationService while holding TouchScreenV2Activity.LOCK and stores
 * the text in the activity's `translation` field. It then posts a RefreshTask to the UI thread.
 * Kind 0 posts a RefreshTask of kind 11, and any other kind posts one of kind 12.
 */
package unnamed;

import com.elverio.playerpro.TouchScreenV2Activity;

public final class ActivityStateRunnable implements Runnable {
    public final byte kind;
    public final TouchScreenV2Activity activityRef;
    public final String sign;

    public ActivityStateRunnable(TouchScreenV2Activity touchScreenV2Activity, String str, byte b) {
        this.kind = b;
        this.activityRef = touchScreenV2Activity;
        this.sign = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The lock covers both storing the translation and queueing the refresh. The
                // queued task runs later on the UI thread, after the lock has been released.
                synchronized (TouchScreenV2Activity.LOCK) {
                    this.activityRef.translation = TranslationService.getInstance().translate(this.sign);
                    this.activityRef.runOnUiThread(new RefreshTask(this, (byte) 11));
                }
                return;
            default:
                synchronized (TouchScreenV2Activity.LOCK) {
                    this.activityRef.translation = TranslationService.getInstance().translate(this.sign);
                    this.activityRef.runOnUiThread(new RefreshTask(this, (byte) 12));
                }
                return;
        }
    }
}
