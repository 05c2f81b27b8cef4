// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.BundleableUtil (used only for its class loader).
package com.google.android.exoplayer2.util;

public final class BundleableUtil {
}
