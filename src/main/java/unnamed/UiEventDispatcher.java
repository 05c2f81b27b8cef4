/*
 * Carries four captured values whose meaning depends on the entry point used. As a ListenerSet
 * event, invoke ignores the mode and reports a position discontinuity: target is read as the event
 * time, item and text as the old and new positions, and index as the reason. dispatchToUi instead
 * treats target as an activity, item as a SongItem and text as a String, and posts a
 * ThumbnailUiUpdate to that activity's UI thread.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class UiEventDispatcher implements ListenerSet.Event {
    /**
     * Only dispatchToUi reads mode. It decides which activity type target is cast to, so a
     * mismatched pairing fails with a ClassCastException.
     */
    public final byte mode;
    public final Object target;
    public final int index;
    public final Object item;
    /**
     * Declared as Object so the same field can hold either the position info used by invoke or the
     * text used by dispatchToUi.
     */
    public final Object text;

    public UiEventDispatcher(final Object target, final int index, final Object item, final Object text, final byte mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
        this.item = item;
        this.text = text;
    }

    @Override
    public void invoke(Object listener) {
        final AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        final Player.PositionInfo positionInfo = (Player.PositionInfo) this.item;
        final Player.PositionInfo positionInfo2 = (Player.PositionInfo) this.text;
        ((AnalyticsListener) listener).onPositionDiscontinuity(eventTime, positionInfo, positionInfo2, this.index);
    }

    /**
     * result is forwarded unchanged. Modes 1 to 6 pass update variants 0 to 5 in turn, and any
     * other mode, 0 included, treats target as a TouchScreenV2PortraitActivity with variant 6.
     */
    public void dispatchToUi(final boolean result) {
        switch (this.mode) {
            case 1: {
                final MainActivity activity = (MainActivity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                // runOnUiThread runs the update at once when already on the UI thread; otherwise
                // it is posted to the main looper.
                activity.runOnUiThread(new ThumbnailUiUpdate(activity, this.index, entry, result, str, (byte)0));
                return;
            }
            case 2: {
                final SpeakerV2Activity activity = (SpeakerV2Activity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                activity.runOnUiThread(new ThumbnailUiUpdate(activity, this.index, entry, result, str, (byte)1));
                return;
            }
            case 3: {
                final SpeakerV3Activity activity = (SpeakerV3Activity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                activity.runOnUiThread(new ThumbnailUiUpdate(activity, this.index, entry, result, str, (byte)2));
                return;
            }
            case 4: {
                final TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                activity.runOnUiThread(new ThumbnailUiUpdate(activity, this.index, entry, result, str, (byte)3));
                return;
            }
            case 5: {
                final TouchScreenV2Activity activity = (TouchScreenV2Activity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                activity.runOnUiThread(new ThumbnailUiUpdate(activity, this.index, entry, result, str, (byte)4));
                return;
            }
            case 6: {
                final KaraokePlayerBase variant = (KaraokePlayerBase)this.target;
                final SongItem entry = (SongItem)this.item;
                final String str = (String)this.text;
                // KaraokePlayerBase is cast here rather than a concrete activity, so any subclass
                // of it can be the target.
                variant.runOnUiThread(new ThumbnailUiUpdate(variant, this.index, entry, result, str, (byte)5));
                return;
            }
            default: {
                final TouchScreenV2PortraitActivity variant2 = (TouchScreenV2PortraitActivity)this.target;
                final SongItem entry = (SongItem)this.item;
                final String s = (String)this.text;
                variant2.runOnUiThread(new ThumbnailUiUpdate(variant2, this.index, entry, result, s, (byte)6));
                return;
            }
        }
    }
}
