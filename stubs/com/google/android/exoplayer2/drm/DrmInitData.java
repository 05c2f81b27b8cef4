// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DrmInitData.
package com.google.android.exoplayer2.drm;

import android.os.Parcel;
import android.os.Parcelable;

public final class DrmInitData implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, unlike ExoPlayer, which parcels its scheme data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
