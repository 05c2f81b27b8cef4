/*
 * Implements ExoPlayer's Bundleable.Creator to rebuild Rating objects from a Bundle, and also
 * holds unrelated static helpers that read MediaParser seek points or build and throw exceptions.
 * fromBundle reads the rating type key and either checks it (variant 10) or hands the bundle to
 * the matching Rating subclass's own CREATOR. The throw helpers never return normally; their void
 * return type lets callers use them as plain statements, and three of them raise checked
 * exceptions through sneakyThrow without a throws clause.
 */
package unnamed;

import android.media.MediaParser;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.security.cert.CertPath;

import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.jce.exception.ExtCertPathValidatorException;
import org.bouncycastle.jce.provider.AnnotatedException;

/**
 * Restores a Rating from a Bundle, plus shared static helpers for seek points and
 * for throwing exceptions.
 *
 * The 'variant' byte selects the behaviour:
 *   10  ->  returns a PercentageRating (requires rating type 1 in the bundle)
 *   other values -> dispatches on the rating type:
 *       0 HeartRating, 1 PercentageRating, 2 StarRating, 3 ThumbRating.
 */
public final class RatingBundleCreator implements Bundleable.Creator {
    /**
     * Fixed at construction; only 10 is tested, and any other value uses the rating type dispatch.
     */
    public final byte variant;

    public RatingBundleCreator(byte variant) {
        this.variant = variant;
    }

    public static long getTimeMicros(MediaParser.SeekPoint point) {
        return point.timeMicros;
    }

    /**
     * Unchecked downcast: a non-SeekPoint argument throws ClassCastException, while null passes
     * through unchanged.
     */
    public static MediaParser.SeekPoint toSeekPoint(Object o) {
        return (MediaParser.SeekPoint) o;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The message names content length first and stream length second, the reverse of the
     * parameter order; (100, 120L) gives "Content-Length (120) and stream length (100) disagree".
     */
    public static void throwLengthMismatch(int streamLength, long contentLength) {
        try {
            throw new IOException("Content-Length (" + contentLength + ") and stream length (" + streamLength + ") disagree");
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the IOException unchanged; this throw keyword only satisfies
            // the compiler, since sneakyThrow itself never returns.
            throw sneakyThrow(thrown);
        }
    }

    public static void throwStateWithNumber(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message.toString());
    }

    /**
     * A null message makes toString() throw NullPointerException before the
     * IllegalArgumentException is built; throwState behaves the same way.
     */
    public static void throwArgument(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // String concatenation turns null parts into "null", so this helper never fails on null
        // arguments.
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    /**
     * The message order is prefix, value, suffix, unlike the parameter order; ("s", "got ", 3)
     * yields "got 3s".
     */
    public static void throwArgumentWithNumber(Object suffix, String prefix, int value) {
        String message = new StringBuilder(prefix).append(value).append(suffix).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwOutputLength(String message) {
        throw new OutputLengthException(message);
    }

    /**
     * Builds prefix + first + " and " + second, so ("bad ", 1, 2) gives "bad 1 and 2".
     */
    public static void throwArgumentPair(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append((Object) " and ").append(second).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwAnnotated(String message, Throwable cause) {
        try {
            throw new AnnotatedException(message, cause);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the AnnotatedException helpers, this one declares its checked exception, so callers
     * must catch or declare ExtCertPathValidatorException.
     */
    public static void throwCertPathValidation(String message, Throwable cause, CertPath path, int index) throws ExtCertPathValidatorException {
        throw new ExtCertPathValidatorException(message, cause, path, index);
    }

    public static void throwStateFromBuilder(StringBuilder builder, Object o) {
        // The caller's builder is modified before the throw and keeps the appended object
        // afterwards.
        builder.append(o);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static long getPosition(MediaParser.SeekPoint point) {
        return point.position;
    }

    public static void throwState(Object message) {
        throw new IllegalStateException(message.toString());
    }

    public static void throwAnnotatedMessage(String message) {
        try {
            throw new AnnotatedException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwStateConcat(String prefix, Object first, Object second) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwArithmetic(String message) {
        throw new ArithmeticException(message);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Rating result;
        switch (variant) {
            case 10:
                // PercentageRating: the bundle must hold rating type 1
                Assertions.checkArgument(bundle.getInt(Rating.FIELD_RATING_TYPE, -1) == 1);
                float fPercent = bundle.getFloat(PercentageRating.FIELD_PERCENT, -1.0F);
                // -1 is the default for a missing percent key and yields an unrated
                // PercentageRating; a stored value of exactly -1 is treated the same way.
                return (fPercent == -1.0F)
                        ? new PercentageRating()
                        : new PercentageRating(fPercent);
            default:
                // Dispatch on the rating type
                int type = bundle.getInt(Rating.FIELD_RATING_TYPE, -1);
                switch (type) {
                    case 0:
                        result = (Rating) HeartRating.CREATOR.fromBundle(bundle);
                        break;
                    case 1:
                        result = (Rating) PercentageRating.CREATOR.fromBundle(bundle);
                        break;
                    case 2:
                        result = (Rating) StarRating.CREATOR.fromBundle(bundle);
                        break;
                    case 3:
                        result = (Rating) ThumbRating.CREATOR.fromBundle(bundle);
                        break;
                    default:
                        // If this call returns instead of throwing, fromBundle returns null.
                        ObjectFactory.throwIllegalArgument(UiHelpers.appendInt(type, "Unknown RatingType: "));
                        result = null;
                        break;
                }
                return result;
        }
    }

    /** Throws a checked throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is, checked or not,
        // while at call sites T is inferred as RuntimeException and no throws clause is needed.
        throw (T) thrown;
    }
}
