/*
 * Base for saved view state that wraps a parent's state and writes it into the parcel. EMPTY_STATE
 * stands in for a missing parent state, so a parcel read never leaves superState null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState implements Parcelable {
   public static final Parcelable.Creator<AbsSavedState> CREATOR = new ParcelCreator((byte) 0);
   public static final EmptyState EMPTY_STATE = new EmptyState();
   public final Parcelable superState;

   public AbsSavedState() {
      this.superState = null;
   }

   public AbsSavedState(Parcel in, ClassLoader loader) {
      Parcelable superState = in.readParcelable(loader);
      // A null read becomes EMPTY_STATE, the same sentinel that the Parcelable constructor turns
      // back into null.
      this.superState = (Parcelable)(superState == null ? EMPTY_STATE : superState);
   }

   public AbsSavedState(Parcelable superState) {
      if (superState == null) {
         ObjectFactory.throwIllegalArgument("superState must not be null");
         throw null;
      }

      this.superState = (Parcelable)(superState == EMPTY_STATE ? null : superState);
   }

   public final int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.superState, flags);
   }
}
