/*
 * Gathers several small ExoPlayer callback roles in one class, with the mode byte choosing what
 * each method does. apply builds a DefaultAnalyticsCollector or passes a Track through, b rebuilds
 * either a Format or a HeartRating from a Bundle, and invoke calls one of two Player.Listener
 * methods. The DRM provider method d always returns an ExoMediaDrm, falling back to a dummy one.
 * The static helpers throw exceptions with concatenated messages, several of them passing checked
 * exceptions through sneakyThrow so callers need no throws clause.
 */
package unnamed;

import android.graphics.Insets;
import android.media.UnsupportedSchemeException;
import android.media.metrics.LogSessionId;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.common.base.Function;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.UUID;

import org.bouncycastle.crypto.InvalidCipherTextException;

public final class DrmFormatBundleHelper implements DrmSessionManager.DrmSessionReference, Function, ListenerSet.Event, Bundleable.Creator, ExoMediaDrm.Provider, Id3Decoder.FramePredicate {
    /**
     * Mode 7 makes apply build an analytics collector, 14 makes b decode a Format, and 8 makes
     * invoke call G; every other value takes the other branch in each of these methods.
     */
    public final byte mode;

    @Override
    public void a() {
    }

    public DrmFormatBundleHelper(byte mode) {
        this.mode = mode;
    }

    public DrmFormatBundleHelper(FragmentedMp4Extractor fragmentedMp4Extractor) {
        // The extractor argument is not kept, only the mode is set. 16 matches none of the checked
        // values, so this instance takes the fallback branch of apply, b and invoke.
        this.mode = (byte) 16;
    }

    @Override
    public Object apply(Object obj) {
        byte b = this.mode;
        if (b == 7) {
            return new DefaultAnalyticsCollector((Clock) obj);
        }
        // Any mode other than 7 returns the argument unchanged, after a cast that throws
        // ClassCastException if it is not a Track.
        Track track = (Track) obj;
        return track;
    }

    @Override
    public Bundleable b(Bundle bundle) {
        byte b = this.mode;
        if (b == 14) {
            // Format.N supplies the fallback for each field below that is read with a default
            // argument or a null check.
            Format format = Format.N;
            Format.Builder builder = new Format.Builder();
            if (bundle != null) {
                // The class loader is set before any getParcelable call so that Parcelable values
                // such as Metadata and DrmInitData can be unmarshalled.
                ClassLoader classLoader = BundleableUtil.class.getClassLoader();
                int i = Util.SDK_INT;
                bundle.setClassLoader(classLoader);
            }
            // For strings and Metadata, a null from the bundle means the key is absent, so the
            // Format.N value is kept instead.
            String string = bundle.getString(Format.O);
            String str = format.a;
            if (string != null) {
                str = string;
            }
            builder.a = str;
            String string2 = bundle.getString(Format.P);
            String str2 = format.b;
            if (string2 != null) {
                str2 = string2;
            }
            builder.b = str2;
            String string3 = bundle.getString(Format.Q);
            String str3 = format.c;
            if (string3 != null) {
                str3 = string3;
            }
            builder.c = str3;
            builder.d = bundle.getInt(Format.R, format.d);
            builder.e = bundle.getInt(Format.S, format.e);
            builder.f = bundle.getInt(Format.T, format.f);
            builder.g = bundle.getInt(Format.U, format.g);
            String string4 = bundle.getString(Format.V);
            String str4 = format.i;
            if (string4 != null) {
                str4 = string4;
            }
            builder.h = str4;
            Parcelable parcelable = bundle.getParcelable(Format.W);
            Metadata metadata = format.j;
            if (parcelable != null) {
                metadata = (Metadata) parcelable;
            }
            builder.i = metadata;
            String string5 = bundle.getString(Format.X);
            String str5 = format.k;
            if (string5 != null) {
                str5 = string5;
            }
            builder.j = str5;
            String string6 = bundle.getString(Format.Y);
            String str6 = format.l;
            if (string6 != null) {
                str6 = string6;
            }
            builder.k = str6;
            builder.l = bundle.getInt(Format.Z, format.m);
            ArrayList arrayList = new ArrayList();
            int i2 = 0;
            while (true) {
                // Initialization data is stored as one byte array per entry under Format.a0 plus
                // an underscore and the index in base 36, so entry 10 is read from suffix _a.
                // Reading stops at the first missing index, and entries after a gap are not read.
                byte[] byteArray = bundle.getByteArray(Format.a0 + "_" + Integer.toString(i2, 36));
                if (byteArray == null) {
                    break;
                }
                arrayList.add(byteArray);
                i2++;
            }
            builder.m = arrayList;
            // DrmInitData and the byte array under Format.i0 have no Format.N fallback; an absent
            // key leaves them null.
            builder.n = (DrmInitData) bundle.getParcelable(Format.b0);
            builder.o = bundle.getLong(Format.c0, format.q);
            builder.p = bundle.getInt(Format.d0, format.t);
            builder.q = bundle.getInt(Format.e0, format.u);
            builder.r = bundle.getFloat(Format.f0, format.w);
            builder.s = bundle.getInt(Format.g0, format.x);
            builder.t = bundle.getFloat(Format.h0, format.y);
            builder.u = bundle.getByteArray(Format.i0);
            builder.v = bundle.getInt(Format.j0, format.A);
            Bundle bundle2 = bundle.getBundle(Format.k0);
            // ColorInfo is stored as a nested bundle and decoded by its own creator; without that
            // bundle, builder.w is not set.
            if (bundle2 != null) {
                builder.w = (ColorInfo) ColorInfo.j.b(bundle2);
            }
            builder.x = bundle.getInt(Format.l0, format.C);
            builder.y = bundle.getInt(Format.m0, format.E);
            builder.z = bundle.getInt(Format.n0, format.F);
            builder.A = bundle.getInt(Format.o0, format.G);
            builder.B = bundle.getInt(Format.p0, format.H);
            builder.C = bundle.getInt(Format.q0, format.I);
            builder.D = bundle.getInt(Format.s0, format.J);
            builder.E = bundle.getInt(Format.t0, format.K);
            builder.F = bundle.getInt(Format.r0, format.L);
            return new Format(builder);
        }
        String str7 = HeartRating.e;
        // The HeartRating branch requires the bundle's Rating.a value to be 0 and throws
        // IllegalArgumentException otherwise, including when the key is absent and -1 is read.
        Assertions.checkArgument(bundle.getInt(Rating.a, -1) == 0);
        // If the boolean under HeartRating.e is true, the boolean under HeartRating.f goes to the
        // one-argument constructor; otherwise the no-argument HeartRating is returned.
        if (bundle.getBoolean(HeartRating.e, false)) {
            return new HeartRating(bundle.getBoolean(HeartRating.f, false));
        }
        return new HeartRating();
    }

