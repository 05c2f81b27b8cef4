/*
 * Saved view state that adds a position and a shuffled flag after the parent's state in a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSnapshot extends AbsSavedState {
   public static final Creator<ParcelableSnapshot> CREATOR = new ParcelCreator((byte)2);
   public int position;
   public boolean shuffled;

   public ParcelableSnapshot(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      this.position = parcel.readInt();
      // Reads must follow writeToParcel's order: parent state, then position, then the flag as an
      // int where nonzero means true.
      this.shuffled = parcel.readInt() != 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeInt(this.position);
      int shuffledFlag;
      if(this.shuffled) {
         shuffledFlag = 1;
      } else {
         shuffledFlag = 0;
      }

      parcel.writeInt(shuffledFlag);
   }

   /**
    * Used when saving state; the fields start at 0 and false.
    */
   public ParcelableSnapshot(Parcelable superState) {
      super(superState);
   }
}
