package unnamed;

import com.elverio.playerpro.MainActivity;

import java.util.ArrayList;

/**
 * The TV player's listener on its search-result row: a click plays the selected song, a selection
 * moves the player's current index to the selected song. Also the room control's fog listener.
 */
public final class RowClickListener implements FogListener {
    public final MainActivity activity;

    public RowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onRowClick(Object item, Object row) {
        activity.playSelected();
    }

    public final void onItemSelected(Object item, Object row) {
        DecryptedFileServer adapter = activity.gridAdapter;
        if (adapter != null && item != null) {
            activity.currentIndex2 = ((ArrayList) adapter.serverSocket).indexOf(item);
        }
    }
}
