package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

/** A screen-scoped model kept in a CloseableEntryRegistry: when the registry is cleared its tagged and listed Closeables are closed and onCleared runs. */
public class ClearableModel {
    public final HashMap tags = new HashMap();
    public final LinkedHashSet closeables = new LinkedHashSet();

    /** Releases what the model holds; the base holds nothing more. */
    public void onCleared() {
    }
}
