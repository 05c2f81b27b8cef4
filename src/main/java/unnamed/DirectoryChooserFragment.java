package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.elverio.directorychooser.DirectoryChooserActivity;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the contents of one directory. Opening a subdirectory pushes a new instance onto the back
 * stack. The directory comes from the "path" argument and is stored in selectedPath.
 */
public class DirectoryChooserFragment extends AbstractListFragment {

    public FileListAdapter adapter;

    public String selectedPath;

    @Override
    public final void initDirectoryList() {
        setListAdapter(adapter);
        ensureList();
        listView.setDivider(new ColorDrawable(requireContext().getResources().getColor(com.elverio.playerpro.R.color.settings_border)));
        ensureList();
        listView.setDividerHeight(1);
        ensureList();
        listView.setSelector(com.elverio.playerpro.R.drawable.bg_settings_directory_selection);
        setListShown(false, true);
        // look up (or create) the loader registry of this fragment, then start loader 0
        ModelStore store = getViewModelStore();
        CreationExtrasData extras = CreationExtrasDefaults.empty;
        String canonicalName = LoaderRegistry.class.getCanonicalName();
        if (canonicalName != null) {
            Class<LoaderRegistry> modelClass = LoaderRegistry.class;
            // The key is the default ViewModelProvider prefix plus the canonical class name, so
            // every call from this store finds the same registry.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
            LinkedHashMap models = store.models;
            ViewModelBase model = (ViewModelBase) models.get(key);
            // If nothing is stored under the key, or the stored object has another type, a new
            // registry replaces it and the replaced model's onCleared runs.
            if (!modelClass.isInstance(model)) {
                Map map = new LinkedHashMap<>();
                map.putAll(extras.values);
                map.put(ViewModelKeys.MODEL_KEY, key);
                try {
                    model = new LoaderRegistry();
                } catch (AbstractMethodError e) {
                    model = new LoaderRegistry();
                }
                ViewModelBase previous = (ViewModelBase) models.put(key, model);
                if (previous != null) {
                    previous.onCleared();
                }
            }
            LoaderRegistry registry = (LoaderRegistry) model;
            // A call made while loader 0 is still being created is refused and logged instead of
            // starting a nested creation.
            boolean creating = registry.creatingLoader;
            IntObjectMap loaders = registry.loaders;
            if (!creating) {
                // Loaders may only be started on the main thread. Other threads just log an error
                // and return.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // This fragment uses a single loader, id 0. An existing entry is reused rather
                    // than recreated.
                    LoaderEntry info = (LoaderEntry) ColorUtils.lookup(loaders, 0);
                    if (info == null) {
                        LoaderEntry created;
                        try {
                            registry.creatingLoader = true;
                            FragmentHost host;
                            DirectoryMonitor monitor = new DirectoryMonitor((host = this.host) == null ? null : host.activity, selectedPath);
                            // A non-static inner class would hold a reference to its enclosing
                            // instance, so such a loader is rejected.
                            if (DirectoryMonitor.class.isMemberClass() && !Modifier.isStatic(DirectoryMonitor.class.getModifiers())) {
                                throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: "
                                        + monitor);
                            }
                            created = new LoaderEntry(monitor);
                            loaders.put(0, created);
                        } finally {
                            registry.creatingLoader = false;
                        }
                        // The observer is bound to this fragment's lifecycle. Any earlier observer
                        // is removed so callbacks reach only the current owner.
                        LoaderCallbackObserver observer = new LoaderCallbackObserver(created.loader, this);
                        created.observe(this, observer);
                        LoaderCallbackObserver previousObserver = created.observer;
                        if (previousObserver != null) {
                            created.removeObserver(previousObserver);
                        }
                        created.owner = this;
                        created.observer = observer;
                    } else {
                        LoaderCallbackObserver observer = new LoaderCallbackObserver(info.loader, this);
                        info.observe(this, observer);
                        LoaderCallbackObserver previousObserver = info.observer;
                        if (previousObserver != null) {
                            info.removeObserver(previousObserver);
                        }
                        info.owner = this;
                        info.observer = observer;
                    }
                    // Set only on the path where the loader was actually attached.
                    loaderInitialized = true;
                    return;
                }
                Logger2.error("initLoader must be called on the main thread");
                return;
            }
            Logger2.error("Called while creating a loader");
            return;
        }
        // Reached only when getCanonicalName() is null, which Java returns for local and anonymous
        // classes.
        Checks.illegalArgument("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onListItemClick(ListView l, int position) {
        // Uses the clicked ListView's adapter. A click on a list without an adapter is ignored.
        FileListAdapter adapter = (FileListAdapter) l.getAdapter();
        if (adapter != null) {
            // get the file at the clicked position
            File file = (File) adapter.files.get(position);
            // save current path
            selectedPath = file.getAbsolutePath();
            FragmentHost host = this.host;
            DirectoryChooserActivity activity = (DirectoryChooserActivity) (host == null ? null : host.activity);
            if (file.isDirectory()) {
                // open the directory in a new fragment and put it on the back stack
                String path = activity.currentPath = file.getAbsolutePath();
                AppFragment fragment = new DirectoryChooserFragment();
                Bundle args = new Bundle();
                args.putString("path", path);
                PlaylistModel manager = fragment.fragmentManager;
                // Arguments cannot be attached once the fragment's manager has saved state or
                // stopped, so navigation is abandoned.
                if (manager != null && (manager.stateSaved || manager.stopped)) {
                    Logger2.error("Fragment already added and state has been saved");
                    return;
                }
                fragment.arguments = args;
                PlaylistModel activityManager = activity.fragmentManager;
                FragmentTransactionRecord transaction = new FragmentTransactionRecord(activityManager);
                transaction.addOperation(com.elverio.playerpro.R.id.explorer_fragment, fragment, null, 2);
                transaction.transition = 4097;
                String backStackName = activity.currentPath;
                if (transaction.allowAddToBackStack) {
                    transaction.addToBackStack = true;
                    transaction.backStackName = backStackName;
                    transaction.commit();
                    return;
                }
                Logger2.error("This FragmentTransaction is not allowed to be added to the back stack.");
                return;
            }
            // pass the selected file to the host activity
            if (activity.selectionMode == 2) {
                activity.onFileChosen(file);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHost host;
        // The adapter is built here so it exists before initDirectoryList installs it. The "path"
        // argument must be present.
        adapter = new FileListAdapter((host = this.host) == null ? null : host.activity);
        selectedPath = arguments.getString("path");
    }
}
