/*
 * Recreates one of three saved-state types from a Parcel, chosen by the kind byte: 0 gives the
 * shared EmptyState.EMPTY_STATE, 1 a PlayerSavedState, and any other value a ParcelableSnapshot.
 * newArray makes the same choice, and the overload without a class loader behaves like the other
 * one with a null loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public ParcelCreator(byte b) {
        kind = b;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0:
                // Kind 0 expects a null parcelable in the parcel; only then is EMPTY_STATE
                // returned, otherwise Logger2.fail is called and the result is null.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState == null) {
                    return EmptyState.EMPTY_STATE;
                }
                Logger2.fail("superState must be null");
                return null;
            case 1:
                return new PlayerSavedState(parcel, classLoader);
            default:
                return new ParcelableSnapshot(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (kind) {
            case 0:
                return new EmptyState[i];
            case 1:
                return new PlayerSavedState[i];
            default:
                return new ParcelableSnapshot[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                Parcelable superState = parcel.readParcelable(null);
                if (superState == null) {
                    return EmptyState.EMPTY_STATE;
                }
                Logger2.fail("superState must be null");
                return null;
            case 1:
                return new PlayerSavedState(parcel, null);
            default:
                return new ParcelableSnapshot(parcel, null);
        }
    }
}
