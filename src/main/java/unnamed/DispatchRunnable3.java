/*
 * Holds a target object, an int and a type byte so a call can be posted later as a Runnable; run()
 * casts the target by type and calls into it. Type 0 passes the int to the target's pollPlayback.
 * Types 1 and 2 set that index's bit in the loader's token count, refresh that cell on the host
 * grid and start loading the next index, so each run moves a thumbnail pass forward by one item.
 * Any other type treats the target as a model and hands the int to every listener it returns.
 */
package unnamed;

import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;

/**
 * Runs one of several deferred actions on a target with an int argument, chosen by type.
 */
public final class DispatchRunnable3 implements Runnable {
    public final byte type;
    public final Object target;
    public final int arg;

    public DispatchRunnable3(final Object tracker, final int value, final byte type) {
        this.type = type;
        this.target = tracker;
        this.arg = value;
    }

    @Override
    public final void run() {
        byte currentType = type;
        int currentValue = arg;
        Object currentTarget = target;
        switch (currentType) {
            case 0:
                ((FallbackTask) currentTarget).pollPlayback(currentValue);
                return;
            case 1: {
                ThumbnailLoadTask loader = (ThumbnailLoadTask) currentTarget;
                // Sets the bit for this index, e.g. index 3 ORs in 8, before the cell is
                // refreshed.
                loader.token.count |= 1 << currentValue;
                SpeakerV3Activity speaker = (SpeakerV3Activity) loader.host;
                speaker.refreshGridThumb(speaker.hddSongGrid, currentValue, false);
                // Chains to the following index, so finishing one item starts the next.
                loader.startLoading(currentValue + 1);
                return;
            }
            case 2: {
                ThumbnailLoadTask loader = (ThumbnailLoadTask) currentTarget;
                loader.token.count |= 1 << currentValue;
                KaraokePlayerBase player = (KaraokePlayerBase) loader.host;
                player.loadThumbnailForItem(player.resultGrid, currentValue, false);
                loader.startLoading(currentValue + 1);
                return;
            }
        }
        PlayerModel model = (PlayerModel) currentTarget;
        for (ViewListener listener : (ArrayList<ViewListener>) model.getListenersCopy()) {
            listener.onIntChanged(model, currentValue);
        }
    }
}
