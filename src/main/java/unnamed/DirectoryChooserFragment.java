package unnamed;

import android.app.ListFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elverio.directorychooser.DirectoryChooserActivity;

import java.io.File;

/**
 * Lists the contents of one directory. Opening a subdirectory pushes a new instance onto the back
 * stack. The directory comes from the "path" argument and is stored in selectedPath.
 */
public class DirectoryChooserFragment extends ListFragment {

    public FileListAdapter adapter;

    public String selectedPath;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(adapter);
        ListView listView = getListView();
        listView.setDivider(new ColorDrawable(getContext().getResources().getColor(com.elverio.playerpro.R.color.settings_border)));
        listView.setDividerHeight(1);
        listView.setSelector(com.elverio.playerpro.R.drawable.bg_settings_directory_selection);
        adapter.load(new File(getArguments().getString("path")));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Uses the clicked ListView's adapter. A click on a list without an adapter is ignored.
        FileListAdapter adapter = (FileListAdapter) l.getAdapter();
        if (adapter != null) {
            // get the file at the clicked position
            File file = (File) adapter.files.get(position);
            // save current path
            selectedPath = file.getAbsolutePath();
            DirectoryChooserActivity activity = (DirectoryChooserActivity) getActivity();
            if (file.isDirectory()) {
                // open the directory in a new fragment and put it on the back stack
                String path = activity.path = file.getAbsolutePath();
                DirectoryChooserFragment fragment = new DirectoryChooserFragment();
                Bundle args = new Bundle();
                args.putString("path", path);
                fragment.setArguments(args);
                activity.fragmentManager.beginTransaction()
                        .replace(com.elverio.playerpro.R.id.explorer_fragment, fragment)
                        .setTransition(4097)
                        .addToBackStack(path)
                        .commit();
                return;
            }
            // pass the selected file to the host activity
            if (activity.type == 2) {
                activity.returnSelection(file);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here so it exists before onViewCreated installs it. The "path"
        // argument must be present.
        adapter = new FileListAdapter(getActivity());
        selectedPath = getArguments().getString("path");
    }
}
