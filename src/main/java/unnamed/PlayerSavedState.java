package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved state of kind 1 in ParcelCreator: carries only the super state. */
public final class PlayerSavedState extends AbsSavedState {
    public PlayerSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }

    public PlayerSavedState(Parcelable superState) {
        super(superState);
    }
}
