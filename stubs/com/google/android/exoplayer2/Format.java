// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Format (shrunk field names as the code reads them).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.video.ColorInfo;
import java.util.List;

public final class Format implements Bundleable {
    /**
     * Numeric fields start at 0 here, where ExoPlayer's Format.Builder starts most of them at
     * Format.NO_VALUE (-1), so h takes g even when neither was set, and N holds zeros.
     */
    public static final class Builder {
        public String a, b, c, h, j, k;
        public int d, e, f, g, l, p, q, s, v, x, y, z, A, B, C, D, E, F;
        public Metadata i;
        public List<byte[]> m;
        public DrmInitData n;
        public long o;
        public float r, t;
        public byte[] u;
        public ColorInfo w;
    }

    /** Bundle keys of the fields. */
    public static final String O = Integer.toString(0, 36);
    public static final String P = Integer.toString(1, 36);
    public static final String Q = Integer.toString(2, 36);
    public static final String R = Integer.toString(3, 36);
    public static final String S = Integer.toString(4, 36);
    public static final String T = Integer.toString(5, 36);
    public static final String U = Integer.toString(6, 36);
    public static final String V = Integer.toString(7, 36);
    public static final String W = Integer.toString(8, 36);
    public static final String X = Integer.toString(9, 36);
    public static final String Y = Integer.toString(10, 36);
    public static final String Z = Integer.toString(11, 36);
    public static final String a0 = Integer.toString(12, 36);
    public static final String b0 = Integer.toString(13, 36);
    public static final String c0 = Integer.toString(14, 36);
    public static final String d0 = Integer.toString(15, 36);
    public static final String e0 = Integer.toString(16, 36);
    public static final String f0 = Integer.toString(17, 36);
    public static final String g0 = Integer.toString(18, 36);
    public static final String h0 = Integer.toString(19, 36);
    public static final String i0 = Integer.toString(20, 36);
    public static final String j0 = Integer.toString(21, 36);
    public static final String k0 = Integer.toString(22, 36);
    public static final String l0 = Integer.toString(23, 36);
    public static final String m0 = Integer.toString(24, 36);
    public static final String n0 = Integer.toString(25, 36);
    public static final String o0 = Integer.toString(26, 36);
    public static final String p0 = Integer.toString(27, 36);
    public static final String q0 = Integer.toString(28, 36);
    public static final String r0 = Integer.toString(29, 36);
    public static final String s0 = Integer.toString(30, 36);
    public static final String t0 = Integer.toString(31, 36);

    public static final Format N = new Format(new Builder());

    public final String a, b, c, i, k, l;
    public final int d, e, f, g, h, m, t, u, x, A, C, E, F, G, H, I, J, K, L;
    public final Metadata j;
    public final long q;
    public final float w, y;

    /**
     * Drops the builder's List<byte[]>, DrmInitData, byte[] and ColorInfo values, all of which
     * ExoPlayer's Format keeps.
     */
    public Format(Builder builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
        h = g != -1 ? g : f;
        i = builder.h;
        j = builder.i;
        k = builder.j;
        l = builder.k;
        m = builder.l;
        q = builder.o;
        t = builder.p;
        u = builder.q;
        w = builder.r;
        x = builder.s;
        y = builder.t;
        A = builder.v;
        C = builder.x;
        E = builder.y;
        F = builder.z;
        G = builder.A;
        H = builder.B;
        I = builder.C;
        J = builder.D;
        K = builder.E;
        L = builder.F;
    }
}
