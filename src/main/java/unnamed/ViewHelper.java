package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Small view chores of the player screens. */
public abstract class ViewHelper {
    /** Takes the views out of their parents; a null view or one without a parent is skipped. */
    public static void detachViews(View... views) {
        for (View view : views) {
            if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Stops the scrolling ticker and leaves its text in place when it is still the same. */
    public static void stopTicker(TextView tickerView, String tickerText) {
        if (tickerView == null) return;
        tickerView.setSelected(false);
        if (tickerText == null || !tickerText.contentEquals(tickerView.getText())) tickerView.setText(null);
        tickerView.setVisibility(View.GONE);
    }
}
