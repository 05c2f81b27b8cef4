/*
 * Handles clicks for two chooser buttons, selected by a tag byte. Tag 0 pops the activity's
 * fragment back stack, or returns a null selection when the stack is empty. Any other tag returns
 * the current path as a File, but only when the chooser type is not 2 and a path is set; otherwise
 * the click does nothing.
 */
package unnamed;

import android.view.View;

import com.elverio.directorychooser.DirectoryChooserActivity;

import java.io.File;

public final class DirectoryChooserClickListener implements View.OnClickListener {
    /**
     * 0 selects the back action; any other value selects the confirm action.
     */
    public final byte tag;
    public final DirectoryChooserActivity activity;

    public DirectoryChooserClickListener(DirectoryChooserActivity activity, byte tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 0: {
                int defaultType = DirectoryChooserActivity.DEFAULT_TYPE;
                // Back goes up one listed folder; at the first one it cancels the chooser.
                if (this.activity.fragmentManager.getBackStackEntryCount() > 0) {
                    this.activity.fragmentManager.popBackStack();
                } else {
                    this.activity.returnSelection(null);
                }

                return;
            }
            default: {
                int defaultType = DirectoryChooserActivity.DEFAULT_TYPE;
                // With type 2 or no path yet, the click is ignored and the chooser stays open.
                if (this.activity.type != 2 && this.activity.path != null) {
                    this.activity.returnSelection(new File(this.activity.path));
                }

                return;
            }
        }
    }
}
