/*
 * Static helpers used by unrelated code. They register algorithm names with a Bouncy Castle
 * ConfigurableProvider from string pieces and StringBuilders, read octets from ASN.1 sequences,
 * map small status codes to names, assemble message strings, pass ExoPlayer formats to a track
 * output, and release resources. The methods hold no state and do not call each other. The builder
 * variants append to a caller's StringBuilder, register the result, and return a new builder for
 * the next entry.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.util.Arrays;

public abstract class CryptoReflectionUtils {
    /**
     * Registers the class name str followed by str2, under key str3, for the given OID.
     */
    public static void addOidAlgorithm(ConfigurableProvider provider, String str, String str2, String str3, ASN1ObjectIdentifier oid) {
        provider.addAlgorithm(str3, oid, str + str2);
    }

    public static byte[] getOctetsAt(ASN1Sequence aSN1Sequence, int i) {
        // Arrays.clone returns a copy, so the caller may change the result freely.
        return Arrays.clone(ASN1OctetString.getInstance(aSN1Sequence.getObjectAt(i)).getOctets());
    }

    /**
     * Maps codes 1 to 9 to status names; any other code, including 0, throws NullPointerException
     * through throw null.
     */
    public static String describeStatus(int i) {
        switch (i) {
            case 1:
                return "WAITING";
            case 2:
                return "RUNNING";
            case 3:
                return "PASS";
            case 4:
                return "WARN";
            case 5:
                return "FAIL";
            case 6:
                return "UNKNOWN";
            case 7:
                return "UNSUPPORTED";
            case 8:
                return "SKIPPED";
            case 9:
                return "CANCELED";
            default:
                throw null;
        }
    }

    /**
     * Converts a 1-based code to 0-based, so 3 gives 2; a code of zero throws
     * NullPointerException.
     */
    public static int toZeroBased(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }

    /**
     * Does nothing when both arguments are the same session, including when both are null.
     * Otherwise it calls a(null) on the second session before b(null) on the first, skipping
     * whichever is null.
     */
    public static void replaceDrmSession(DrmSession drmSession, DrmSession drmSession2) {
        if (drmSession != drmSession2) {
            if (drmSession2 != null) {
                drmSession2.a(null);
            }
            if (drmSession != null) {
                drmSession.b(null);
            }
        }
    }

    /**
     * Uses the same mapping as describeStatus, but an unknown code returns the four-letter string
     * "null" instead of throwing.
     */
    public static String describeStatusOrNull(int i) {
        switch (i) {
            case 1:
                return "WAITING";
            case 2:
                return "RUNNING";
            case 3:
                return "PASS";
            case 4:
                return "WARN";
            case 5:
                return "FAIL";
            case 6:
                return "UNKNOWN";
            case 7:
                return "UNSUPPORTED";
            case 8:
                return "SKIPPED";
            case 9:
                return "CANCELED";
            default:
                return "null";
        }
    }

    /**
     * Zero is rejected with NullPointerException before the equality test, so matchesValue(0, 0)
     * throws instead of returning true.
     */
    public static boolean matchesValue(int i, int i2) {
        if (i == 0) {
            throw null;
        }
        return i == i2;
    }

    /**
     * Plain int sum; overflow wraps without warning.
     */
    public static int sumOf4(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    /**
     * Adds i to the string's hash and multiplies by i2 in int arithmetic, so results wrap on
     * overflow; a null string throws NullPointerException.
     */
    public static int hashWithSeed(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * String.valueOf turns null into "null", so a null string counts as 4 characters:
     * lengthOffset(10, null) returns 14.
     */
    public static int lengthOffset(int i, String str) {
        return String.valueOf(str).length() + i;
    }

    /**
     * i only sets the builder's initial capacity and does not change the result; a negative value
     * throws NegativeArraySizeException.
     */
    public static String buildString(int i, String str) {
        return new StringBuilder(i).append(str).toString();
    }

    public static String concatWithCapacity(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    /**
     * Appends the storage root's absolute path and then str to the caller's builder, which keeps
     * the change, and returns the full contents.
     */
    public static String appendAbsolutePath(Context context, StringBuilder sb, String str) {
        sb.append(AppUtils.getStorageRoot(context).getAbsolutePath());
        sb.append(str);
        return sb.toString();
    }

    public static String appendException(Exception exc, StringBuilder sb) {
        sb.append(exc.toString());
        return sb.toString();
    }

    public static String appendClassName(Object obj, String str) {
        return str.concat(obj.getClass().getName());
    }

    /**
     * Appends the exception's toString, which is its class name and message.
     */
    public static String appendIoException(String str, IOException iOException) {
        return new StringBuilder(str).append(iOException).toString();
    }

    public static String concatStrings(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendSequenceSize(ASN1Sequence aSN1Sequence, StringBuilder sb) {
        sb.append(aSN1Sequence.size());
        return sb.toString();
    }

    public static String appendParamClassName(CipherParameters cipherParameters, String str) {
        return str.concat(cipherParameters.getClass().getName());
    }

    /**
     * Produces str, then the long in decimal, then str2, and returns the builder so callers can
     * keep appending.
     */
    public static StringBuilder newBuilderWithLong(long j, String str, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }

    public static StringBuilder newBuilderOf(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderOfThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Registers key str3 mapped to sb's text plus str and str2. The passed builder keeps those
     * appended pieces; the returned builder is new and empty, ready for the next entry.
     */
    public static StringBuilder addAlgorithmAndReset(String str, String str2, String str3, StringBuilder sb, ConfigurableProvider configurableProvider) {
        sb.append(str);
        sb.append(str2);
        configurableProvider.addAlgorithm(str3, sb.toString());
        return new StringBuilder();
    }

    /**
     * Registers key str2 for the OID with sb's text plus str as the class name, then returns an
     * empty builder.
     */
    public static StringBuilder addAlgorithmFromBuilder(StringBuilder sb, String str, ConfigurableProvider configurableProvider, String str2, ASN1ObjectIdentifier aSN1ObjectIdentifier) {
        sb.append(str);
        configurableProvider.addAlgorithm(str2, aSN1ObjectIdentifier, sb.toString());
        return new StringBuilder();
    }

    /**
     * Here the builder's text plus the OID forms the key and str is the value; the returned
     * builder already starts with str2.
     */
    public static StringBuilder addOidFromBuilder(StringBuilder sb, ASN1ObjectIdentifier aSN1ObjectIdentifier, ConfigurableProvider configurableProvider, String str, String str2) {
        sb.append(aSN1ObjectIdentifier);
        configurableProvider.addAlgorithm(sb.toString(), str);
        return new StringBuilder().append(str2);
    }

    /**
     * Returns a new builder that starts with str3, so the caller can build the next key.
     */
    public static StringBuilder addAlgorithmReturnBuilder(ConfigurableProvider configurableProvider, String str, String str2, String str3, ASN1ObjectIdentifier oid) {
        configurableProvider.addAlgorithm(str, oid, str2);
        return new StringBuilder().append(str3);
    }

    /**
     * Builds a Format from the builder's current settings and passes it to the track output.
     */
    public static void outputFormat(Format.Builder builder, TrackOutput trackOutput) {
        trackOutput.format(new Format(builder));
    }

    /**
     * Because the parameter is declared AutoCloseable, any non-null argument is closed through
     * close(); a null argument reaches the UnsupportedOperationException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ((ExecutorService) autoCloseable).shutdown();
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else if (autoCloseable instanceof DrmManagerClient) {
            ((DrmManagerClient) autoCloseable).release();
        } else if (autoCloseable instanceof ContentProviderClient) {
            ((ContentProviderClient) autoCloseable).release();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public static void logWithMessage(String str, int i, String str2) {
        // Logs at warning level, with str2 as the tag and str followed by i as the message.
        Log.w(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * Works like addAlgorithmAndReset but returns nothing; sb keeps the appended text.
     */
    public static void appendAndAddAlgorithm(String str, String str2, String str3, StringBuilder sb, ConfigurableProvider configurableProvider) {
        sb.append(str);
        sb.append(str2);
        configurableProvider.addAlgorithm(str3, sb.toString());
    }

    /**
     * The key is sb's text with the OID's string form appended, and str is the value.
     */
    public static void appendOidAndAdd(StringBuilder sb, ASN1ObjectIdentifier aSN1ObjectIdentifier, ConfigurableProvider configurableProvider, String str) {
        sb.append(aSN1ObjectIdentifier);
        configurableProvider.addAlgorithm(sb.toString(), str);
    }
}
