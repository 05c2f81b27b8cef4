package unnamed;

import android.widget.BaseAdapter;

/**
 * A list adapter of the playlists on the speaker screen. The screen declares one but creates none; it only
 * refreshes it (BaseAdapter's notifyDataSetChanged).
 */
public abstract class PlaylistAdapter extends BaseAdapter {
}
