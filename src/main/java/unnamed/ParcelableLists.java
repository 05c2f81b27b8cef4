/*
 * Carries a string list and a typed list through a Parcel; the constructor reads them in the order
 * writeToParcel writes them, strings first, and the two must stay in step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableLists implements Parcelable {
    public static final Parcelable.Creator<ParcelableLists> CREATOR = new ParcelableCreator((byte) 3);
    public final ArrayList stringList;
    public final ArrayList typedList;

    public ParcelableLists(Parcel parcel) {
        this.stringList = parcel.createStringArrayList();
        this.typedList = parcel.createTypedArrayList(TypedItem.CREATOR);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.stringList);
        parcel.writeTypedList(this.typedList);
    }
}
