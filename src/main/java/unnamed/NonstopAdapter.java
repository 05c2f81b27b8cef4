package unnamed;

import android.widget.BaseAdapter;

/**
 * A list adapter of the nonstop songs on the speaker screen. The screen declares one but creates none; it only
 * refreshes it (BaseAdapter's notifyDataSetChanged).
 */
public abstract class NonstopAdapter extends BaseAdapter {
}
