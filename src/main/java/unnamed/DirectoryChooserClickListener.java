package unnamed;

import android.view.View;

import com.elverio.directorychooser.DirectoryChooserActivity;

import java.io.File;
import java.util.ArrayList;

public final class DirectoryChooserClickListener implements View.OnClickListener {
    public final byte tag;
    public final DirectoryChooserActivity activity;

    public DirectoryChooserClickListener(DirectoryChooserActivity activity, byte tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tag 0 is the confirm-selection button; any other tag returns the current path.
        switch (this.tag) {
            case 0: {
                int defaultType = DirectoryChooserActivity.DEFAULT_TYPE;
                ArrayList selectedItems = this.activity.fragmentManager.selectedItems;
                // A null selection list is treated as empty, which returns a null selection
                // instead of moving items.
                if ((selectedItems != null ? selectedItems.size() : 0) > 0) {
                    PlaylistModel model = this.activity.fragmentManager;
                    model.applyMoveGuard(new PlaylistMoveGuard(model));
                } else {
                    this.activity.returnSelection(null);
                }

                return;
            }
            default: {
                int defaultType = DirectoryChooserActivity.DEFAULT_TYPE;
                // Type 2 never returns a directory from here, and nothing happens while no path is
                // set.
                if (this.activity.type != 2 && this.activity.path != null) {
                    this.activity.returnSelection(new File(this.activity.path));
                }

                return;
            }
        }
    }
}
