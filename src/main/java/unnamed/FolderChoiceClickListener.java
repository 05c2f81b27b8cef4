package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.elverio.directorychooser.DirectoryChooserActivity;
import com.elverio.playerpro.KaraokePathActivity;

/**
 * Kind 1: a storage root was picked from the add-folder list; the folder chooser opens on it and
 * its result comes back to the activity's onActivityResult. Kind 0: the "update" button for a
 * folder that was indexed before; the folder is indexed again.
 */
public final class FolderChoiceClickListener implements DialogInterface.OnClickListener {
    public final KaraokePathActivity activity;
    public final Object value;
    public final byte kind;

    public FolderChoiceClickListener(KaraokePathActivity activity, Object value, byte kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (kind == 0) {
            new SmbLoadTask(activity, (byte) 0).execute((String) value);
            return;
        }
        Intent intent = new Intent(activity, DirectoryChooserActivity.class);
        intent.putExtra("path", ((String[]) value)[which]);
        activity.awaitingFolder = true;
        activity.startActivityForResult(intent, 0);
    }
}
