/*
 * Keeps one directory's listing for a list view: load refills files and calls
 * notifyDataSetChanged, and the view then reads the rows back through getCount, getItem and
 * getView, each row drawn as a single TextView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The entries of one directory for the folder chooser: folders first, then files, each by name. */
public final class FileListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList files = new ArrayList();

    public FileListAdapter(Context context) {
        this.context = context;
    }

    /** Lists dir; hidden entries are left out and an unreadable directory shows empty. */
    public final void load(File dir) {
        // Cleared first, so a directory that listFiles cannot read (null) leaves the list empty
        // rather than holding the old entries.
        files.clear();
        File[] entries = dir.listFiles();
        if (entries != null) {
            // A directory against a file gives -1, so folders come first; two of the same kind
            // compare by name ignoring case, so "b.txt" sorts after "A.mp3".
            Arrays.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File entry : entries) {
                if (!entry.isHidden()) files.add(entry);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change with each load.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
        // 12 dp turned into pixels, e.g. density 2.0 gives 24 px.
        int padding = Math.round(12f * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(context.getColor(com.elverio.playerpro.R.color.settings_text));
        File file = (File) files.get(position);
        text.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return text;
    }
}