    @Override
    public boolean c(int i, int i2, int i3, int i4, int i5) {
        return false;
    }

    @Override
    public ExoMediaDrm d(UUID uuid) {
        // Any exception from FrameworkMediaDrm, not only UnsupportedSchemeException, is logged
        // with the uuid below and replaced by a DummyExoMediaDrm, so callers never get null.
        try {
            return new FrameworkMediaDrm(uuid);
        } catch (UnsupportedSchemeException e) {
            // Falls back to the dummy implementation below.
        } catch (Exception e2) {
            // Falls back to the dummy implementation below.
        }
        Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
        return new DummyExoMediaDrm();
    }

    @Override
    public void invoke(Object obj) {
        byte b = this.mode;
        Player.Listener listener = (Player.Listener) obj;
        if (b == 8) {
            listener.G();
        } else {
            listener.Y();
        }
    }

    public static LogSessionId getNoneLogSessionId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    public static void throwIoExceptionWithCode(int i, String str) {
        // The message is the text followed by the code, so (404, "HTTP ") gives "HTTP 404"; the
        // IOException is thrown unchecked through sneakyThrow.
        throw sneakyThrow(new IOException(str + i));
    }

    public static void throwIllegalArgumentWithObject(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwInvalidParameter(String str) {
        throw new InvalidParameterException(str);
    }

    public static void throwIndexOutOfBounds(String str, int i, int i2, Object obj) {
        // The message joins str, i, obj and i2 in that order, so ("index ", 5, 3, " out of ")
        // reads "index 5 out of 3".
        throw new IndexOutOfBoundsException(str + i + obj + i2);
    }

    public static void throwIllegalState(String str, Object obj, Object obj2) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void throwIllegalArgumentWithDetails(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3);
    }

    public static void throwAsRuntime(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwIllegalArgumentQuoted(Object obj, String str) {
        // Only a closing quote is appended after obj, so an opening quote, if wanted, has to end
        // str.
        throw new IllegalArgumentException(str + obj + "\"");
    }

    public static void throwInvalidParameterSpec(String str) throws InvalidParameterSpecException {
        // Unlike the IOException helpers, this one declares its checked exception, so callers must
        // handle it.
        throw new InvalidParameterSpecException(str);
    }

    public static void throwIllegalArgumentWithPair(String str, Object obj, Object obj2) {
        throw new IllegalArgumentException(str + obj + obj2);
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIoException(String str) {
        // The IOException is thrown unwrapped and undeclared. A caller can catch it as IOException
        // only if the compiler sees its try block as able to throw one.
        throw sneakyThrow(new IOException(str));
    }

    public static void throwInvalidCipherText(String str) {
        throw sneakyThrow(new InvalidCipherTextException(str));
    }

    public static int getInsetBottom(Insets insets) {
        return insets.bottom;
    }

    public static int getInsetRight(Insets insets) {
        return insets.right;
    }

    public static int getInsetTop(Insets insets) {
        return insets.top;
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is. No
        // RuntimeException is ever returned; the return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
