// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.Util.
package com.google.android.exoplayer2.util;

import android.os.Build;
import java.io.IOException;
import java.io.InputStream;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
