package unnamed;

import android.widget.BaseAdapter;

/**
 * A list adapter of the folders of the song library on the speaker screen. The screen declares one but creates none; it only
 * refreshes it (BaseAdapter's notifyDataSetChanged).
 */
public abstract class FolderAdapter extends BaseAdapter {
}
