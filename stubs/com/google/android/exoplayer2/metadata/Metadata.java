// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.metadata.Metadata.
package com.google.android.exoplayer2.metadata;

import android.os.Parcel;
import android.os.Parcelable;

public final class Metadata implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, where ExoPlayer parcels each entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
