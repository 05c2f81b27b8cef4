/*
 * Runnable that does one of two deferred jobs, chosen by kind: 0 plays a SearchBar sound, and any
 * other value hands a position to a RenderQueue.
 */
package unnamed;

import android.media.SoundPool;

import androidx.leanback.widget.SearchBar;

/** Tác vụ chạy sau: phát âm thanh của ``SearchBar`` hoặc cập nhật vị trí của ``RenderQueue``. */
public final class DeferredSearchTask implements Runnable {
    public final int index;
    public final Object target;

    public final byte kind;

    public DeferredSearchTask(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        int index1 = index;
        Object target1 = target;
        byte kind = this.kind;
        switch (kind) {
            case 0:
                final SoundPool sp = ((SearchBar) target1).mSoundPool;
                final int i = index1;
                // index is the key into mSoundMap. Playback uses full left and right volume,
                // priority 1, no loop and normal rate.
                sp.play(((SearchBar) target1).mSoundMap.get(i), 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            default:
                RenderQueue queue = (RenderQueue) target1;
                // The position and flag are stored before applyRequestedPosition is called, so
                // that call sees the request.
                queue.requestedPosition = index1;
                queue.hasRequestedPosition = true;
                queue.applyRequestedPosition();
                break;
        }
    }
}
