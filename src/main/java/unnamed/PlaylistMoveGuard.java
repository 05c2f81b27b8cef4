/*
 * Approves a reorder only when the owner's errorSource is absent or not in a blocking state, and
 * the owner's isMoveAllowed accepts the two lists.
 */
package unnamed;

import java.util.ArrayList;

public final class PlaylistMoveGuard implements PlaylistReorderListener {
    public final android.app.FragmentManager owner;

    public PlaylistMoveGuard(android.app.FragmentManager PlaylistModel) {
        this.owner = PlaylistModel;
    }

    @Override
    public final boolean canReorder(ArrayList arrayList, ArrayList arrayList2) {
        // Short-circuits, so isMoveAllowed is not consulted while the error state blocks.
        return (this.owner.errorSource == null || !this.owner.errorSource.getState().isBlocking()) && this.owner.isMoveAllowed(arrayList, arrayList2);
    }
}
