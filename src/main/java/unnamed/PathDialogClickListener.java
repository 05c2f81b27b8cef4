/*
 * Closes the dialog first, then acts on the option chosen for one saved folder of
 * KaraokePathActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.KaraokePathActivity;

/**
 * Options of one song folder (karaoke_path_option_array / smb_path_option_array): item 0 indexes
 * it again, item 1 removes it from path.txt. Type 0 is a NAS entry "smb://...;user;password",
 * type 1 a local folder.
 */
public final class PathDialogClickListener implements DialogInterface.OnClickListener {
    public final KaraokePathActivity activity;
    public final String path;
    public final int position;
    public final byte type;

    public PathDialogClickListener(KaraokePathActivity activity, String path, int position, byte type) {
        this.activity = activity;
        this.path = path;
        this.position = position;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Any choice other than 0 falls through to removal.
        if (which == 0) {
            // Type 1 hands the whole path string to SmbLoadTask.
            if (type == 1) {
                new SmbLoadTask(activity, (byte) 0).execute(path);
                return;
            }
            // Any other type is split on ';' into share, user and password. A result with anything
            // other than exactly three parts is dropped without feedback.
            String[] split = AppUtils.splitTrimmed(path, ';');
            if (split.length == 3) {
                activity.active = true;
                new AddPathTask(activity).execute(new String[]{split[0], split[1], split[2]});
            }
            return;
        }
        // position must index this entry in activity.paths. After removal, the list is saved and
        // redrawn, and the library is flagged as not up to date.
        activity.paths.remove(position);
        activity.savePaths();
        activity.pathAdapter.notifyDataSetChanged();
        ElveRioPlayerApplication.libraryUpToDate = false;
    }
}
