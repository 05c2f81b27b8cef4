/*
 * Builds view trees in code for the settings, room control, queue, search and popup screens, and
 * adds lower-level helpers: font metadata parsing, little-endian byte reading and writing, zlib
 * compression and inflation, packed duration arithmetic, vector path parsing and replay, and
 * lookups of navigation parents and color state lists. Most helpers stand alone; they share
 * process-wide static state guarded by lock, logoLock and localesLock, plus reflection handles
 * that are looked up once and then reused. Path strings go through parsePathData into PathSegment
 * arrays, which applyPathData replays onto an android.graphics.Path and which copyPathData and
 * pathsHaveSameShape also work on. The sibling logo views are created only by updateLogoLayout;
 * until it has run, findSiblingImageView returns null and hideLogos, updateLogos and
 * alignLogoMargins skip those views.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.transition.TransitionValues;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.transition.FadeAndShortSlide;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EdgeEffect;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.SavedStateHandleAttacher;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.RoundedThumbnailView;
import com.elverio.playerpro.JNI;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers for building views, reading and writing binary data, duration arithmetic and
 * resource lookups. Instances inherit empty onStart and onStop from StateCallbacks and must supply
 * getViewById, isReady and onResult.
 */
public abstract class ViewUtils implements StateCallbacks {
    public static ConnectionCache cachedHolder;
    /**
     * Reflective handle to the hidden Resources.Theme rebase method, used by rebaseTheme only
     * below API 29. It is set back to null after a failed invocation, so later calls skip the
     * reflective path and do nothing.
     */
    public static Method rebaseMethod;
    /**
     * Set after the first lookup attempt whether or not the method was found, so a missing method
     * is looked up only once. It is read and written only while holding lock.
     */
    public static boolean rebaseMethodResolved;
    /**
     * Attribute id arrays used as the attrs argument when obtaining TypedArrays. Each index into
     * the resulting TypedArray follows the element order here (for vectorAttrs, 0 is name and 1 is
     * tint), so reordering an array shifts every index its readers use.
     */
    public static final int[] vectorAttrs = {android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    public static final int[] groupAttrs = {android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY};
    public static final int[] pathAttrs = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType};
    public static final int[] clipPathAttrs = {android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
    public static final int[] drawableAttrs = {android.R.attr.drawable};
    public static final int[] animatedVectorAttrs = {android.R.attr.name, android.R.attr.animation};
    public static final int[] objectAnimatorAttrs = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    public static final int[] orderingAttrs = {android.R.attr.ordering};
    public static final int[] animatorValueAttrs = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    public static final int[] keyframeAttrs = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    public static final int[] pathMotionAttrs = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};
    /**
     * Zero-length arrays kept as shared instances so they need not be allocated again where an
     * empty result is wanted.
     */
    public static final int[] emptyIntArray = new int[0];
    public static final Object[] emptyObjectArray = new Object[0];
    /**
     * A single ConnectionCache built with all three constructor arguments null and shared across
     * the process.
     */
    public static final ConnectionCache nullHolder = new ConnectionCache(null, null, null);
    /**
     * Monitor for the one-time lookup and reset of rebaseMethod in rebaseTheme.
     */
    public static final Object lock = new Object();

    public static void ensureHintVisible(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        // The walk runs only when a connection exists and the editor has no hint text. editorInfo
        // is dereferenced only after the inputConnection check, so a null editorInfo throws only
        // when inputConnection is non-null.
        if (inputConnection != null && editorInfo.hintText == null) {
            // Walks up the parent chain without acting on any parent.
            for (ViewParent viewParent = textView.getParent(); viewParent instanceof View; viewParent = viewParent.getParent()) {}
        }
    }

    /**
     * Chooses the LayoutParams subclass that matches the parent, so the parent accepts the params
     * without converting them. Weight and gravity are kept only for a LinearLayout; a
     * RelativeLayout drops both; any other parent, null included, gets FrameLayout params that
     * keep gravity. Example: a null parent with -1, -1 and gravity -1 gives FrameLayout params of
     * MATCH_PARENT by MATCH_PARENT with unspecified gravity.
     */
    public static ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup viewGroup, int width, int height, float weight, int gravity) {
        if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height, weight);
            layoutParams.gravity = gravity;
            return layoutParams;
        }
        // RelativeLayout positions children through rules, so its params have no weight or gravity
        // field to fill.
        if (viewGroup instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        }
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    /**
     * Parses an sfnt font's table directory from a big-endian view of the buffer, finds the table
     * named by the tag check below, and inside it the entry whose tag matches one of two values.
     * The little-endian data that entry points to is wrapped in a FontMetadata holding the buffer,
     * the root table position, its vtable position and the first short there. More than 100
     * tables, no matching table, or no matching entry goes to
     * DrmFormatBundleHelper.throwIoException.
     */
    public static FontMetadata readMetadataBuffer(MappedByteBuffer mappedByteBuffer) {
        // The duplicate shares content with the mapped buffer but has its own position, limit and
        // byte order, so all the seeking below leaves the caller's buffer as it was.
        ByteBuffer byteBuffer = mappedByteBuffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
        // The count is an unsigned 16-bit value; the 0xffff mask turns a raw short of -1 into
        // 65535 rather than a negative count.
        int tableCount = byteBuffer.getShort() & 0xffff;
        // A directory claiming more than 100 tables is treated as unreadable instead of being
        // scanned.
        if (tableCount <= 100) {
            ((Buffer) byteBuffer).position(byteBuffer.position() + 6);
            int entryIndex = 0;
            int tableIndex = 0;
            long metaOffset;
            // Each record holds tag, checksum, offset and length; only tag and offset are used.
            // When no record matches, the loop leaves metaOffset at -1, which the check after the
            // loop reads as not found.
            while (true) {
                if (tableIndex >= tableCount) {
                    metaOffset = -1L;
                    break;
                }
                int tag = byteBuffer.getInt();
                ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
                // Offsets are unsigned 32-bit values, so they are masked into a long; a raw int of
                // -1 becomes 4294967295 rather than a negative offset.
                metaOffset = byteBuffer.getInt() & 0xffffffffL;
                ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
                // 'meta' table tag
                if (1835365473 == tag) {
                    break;
                }
                tableIndex++;
            }
            if (metaOffset != -1L) {
                // metaOffset is treated as an absolute position in the buffer; subtracting the
                // current position turns it into the relative move the next line makes.
                int skip = (int) (metaOffset - byteBuffer.position());
                ((Buffer) byteBuffer).position(byteBuffer.position() + skip);
                ((Buffer) byteBuffer).position(byteBuffer.position() + 12);
                // The entry count is unsigned too, so it is compared as a long; a raw int with the
                // top bit set stays a large positive count.
                long entryCount = byteBuffer.getInt() & 0xffffffffL;
                while (entryIndex < entryCount) {
                    // Each data map is a tag, a data offset and a length; the length is read and
                    // thrown away by the bare getInt that follows.
                    int entryTag = byteBuffer.getInt();
                    long dataOffset = byteBuffer.getInt() & 0xffffffffL;
                    byteBuffer.getInt();
                    // 'Emji' and 'emji' entries
                    if (1164798569 != entryTag && 1701669481 != entryTag) {
                        entryIndex++;
                        continue;
                    }
                    ((Buffer) byteBuffer).position((int) (dataOffset + metaOffset));
                    FontMetadata fontMetadata = new FontMetadata();
                    // The metadata block is little-endian, unlike the big-endian font tables
                    // around it, so the order is switched before any of its values are read.
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The absolute getInt leaves the position where it is; the int read is the
                    // distance from here to the root table. Example: position 1040 holding 12 puts
                    // the table at 1052.
                    int rootOffset = byteBuffer.getInt(byteBuffer.position());
                    int tablePosition = byteBuffer.position() + rootOffset;
                    fontMetadata.buffer = byteBuffer;
                    fontMetadata.offset = tablePosition;
                    // The table's first int is a signed distance back to its vtable, so
                    // subtracting it gives the vtable position. Example: table at 1052 holding 8
                    // puts the vtable at 1044, whose first short becomes format.
                    int vtableOffset = fontMetadata.tableOffset = tablePosition - byteBuffer.getInt(tablePosition);
                    fontMetadata.format = fontMetadata.buffer.getShort(vtableOffset);
                    return fontMetadata;
                }
            }
            // Reached when the table was not found or none of its entries carried a matching tag.
            DrmFormatBundleHelper.throwIoException("Cannot read metadata.");
            return null;
        }
        DrmFormatBundleHelper.throwIoException("Cannot read metadata.");
        return null;
    }

    /**
     * Loops because a single read may return fewer bytes than asked; each pass asks only for what
     * is still missing. Reaching the end of the stream early logs through Logger2.error and
     * returns null instead of throwing, so every caller must check for null, as
     * readLittleEndianLong does. A length of 0 returns an empty array without reading.
     */
    public static byte[] readFully(InputStream inputStream, int length) throws IOException {
        byte[] byArray = new byte[length];
        int read;
        // Example: length 10 with reads of 6 and then 4 moves offset from 0 to 6 to 10, and the
        // loop ends.
        for (int offset = 0; offset < length; offset += read) {
            read = inputStream.read(byArray, offset, length - offset);
            if (read < 0) {
                Logger2.error(UiHelpers.appendInt(length, "Not enough bytes to read: "));
                return null;
            }
        }
        return byArray;
    }

    /**
     * Inflates compressedSize bytes of zlib data from the stream into a new array of
     * uncompressedSize bytes, reading 2048-byte chunks. The loop stops when the inflater finishes,
     * asks for a dictionary, or has been fed compressedSize bytes. Afterwards both conditions must
     * hold, exactly compressedSize bytes read and the inflater finished, or IllegalStateException
     * is thrown. The Inflater's native memory is released in finally whether the method returns or
     * throws.
     */
    public static byte[] inflateStream(FileInputStream fileInputStream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        byte[] output;
        try {
            output = new byte[uncompressedSize];
            byte[] chunk = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            // needsDictionary stops the loop because no dictionary is ever supplied; the checks
            // after the loop then report the stream as unfinished.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = fileInputStream.read(chunk);
                if (read < 0) {
                    String message = "Invalid zip data. Stream ended after " + totalRead + " bytes. Expected "
                            + compressedSize + " bytes";
                    throw new IllegalStateException(message);
                }
                // setInput hands over the whole chunk just read, so inflate below can consume it.
                inflater.setInput(chunk, 0, read);
                int remaining = uncompressedSize - totalInflated;
                try {
                    // inflate writes at totalInflated and is capped by remaining, so output never
                    // grows past uncompressedSize; a stream that would inflate to more simply does
                    // not finish.
                    totalInflated += inflater.inflate(output, totalInflated, remaining);
                    totalRead += read;
                } catch (DataFormatException e) {
                    String message = e.getMessage();
                    throw new IllegalStateException(message);
                }
            }
            // Fails when the stream ran short of the declared size or, after the inflater finished
            // early, fewer bytes had been counted than compressedSize.
            if (totalRead != compressedSize) {
                String message = "Didn't read enough bytes during decompression. expected=" + compressedSize
                        + " actual=" + totalRead;
                throw new IllegalStateException(message);
            }
            // Covers data that used up all compressedSize bytes without reaching the end marker of
            // the deflate stream.
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
        } finally {
            inflater.end();
        }
        return output;
    }

    /**
     * Assembles length bytes, least significant first, into a long; the inverse of
     * writeLittleEndian. Example: bytes 0x34, 0x12 with length 2 give 0x1234, which is 4660. A
     * short stream throws IOException here, unlike readFully, which returns null.
     */
    public static long readLittleEndianLong(InputStream inputStream, int length) throws IOException {
        byte[] byArray = ViewUtils.readFully(inputStream, length);
        if (byArray == null) {
            throw new IOException("Not enough bytes to read: " + length);
        }
        long value = 0L;
        for (int index = 0; index < length; index++) {
            // Each byte is masked with 0xff before shifting, so 0x80 adds 128 instead of
            // sign-extending into the higher bits; byte index i lands at bit i * 8.
            value += (long) (byArray[index] & 0xff) << index * 8;
        }
        return value;
    }

    /**
     * From API 29 the public rebase is used through PlatformCompat. Below that, the hidden method
     * is found by reflection once, under lock, and reused; any failure, whether at lookup or on
     * invoke, leaves the handle null, and every later call below API 29 then does nothing.
     */
    public static void rebaseTheme(Resources.Theme theme) {
        if (Build.VERSION.SDK_INT >= 29) {
            PlatformCompat.rebaseTheme(theme);
            return;
        }
        // Holding the lock makes the one-time lookup, the read of the handle and its reset to null
        // consistent when themes are rebased from several threads.
        synchronized (lock) {
            if (!rebaseMethodResolved) {
                try {
                    rebaseMethod = Resources.Theme.class.getDeclaredMethod("rebase");
                    rebaseMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    Log.i("ResourcesCompat", "Failed to retrieve rebase() method", e);
                }
                // Marked resolved even after NoSuchMethodException, so the lookup is not retried
                // on every call.
                rebaseMethodResolved = true;
            }
            Method method = rebaseMethod;
            if (method != null) {
                try {
                    method.invoke(theme);
                } catch (IllegalAccessException illegalAccessException) {
                    Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", illegalAccessException);
                    // Clearing the handle turns one failed invocation into a permanent no-op for
                    // this process.
                    ViewUtils.rebaseMethod = null;
                } catch (InvocationTargetException invocationTargetException) {
                    Log.i("ResourcesCompat", "Failed to invoke rebase() method via reflection", invocationTargetException);
                    ViewUtils.rebaseMethod = null;
                }
            }
        }
    }

    /**
     * Returns 1 when any of the four dimensions is zero or negative. Example: a 4000x3000 source,
     * a 1000x1000 target and minSampleSize 1 try 1, 2 and then 4; 4000 <= 4000 and 3000 <= 4000,
     * so 4 comes back. If nothing fits before 2^30 the loop ends and 2^30 is returned; a
     * minSampleSize that is not a power of two is met by the next power of two above it.
     */
    public static int calculateInSampleSize(int outWidth, int outHeight, int targetWidth, int targetHeight, int minSampleSize) {
        int sampleSize = 1;
        if (outWidth > 0 && outHeight > 0 && targetWidth > 0 && targetHeight > 0) {
            // Smallest power of two, at least minSampleSize, that fits the source into the target
            for (; sampleSize < 1073741824; sampleSize *= 2) {
                if (sampleSize >= minSampleSize) {
                    // The scale is a long so targetWidth * scale is computed in 64 bits and cannot
                    // overflow int for large targets and sample sizes.
                    long scale = sampleSize;
                    if (outWidth <= targetWidth * scale && outHeight <= targetHeight * scale) {
                        return sampleSize;
                    }
                }
            }
        }
        return sampleSize;
    }

    /**
     * Adds other, an encoded value whose lowest bit is the unit flag, to duration, a plain count
     * of nanoseconds where Long.MAX_VALUE and Long.MIN_VALUE mark the two saturated ends. A
     * duration already at an end is returned unchanged, unless other is infinite with the opposite
     * sign, which goes to ObjectFactory.throwIllegalArgument. When other converts to an end of the
     * nanosecond range it is split and added in two halves. Otherwise the sum is plain, clamped to
     * an end on signed overflow.
     */
    public static final long plusDuration(long duration, long other) {
        TimeUnitCompat nanoseconds = TimeUnitCompat.NANOSECONDS;
        long otherInUnit = DurationMath.toLong(other, nanoseconds);
        long half = 0L;
        // (x - 1 | 1) == Long.MAX_VALUE holds only for Long.MAX_VALUE and Long.MIN_VALUE: MAX - 1
        // OR 1 gives MAX, and MIN - 1 wraps to MAX, which OR 1 leaves as MAX. Every other value
        // fails it.
        if ((duration - 1L | 1L) == Long.MAX_VALUE) {
            // (duration ^ otherInUnit) < 0 is true exactly when the two values have opposite
            // signs.
            if (DurationMath.isInfinite(other) && (duration ^ otherInUnit) < 0L) {
                ObjectFactory.throwIllegalArgument("Summing infinities of different signs");
                return 0L;
            }
            return duration;
        }
        // The same end test applied to other after conversion; toLong saturates a value too large
        // for nanoseconds, so reaching this branch means the conversion hit an end.
        if ((otherInUnit - 1L | 1L) == Long.MAX_VALUE) {
            // The other value does not fit: add it in two halves
            long negativeInfinite = DurationMath.NEGATIVE_INFINITE;
            long infinite = DurationMath.INFINITE;
            // The lowest bit of the encoded value is the unit flag; other >> 1 recovers the signed
            // raw value.
            int unitFlag = (int) other & 1;
            if (unitFlag == 0) {
                // Flag clear: the raw value is already in nanoseconds, so half is the raw value
                // divided by 2 and encoded again with the flag clear. Example: raw 10 gives half
                // 5, encoded as 10.
                half = encodeFinite((other >> 1) / 2L);
            } else if (DurationMath.isInfinite(other)) {
                // signum is fixed at 1 here, so an infinite other becomes its own half; that half
                // then converts to an end and is returned at the check on halfInUnit below.
                int signum = Integer.signum(2);
                if (DurationMath.isInfinite(other)) {
                    if (signum == 0) {
                        ObjectFactory.throwIllegalArgument("Multiplying infinite duration by zero yields an undefined result.");
                        return 0L;
                    }
                    if (signum > 0) {
                        half = other;
                    } else {
                        half = DurationMath.negate(other);
                    }
                } else if (signum != 0) {
                    long rawValue = other >> 1;
                    long factor = signum;
                    long product = rawValue * factor;
                    if (unitFlag == 0) {
                        if (-2147483647L <= rawValue && rawValue < 2147483648L) {
                            half = encodeFinite(product);
                        } else if (product / factor == rawValue) {
                            half = -4611686018426999999L <= product && product < 4611686018427000000L
                                    ? encodeFinite(product) : encodeInfinity(product / 1000000L);
                        } else {
                            long millis = rawValue / 1000000L;
                            long millisProduct = millis * factor;
                            long totalMillis = (rawValue - millis * 1000000L) * factor / 1000000L + millisProduct;
                            if (millisProduct / factor == millis && (totalMillis ^ millisProduct) >= 0L) {
                                half = encodeInfinity(EvoHomeClient.clamp(totalMillis,
                                        new LongBounds(-4611686018427387903L, 4611686018427387903L)));
                            } else {
                                int valueSign = Long.signum(rawValue);
                                if (Integer.signum(signum) * valueSign <= 0) {
                                    half = negativeInfinite;
                                } else {
                                    half = infinite;
                                }
                            }
                        }
                    } else if (product / factor == rawValue) {
                        half = encodeInfinity(EvoHomeClient.clamp(product,
                                new LongBounds(-4611686018427387903L, 4611686018427387903L)));
                    } else {
                        int valueSign = Long.signum(rawValue);
                        if (Integer.signum(signum) * valueSign <= 0) {
                            half = negativeInfinite;
                        } else {
                            half = infinite;
                        }
                    }
                }
            } else {
                // Flag set and finite: the raw value counts milliseconds, and half of it is formed
                // in milliseconds first.
                long rawValue = other >> 1;
                long halfValue = rawValue / 2L;
                // When halfValue * 1000000 stays inside the nanosecond range accepted for
                // encoding, the half is rewritten in nanoseconds, giving an odd millisecond 500000
                // ns. Example: raw 5 ms gives halfValue 2 and 2 * 1000000 + 1 * 1000000 / 2 =
                // 2500000 ns. Outside that range the half stays in milliseconds with the flag set.
                if (-4611686018426L <= halfValue && halfValue < 4611686018427L) {
                    half = encodeFinite(halfValue * 1000000L + (rawValue - halfValue * 2L) * 1000000L / 2L);
                } else {
                    half = encodeInfinity(halfValue);
                }
            }
            // The half is converted to nanoseconds to check whether it saturates on its own.
            long halfInUnit = DurationMath.toLong(half, nanoseconds);
            // If even the half converts to an end, it is the result; adding it would saturate
            // anyway.
            if ((halfInUnit - 1L | 1L) == Long.MAX_VALUE) {
                return halfInUnit;
            }
            // Adds half first, then other minus half, so each step adds a value small enough to
            // convert without saturating early. The second amount is formed on encoded values by
            // DurationMath.plus and DurationMath.negate, so it keeps the unit handling of those
            // helpers.
            return ViewUtils.plusDuration(ViewUtils.plusDuration(duration, half),
                    DurationMath.plus(other, DurationMath.negate(half)));
        }
        // Neither side is at an end, so an ordinary long sum is tried.
        long sum = duration + otherInUnit;
        // Signed overflow is the one case where the sum's sign differs from both operands' signs.
        // Example: MAX_VALUE + 1 wraps to MIN_VALUE, which differs from both; duration is
        // non-negative, so Long.MAX_VALUE is returned.
        if (((otherInUnit ^ sum) & (duration ^ sum)) < 0L) {
            if (duration < 0L) {
                return Long.MIN_VALUE;
            }
            return Long.MAX_VALUE;
        }
        return sum;
    }

    public static String youtubeThumbnailUrl(String url) {
        if (url == null) {
            return null;
        }
        // Non-null input falls back to the original URL when no id can be pulled out, so URLs from
        // other hosts pass through untouched.
        String videoId = ViewUtils.extractYoutubeVideoId(url);
        if (videoId == null) {
            return url;
        }
        // The result is built from the id alone through CryptoReflectionUtils.concatStrings; the
        // rest of the source URL, including its query, is not kept.
        return CryptoReflectionUtils.concatStrings("https://img.youtube.com/vi/", videoId, "/mqdefault.jpg");
    }

    public static LinearLayout createSubscreenHeader(ContextThemeWrapper contextThemeWrapper, LinearLayout parent) {
        ContextThemeWrapper wrapper = ViewUtils.createSettingsThemeWrapper(contextThemeWrapper);
        LinearLayout header = new LinearLayout(wrapper);
        // 16 is Gravity.CENTER_VERTICAL, and orientation 0 below is horizontal, so the button,
        // title and logo sit in one vertically centered row.
        header.setGravity(16);
        // 0 is View.VISIBLE, used for the logo when ElveRioPlayerApplication.hideLogo is false.
        int visible = 0;
        header.setOrientation(0);
        // Width -1 matches the parent and height is 42dp; the params class comes from
        // createLayoutParams, so a LinearLayout parent gets LinearLayout params.
        header.setLayoutParams(ViewUtils.createLayoutParams(parent, -1, ViewUtils.themedDpToPx(wrapper, 42.0F), 0.0F, -1));
        // The style attribute R.attr.settingsSidebarButtonStyle resolves against the settings
        // theme wrapper, which is why views here are built from wrapper rather than from the
        // caller's context.
        AppCompatButton backButton = new AppCompatButton(wrapper, null, R.attr.settingsSidebarButtonStyle);
        // Both the platform tint and the support tint are cleared so the background set next shows
        // its own colors instead of a tint from the style.
        backButton.setBackgroundTintList(null);
        backButton.setSupportBackgroundTintList(null);
        // Padding is zeroed before setBackgroundResource, which can replace padding with the
        // drawable's own; the explicit 10dp and 8dp padding is set again afterwards so it wins.
        backButton.setPadding(0, 0, 0, 0);
        backButton.setBackgroundResource(R.drawable.bg_settings_button);
        backButton.setGravity(16);
        // Zeroes both the View minimum and the TextView minimum height; both limits apply during
        // measuring, so both must be 0 for the button to shrink to its content. The width pair
        // below follows the same rule.
        backButton.setMinimumHeight(ViewUtils.themedDpToPx(wrapper, 0.0F));
        backButton.setMinHeight(ViewUtils.themedDpToPx(wrapper, 0.0F));
        backButton.setMinimumWidth(ViewUtils.themedDpToPx(wrapper, 0.0F));
        backButton.setMinWidth(ViewUtils.themedDpToPx(wrapper, 0.0F));
        backButton.setAllCaps(false);
        backButton.setTextColor(wrapper.getColor(R.color.settings_text));
        // Unit 0 is pixels; 12 is multiplied by scaledDensity, so the size follows the user's font
        // scale, then rounded. Example: scaledDensity 2.0 gives 24 px.
        backButton.setTextSize(0, Math.round(wrapper.getResources().getDisplayMetrics().scaledDensity * 12.0F));
        backButton.setId(R.id.settings_subscreen_back);
        backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_back, 0, 0, 0);
        backButton.setCompoundDrawablePadding(ViewUtils.themedDpToPx(wrapper, 7.0F));
        backButton.setText(wrapper.getText(R.string.settings_back));
        backButton.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        // Absolute padding is set first and the relative padding after it; with start 10dp and end
        // 8dp, the relative values decide the sides in both left-to-right and right-to-left
        // layouts.
        backButton.setPadding(ViewUtils.themedDpToPx(wrapper, 10.0F), backButton.getPaddingTop(),
                ViewUtils.themedDpToPx(wrapper, 8.0F), backButton.getPaddingBottom());
        backButton.setPaddingRelative(ViewUtils.themedDpToPx(wrapper, 10.0F), backButton.getPaddingTop(),
                ViewUtils.themedDpToPx(wrapper, 8.0F), backButton.getPaddingBottom());
        backButton.setLayoutParams(ViewUtils.createLayoutParams(header, -2, ViewUtils.themedDpToPx(wrapper, 32.0F), 0.0F, -1));
        header.addView(backButton);
        AppCompatTextView titleView = new AppCompatTextView(wrapper, null);
        titleView.setId(R.id.settings_subscreen_title);
        // 17.6 times scaledDensity in pixels, rounded; at scaledDensity 2.0 the title is 35 px
        // (35.2 rounded).
        titleView.setTextSize(0, Math.round(wrapper.getResources().getDisplayMetrics().scaledDensity * 17.6F));
        titleView.setTextColor(wrapper.getColor(R.color.settings_text));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.create("sans-serif-medium", 0), 0);
        // Width 0 with weight 1 makes the title take every pixel left over after the button and
        // the logo.
        ViewGroup.MarginLayoutParams titleParams = ViewUtils.createLayoutParams(header, ViewUtils.themedDpToPx(wrapper, 0.0F), -2, 1.0F, -1);
        titleParams.setMargins(ViewUtils.themedDpToPx(wrapper, 0.0F), ViewUtils.themedDpToPx(wrapper, 0.0F),
                ViewUtils.themedDpToPx(wrapper, 0.0F), ViewUtils.themedDpToPx(wrapper, 0.0F));
        // Start and end margins are set after the absolute margins so the 18dp gaps follow layout
        // direction.
        titleParams.setMarginStart(ViewUtils.themedDpToPx(wrapper, 18.0F));
        titleParams.setMarginEnd(ViewUtils.themedDpToPx(wrapper, 18.0F));
        titleView.setLayoutParams(titleParams);
        header.addView(titleView);
        ImageButtonView logoView = new ImageButtonView(wrapper);
        logoView.setContentDescription(wrapper.getText(R.string.app_name));
        logoView.setScaleType(ImageView.ScaleType.FIT_END);
        logoView.setImageResource(R.drawable.logo_4k);
        // 8 is View.GONE, so a hidden logo takes no width and the title can grow into its space.
        logoView.setVisibility(ElveRioPlayerApplication.hideLogo ? 8 : visible);
        // The logo box is 94.4dp by 20.8dp; FIT_END scales the image into it aligned to the end
        // side.
        logoView.setLayoutParams(ViewUtils.createLayoutParams(header, ViewUtils.themedDpToPx(wrapper, 94.4F),
                ViewUtils.themedDpToPx(wrapper, 20.8F), 0.0F, -1));
        header.addView(logoView);
        return header;
    }

    public static ContextThemeWrapper createSettingsThemeWrapper(Context context) {
        // Every programmatic settings view is built on this wrapper, so theme attributes such as
        // the settings button style resolve from R.style.SettingsProgrammaticViewStyles.
        return new ContextThemeWrapper(context, R.style.SettingsProgrammaticViewStyles);
    }

    /**
     * Converts whole seconds to nanoseconds and encodes them with the flag clear. Every int count
     * fits: 2^31 seconds is about 2.15e18 ns, inside the range unitToDuration allows. Example: 3
     * seconds is 3000000000 ns, encoded as 6000000000.
     */
    public static final long secondsToDuration(int seconds) {
        TimeUnitCompat timeUnitCompat = TimeUnitCompat.SECONDS;
        if (timeUnitCompat.compareTo(timeUnitCompat) <= 0) {
            return ViewUtils.encodeFinite(TimeUnit.NANOSECONDS.convert(seconds, TimeUnit.SECONDS));
        }
        return ViewUtils.unitToDuration(seconds, timeUnitCompat);
    }

    /**
     * maxValue is the largest count in the given unit whose nanosecond form stays within the
     * finite limit, rounded down by TimeUnit.convert. Inside plus or minus maxValue the result is
     * nanoseconds with the flag clear; beyond it the value is converted to milliseconds, passed
     * through EvoHomeClient.saturatedValue, and stored with the flag set. Example: 5 SECONDS
     * encodes 5000000000 ns with the flag clear.
     */
    public static final long unitToDuration(long value, TimeUnitCompat timeUnitCompat) {
        TimeUnit timeUnit = timeUnitCompat.timeUnit;
        TimeUnit nanoseconds = TimeUnit.NANOSECONDS;
        long maxValue = timeUnit.convert(4611686018426999999L, nanoseconds);
        if (-maxValue <= value && value <= maxValue) {
            return ViewUtils.encodeFinite(nanoseconds.convert(value, timeUnit));
        }
        return ViewUtils.encodeInfinity(EvoHomeClient.saturatedValue(TimeUnit.MILLISECONDS.convert(value, timeUnit)));
    }

    /**
     * Builds one list row as a RelativeLayout: a status label pinned to the right edge and
     * vertically centered, and a name label that fills the width up to the status label's left
     * edge. Text size and height come from dimension resources, and padding on both sides from
     * R.dimen.update_usb_list_item_margin.
     */
    public static RelativeLayout createSongItemView(Context context) {
        ContextThemeWrapper wrapper = ViewUtils.createSettingsThemeWrapper(context);
        RelativeLayout itemLayout = new RelativeLayout(wrapper);
        itemLayout.setPadding(0, 0, 0, 0);
        // Padding is zeroed before setting the selector background and set again right after it,
        // so the drawable's own padding does not replace the dimension-based padding.
        itemLayout.setBackgroundResource(R.drawable.popup_song_list_selector);
        itemLayout.setPadding(wrapper.getResources().getDimensionPixelSize(R.dimen.update_usb_list_item_margin),
                itemLayout.getPaddingTop(),
                wrapper.getResources().getDimensionPixelSize(R.dimen.update_usb_list_item_margin),
                itemLayout.getPaddingBottom());
        // AbsListView.LayoutParams, width matching and height wrapping, are the kind a ListView
        // keeps for its rows.
        itemLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        AppCompatTextView statusLabel = new AppCompatTextView(wrapper, null);
        statusLabel.setId(R.id.lblStatus);
        // 80 is Gravity.BOTTOM, placing the text at the bottom of its fixed-height box.
        statusLabel.setGravity(80);
        statusLabel.setSingleLine(true);
        statusLabel.setTextColor(wrapper.getColor(R.color.white));
        statusLabel.setTextSize(0, wrapper.getResources().getDimensionPixelSize(R.dimen.popup_list_item_song_text_size));
        ViewGroup.MarginLayoutParams statusParams = ViewUtils.createLayoutParams(itemLayout, -2,
                wrapper.getResources().getDimensionPixelSize(R.dimen.popup_list_item_song_text_height), 0.0F, -1);
        // The cast holds because createLayoutParams returns RelativeLayout params for a
        // RelativeLayout parent; rule 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL.
        RelativeLayout.LayoutParams statusRules = (RelativeLayout.LayoutParams) statusParams;
        statusRules.addRule(11);
        statusRules.addRule(15);
        statusLabel.setLayoutParams(statusParams);
        itemLayout.addView(statusLabel);
        AppCompatTextView nameLabel = new AppCompatTextView(wrapper, null);
        nameLabel.setId(R.id.lblName);
        nameLabel.setGravity(80);
        nameLabel.setSingleLine(true);
        nameLabel.setTextColor(wrapper.getColor(R.color.white));
        nameLabel.setTextSize(0, wrapper.getResources().getDimensionPixelSize(R.dimen.popup_list_item_song_text_size));
        ViewGroup.MarginLayoutParams nameParams = ViewUtils.createLayoutParams(itemLayout, -1,
                wrapper.getResources().getDimensionPixelSize(R.dimen.popup_list_item_song_text_height), 0.0F, -1);
        // The right margin keeps a gap between the name and the status label it ends against.
        nameParams.setMargins(ViewUtils.themedDpToPx(wrapper, 0.0F), ViewUtils.themedDpToPx(wrapper, 0.0F),
                wrapper.getResources().getDimensionPixelSize(R.dimen.update_usb_list_item_margin),
                ViewUtils.themedDpToPx(wrapper, 0.0F));
        RelativeLayout.LayoutParams nameRules = (RelativeLayout.LayoutParams) nameParams;
        nameRules.addRule(15);
        // Rule 0 is LEFT_OF, so the name's right edge stops at the status label found by
        // R.id.lblStatus; the status label must keep that id for the rule to resolve.
        nameRules.addRule(0, R.id.lblStatus);
        nameLabel.setLayoutParams(nameParams);
        itemLayout.addView(nameLabel);
        return itemLayout;
    }

    public static RelativeLayout createListLayout(ScaledActivity scaledActivity) {
        ContextThemeWrapper wrapper = ViewUtils.createSettingsThemeWrapper(scaledActivity);
        RelativeLayout layout = new RelativeLayout(wrapper);
        // A null parent makes createLayoutParams fall back to FrameLayout params, here matching
        // parent in both directions.
        layout.setLayoutParams(ViewUtils.createLayoutParams(null, -1, -1, 0.0F, -1));
        ListView listView = new ListView(wrapper);
        listView.setId(R.id.listView);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackgroundColor(wrapper.getColor(android.R.color.transparent));
        listView.setCacheColorHint(wrapper.getColor(android.R.color.transparent));
        // 1 is ListView.CHOICE_MODE_SINGLE, so at most one row stays checked at a time.
        listView.setChoiceMode(1);
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // Fading edges are disabled in both directions and their length set to 0.
        listView.setFadingEdgeLength(ViewUtils.themedDpToPx(wrapper, 0.0F));
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // The popup selector drawable draws the highlight for the selected or pressed row.
        listView.setSelector(R.drawable.popup_list_selector);
        listView.setLayoutParams(ViewUtils.createLayoutParams(layout, -1, -1, 0.0F, -1));
        layout.addView(listView);
        return layout;
    }

    public static String extractYoutubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (host == null) {
                return null;
            }
            // Hosts are lowercased with Locale.ROOT so locale-specific case rules cannot change
            // the letters being compared.
            String lowerHost = host.toLowerCase(Locale.ROOT);
            // The suffix check accepts any subdomain of the first host as well as the host itself;
            // the third host must match exactly.
            if (!lowerHost.equals("ytimg.com") && !lowerHost.endsWith(".ytimg.com") && !lowerHost.equals("img.youtube.com")) {
                return null;
            }
            // Splitting a path that starts with a slash yields an empty first element. Example:
            // /vi/abc_123/default.jpg gives '', 'vi', 'abc_123', 'default.jpg', so four segments
            // with the id at index 2.
            String[] segments = uri.getPath().split("/");
            // Exactly four segments are required, so extra path levels or a missing file name are
            // rejected; the id may contain only letters, digits, underscore and hyphen.
            if (segments.length == 4 && (segments[1].equals("vi") || segments[1].equals("vi_webp"))
                    && segments[2].matches("[A-Za-z0-9_-]+")) {
                return segments[2];
            }
        } catch (IllegalArgumentException illegalArgumentException) {}
        // Reached for an unknown path layout, and also when URI.create rejects the string with
        // IllegalArgumentException, which the empty catch swallows.
        return null;
    }

    public static void writeLittleEndian(OutputStream outputStream, long value, int length) throws IOException {
        byte[] byArray = new byte[length];
        for (int index = 0; index < length; index++) {
            // Writes the low length bytes of value, least significant first; bytes beyond length
            // are dropped. Example: 0x1234 with length 3 writes 0x34, 0x12, 0x00.
            byArray[index] = (byte) (int) (value >> index * 8 & 0xffL);
        }
        outputStream.write(byArray);
    }

    public static void writeUnsignedShort(ByteArrayOutputStream byteArrayOutputStream, int value) throws IOException {
        // Writes the low 16 bits in little-endian order; larger values lose their upper bits and a
        // negative value writes its low 16 bits.
        ViewUtils.writeLittleEndian(byteArrayOutputStream, value, 2);
    }

    /**
     * A converter, when given, decides the text. Without one, null and CharSequence values are
     * appended as they are (null appends the text null), a Character as a single char, and
     * anything else through toString. invoke's result is cast to CharSequence, so a converter
     * returning another type throws ClassCastException.
     */
    public static void appendValue(StringBuilder stringBuilder, Object object, Invokable invokable) throws IOException {
        if (invokable != null) {
            stringBuilder.append((CharSequence) invokable.invoke(object));
            return;
        }
        if (object == null || object instanceof CharSequence) {
            stringBuilder.append((CharSequence) object);
            return;
        }
        if (object instanceof Character) {
            stringBuilder.append(((Character) object).charValue());
            return;
        }
        stringBuilder.append((CharSequence) object.toString());
    }

    /**
     * Binary search over the first size entries of array, which must be sorted ascending. Returns
     * the index of key, or ~insertionPoint, a negative number, when it is absent. Example: {2, 5,
     * 9} with key 6: mid 1 holds 5 < 6 so low becomes 2; mid 2 holds 9 > 6 so high becomes 1; the
     * loop ends and ~2 = -3 comes back. With duplicate keys any matching index may be returned.
     */
    public static final int binarySearchInts(int size, int key, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // low + high >>> 1 parses as (low + high) >>> 1; the unsigned shift keeps the midpoint
            // correct even when the sum overflows int.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < key) {
                low = mid + 1;
                continue;
            }
            // At this point midValue >= key, so midValue <= key means the two are equal.
            if (midValue <= key) {
                return mid;
            }
            high = mid - 1;
        }
        // ~low encodes the insertion point as a negative number; the caller recovers it with
        // ~result. A size of 0 gives ~0 = -1.
        return ~low;
    }

    /**
     * Same search over longs; the comparisons are done as long, so values beyond the int range
     * order correctly.
     */
    public static final int binarySearchLongs(long[] array, int size, long key) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < key) {
                low = mid + 1;
                continue;
            }
            if (midValue <= key) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Visits the views the sequence built from view yields, making sure each carries a
     * PoolingTagHolder under R.id.pooling_container_listener_holder_tag; a holder is created and
     * stored on views that have none. The walk ends at the first view whose holder already has
     * listeners, after Logger2.abort is called.
     */
    public static final void notifyPoolingContainer(View view) {
        ViewSequenceFactory sequenceFactory = new ViewSequenceFactory(view, null);
        ViewSequenceIterator iterator = new ViewSequenceIterator();
        // The factory builds the first step of the sequence with the iterator, and storing it as
        // nextStep must happen before hasNext is first called.
        iterator.nextStep = sequenceFactory.create(iterator, iterator);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            // The tag slot keeps one holder per view across calls, so a view visited twice reuses
            // its holder.
            PoolingTagHolder poolingTagHolder = (PoolingTagHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
            if (poolingTagHolder == null) {
                poolingTagHolder = new PoolingTagHolder();
                child.setTag(R.id.pooling_container_listener_holder_tag, poolingTagHolder);
            }
            ArrayList listeners = poolingTagHolder.listeners;
            int lastIndex = listeners.size() - 1;
            if (-1 < lastIndex) {
                listeners.get(lastIndex).getClass();
                Logger2.abort();
                break;
            }
        }
    }

    /**
     * Returns a dynamic proxy that implements only clazz and sends every call to
     * invocationHandler, or null when no handler is given. The proxy class is defined in
     * ViewUtils' class loader, so clazz must be visible from it, and clazz must be an interface or
     * Proxy.newProxyInstance throws IllegalArgumentException.
     */
    public static Object createProxy(Class clazz, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(ViewUtils.class.getClassLoader(), new Class[]{clazz}, invocationHandler));
    }

    /**
     * Closes a resource the way a try-with-resources block does. With no primary throwable, a
     * failure in close propagates; with one, the close failure is attached to it as suppressed and
     * swallowed, so the primary is the exception that surfaces. A null closeable does nothing.
     * Checked exceptions leave through sneakyThrow without a throws clause.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable throwable) {
        try {
            if (closeable != null) {
                if (throwable == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable closeError) {
                    // Attaching rather than throwing keeps the primary failure as the one the
                    // caller sees, with the close failure recorded in its suppressed list.
                    ViewUtils.addSuppressed(throwable, closeError);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Catches a close failure when there is no primary throwable, and any failure inside
            // addSuppressed itself, and rethrows it unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public static byte[] compress(byte[] byArray) throws IOException {
        // Level 1 is the fastest deflate setting, trading compression ratio for speed; the output
        // is zlib-wrapped.
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the stream finishes it and writes the trailer. Because the Deflater was passed
        // in, the stream does not end it on close, which is why finally calls end to free its
        // native memory.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
            deflaterOutputStream.write(byArray);
        } finally {
            deflater.end();
        }
        // Read only after the block has closed the stream, so the bytes include the trailer; even
        // empty input yields a non-empty zlib stream.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds the full room control body in code, sized through dpToPx and dimension resources: an
     * audio card with six audio mode tiles and three volume stepper groups, then a lower row
     * splitting its width 3:1 between a lighting card and a column holding the fog button and the
     * air conditioner card. Each control gets a fixed R.id; code that looks the controls up
     * depends on those ids, so renaming or dropping one breaks the lookup.
     */
    public static LinearLayout createRoomControlPanel(BaseActivity activity) {
        LinearLayout body = new LinearLayout(activity);
        body.setId(R.id.layoutRoomControlBody);
        body.setOrientation(1);
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, which draws a divider between children when a
        // divider drawable is present.
        body.setShowDividers(2);
        // Vertical padding of 12dp above and below the cards, none at the sides.
        body.setPadding(dpToPx(activity, 0.0F), dpToPx(activity, 12.0F), dpToPx(activity, 0.0F), dpToPx(activity, 12.0F));
        body.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        TitledPanelLayout audioCard = new TitledPanelLayout(activity);
        audioCard.setOrientation(1);
        audioCard.setId(R.id.layoutAudioCard);
        audioCard.setBackgroundResource(R.drawable.bg_card_light);
        audioCard.setPadding(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        body.addView(audioCard, new LinearLayout.LayoutParams(-1, -2));
        AppCompatTextView audioTitle = new AppCompatTextView(activity);
        audioTitle.setId(R.id.lblAudioPanelTitle);
        audioTitle.setText(R.string.room_audio);
        audioTitle.setTextColor(activity.getColor(R.color.white));
        audioTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_title_size));
        // One Typeface.DEFAULT instance is shared; style 1 is BOLD, so every title, label and step
        // button below is bold.
        Typeface typeface = Typeface.DEFAULT;
        audioTitle.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams audioTitleParams = new LinearLayout.LayoutParams(-2, -2);
        audioTitleParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioCard.addView(audioTitle, audioTitleParams);
        LinearLayout audioModeRow = new LinearLayout(activity);
        audioModeRow.setOrientation(0);
        // A weight sum of 6 with six weight-1 tiles gives each tile one sixth of the row width.
        audioModeRow.setWeightSum(6.0F);
        audioCard.addView(audioModeRow, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout audioMode1 = new LinearLayout(activity);
        audioMode1.setOrientation(1);
        audioMode1.setGravity(17);
        audioMode1.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode1.setClickable(true);
        audioMode1.setFocusable(true);
        audioMode1.setId(R.id.btnAudioMode1);
        // Width 0 with weight 1 takes the width from the weight share rather than from the
        // content; the height is fixed at 76dp.
        ViewGroup.MarginLayoutParams audioMode1Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode1Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode1, audioMode1Params);
        ImageView audioMode1Icon = new ImageView(activity);
        audioMode1Icon.setImageResource(R.drawable.ic_audio_mode1);
        // Each mode icon is a fixed 42dp square above its label.
        audioMode1.addView(audioMode1Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode1Label = new AppCompatTextView(activity);
        audioMode1Label.setText(R.string.room_default);
        audioMode1Label.setTypeface(typeface, 1);
        audioMode1Label.setTextColor(activity.getColor(R.color.white));
        audioMode1Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode1LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode1LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode1.addView(audioMode1Label, audioMode1LabelParams);
        LinearLayout audioMode2 = new LinearLayout(activity);
        audioMode2.setOrientation(1);
        audioMode2.setGravity(17);
        audioMode2.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode2.setClickable(true);
        audioMode2.setFocusable(true);
        audioMode2.setId(R.id.btnAudioMode2);
        ViewGroup.MarginLayoutParams audioMode2Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode2Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode2, audioMode2Params);
        ImageView audioMode2Icon = new ImageView(activity);
        audioMode2Icon.setImageResource(R.drawable.ic_audio_mode2);
        audioMode2.addView(audioMode2Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode2Label = new AppCompatTextView(activity);
        audioMode2Label.setText(R.string.room_less_echo);
        audioMode2Label.setTypeface(typeface, 1);
        audioMode2Label.setTextColor(activity.getColor(R.color.white));
        audioMode2Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode2LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode2LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode2.addView(audioMode2Label, audioMode2LabelParams);
        LinearLayout audioMode3 = new LinearLayout(activity);
        audioMode3.setOrientation(1);
        audioMode3.setGravity(17);
        audioMode3.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode3.setClickable(true);
        audioMode3.setFocusable(true);
        audioMode3.setId(R.id.btnAudioMode3);
        ViewGroup.MarginLayoutParams audioMode3Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode3Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode3, audioMode3Params);
        ImageView audioMode3Icon = new ImageView(activity);
        audioMode3Icon.setImageResource(R.drawable.ic_audio_mode3);
        audioMode3.addView(audioMode3Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode3Label = new AppCompatTextView(activity);
        audioMode3Label.setText(R.string.room_more_echo);
        audioMode3Label.setTypeface(typeface, 1);
        audioMode3Label.setTextColor(activity.getColor(R.color.white));
        audioMode3Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode3LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode3LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode3.addView(audioMode3Label, audioMode3LabelParams);
        LinearLayout audioMode4 = new LinearLayout(activity);
        audioMode4.setOrientation(1);
        audioMode4.setGravity(17);
        audioMode4.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode4.setClickable(true);
        audioMode4.setFocusable(true);
        audioMode4.setId(R.id.btnAudioMode4);
        ViewGroup.MarginLayoutParams audioMode4Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode4Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode4, audioMode4Params);
        ImageView audioMode4Icon = new ImageView(activity);
        audioMode4Icon.setImageResource(R.drawable.ic_audio_mode4);
        audioMode4.addView(audioMode4Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode4Label = new AppCompatTextView(activity);
        audioMode4Label.setText(R.string.room_singer);
        audioMode4Label.setTextColor(activity.getColor(R.color.white));
        audioMode4Label.setTypeface(typeface, 1);
        audioMode4Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode4LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode4LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode4.addView(audioMode4Label, audioMode4LabelParams);
        LinearLayout audioMode5 = new LinearLayout(activity);
        audioMode5.setOrientation(1);
        audioMode5.setGravity(17);
        audioMode5.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode5.setClickable(true);
        audioMode5.setFocusable(true);
        audioMode5.setId(R.id.btnAudioMode5);
        ViewGroup.MarginLayoutParams audioMode5Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode5Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode5, audioMode5Params);
        ImageView audioMode5Icon = new ImageView(activity);
        audioMode5Icon.setImageResource(R.drawable.ic_audio_mode5);
        audioMode5.addView(audioMode5Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode5Label = new AppCompatTextView(activity);
        audioMode5Label.setText(R.string.room_speech);
        audioMode5Label.setTextColor(activity.getColor(R.color.white));
        audioMode5Label.setTypeface(typeface, 1);
        audioMode5Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode5LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode5LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode5.addView(audioMode5Label, audioMode5LabelParams);
        LinearLayout audioMode6 = new LinearLayout(activity);
        audioMode6.setOrientation(1);
        audioMode6.setGravity(17);
        audioMode6.setBackgroundResource(R.drawable.bg_mode_selector_light);
        audioMode6.setClickable(true);
        audioMode6.setFocusable(true);
        audioMode6.setId(R.id.btnAudioMode6);
        ViewGroup.MarginLayoutParams audioMode6Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        audioMode6Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        audioModeRow.addView(audioMode6, audioMode6Params);
        ImageView audioMode6Icon = new ImageView(activity);
        audioMode6Icon.setImageResource(R.drawable.ic_audio_mode6);
        audioMode6.addView(audioMode6Icon, new LinearLayout.LayoutParams(dpToPx(activity, 42.0F), dpToPx(activity, 42.0F)));
        AppCompatTextView audioMode6Label = new AppCompatTextView(activity);
        audioMode6Label.setText(R.string.room_lively);
        audioMode6Label.setTextColor(activity.getColor(R.color.white));
        audioMode6Label.setTypeface(typeface, 1);
        audioMode6Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams audioMode6LabelParams = new LinearLayout.LayoutParams(-2, -2);
        audioMode6LabelParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 4.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioMode6.addView(audioMode6Label, audioMode6LabelParams);
        LinearLayout volumeRow = new LinearLayout(activity);
        volumeRow.setOrientation(0);
        // Three groups of weight 1 share the volume row equally.
        volumeRow.setWeightSum(3.0F);
        ViewGroup.MarginLayoutParams volumeRowParams = new LinearLayout.LayoutParams(-1, -2);
        volumeRowParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        audioCard.addView(volumeRow, volumeRowParams);
        LinearLayout musicGroup = new LinearLayout(activity);
        musicGroup.setBackgroundResource(R.drawable.bg_inner_group);
        musicGroup.setOrientation(0);
        musicGroup.setGravity(16);
        musicGroup.setPadding(dpToPx(activity, 16.0F), dpToPx(activity, 0.0F), dpToPx(activity, 16.0F), dpToPx(activity, 0.0F));
        // Each volume group is 70dp high with a weight-1 share of the width and 6dp margins.
        ViewGroup.MarginLayoutParams musicGroupParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 70.0F), 1.0F);
        musicGroupParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        volumeRow.addView(musicGroup, musicGroupParams);
        AppCompatButton musicVolDown = new AppCompatButton(activity);
        musicVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        musicVolDown.setTextColor(activity.getColor(R.color.white));
        // Unit 2 is SP, so the + and - symbols follow the user's font scale, unlike the labels
        // sized in pixels from dimensions.
        musicVolDown.setTextSize(2, 24.0F);
        musicVolDown.setTypeface(typeface, 1);
        musicVolDown.setId(R.id.btnMusicVolDown);
        musicVolDown.setText("-");
        ViewGroup.MarginLayoutParams musicVolDownParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        musicVolDownParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        musicGroup.addView(musicVolDown, musicVolDownParams);
        LinearLayout musicTextColumn = new LinearLayout(activity);
        musicTextColumn.setOrientation(1);
        musicTextColumn.setGravity(1);
        // The text column sits between the two step buttons; all three take weight 1, splitting
        // the group into thirds.
        musicGroup.addView(musicTextColumn, new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), -2, 1.0F));
        AppCompatTextView musicTitle = new AppCompatTextView(activity);
        musicTitle.setText("MUSIC");
        musicTitle.setTextColor(activity.getColor(R.color.white));
        musicTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        musicTitle.setTypeface(typeface, 1);
        musicTextColumn.addView(musicTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView musicVolLabel = new AppCompatTextView(activity);
        musicVolLabel.setId(R.id.lblMusicVol);
        // Starts out showing 50; code that finds R.id.lblMusicVol can overwrite the text.
        musicVolLabel.setText("50");
        musicVolLabel.setTextColor(activity.getColor(R.color.white));
        musicVolLabel.setTypeface(typeface, 1);
        // The label, unit 0, the pixel size from R.dimen.room_control_text_size_portrait and -2,
        // -2 go to StringUtils.createTextLayoutParams, and the params it returns are used to add
        // the label.
        musicTextColumn.addView(musicVolLabel,
                StringUtils.createTextLayoutParams(musicVolLabel, 0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait), -2, -2));
        AppCompatButton musicVolUp = new AppCompatButton(activity);
        musicVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        musicVolUp.setTextColor(activity.getColor(R.color.white));
        musicVolUp.setTextSize(2, 24.0F);
        musicVolUp.setTypeface(typeface, 1);
        musicVolUp.setId(R.id.btnMusicVolUp);
        musicVolUp.setText("+");
        ViewGroup.MarginLayoutParams musicVolUpParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        musicVolUpParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        musicGroup.addView(musicVolUp, musicVolUpParams);
        LinearLayout micGroup = new LinearLayout(activity);
        micGroup.setBackgroundResource(R.drawable.bg_inner_group);
        micGroup.setOrientation(0);
        micGroup.setGravity(16);
        micGroup.setPadding(dpToPx(activity, 16.0F), dpToPx(activity, 0.0F), dpToPx(activity, 16.0F), dpToPx(activity, 0.0F));
        ViewGroup.MarginLayoutParams micGroupParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 70.0F), 1.0F);
        micGroupParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        volumeRow.addView(micGroup, micGroupParams);
        AppCompatButton micVolDown = new AppCompatButton(activity);
        micVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        micVolDown.setTextColor(activity.getColor(R.color.white));
        micVolDown.setTextSize(2, 24.0F);
        micVolDown.setTypeface(typeface, 1);
        micVolDown.setId(R.id.btnMicVolDown);
        micVolDown.setText("-");
        ViewGroup.MarginLayoutParams micVolDownParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        micVolDownParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        micGroup.addView(micVolDown, micVolDownParams);
        LinearLayout micTextColumn = new LinearLayout(activity);
        micTextColumn.setOrientation(1);
        micTextColumn.setGravity(1);
        micGroup.addView(micTextColumn, new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), -2, 1.0F));
        AppCompatTextView micTitle = new AppCompatTextView(activity);
        micTitle.setText("MICRO");
        micTitle.setTextColor(activity.getColor(R.color.white));
        micTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        micTitle.setTypeface(typeface, 1);
        micTextColumn.addView(micTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView micVolLabel = new AppCompatTextView(activity);
        micVolLabel.setId(R.id.lblMicVol);
        micVolLabel.setText("50");
        micVolLabel.setTextColor(activity.getColor(R.color.white));
        micVolLabel.setTypeface(typeface, 1);
        micTextColumn.addView(micVolLabel,
                StringUtils.createTextLayoutParams(micVolLabel, 0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait), -2, -2));
        AppCompatButton micVolUp = new AppCompatButton(activity);
        micVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        micVolUp.setTextColor(activity.getColor(R.color.white));
        micVolUp.setTextSize(2, 24.0F);
        micVolUp.setTypeface(typeface, 1);
        micVolUp.setId(R.id.btnMicVolUp);
        micVolUp.setText("+");
        ViewGroup.MarginLayoutParams micVolUpParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        micVolUpParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        micGroup.addView(micVolUp, micVolUpParams);
        LinearLayout effectGroup = new LinearLayout(activity);
        effectGroup.setBackgroundResource(R.drawable.bg_inner_group);
        effectGroup.setOrientation(0);
        effectGroup.setGravity(16);
        effectGroup.setPadding(dpToPx(activity, 16.0F), dpToPx(activity, 0.0F), dpToPx(activity, 16.0F), dpToPx(activity, 0.0F));
        ViewGroup.MarginLayoutParams effectGroupParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 70.0F), 1.0F);
        effectGroupParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        volumeRow.addView(effectGroup, effectGroupParams);
        AppCompatButton effectVolDown = new AppCompatButton(activity);
        effectVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        effectVolDown.setTextColor(activity.getColor(R.color.white));
        effectVolDown.setTextSize(2, 24.0F);
        effectVolDown.setTypeface(typeface, 1);
        effectVolDown.setId(R.id.btnEffectVolDown);
        effectVolDown.setText("-");
        ViewGroup.MarginLayoutParams effectVolDownParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        effectVolDownParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        effectGroup.addView(effectVolDown, effectVolDownParams);
        LinearLayout effectTextColumn = new LinearLayout(activity);
        effectTextColumn.setOrientation(1);
        effectTextColumn.setGravity(1);
        effectGroup.addView(effectTextColumn, new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), -2, 1.0F));
        AppCompatTextView effectTitle = new AppCompatTextView(activity);
        effectTitle.setText("EFFECT");
        effectTitle.setTextColor(activity.getColor(R.color.white));
        effectTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        effectTitle.setTypeface(typeface, 1);
        effectTextColumn.addView(effectTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView effectVolLabel = new AppCompatTextView(activity);
        effectVolLabel.setId(R.id.lblEffectVol);
        effectVolLabel.setText("50");
        effectVolLabel.setTextColor(activity.getColor(R.color.white));
        effectVolLabel.setTypeface(typeface, 1);
        effectTextColumn.addView(effectVolLabel,
                StringUtils.createTextLayoutParams(effectVolLabel, 0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait), -2, -2));
        AppCompatButton effectVolUp = new AppCompatButton(activity);
        effectVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        effectVolUp.setTextColor(activity.getColor(R.color.white));
        effectVolUp.setTextSize(2, 24.0F);
        effectVolUp.setTypeface(typeface, 1);
        effectVolUp.setId(R.id.btnEffectVolUp);
        effectVolUp.setText("+");
        ViewGroup.MarginLayoutParams effectVolUpParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.btn_step_height), 1.0F);
        effectVolUpParams.setMargins(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        effectGroup.addView(effectVolUp, effectVolUpParams);
        LinearLayout lowerPanels = new LinearLayout(activity);
        lowerPanels.setId(R.id.layoutRoomLowerPanels);
        // Baseline alignment is turned off so the tall lighting card and the environment column
        // line up by their tops instead of shifting to align text baselines.
        lowerPanels.setBaselineAligned(false);
        lowerPanels.setOrientation(0);
        // A weight sum of 4: the lighting card takes weight 3 and the environment column weight 1,
        // giving three quarters and one quarter of the width.
        lowerPanels.setWeightSum(4.0F);
        ViewGroup.MarginLayoutParams lowerPanelsParams = new LinearLayout.LayoutParams(-1, -2);
        lowerPanelsParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 12.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        body.addView(lowerPanels, lowerPanelsParams);
        TitledPanelLayout stageLightCard = new TitledPanelLayout(activity);
        stageLightCard.setOrientation(1);
        stageLightCard.setId(R.id.layoutStageLightCard);
        stageLightCard.setBackgroundResource(R.drawable.bg_card_light);
        stageLightCard.setPadding(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        lowerPanels.addView(stageLightCard, new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), -2, 3.0F));
        AppCompatTextView lightTitle = new AppCompatTextView(activity);
        lightTitle.setId(R.id.lblLightPanelTitle);
        lightTitle.setText(R.string.room_lighting);
        lightTitle.setTextColor(activity.getColor(R.color.white));
        lightTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_title_size));
        lightTitle.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams lightTitleParams = new LinearLayout.LayoutParams(-2, -2);
        lightTitleParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        stageLightCard.addView(lightTitle, lightTitleParams);
        LinearLayout lightModeGroup = new LinearLayout(activity);
        lightModeGroup.setId(R.id.lightModeGroup);
        lightModeGroup.setOrientation(0);
        // Five weight-1 tiles per row; the same weight sum of 5 is used for the brightness row and
        // both color rows below.
        lightModeGroup.setWeightSum(5.0F);
        stageLightCard.addView(lightModeGroup, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout lightStop = new LinearLayout(activity);
        lightStop.setOrientation(1);
        lightStop.setGravity(17);
        lightStop.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightStop.setClickable(true);
        lightStop.setFocusable(true);
        lightStop.setId(R.id.btnLightStop);
        ViewGroup.MarginLayoutParams lightStopParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        lightStopParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightModeGroup.addView(lightStop, lightStopParams);
        ImageView lightStopIcon = new ImageView(activity);
        lightStopIcon.setImageResource(R.drawable.ic_landscape_light_stop);
        // Lighting icons are 48dp squares, larger than the 42dp audio icons.
        lightStop.addView(lightStopIcon, new LinearLayout.LayoutParams(dpToPx(activity, 48.0F), dpToPx(activity, 48.0F)));
        AppCompatTextView lightStopLabel = new AppCompatTextView(activity);
        lightStopLabel.setText(R.string.room_stop);
        lightStopLabel.setTypeface(typeface, 1);
        lightStopLabel.setTextColor(activity.getColor(R.color.white));
        lightStopLabel.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        lightStop.addView(lightStopLabel, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout lightAuto = new LinearLayout(activity);
        lightAuto.setOrientation(1);
        lightAuto.setGravity(17);
        lightAuto.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightAuto.setClickable(true);
        lightAuto.setFocusable(true);
        lightAuto.setId(R.id.btnLightAuto);
        ViewGroup.MarginLayoutParams lightAutoParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        lightAutoParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightModeGroup.addView(lightAuto, lightAutoParams);
        ImageView lightAutoIcon = new ImageView(activity);
        lightAutoIcon.setImageResource(R.drawable.ic_light_auto);
        lightAuto.addView(lightAutoIcon, new LinearLayout.LayoutParams(dpToPx(activity, 48.0F), dpToPx(activity, 48.0F)));
        AppCompatTextView lightAutoLabel = new AppCompatTextView(activity);
        lightAutoLabel.setText(R.string.room_auto);
        lightAutoLabel.setTypeface(typeface, 1);
        lightAutoLabel.setTextColor(activity.getColor(R.color.white));
        lightAutoLabel.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        lightAuto.addView(lightAutoLabel, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout lightScene1 = new LinearLayout(activity);
        lightScene1.setOrientation(1);
        lightScene1.setGravity(17);
        lightScene1.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightScene1.setClickable(true);
        lightScene1.setFocusable(true);
        lightScene1.setId(R.id.btnLightScene1);
        ViewGroup.MarginLayoutParams lightScene1Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        lightScene1Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightModeGroup.addView(lightScene1, lightScene1Params);
        ImageView lightScene1Icon = new ImageView(activity);
        lightScene1Icon.setImageResource(R.drawable.ic_light_2);
        lightScene1.addView(lightScene1Icon, new LinearLayout.LayoutParams(dpToPx(activity, 48.0F), dpToPx(activity, 48.0F)));
        AppCompatTextView lightScene1Label = new AppCompatTextView(activity);
        lightScene1Label.setText(R.string.room_soft);
        lightScene1Label.setTypeface(typeface, 1);
        lightScene1Label.setTextColor(activity.getColor(R.color.white));
        lightScene1Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        lightScene1.addView(lightScene1Label, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout lightScene2 = new LinearLayout(activity);
        lightScene2.setOrientation(1);
        lightScene2.setGravity(17);
        lightScene2.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightScene2.setClickable(true);
        lightScene2.setFocusable(true);
        lightScene2.setId(R.id.btnLightScene2);
        ViewGroup.MarginLayoutParams lightScene2Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        lightScene2Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightModeGroup.addView(lightScene2, lightScene2Params);
        ImageView lightScene2Icon = new ImageView(activity);
        lightScene2Icon.setImageResource(R.drawable.ic_light_3);
        lightScene2.addView(lightScene2Icon, new LinearLayout.LayoutParams(dpToPx(activity, 48.0F), dpToPx(activity, 48.0F)));
        AppCompatTextView lightScene2Label = new AppCompatTextView(activity);
        lightScene2Label.setText(R.string.room_young_music);
        lightScene2Label.setTypeface(typeface, 1);
        lightScene2Label.setTextColor(activity.getColor(R.color.white));
        lightScene2Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        lightScene2.addView(lightScene2Label, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout lightScene3 = new LinearLayout(activity);
        lightScene3.setOrientation(1);
        lightScene3.setGravity(17);
        lightScene3.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightScene3.setClickable(true);
        lightScene3.setFocusable(true);
        lightScene3.setId(R.id.btnLightScene3);
        ViewGroup.MarginLayoutParams lightScene3Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 76.0F), 1.0F);
        lightScene3Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightModeGroup.addView(lightScene3, lightScene3Params);
        ImageView lightScene3Icon = new ImageView(activity);
        lightScene3Icon.setImageResource(R.drawable.ic_light_4);
        lightScene3.addView(lightScene3Icon, new LinearLayout.LayoutParams(dpToPx(activity, 48.0F), dpToPx(activity, 48.0F)));
        AppCompatTextView lightScene3Label = new AppCompatTextView(activity);
        lightScene3Label.setText(R.string.room_lively);
        lightScene3Label.setTextColor(activity.getColor(R.color.white));
        lightScene3Label.setTypeface(typeface, 1);
        lightScene3Label.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        lightScene3.addView(lightScene3Label, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView brightnessTitle = new AppCompatTextView(activity);
        brightnessTitle.setId(R.id.lblLightBrightnessTitle);
        brightnessTitle.setText(R.string.room_brightness);
        brightnessTitle.setTextColor(activity.getColor(R.color.white));
        brightnessTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_title_size));
        brightnessTitle.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams brightnessTitleParams = new LinearLayout.LayoutParams(-2, -2);
        brightnessTitleParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        stageLightCard.addView(brightnessTitle, brightnessTitleParams);
        LinearLayout lightLevelGroup = new LinearLayout(activity);
        lightLevelGroup.setId(R.id.lightLevelGroup);
        lightLevelGroup.setOrientation(0);
        lightLevelGroup.setWeightSum(5.0F);
        stageLightCard.addView(lightLevelGroup, new LinearLayout.LayoutParams(-1, -2));
        AppCompatTextView lightVeryLow = new AppCompatTextView(activity);
        lightVeryLow.setGravity(17);
        lightVeryLow.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightVeryLow.setClickable(true);
        lightVeryLow.setFocusable(true);
        lightVeryLow.setId(R.id.btnLightVeryLow);
        lightVeryLow.setText(R.string.room_dim);
        lightVeryLow.setTypeface(typeface, 1);
        lightVeryLow.setTextColor(activity.getColor(R.color.white));
        lightVeryLow.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        // Brightness and color choices are plain text tiles 40dp high, shorter than the 76dp icon
        // tiles above.
        ViewGroup.MarginLayoutParams lightVeryLowParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        lightVeryLowParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightLevelGroup.addView(lightVeryLow, lightVeryLowParams);
        AppCompatTextView lightLow = new AppCompatTextView(activity);
        lightLow.setGravity(17);
        lightLow.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightLow.setClickable(true);
        lightLow.setFocusable(true);
        lightLow.setId(R.id.btnLightLow);
        lightLow.setText(R.string.room_gentle);
        lightLow.setTypeface(typeface, 1);
        lightLow.setTextColor(activity.getColor(R.color.white));
        lightLow.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams lightLowParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        lightLowParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightLevelGroup.addView(lightLow, lightLowParams);
        AppCompatTextView lightMedium = new AppCompatTextView(activity);
        lightMedium.setGravity(17);
        lightMedium.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightMedium.setClickable(true);
        lightMedium.setFocusable(true);
        lightMedium.setId(R.id.btnLightMedium);
        lightMedium.setText(R.string.room_standard);
        lightMedium.setTypeface(typeface, 1);
        lightMedium.setTextColor(activity.getColor(R.color.white));
        lightMedium.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams lightMediumParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        lightMediumParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightLevelGroup.addView(lightMedium, lightMediumParams);
        AppCompatTextView lightHigh = new AppCompatTextView(activity);
        lightHigh.setGravity(17);
        lightHigh.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightHigh.setClickable(true);
        lightHigh.setFocusable(true);
        lightHigh.setId(R.id.btnLightHigh);
        lightHigh.setText(R.string.room_bright);
        lightHigh.setTypeface(typeface, 1);
        lightHigh.setTextColor(activity.getColor(R.color.white));
        lightHigh.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams lightHighParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        lightHighParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightLevelGroup.addView(lightHigh, lightHighParams);
        AppCompatTextView lightVeryHigh = new AppCompatTextView(activity);
        lightVeryHigh.setGravity(17);
        lightVeryHigh.setBackgroundResource(R.drawable.bg_mode_selector_light);
        lightVeryHigh.setClickable(true);
        lightVeryHigh.setFocusable(true);
        lightVeryHigh.setId(R.id.btnLightVeryHigh);
        lightVeryHigh.setText(R.string.room_vivid);
        lightVeryHigh.setTextColor(activity.getColor(R.color.white));
        lightVeryHigh.setTypeface(typeface, 1);
        lightVeryHigh.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams lightVeryHighParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        lightVeryHighParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightLevelGroup.addView(lightVeryHigh, lightVeryHighParams);
        AppCompatTextView colorTitle = new AppCompatTextView(activity);
        colorTitle.setId(R.id.lblLightColorTitle);
        colorTitle.setText(R.string.room_color);
        colorTitle.setTextColor(activity.getColor(R.color.white));
        colorTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_title_size));
        colorTitle.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams colorTitleParams = new LinearLayout.LayoutParams(-2, -2);
        colorTitleParams.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        stageLightCard.addView(colorTitle, colorTitleParams);
        LinearLayout lightPresetGroup = new LinearLayout(activity);
        lightPresetGroup.setId(R.id.lightPresetGroup);
        lightPresetGroup.setOrientation(0);
        lightPresetGroup.setWeightSum(5.0F);
        stageLightCard.addView(lightPresetGroup, new LinearLayout.LayoutParams(-1, -2));
        // Preset tiles are created in the order 8, 9, 0, 1, 2 for the first row and 3 to 7 for the
        // second, so the on-screen order differs from the numeric order of the ids.
        AppCompatTextView preset8 = new AppCompatTextView(activity);
        preset8.setGravity(17);
        preset8.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset8.setClickable(true);
        preset8.setFocusable(true);
        preset8.setId(R.id.btnLightPreset8);
        preset8.setText(R.string.room_default);
        preset8.setTypeface(typeface, 1);
        preset8.setTextColor(activity.getColor(R.color.white));
        preset8.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset8Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset8Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup.addView(preset8, preset8Params);
        AppCompatTextView preset9 = new AppCompatTextView(activity);
        preset9.setGravity(17);
        preset9.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset9.setClickable(true);
        preset9.setFocusable(true);
        preset9.setId(R.id.btnLightPreset9);
        preset9.setText(R.string.random);
        preset9.setTypeface(typeface, 1);
        preset9.setTextColor(activity.getColor(R.color.white));
        preset9.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset9Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset9Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup.addView(preset9, preset9Params);
        AppCompatTextView preset0 = new AppCompatTextView(activity);
        preset0.setGravity(17);
        preset0.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset0.setClickable(true);
        preset0.setFocusable(true);
        preset0.setId(R.id.btnLightPreset0);
        preset0.setText(R.string.room_white);
        preset0.setTypeface(typeface, 1);
        preset0.setTextColor(activity.getColor(R.color.white));
        preset0.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset0Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset0Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup.addView(preset0, preset0Params);
        AppCompatTextView preset1 = new AppCompatTextView(activity);
        preset1.setGravity(17);
        preset1.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset1.setClickable(true);
        preset1.setFocusable(true);
        preset1.setId(R.id.btnLightPreset1);
        preset1.setText(R.string.room_red);
        preset1.setTypeface(typeface, 1);
        preset1.setTextColor(activity.getColor(R.color.white));
        preset1.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset1Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset1Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup.addView(preset1, preset1Params);
        AppCompatTextView preset2 = new AppCompatTextView(activity);
        preset2.setGravity(17);
        preset2.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset2.setClickable(true);
        preset2.setFocusable(true);
        preset2.setId(R.id.btnLightPreset2);
        preset2.setText(R.string.room_green);
        preset2.setTextColor(activity.getColor(R.color.white));
        preset2.setTypeface(typeface, 1);
        preset2.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset2Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset2Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup.addView(preset2, preset2Params);
        // The second color row has its own id and a 6dp top margin to separate it from the first.
        LinearLayout lightPresetGroup2 = new LinearLayout(activity);
        lightPresetGroup2.setId(R.id.lightPresetGroup2);
        lightPresetGroup2.setOrientation(0);
        lightPresetGroup2.setWeightSum(5.0F);
        ViewGroup.MarginLayoutParams lightPresetGroup2Params = new LinearLayout.LayoutParams(-1, -2);
        lightPresetGroup2Params.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 6.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        stageLightCard.addView(lightPresetGroup2, lightPresetGroup2Params);
        AppCompatTextView preset3 = new AppCompatTextView(activity);
        preset3.setGravity(17);
        preset3.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset3.setClickable(true);
        preset3.setFocusable(true);
        preset3.setId(R.id.btnLightPreset3);
        preset3.setText(R.string.room_blue);
        preset3.setTypeface(typeface, 1);
        preset3.setTextColor(activity.getColor(R.color.white));
        preset3.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset3Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset3Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup2.addView(preset3, preset3Params);
        AppCompatTextView preset4 = new AppCompatTextView(activity);
        preset4.setGravity(17);
        preset4.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset4.setClickable(true);
        preset4.setFocusable(true);
        preset4.setId(R.id.btnLightPreset4);
        preset4.setText(R.string.room_yellow);
        preset4.setTypeface(typeface, 1);
        preset4.setTextColor(activity.getColor(R.color.white));
        preset4.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset4Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset4Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup2.addView(preset4, preset4Params);
        AppCompatTextView preset5 = new AppCompatTextView(activity);
        preset5.setGravity(17);
        preset5.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset5.setClickable(true);
        preset5.setFocusable(true);
        preset5.setId(R.id.btnLightPreset5);
        preset5.setText(R.string.room_cyan);
        preset5.setTypeface(typeface, 1);
        preset5.setTextColor(activity.getColor(R.color.white));
        preset5.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset5Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset5Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup2.addView(preset5, preset5Params);
        AppCompatTextView preset6 = new AppCompatTextView(activity);
        preset6.setGravity(17);
        preset6.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset6.setClickable(true);
        preset6.setFocusable(true);
        preset6.setId(R.id.btnLightPreset6);
        preset6.setText(R.string.room_orange);
        preset6.setTypeface(typeface, 1);
        preset6.setTextColor(activity.getColor(R.color.white));
        preset6.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset6Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset6Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup2.addView(preset6, preset6Params);
        AppCompatTextView preset7 = new AppCompatTextView(activity);
        preset7.setGravity(17);
        preset7.setBackgroundResource(R.drawable.bg_mode_selector_light);
        preset7.setClickable(true);
        preset7.setFocusable(true);
        preset7.setId(R.id.btnLightPreset7);
        preset7.setText(R.string.room_purple);
        preset7.setTextColor(activity.getColor(R.color.white));
        preset7.setTypeface(typeface, 1);
        preset7.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        ViewGroup.MarginLayoutParams preset7Params = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), dpToPx(activity, 40.0F), 1.0F);
        preset7Params.setMargins(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        lightPresetGroup2.addView(preset7, preset7Params);
        LinearLayout environmentColumn = new LinearLayout(activity);
        environmentColumn.setId(R.id.layoutRoomEnvironmentColumn);
        environmentColumn.setOrientation(1);
        // Width 0 with weight 1 and height -1: the column takes one quarter of the lower row and
        // matches the row's height, which the lighting card sets.
        ViewGroup.MarginLayoutParams environmentColumnParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F), -1, 1.0F);
        environmentColumnParams.setMargins(dpToPx(activity, 12.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        lowerPanels.addView(environmentColumn, environmentColumnParams);
        LinearLayout fogCard = new LinearLayout(activity);
        fogCard.setGravity(17);
        fogCard.setOrientation(1);
        fogCard.setId(R.id.layoutFogCard);
        fogCard.setBackgroundResource(R.drawable.bg_card_light);
        fogCard.setPadding(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        // The fog card height comes from R.dimen.room_control_fog_card_height, so the AC card
        // below gets whatever column height remains.
        environmentColumn.addView(fogCard,
                new LinearLayout.LayoutParams(-1,
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_fog_card_height)));
        AppCompatButton fogButton = new AppCompatButton(activity);
        fogButton.setId(R.id.btnFogAction);
        fogButton.setBackgroundResource(R.drawable.bg_fog_button_with_icon);
        fogButton.setGravity(17);
        fogButton.setText(R.string.fog_spray);
        fogButton.setTextColor(activity.getColor(R.color.white));
        fogButton.setTextSize(2, 15.0F);
        fogButton.setTypeface(typeface, 1);
        // 42dp of left padding against 8dp on the right shifts the centered text right, clear of
        // the left part of the fog button's background.
        fogButton.setPadding(dpToPx(activity, 42.0F), dpToPx(activity, 0.0F), dpToPx(activity, 8.0F), dpToPx(activity, 0.0F));
        ViewGroup.MarginLayoutParams fogButtonParams = new LinearLayout.LayoutParams(-1,
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_fog_button_height));
        fogButtonParams.setMargins(dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F));
        fogCard.addView(fogButton, fogButtonParams);
        TitledPanelLayout acCard = new TitledPanelLayout(activity);
        acCard.setOrientation(1);
        acCard.setId(R.id.layoutAcCard);
        acCard.setBackgroundResource(R.drawable.bg_card_light);
        acCard.setPadding(dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F), dpToPx(activity, 6.0F));
        // Height 0 with weight 1 lets the AC card fill whatever height the fixed-height fog card
        // leaves in the column.
        ViewGroup.MarginLayoutParams acCardParams = new LinearLayout.LayoutParams(-1, dpToPx(activity, 0.0F), 1.0F);
        acCardParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 8.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        environmentColumn.addView(acCard, acCardParams);
        AppCompatTextView acTitle = new AppCompatTextView(activity);
        acTitle.setText(R.string.room_air_conditioner);
        acTitle.setTextColor(activity.getColor(R.color.white));
        acTitle.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_title_size));
        acTitle.setTypeface(typeface, 1);
        LinearLayout.LayoutParams acTitleParams = new LinearLayout.LayoutParams(-2, -2);
        acTitleParams.gravity = 1;
        acTitleParams.topMargin = dpToPx(activity, 6.0F);
        acCard.addView(acTitle, acTitleParams);
        AppCompatTextView acTemp = new AppCompatTextView(activity);
        acTemp.setId(R.id.lblAcTemp);
        // Starts out showing 24°C; code that finds R.id.lblAcTemp can replace it.
        acTemp.setText("24\u00b0C");
        acTemp.setTextColor(activity.getColor(R.color.white));
        acTemp.setTextSize(2, 36.0F);
        acTemp.setTypeface(typeface, 1);
        LinearLayout.LayoutParams acTempParams = new LinearLayout.LayoutParams(-2, -2);
        acTempParams.gravity = 1;
        acTempParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 2.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        acCard.addView(acTemp, acTempParams);
        AppCompatTextView acUnavailable = new AppCompatTextView(activity);
        acUnavailable.setId(R.id.lblAcUnavailable);
        acUnavailable.setGravity(17);
        acUnavailable.setText(R.string.room_air_conditioner_not_configured);
        acUnavailable.setTextColor(activity.getColor(R.color.white));
        acUnavailable.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        acUnavailable.setTypeface(typeface, 1);
        // GONE by default, so it takes no space; once shown, its 0 height with weight 1 lets it
        // fill the leftover card height.
        acUnavailable.setVisibility(View.GONE);
        acUnavailable.setPadding(dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F), dpToPx(activity, 8.0F));
        acCard.addView(acUnavailable, new LinearLayout.LayoutParams(-1, dpToPx(activity, 0.0F), 1.0F));
        LinearLayout acTempControls = new LinearLayout(activity);
        acTempControls.setId(R.id.layoutAcTempControls);
        acTempControls.setOrientation(0);
        // Two weight-1 buttons split the row in half.
        acTempControls.setWeightSum(2.0F);
        ViewGroup.MarginLayoutParams acTempControlsParams = new LinearLayout.LayoutParams(-1, -2);
        acTempControlsParams.setMargins(dpToPx(activity, 0.0F), dpToPx(activity, 2.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        acCard.addView(acTempControls, acTempControlsParams);
        AppCompatButton acTempDown = new AppCompatButton(activity);
        acTempDown.setBackgroundResource(R.drawable.bg_step_button_light);
        acTempDown.setTextColor(activity.getColor(R.color.white));
        acTempDown.setTextSize(2, 24.0F);
        acTempDown.setTypeface(typeface, 1);
        acTempDown.setId(R.id.btnAcTempDown);
        acTempDown.setGravity(17);
        // Font padding off and zero minimums let the + and - glyphs center inside the short step
        // buttons set by R.dimen.room_control_ac_step_button_height.
        acTempDown.setIncludeFontPadding(false);
        acTempDown.setMinHeight(dpToPx(activity, 0.0F));
        acTempDown.setMinWidth(dpToPx(activity, 0.0F));
        acTempDown.setText("-");
        acTempDown.setPadding(dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        ViewGroup.MarginLayoutParams acTempDownParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_ac_step_button_height), 1.0F);
        acTempDownParams.setMargins(dpToPx(activity, 3.0F), dpToPx(activity, 3.0F), dpToPx(activity, 3.0F), dpToPx(activity, 3.0F));
        acTempControls.addView(acTempDown, acTempDownParams);
        AppCompatButton acTempUp = new AppCompatButton(activity);
        acTempUp.setBackgroundResource(R.drawable.bg_step_button_light);
        acTempUp.setTextColor(activity.getColor(R.color.white));
        acTempUp.setTextSize(2, 24.0F);
        acTempUp.setTypeface(typeface, 1);
        acTempUp.setId(R.id.btnAcTempUp);
        acTempUp.setGravity(17);
        acTempUp.setIncludeFontPadding(false);
        acTempUp.setMinHeight(dpToPx(activity, 0.0F));
        acTempUp.setMinWidth(dpToPx(activity, 0.0F));
        acTempUp.setText("+");
        acTempUp.setPadding(dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F), dpToPx(activity, 0.0F));
        ViewGroup.MarginLayoutParams acTempUpParams = new LinearLayout.LayoutParams(dpToPx(activity, 0.0F),
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_ac_step_button_height), 1.0F);
        acTempUpParams.setMargins(dpToPx(activity, 3.0F), dpToPx(activity, 3.0F), dpToPx(activity, 3.0F), dpToPx(activity, 3.0F));
        acTempControls.addView(acTempUp, acTempUpParams);
        AppCompatTextView acFanLow = new AppCompatTextView(activity);
        acFanLow.setGravity(17);
        acFanLow.setBackgroundResource(R.drawable.bg_mode_selector_light);
        acFanLow.setClickable(true);
        acFanLow.setFocusable(true);
        acFanLow.setId(R.id.btnAcFanLow);
        acFanLow.setIncludeFontPadding(false);
        acFanLow.setText(R.string.room_fan_low);
        acFanLow.setTextColor(activity.getColor(R.color.white));
        acFanLow.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        acFanLow.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams acFanLowParams = new LinearLayout.LayoutParams(-1,
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_ac_fan_button_height));
        acFanLowParams.setMargins(dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F));
        acCard.addView(acFanLow, acFanLowParams);
        AppCompatTextView acFanMedium = new AppCompatTextView(activity);
        acFanMedium.setGravity(17);
        acFanMedium.setBackgroundResource(R.drawable.bg_mode_selector_light);
        acFanMedium.setClickable(true);
        acFanMedium.setFocusable(true);
        acFanMedium.setId(R.id.btnAcFanMedium);
        acFanMedium.setIncludeFontPadding(false);
        acFanMedium.setText(R.string.room_fan_medium);
        acFanMedium.setTextColor(activity.getColor(R.color.white));
        acFanMedium.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        acFanMedium.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams acFanMediumParams = new LinearLayout.LayoutParams(-1,
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_ac_fan_button_height));
        acFanMediumParams.setMargins(dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F));
        acCard.addView(acFanMedium, acFanMediumParams);
        AppCompatTextView acFanHigh = new AppCompatTextView(activity);
        acFanHigh.setGravity(17);
        acFanHigh.setBackgroundResource(R.drawable.bg_mode_selector_light);
        acFanHigh.setClickable(true);
        acFanHigh.setFocusable(true);
        acFanHigh.setId(R.id.btnAcFanHigh);
        acFanHigh.setIncludeFontPadding(false);
        acFanHigh.setText(R.string.room_fan_high);
        acFanHigh.setTextColor(activity.getColor(R.color.white));
        acFanHigh.setTextSize(0, activity.getResources().getDimension(R.dimen.room_control_text_size_portrait));
        acFanHigh.setTypeface(typeface, 1);
        ViewGroup.MarginLayoutParams acFanHighParams = new LinearLayout.LayoutParams(-1,
                activity.getResources().getDimensionPixelSize(R.dimen.room_control_ac_fan_button_height));
        acFanHighParams.setMargins(dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F), dpToPx(activity, 4.0F));
        acCard.addView(acFanHigh, acFanHighParams);
        return body;
    }

    /**
     * Builds the same set of ids as createRoomControlPanel inside a RelativeLayout root, using raw
     * pixel numbers instead of dp conversions and pixel text sizes. Cards here are FrameLayouts
     * holding an inner vertical LinearLayout, tiles are styled through
     * UiHelpers.styleLayoutBackground, and the brightness, color and fan choices are LinearLayouts
     * wrapping a label rather than TextViews. Code that looks controls up by id sees the same ids
     * from either builder.
     */
    public static RelativeLayout createCompactRoomControlPanel(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        // The root matches the parent's width and wraps its content's height.
        root.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        LinearLayout body = new LinearLayout(context);
        body.setId(R.id.layoutRoomControlBody);
        body.setOrientation(1);
        body.setShowDividers(2);
        // Padding here is in raw pixels, so 12 is 12 px at every screen density.
        body.setPadding(0, 12, 0, 12);
        root.addView(body, new RelativeLayout.LayoutParams(-1, -2));
        FrameLayout audioCard = new FrameLayout(context);
        // Padding is zeroed before setBackgroundResource, which may apply the drawable's own
        // padding, and set to 8 px after it so the explicit value wins; the same order repeats for
        // the other cards.
        audioCard.setPadding(0, 0, 0, 0);
        audioCard.setBackgroundResource(R.drawable.bg_card_light);
        audioCard.setId(R.id.layoutAudioCard);
        audioCard.setPadding(8, 8, 8, 8);
        body.addView(audioCard, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout audioContent = new LinearLayout(context);
        audioContent.setOrientation(1);
        audioCard.addView(audioContent, new FrameLayout.LayoutParams(-1, -2));
        AppCompatTextView audioTitle = new AppCompatTextView(context, null);
        audioTitle.setId(R.id.lblAudioPanelTitle);
        audioTitle.setText(R.string.room_audio);
        audioTitle.setTextColor(context.getColor(R.color.white));
        // Unit 0 means the 16 is pixels; titles are 16 px here, where createRoomControlPanel reads
        // a dimension.
        audioTitle.setTextSize(0, 16.0F);
        // Bolding the label's current typeface keeps whatever family the theme gave it, unlike
        // createRoomControlPanel, which always uses Typeface.DEFAULT.
        audioTitle.setTypeface(audioTitle.getTypeface(), 1);
        ViewGroup.MarginLayoutParams audioTitleParams = new LinearLayout.LayoutParams(-2, -2);
        audioTitleParams.setMargins(6, 0, 0, 0);
        audioContent.addView(audioTitle, audioTitleParams);
        LinearLayout audioModeRow = new LinearLayout(context);
        // View.NO_ID is set explicitly, so the row carries no id.
        audioModeRow.setId(View.NO_ID);
        audioModeRow.setOrientation(0);
        audioModeRow.setWeightSum(6.0F);
        audioContent.addView(audioModeRow, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout audioMode1 = new LinearLayout(context);
        audioMode1.setPadding(0, 0, 0, 0);
        // The selector drawable, 1, 17 and true go to UiHelpers.styleLayoutBackground;
        // createRoomControlPanel passes the same 1 and 17 as orientation and gravity for its
        // tiles.
        UiHelpers.styleLayoutBackground(audioMode1, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode1.setFocusable(true);
        audioMode1.setId(R.id.btnAudioMode1);
        // Fixed 76 px height with a weight-1 share of the row width and 6 px margins.
        ViewGroup.MarginLayoutParams audioMode1Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode1Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode1, audioMode1Params);
        ImageButtonView audioMode1Icon = new ImageButtonView(context);
        audioMode1Icon.setImageResource(R.drawable.ic_audio_mode1);
        audioMode1.addView(audioMode1Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode1Label = new AppCompatTextView(context, null);
        audioMode1Label.setText(R.string.room_default);
        audioMode1Label.setTypeface(audioMode1Label.getTypeface(), 1);
        audioMode1Label.setTextColor(context.getColor(R.color.white));
        // The label gets an 11 px size through StringUtils.createTextLayoutParams with unit 0; the
        // params it returns receive a 4 px top margin next.
        LinearLayout.LayoutParams audioMode1LabelParams = StringUtils.createTextLayoutParams(audioMode1Label, 0, 11.0F, -2, -2);
        audioMode1LabelParams.setMargins(0, 4, 0, 0);
        // Adds the label to the previous button and returns a fresh layout for the next one
        LinearLayout audioMode2 = UiHelpers.addViewAndCreateLayout(audioMode1, audioMode1Label, audioMode1LabelParams, context);
        audioMode2.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(audioMode2, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode2.setFocusable(true);
        audioMode2.setId(R.id.btnAudioMode2);
        ViewGroup.MarginLayoutParams audioMode2Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode2Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode2, audioMode2Params);
        ImageButtonView audioMode2Icon = new ImageButtonView(context);
        audioMode2Icon.setImageResource(R.drawable.ic_audio_mode2);
        audioMode2.addView(audioMode2Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode2Label = new AppCompatTextView(context, null);
        audioMode2Label.setText(R.string.room_less_echo);
        audioMode2Label.setTypeface(audioMode2Label.getTypeface(), 1);
        audioMode2Label.setTextColor(context.getColor(R.color.white));
        LinearLayout.LayoutParams audioMode2LabelParams = StringUtils.createTextLayoutParams(audioMode2Label, 0, 11.0F, -2, -2);
        audioMode2LabelParams.setMargins(0, 4, 0, 0);
        LinearLayout audioMode3 = UiHelpers.addViewAndCreateLayout(audioMode2, audioMode2Label, audioMode2LabelParams, context);
        audioMode3.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(audioMode3, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode3.setFocusable(true);
        audioMode3.setId(R.id.btnAudioMode3);
        ViewGroup.MarginLayoutParams audioMode3Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode3Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode3, audioMode3Params);
        ImageButtonView audioMode3Icon = new ImageButtonView(context);
        audioMode3Icon.setImageResource(R.drawable.ic_audio_mode3);
        audioMode3.addView(audioMode3Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode3Label = new AppCompatTextView(context, null);
        audioMode3Label.setText(R.string.room_more_echo);
        audioMode3Label.setTypeface(audioMode3Label.getTypeface(), 1);
        audioMode3Label.setTextColor(context.getColor(R.color.white));
        LinearLayout.LayoutParams audioMode3LabelParams = StringUtils.createTextLayoutParams(audioMode3Label, 0, 11.0F, -2, -2);
        audioMode3LabelParams.setMargins(0, 4, 0, 0);
        LinearLayout audioMode4 = UiHelpers.addViewAndCreateLayout(audioMode3, audioMode3Label, audioMode3LabelParams, context);
        audioMode4.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(audioMode4, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode4.setFocusable(true);
        audioMode4.setId(R.id.btnAudioMode4);
        ViewGroup.MarginLayoutParams audioMode4Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode4Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode4, audioMode4Params);
        ImageButtonView audioMode4Icon = new ImageButtonView(context);
        audioMode4Icon.setImageResource(R.drawable.ic_audio_mode4);
        audioMode4.addView(audioMode4Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode4Label = new AppCompatTextView(context, null);
        audioMode4Label.setText(R.string.room_singer);
        audioMode4Label.setTextColor(context.getColor(R.color.white));
        audioMode4Label.setTypeface(audioMode4Label.getTypeface(), 1);
        LinearLayout.LayoutParams audioMode4LabelParams = StringUtils.createTextLayoutParams(audioMode4Label, 0, 11.0F, -2, -2);
        audioMode4LabelParams.setMargins(0, 4, 0, 0);
        LinearLayout audioMode5 = UiHelpers.addViewAndCreateLayout(audioMode4, audioMode4Label, audioMode4LabelParams, context);
        audioMode5.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(audioMode5, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode5.setFocusable(true);
        audioMode5.setId(R.id.btnAudioMode5);
        ViewGroup.MarginLayoutParams audioMode5Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode5Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode5, audioMode5Params);
        ImageButtonView audioMode5Icon = new ImageButtonView(context);
        audioMode5Icon.setImageResource(R.drawable.ic_audio_mode5);
        audioMode5.addView(audioMode5Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode5Label = new AppCompatTextView(context, null);
        audioMode5Label.setText(R.string.room_speech);
        audioMode5Label.setTextColor(context.getColor(R.color.white));
        audioMode5Label.setTypeface(audioMode5Label.getTypeface(), 1);
        LinearLayout.LayoutParams audioMode5LabelParams = StringUtils.createTextLayoutParams(audioMode5Label, 0, 11.0F, -2, -2);
        audioMode5LabelParams.setMargins(0, 4, 0, 0);
        LinearLayout audioMode6 = UiHelpers.addViewAndCreateLayout(audioMode5, audioMode5Label, audioMode5LabelParams, context);
        audioMode6.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(audioMode6, R.drawable.bg_mode_selector_light, 1, 17, true);
        audioMode6.setFocusable(true);
        audioMode6.setId(R.id.btnAudioMode6);
        ViewGroup.MarginLayoutParams audioMode6Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        audioMode6Params.setMargins(6, 6, 6, 6);
        audioModeRow.addView(audioMode6, audioMode6Params);
        ImageButtonView audioMode6Icon = new ImageButtonView(context);
        audioMode6Icon.setImageResource(R.drawable.ic_audio_mode6);
        audioMode6.addView(audioMode6Icon, new LinearLayout.LayoutParams(42, 42));
        AppCompatTextView audioMode6Label = new AppCompatTextView(context, null);
        audioMode6Label.setText(R.string.room_lively);
        audioMode6Label.setTextColor(context.getColor(R.color.white));
        audioMode6Label.setTypeface(audioMode6Label.getTypeface(), 1);
        ViewGroup.MarginLayoutParams audioMode6LabelParams = StringUtils.createTextLayoutParams(audioMode6Label, 0, 11.0F, -2, -2);
        audioMode6LabelParams.setMargins(0, 4, 0, 0);
        // The last tile of the row adds its label directly, since no further tile is created.
        audioMode6.addView(audioMode6Label, audioMode6LabelParams);
        LinearLayout volumeRow = new LinearLayout(context);
        volumeRow.setOrientation(0);
        volumeRow.setWeightSum(3.0F);
        ViewGroup.MarginLayoutParams volumeRowParams = new LinearLayout.LayoutParams(-1, -2);
        volumeRowParams.setMargins(0, 6, 0, 0);
        audioContent.addView(volumeRow, volumeRowParams);
        LinearLayout musicGroup = new LinearLayout(context);
        musicGroup.setPadding(0, 0, 0, 0);
        musicGroup.setBackgroundResource(R.drawable.bg_inner_group);
        musicGroup.setOrientation(0);
        musicGroup.setGravity(16);
        // Only the left and right padding change to 16 px; top and bottom keep the values from the
        // reset above.
        musicGroup.setPadding(16, musicGroup.getPaddingTop(), 16, musicGroup.getPaddingBottom());
        ViewGroup.MarginLayoutParams musicGroupParams = new LinearLayout.LayoutParams(0, 70, 1.0F);
        musicGroupParams.setMargins(6, 6, 6, 6);
        volumeRow.addView(musicGroup, musicGroupParams);
        AppCompatButton musicVolDown = new AppCompatButton(context, null);
        musicVolDown.setPadding(0, 0, 0, 0);
        musicVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        musicVolDown.setTextColor(context.getColor(R.color.white));
        musicVolDown.setTextSize(0, 24.0F);
        musicVolDown.setTypeface(musicVolDown.getTypeface(), 1);
        musicVolDown.setId(R.id.btnMusicVolDown);
        musicVolDown.setText("-");
        // Step buttons are 46 px high with a weight-1 share of the group.
        ViewGroup.MarginLayoutParams musicVolDownParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        musicVolDownParams.setMargins(8, 8, 8, 8);
        musicGroup.addView(musicVolDown, musicVolDownParams);
        LinearLayout musicTextColumn = new LinearLayout(context);
        musicTextColumn.setOrientation(1);
        musicTextColumn.setGravity(1);
        musicGroup.addView(musicTextColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatTextView musicTitle = new AppCompatTextView(context, null);
        musicTitle.setText("MUSIC");
        musicTitle.setTextColor(context.getColor(R.color.white));
        musicTitle.setTextSize(0, 11.0F);
        musicTitle.setTypeface(musicTitle.getTypeface(), 1);
        musicTextColumn.addView(musicTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView musicVolLabel = new AppCompatTextView(context, null);
        musicVolLabel.setId(R.id.lblMusicVol);
        musicVolLabel.setText("50");
        musicVolLabel.setTextColor(context.getColor(R.color.white));
        musicVolLabel.setTypeface(musicVolLabel.getTypeface(), 1);
        musicTextColumn.addView(musicVolLabel, StringUtils.createTextLayoutParams(musicVolLabel, 0, 11.0F, -2, -2));
        AppCompatButton musicVolUp = new AppCompatButton(context, null);
        musicVolUp.setPadding(0, 0, 0, 0);
        musicVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        musicVolUp.setTextColor(context.getColor(R.color.white));
        musicVolUp.setTextSize(0, 24.0F);
        musicVolUp.setTypeface(musicVolUp.getTypeface(), 1);
        musicVolUp.setId(R.id.btnMusicVolUp);
        musicVolUp.setText("+");
        ViewGroup.MarginLayoutParams musicVolUpParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        musicVolUpParams.setMargins(8, 8, 8, 8);
        musicGroup.addView(musicVolUp, musicVolUpParams);
        LinearLayout micGroup = new LinearLayout(context);
        micGroup.setPadding(0, 0, 0, 0);
        micGroup.setBackgroundResource(R.drawable.bg_inner_group);
        micGroup.setOrientation(0);
        micGroup.setGravity(16);
        micGroup.setPadding(16, micGroup.getPaddingTop(), 16, micGroup.getPaddingBottom());
        ViewGroup.MarginLayoutParams micGroupParams = new LinearLayout.LayoutParams(0, 70, 1.0F);
        micGroupParams.setMargins(6, 6, 6, 6);
        volumeRow.addView(micGroup, micGroupParams);
        AppCompatButton micVolDown = new AppCompatButton(context, null);
        micVolDown.setPadding(0, 0, 0, 0);
        micVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        micVolDown.setTextColor(context.getColor(R.color.white));
        micVolDown.setTextSize(0, 24.0F);
        micVolDown.setTypeface(micVolDown.getTypeface(), 1);
        micVolDown.setId(R.id.btnMicVolDown);
        micVolDown.setText("-");
        ViewGroup.MarginLayoutParams micVolDownParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        micVolDownParams.setMargins(8, 8, 8, 8);
        micGroup.addView(micVolDown, micVolDownParams);
        LinearLayout micTextColumn = new LinearLayout(context);
        micTextColumn.setOrientation(1);
        micTextColumn.setGravity(1);
        micGroup.addView(micTextColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatTextView micTitle = new AppCompatTextView(context, null);
        micTitle.setText("MICRO");
        micTitle.setTextColor(context.getColor(R.color.white));
        micTitle.setTextSize(0, 11.0F);
        micTitle.setTypeface(micTitle.getTypeface(), 1);
        micTextColumn.addView(micTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView micVolLabel = new AppCompatTextView(context, null);
        micVolLabel.setId(R.id.lblMicVol);
        micVolLabel.setText("50");
        micVolLabel.setTextColor(context.getColor(R.color.white));
        micVolLabel.setTypeface(micVolLabel.getTypeface(), 1);
        micTextColumn.addView(micVolLabel, StringUtils.createTextLayoutParams(micVolLabel, 0, 11.0F, -2, -2));
        AppCompatButton micVolUp = new AppCompatButton(context, null);
        micVolUp.setPadding(0, 0, 0, 0);
        micVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        micVolUp.setTextColor(context.getColor(R.color.white));
        micVolUp.setTextSize(0, 24.0F);
        micVolUp.setTypeface(micVolUp.getTypeface(), 1);
        micVolUp.setId(R.id.btnMicVolUp);
        micVolUp.setText("+");
        ViewGroup.MarginLayoutParams micVolUpParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        micVolUpParams.setMargins(8, 8, 8, 8);
        micGroup.addView(micVolUp, micVolUpParams);
        LinearLayout effectGroup = new LinearLayout(context);
        effectGroup.setPadding(0, 0, 0, 0);
        effectGroup.setBackgroundResource(R.drawable.bg_inner_group);
        effectGroup.setOrientation(0);
        effectGroup.setGravity(16);
        effectGroup.setPadding(16, effectGroup.getPaddingTop(), 16, effectGroup.getPaddingBottom());
        ViewGroup.MarginLayoutParams effectGroupParams = new LinearLayout.LayoutParams(0, 70, 1.0F);
        effectGroupParams.setMargins(6, 6, 6, 6);
        volumeRow.addView(effectGroup, effectGroupParams);
        AppCompatButton effectVolDown = new AppCompatButton(context);
        effectVolDown.setPadding(0, 0, 0, 0);
        effectVolDown.setBackgroundResource(R.drawable.bg_step_button_light);
        effectVolDown.setTextColor(context.getColor(R.color.white));
        effectVolDown.setTextSize(0, 24.0F);
        effectVolDown.setTypeface(effectVolDown.getTypeface(), 1);
        effectVolDown.setId(R.id.btnEffectVolDown);
        effectVolDown.setText("-");
        ViewGroup.MarginLayoutParams effectVolDownParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        effectVolDownParams.setMargins(8, 8, 8, 8);
        effectGroup.addView(effectVolDown, effectVolDownParams);
        LinearLayout effectTextColumn = new LinearLayout(context);
        effectTextColumn.setOrientation(1);
        effectTextColumn.setGravity(1);
        effectGroup.addView(effectTextColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatTextView effectTitle = new AppCompatTextView(context);
        effectTitle.setText("EFFECT");
        effectTitle.setTextColor(context.getColor(R.color.white));
        effectTitle.setTextSize(0, 11.0F);
        effectTitle.setTypeface(effectTitle.getTypeface(), 1);
        effectTextColumn.addView(effectTitle, new LinearLayout.LayoutParams(-2, -2));
        AppCompatTextView effectVolLabel = new AppCompatTextView(context);
        effectVolLabel.setId(R.id.lblEffectVol);
        effectVolLabel.setText("50");
        effectVolLabel.setTextColor(context.getColor(R.color.white));
        effectVolLabel.setTypeface(effectVolLabel.getTypeface(), 1);
        effectTextColumn.addView(effectVolLabel, StringUtils.createTextLayoutParams(effectVolLabel, 0, 11.0F, -2, -2));
        AppCompatButton effectVolUp = new AppCompatButton(context);
        effectVolUp.setPadding(0, 0, 0, 0);
        effectVolUp.setBackgroundResource(R.drawable.bg_step_button_light);
        effectVolUp.setTextColor(context.getColor(R.color.white));
        effectVolUp.setTextSize(0, 24.0F);
        effectVolUp.setTypeface(effectVolUp.getTypeface(), 1);
        effectVolUp.setId(R.id.btnEffectVolUp);
        effectVolUp.setText("+");
        ViewGroup.MarginLayoutParams effectVolUpParams = new LinearLayout.LayoutParams(0, 46, 1.0F);
        effectVolUpParams.setMargins(8, 8, 8, 8);
        effectGroup.addView(effectVolUp, effectVolUpParams);
        LinearLayout lowerPanels = new LinearLayout(context);
        lowerPanels.setBaselineAligned(false);
        lowerPanels.setOrientation(0);
        lowerPanels.setWeightSum(4.0F);
        ViewGroup.MarginLayoutParams lowerPanelsParams = new LinearLayout.LayoutParams(-1, -2);
        lowerPanelsParams.setMargins(0, 12, 0, 0);
        body.addView(lowerPanels, lowerPanelsParams);
        FrameLayout stageLightCard = new FrameLayout(context);
        stageLightCard.setPadding(0, 0, 0, 0);
        stageLightCard.setBackgroundResource(R.drawable.bg_card_light);
        stageLightCard.setId(R.id.layoutStageLightCard);
        stageLightCard.setPadding(8, 8, 8, 8);
        // Width 0 with weight 3 gives the lighting card three quarters of the lower row's weight
        // sum of 4.
        lowerPanels.addView(stageLightCard, new LinearLayout.LayoutParams(0, -2, 3.0F));
        LinearLayout lightContent = new LinearLayout(context);
        lightContent.setOrientation(1);
        stageLightCard.addView(lightContent, new FrameLayout.LayoutParams(-1, -2));
        AppCompatTextView lightTitle = new AppCompatTextView(context);
        lightTitle.setId(R.id.lblLightPanelTitle);
        lightTitle.setText(R.string.room_lighting);
        lightTitle.setTextColor(context.getColor(R.color.white));
        lightTitle.setTextSize(0, 16.0F);
        lightTitle.setTypeface(lightTitle.getTypeface(), 1);
        ViewGroup.MarginLayoutParams lightTitleParams = new LinearLayout.LayoutParams(-2, -2);
        lightTitleParams.setMargins(6, 0, 0, 0);
        lightContent.addView(lightTitle, lightTitleParams);
        LinearLayout lightModeGroup = new LinearLayout(context);
        lightModeGroup.setId(R.id.lightModeGroup);
        lightModeGroup.setOrientation(0);
        lightModeGroup.setWeightSum(5.0F);
        lightContent.addView(lightModeGroup, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout lightStop = new LinearLayout(context);
        lightStop.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightStop, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightStop.setFocusable(true);
        lightStop.setId(R.id.btnLightStop);
        ViewGroup.MarginLayoutParams lightStopParams = new LinearLayout.LayoutParams(0, 76, 1.0F);
        lightStopParams.setMargins(6, 6, 6, 6);
        lightModeGroup.addView(lightStop, lightStopParams);
        ImageButtonView lightStopIcon = new ImageButtonView(context);
        lightStopIcon.setImageResource(R.drawable.ic_light_stop_v2);
        lightStop.addView(lightStopIcon, new LinearLayout.LayoutParams(48, 48));
        AppCompatTextView lightStopLabel = new AppCompatTextView(context);
        lightStopLabel.setText(R.string.room_stop);
        lightStopLabel.setTypeface(lightStopLabel.getTypeface(), 1);
        lightStopLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightAuto = UiHelpers.addViewAndCreateLayout(lightStop, lightStopLabel,
                StringUtils.createTextLayoutParams(lightStopLabel, 0, 11.0F, -2, -2), context);
        lightAuto.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightAuto, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightAuto.setFocusable(true);
        lightAuto.setId(R.id.btnLightAuto);
        ViewGroup.MarginLayoutParams lightAutoParams = new LinearLayout.LayoutParams(0, 76, 1.0F);
        lightAutoParams.setMargins(6, 6, 6, 6);
        lightModeGroup.addView(lightAuto, lightAutoParams);
        ImageButtonView lightAutoIcon = new ImageButtonView(context);
        lightAutoIcon.setImageResource(R.drawable.ic_light_auto);
        lightAuto.addView(lightAutoIcon, new LinearLayout.LayoutParams(48, 48));
        AppCompatTextView lightAutoLabel = new AppCompatTextView(context);
        lightAutoLabel.setText(R.string.room_auto);
        lightAutoLabel.setTypeface(lightAutoLabel.getTypeface(), 1);
        lightAutoLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightScene1 = UiHelpers.addViewAndCreateLayout(lightAuto, lightAutoLabel,
                StringUtils.createTextLayoutParams(lightAutoLabel, 0, 11.0F, -2, -2), context);
        lightScene1.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightScene1, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightScene1.setFocusable(true);
        lightScene1.setId(R.id.btnLightScene1);
        ViewGroup.MarginLayoutParams lightScene1Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        lightScene1Params.setMargins(6, 6, 6, 6);
        lightModeGroup.addView(lightScene1, lightScene1Params);
        ImageButtonView lightScene1Icon = new ImageButtonView(context);
        lightScene1Icon.setImageResource(R.drawable.ic_light_2);
        lightScene1.addView(lightScene1Icon, new LinearLayout.LayoutParams(48, 48));
        AppCompatTextView lightScene1Label = new AppCompatTextView(context);
        lightScene1Label.setText(R.string.room_soft);
        lightScene1Label.setTypeface(lightScene1Label.getTypeface(), 1);
        lightScene1Label.setTextColor(context.getColor(R.color.white));
        LinearLayout lightScene2 = UiHelpers.addViewAndCreateLayout(lightScene1, lightScene1Label,
                StringUtils.createTextLayoutParams(lightScene1Label, 0, 11.0F, -2, -2), context);
        lightScene2.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightScene2, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightScene2.setFocusable(true);
        lightScene2.setId(R.id.btnLightScene2);
        ViewGroup.MarginLayoutParams lightScene2Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        lightScene2Params.setMargins(6, 6, 6, 6);
        lightModeGroup.addView(lightScene2, lightScene2Params);
        ImageButtonView lightScene2Icon = new ImageButtonView(context);
        lightScene2Icon.setImageResource(R.drawable.ic_light_3);
        lightScene2.addView(lightScene2Icon, new LinearLayout.LayoutParams(48, 48));
        AppCompatTextView lightScene2Label = new AppCompatTextView(context);
        lightScene2Label.setText(R.string.room_young_music);
        lightScene2Label.setTypeface(lightScene2Label.getTypeface(), 1);
        lightScene2Label.setTextColor(context.getColor(R.color.white));
        LinearLayout lightScene3 = UiHelpers.addViewAndCreateLayout(lightScene2, lightScene2Label,
                StringUtils.createTextLayoutParams(lightScene2Label, 0, 11.0F, -2, -2), context);
        lightScene3.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightScene3, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightScene3.setFocusable(true);
        lightScene3.setId(R.id.btnLightScene3);
        ViewGroup.MarginLayoutParams lightScene3Params = new LinearLayout.LayoutParams(0, 76, 1.0F);
        lightScene3Params.setMargins(6, 6, 6, 6);
        lightModeGroup.addView(lightScene3, lightScene3Params);
        ImageButtonView lightScene3Icon = new ImageButtonView(context);
        lightScene3Icon.setImageResource(R.drawable.ic_light_4);
        lightScene3.addView(lightScene3Icon, new LinearLayout.LayoutParams(48, 48));
        AppCompatTextView lightScene3Label = new AppCompatTextView(context);
        lightScene3Label.setText(R.string.room_lively);
        lightScene3Label.setTextColor(context.getColor(R.color.white));
        lightScene3Label.setTypeface(lightScene3Label.getTypeface(), 1);
        // The last lighting mode tile takes its label directly; no following tile is created.
        lightScene3.addView(lightScene3Label, StringUtils.createTextLayoutParams(lightScene3Label, 0, 11.0F, -2, -2));
        AppCompatTextView brightnessTitle = new AppCompatTextView(context);
        brightnessTitle.setId(R.id.lblLightBrightnessTitle);
        brightnessTitle.setText(R.string.room_brightness);
        brightnessTitle.setTextColor(context.getColor(R.color.white));
        brightnessTitle.setTextSize(0, 16.0F);
        brightnessTitle.setTypeface(brightnessTitle.getTypeface(), 1);
        ViewGroup.MarginLayoutParams brightnessTitleParams = new LinearLayout.LayoutParams(-2, -2);
        brightnessTitleParams.setMargins(6, 6, 0, 0);
        lightContent.addView(brightnessTitle, brightnessTitleParams);
        LinearLayout lightLevelGroup = new LinearLayout(context);
        lightLevelGroup.setId(R.id.lightLevelGroup);
        lightLevelGroup.setOrientation(0);
        lightLevelGroup.setWeightSum(5.0F);
        lightContent.addView(lightLevelGroup, new LinearLayout.LayoutParams(-1, -2));
        // The brightness choices are LinearLayout containers with a label inside; the id sits on
        // the container, not on the label.
        LinearLayout lightVeryLow = new LinearLayout(context);
        lightVeryLow.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightVeryLow, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightVeryLow.setFocusable(true);
        lightVeryLow.setId(R.id.btnLightVeryLow);
        ViewGroup.MarginLayoutParams lightVeryLowParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        lightVeryLowParams.setMargins(6, 6, 6, 6);
        lightLevelGroup.addView(lightVeryLow, lightVeryLowParams);
        AppCompatTextView lightVeryLowLabel = new AppCompatTextView(context);
        lightVeryLowLabel.setText(R.string.room_dim);
        lightVeryLowLabel.setTypeface(lightVeryLowLabel.getTypeface(), 1);
        lightVeryLowLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightLow = UiHelpers.addViewAndCreateLayout(lightVeryLow, lightVeryLowLabel,
                StringUtils.createTextLayoutParams(lightVeryLowLabel, 0, 11.0F, -2, -2), context);
        lightLow.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightLow, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightLow.setFocusable(true);
        lightLow.setId(R.id.btnLightLow);
        ViewGroup.MarginLayoutParams lightLowParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        lightLowParams.setMargins(6, 6, 6, 6);
        lightLevelGroup.addView(lightLow, lightLowParams);
        AppCompatTextView lightLowLabel = new AppCompatTextView(context);
        lightLowLabel.setText(R.string.room_gentle);
        lightLowLabel.setTypeface(lightLowLabel.getTypeface(), 1);
        lightLowLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightMedium = UiHelpers.addViewAndCreateLayout(lightLow, lightLowLabel,
                StringUtils.createTextLayoutParams(lightLowLabel, 0, 11.0F, -2, -2), context);
        lightMedium.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightMedium, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightMedium.setFocusable(true);
        lightMedium.setId(R.id.btnLightMedium);
        ViewGroup.MarginLayoutParams lightMediumParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        lightMediumParams.setMargins(6, 6, 6, 6);
        lightLevelGroup.addView(lightMedium, lightMediumParams);
        AppCompatTextView lightMediumLabel = new AppCompatTextView(context);
        lightMediumLabel.setText(R.string.room_standard);
        lightMediumLabel.setTypeface(lightMediumLabel.getTypeface(), 1);
        lightMediumLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightHigh = UiHelpers.addViewAndCreateLayout(lightMedium, lightMediumLabel,
                StringUtils.createTextLayoutParams(lightMediumLabel, 0, 11.0F, -2, -2), context);
        lightHigh.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightHigh, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightHigh.setFocusable(true);
        lightHigh.setId(R.id.btnLightHigh);
        ViewGroup.MarginLayoutParams lightHighParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        lightHighParams.setMargins(6, 6, 6, 6);
        lightLevelGroup.addView(lightHigh, lightHighParams);
        AppCompatTextView lightHighLabel = new AppCompatTextView(context);
        lightHighLabel.setText(R.string.room_bright);
        lightHighLabel.setTypeface(lightHighLabel.getTypeface(), 1);
        lightHighLabel.setTextColor(context.getColor(R.color.white));
        LinearLayout lightVeryHigh = UiHelpers.addViewAndCreateLayout(lightHigh, lightHighLabel,
                StringUtils.createTextLayoutParams(lightHighLabel, 0, 11.0F, -2, -2), context);
        lightVeryHigh.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(lightVeryHigh, R.drawable.bg_mode_selector_light, 1, 17, true);
        lightVeryHigh.setFocusable(true);
        lightVeryHigh.setId(R.id.btnLightVeryHigh);
        ViewGroup.MarginLayoutParams lightVeryHighParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        lightVeryHighParams.setMargins(6, 6, 6, 6);
        lightLevelGroup.addView(lightVeryHigh, lightVeryHighParams);
        AppCompatTextView lightVeryHighLabel = new AppCompatTextView(context);
        lightVeryHighLabel.setText(R.string.room_vivid);
        lightVeryHighLabel.setTextColor(context.getColor(R.color.white));
        lightVeryHighLabel.setTypeface(lightVeryHighLabel.getTypeface(), 1);
        lightVeryHigh.addView(lightVeryHighLabel, StringUtils.createTextLayoutParams(lightVeryHighLabel, 0, 11.0F, -2, -2));
        AppCompatTextView colorTitle = new AppCompatTextView(context);
        colorTitle.setId(R.id.lblLightColorTitle);
        colorTitle.setText(R.string.room_color);
        colorTitle.setTextColor(context.getColor(R.color.white));
        colorTitle.setTextSize(0, 16.0F);
        colorTitle.setTypeface(colorTitle.getTypeface(), 1);
        ViewGroup.MarginLayoutParams colorTitleParams = new LinearLayout.LayoutParams(-2, -2);
        colorTitleParams.setMargins(6, 6, 0, 0);
        lightContent.addView(colorTitle, colorTitleParams);
        LinearLayout lightPresetGroup = new LinearLayout(context);
        lightPresetGroup.setId(R.id.lightPresetGroup);
        lightPresetGroup.setOrientation(0);
        lightPresetGroup.setWeightSum(5.0F);
        lightContent.addView(lightPresetGroup, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout preset8 = new LinearLayout(context);
        preset8.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset8, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset8.setFocusable(true);
        preset8.setId(R.id.btnLightPreset8);
        ViewGroup.MarginLayoutParams preset8Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset8Params.setMargins(6, 6, 6, 6);
        lightPresetGroup.addView(preset8, preset8Params);
        AppCompatTextView preset8Label = new AppCompatTextView(context);
        preset8Label.setText(R.string.room_default);
        preset8Label.setTypeface(preset8Label.getTypeface(), 1);
        preset8Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset9 = UiHelpers.addViewAndCreateLayout(preset8, preset8Label,
                StringUtils.createTextLayoutParams(preset8Label, 0, 11.0F, -2, -2), context);
        preset9.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset9, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset9.setFocusable(true);
        preset9.setId(R.id.btnLightPreset9);
        ViewGroup.MarginLayoutParams preset9Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset9Params.setMargins(6, 6, 6, 6);
        lightPresetGroup.addView(preset9, preset9Params);
        AppCompatTextView preset9Label = new AppCompatTextView(context);
        preset9Label.setText(R.string.random);
        preset9Label.setTypeface(preset9Label.getTypeface(), 1);
        preset9Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset0 = UiHelpers.addViewAndCreateLayout(preset9, preset9Label,
                StringUtils.createTextLayoutParams(preset9Label, 0, 11.0F, -2, -2), context);
        preset0.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset0, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset0.setFocusable(true);
        preset0.setId(R.id.btnLightPreset0);
        ViewGroup.MarginLayoutParams preset0Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset0Params.setMargins(6, 6, 6, 6);
        lightPresetGroup.addView(preset0, preset0Params);
        AppCompatTextView preset0Label = new AppCompatTextView(context);
        preset0Label.setText(R.string.room_white);
        preset0Label.setTypeface(preset0Label.getTypeface(), 1);
        preset0Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset1 = UiHelpers.addViewAndCreateLayout(preset0, preset0Label,
                StringUtils.createTextLayoutParams(preset0Label, 0, 11.0F, -2, -2), context);
        preset1.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset1, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset1.setFocusable(true);
        preset1.setId(R.id.btnLightPreset1);
        ViewGroup.MarginLayoutParams preset1Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset1Params.setMargins(6, 6, 6, 6);
        lightPresetGroup.addView(preset1, preset1Params);
        AppCompatTextView preset1Label = new AppCompatTextView(context);
        preset1Label.setText(R.string.room_red);
        preset1Label.setTypeface(preset1Label.getTypeface(), 1);
        preset1Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset2 = UiHelpers.addViewAndCreateLayout(preset1, preset1Label,
                StringUtils.createTextLayoutParams(preset1Label, 0, 11.0F, -2, -2), context);
        preset2.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset2, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset2.setFocusable(true);
        preset2.setId(R.id.btnLightPreset2);
        ViewGroup.MarginLayoutParams preset2Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset2Params.setMargins(6, 6, 6, 6);
        lightPresetGroup.addView(preset2, preset2Params);
        AppCompatTextView preset2Label = new AppCompatTextView(context);
        preset2Label.setText(R.string.room_green);
        preset2Label.setTextColor(context.getColor(R.color.white));
        preset2Label.setTypeface(preset2Label.getTypeface(), 1);
        preset2.addView(preset2Label, StringUtils.createTextLayoutParams(preset2Label, 0, 11.0F, -2, -2));
        LinearLayout lightPresetGroup2 = new LinearLayout(context);
        lightPresetGroup2.setId(R.id.lightPresetGroup2);
        lightPresetGroup2.setOrientation(0);
        lightPresetGroup2.setWeightSum(5.0F);
        ViewGroup.MarginLayoutParams lightPresetGroup2Params = new LinearLayout.LayoutParams(-1, -2);
        lightPresetGroup2Params.setMargins(0, 6, 0, 0);
        lightContent.addView(lightPresetGroup2, lightPresetGroup2Params);
        LinearLayout preset3 = new LinearLayout(context);
        preset3.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset3, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset3.setFocusable(true);
        preset3.setId(R.id.btnLightPreset3);
        ViewGroup.MarginLayoutParams preset3Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset3Params.setMargins(6, 6, 6, 6);
        lightPresetGroup2.addView(preset3, preset3Params);
        AppCompatTextView preset3Label = new AppCompatTextView(context);
        preset3Label.setText(R.string.room_blue);
        preset3Label.setTypeface(preset3Label.getTypeface(), 1);
        preset3Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset4 = UiHelpers.addViewAndCreateLayout(preset3, preset3Label,
                StringUtils.createTextLayoutParams(preset3Label, 0, 11.0F, -2, -2), context);
        preset4.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset4, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset4.setFocusable(true);
        preset4.setId(R.id.btnLightPreset4);
        ViewGroup.MarginLayoutParams preset4Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset4Params.setMargins(6, 6, 6, 6);
        lightPresetGroup2.addView(preset4, preset4Params);
        AppCompatTextView preset4Label = new AppCompatTextView(context);
        preset4Label.setText(R.string.room_yellow);
        preset4Label.setTypeface(preset4Label.getTypeface(), 1);
        preset4Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset5 = UiHelpers.addViewAndCreateLayout(preset4, preset4Label,
                StringUtils.createTextLayoutParams(preset4Label, 0, 11.0F, -2, -2), context);
        preset5.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset5, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset5.setFocusable(true);
        preset5.setId(R.id.btnLightPreset5);
        ViewGroup.MarginLayoutParams preset5Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset5Params.setMargins(6, 6, 6, 6);
        lightPresetGroup2.addView(preset5, preset5Params);
        AppCompatTextView preset5Label = new AppCompatTextView(context);
        preset5Label.setText(R.string.room_cyan);
        preset5Label.setTypeface(preset5Label.getTypeface(), 1);
        preset5Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset6 = UiHelpers.addViewAndCreateLayout(preset5, preset5Label,
                StringUtils.createTextLayoutParams(preset5Label, 0, 11.0F, -2, -2), context);
        preset6.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset6, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset6.setFocusable(true);
        preset6.setId(R.id.btnLightPreset6);
        ViewGroup.MarginLayoutParams preset6Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset6Params.setMargins(6, 6, 6, 6);
        lightPresetGroup2.addView(preset6, preset6Params);
        AppCompatTextView preset6Label = new AppCompatTextView(context);
        preset6Label.setText(R.string.room_orange);
        preset6Label.setTypeface(preset6Label.getTypeface(), 1);
        preset6Label.setTextColor(context.getColor(R.color.white));
        LinearLayout preset7 = UiHelpers.addViewAndCreateLayout(preset6, preset6Label,
                StringUtils.createTextLayoutParams(preset6Label, 0, 11.0F, -2, -2), context);
        preset7.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(preset7, R.drawable.bg_mode_selector_light, 1, 17, true);
        preset7.setFocusable(true);
        preset7.setId(R.id.btnLightPreset7);
        ViewGroup.MarginLayoutParams preset7Params = new LinearLayout.LayoutParams(0, 40, 1.0F);
        preset7Params.setMargins(6, 6, 6, 6);
        lightPresetGroup2.addView(preset7, preset7Params);
        AppCompatTextView preset7Label = new AppCompatTextView(context);
        preset7Label.setText(R.string.room_purple);
        preset7Label.setTextColor(context.getColor(R.color.white));
        preset7Label.setTypeface(preset7Label.getTypeface(), 1);
        preset7.addView(preset7Label, StringUtils.createTextLayoutParams(preset7Label, 0, 11.0F, -2, -2));
        LinearLayout environmentColumn = new LinearLayout(context);
        environmentColumn.setId(R.id.layoutRoomEnvironmentColumn);
        environmentColumn.setOrientation(1);
        ViewGroup.MarginLayoutParams environmentColumnParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
        environmentColumnParams.setMargins(12, 0, 0, 0);
        lowerPanels.addView(environmentColumn, environmentColumnParams);
        FrameLayout fogCard = new FrameLayout(context);
        fogCard.setPadding(0, 0, 0, 0);
        fogCard.setBackgroundResource(R.drawable.bg_card_light);
        fogCard.setId(R.id.layoutFogCard);
        fogCard.setPadding(6, 6, 6, 6);
        // The fog card is a fixed 60 px high; the AC card below takes the rest of the column
        // through weight 1.
        environmentColumn.addView(fogCard, new LinearLayout.LayoutParams(-1, 60));
        LinearLayout fogContent = new LinearLayout(context);
        fogContent.setGravity(17);
        fogContent.setOrientation(1);
        fogCard.addView(fogContent, new FrameLayout.LayoutParams(-1, -1));
        AppCompatButton fogButton = new AppCompatButton(context);
        fogButton.setPadding(0, 0, 0, 0);
        fogButton.setBackgroundResource(R.drawable.bg_fog_button_with_icon);
        fogButton.setId(R.id.btnFogAction);
        fogButton.setGravity(17);
        fogButton.setText(R.string.fog_spray);
        fogButton.setTextColor(context.getColor(R.color.white));
        fogButton.setTextSize(0, 15.0F);
        fogButton.setTypeface(fogButton.getTypeface(), 1);
        // Only the sides change: 42 px on the left and 8 px on the right, with top and bottom left
        // at 0 from the reset.
        fogButton.setPadding(42, fogButton.getPaddingTop(), 8, fogButton.getPaddingBottom());
        ViewGroup.MarginLayoutParams fogButtonParams = new LinearLayout.LayoutParams(-1, 40);
        fogButtonParams.setMargins(4, 4, 4, 4);
        fogContent.addView(fogButton, fogButtonParams);
        FrameLayout acCard = new FrameLayout(context);
        acCard.setPadding(0, 0, 0, 0);
        acCard.setBackgroundResource(R.drawable.bg_card_light);
        acCard.setId(R.id.layoutAcCard);
        acCard.setPadding(6, 6, 6, 6);
        ViewGroup.MarginLayoutParams acCardParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
        acCardParams.setMargins(0, 8, 0, 0);
        environmentColumn.addView(acCard, acCardParams);
        LinearLayout acContent = new LinearLayout(context);
        acContent.setOrientation(1);
        acCard.addView(acContent, new FrameLayout.LayoutParams(-1, -1));
        AppCompatTextView acTitle = new AppCompatTextView(context);
        acTitle.setText(R.string.room_air_conditioner);
        acTitle.setTextColor(context.getColor(R.color.white));
        acTitle.setTextSize(0, 11.0F);
        acTitle.setTypeface(acTitle.getTypeface(), 1);
        LinearLayout.LayoutParams acTitleParams = new LinearLayout.LayoutParams(-2, -2);
        acTitleParams.gravity = 1;
        acContent.addView(acTitle, acTitleParams);
        AppCompatTextView acTemp = new AppCompatTextView(context);
        acTemp.setId(R.id.lblAcTemp);
        acTemp.setText("24\u00b0C");
        acTemp.setTextColor(context.getColor(R.color.white));
        // The temperature text is 30 px here rather than the 36sp used in createRoomControlPanel.
        acTemp.setTextSize(0, 30.0F);
        acTemp.setTypeface(acTemp.getTypeface(), 1);
        LinearLayout.LayoutParams acTempParams = new LinearLayout.LayoutParams(-2, -2);
        acTempParams.gravity = 1;
        acTempParams.setMargins(0, 2, 0, 0);
        acContent.addView(acTemp, acTempParams);
        AppCompatTextView acUnavailable = new AppCompatTextView(context);
        acUnavailable.setId(R.id.lblAcUnavailable);
        acUnavailable.setGravity(17);
        acUnavailable.setText(R.string.room_air_conditioner_not_configured);
        acUnavailable.setTextColor(context.getColor(R.color.white));
        acUnavailable.setTextSize(0, 11.0F);
        acUnavailable.setTypeface(acUnavailable.getTypeface(), 1);
        acUnavailable.setVisibility(View.GONE);
        acUnavailable.setPadding(8, 8, 8, 8);
        acContent.addView(acUnavailable, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout acTempControls = new LinearLayout(context);
        acTempControls.setId(R.id.layoutAcTempControls);
        acTempControls.setOrientation(0);
        acTempControls.setWeightSum(2.0F);
        ViewGroup.MarginLayoutParams acTempControlsParams = new LinearLayout.LayoutParams(-1, -2);
        acTempControlsParams.setMargins(0, 2, 0, 0);
        acContent.addView(acTempControls, acTempControlsParams);
        AppCompatButton acTempDown = new AppCompatButton(context);
        acTempDown.setPadding(0, 0, 0, 0);
        acTempDown.setBackgroundResource(R.drawable.bg_step_button_light);
        acTempDown.setTextColor(context.getColor(R.color.white));
        acTempDown.setTextSize(0, 24.0F);
        acTempDown.setTypeface(acTempDown.getTypeface(), 1);
        acTempDown.setId(R.id.btnAcTempDown);
        acTempDown.setGravity(17);
        acTempDown.setIncludeFontPadding(false);
        acTempDown.setMinimumHeight(0);
        acTempDown.setMinHeight(0);
        acTempDown.setMinimumWidth(0);
        acTempDown.setMinWidth(0);
        acTempDown.setText("-");
        acTempDown.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams acTempDownParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        acTempDownParams.setMargins(3, 3, 3, 3);
        acTempControls.addView(acTempDown, acTempDownParams);
        AppCompatButton acTempUp = new AppCompatButton(context);
        acTempUp.setPadding(0, 0, 0, 0);
        acTempUp.setBackgroundResource(R.drawable.bg_step_button_light);
        acTempUp.setTextColor(context.getColor(R.color.white));
        acTempUp.setTextSize(0, 24.0F);
        acTempUp.setTypeface(acTempUp.getTypeface(), 1);
        acTempUp.setId(R.id.btnAcTempUp);
        acTempUp.setGravity(17);
        acTempUp.setIncludeFontPadding(false);
        acTempUp.setMinimumHeight(0);
        acTempUp.setMinHeight(0);
        acTempUp.setMinimumWidth(0);
        acTempUp.setMinWidth(0);
        acTempUp.setText("+");
        acTempUp.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams acTempUpParams = new LinearLayout.LayoutParams(0, 40, 1.0F);
        acTempUpParams.setMargins(3, 3, 3, 3);
        acTempControls.addView(acTempUp, acTempUpParams);
        LinearLayout acFanLow = new LinearLayout(context);
        acFanLow.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(acFanLow, R.drawable.bg_mode_selector_light, 1, 17, true);
        acFanLow.setFocusable(true);
        acFanLow.setId(R.id.btnAcFanLow);
        // A 16 px base height with weight 1: in a vertical LinearLayout weight adds leftover
        // height on top of the base, so the three fan rows share whatever the card has spare.
        ViewGroup.MarginLayoutParams acFanLowParams = new LinearLayout.LayoutParams(-1, 16, 1.0F);
        acFanLowParams.setMargins(4, 4, 4, 4);
        acContent.addView(acFanLow, acFanLowParams);
        AppCompatTextView acFanLowLabel = new AppCompatTextView(context);
        acFanLowLabel.setIncludeFontPadding(false);
        acFanLowLabel.setText(R.string.room_fan_low);
        acFanLowLabel.setTextColor(context.getColor(R.color.white));
        acFanLowLabel.setTextSize(0, 11.0F);
        acFanLowLabel.setTypeface(acFanLowLabel.getTypeface(), 1);
        acFanLow.addView(acFanLowLabel, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout acFanMedium = new LinearLayout(context);
        acFanMedium.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(acFanMedium, R.drawable.bg_mode_selector_light, 1, 17, true);
        acFanMedium.setFocusable(true);
        acFanMedium.setId(R.id.btnAcFanMedium);
        ViewGroup.MarginLayoutParams acFanMediumParams = new LinearLayout.LayoutParams(-1, 16, 1.0F);
        acFanMediumParams.setMargins(4, 4, 4, 4);
        acContent.addView(acFanMedium, acFanMediumParams);
        AppCompatTextView acFanMediumLabel = new AppCompatTextView(context);
        acFanMediumLabel.setIncludeFontPadding(false);
        acFanMediumLabel.setText(R.string.room_fan_medium);
        acFanMediumLabel.setTextColor(context.getColor(R.color.white));
        acFanMediumLabel.setTextSize(0, 11.0F);
        acFanMediumLabel.setTypeface(acFanMediumLabel.getTypeface(), 1);
        acFanMedium.addView(acFanMediumLabel, new LinearLayout.LayoutParams(-2, -2));
        LinearLayout acFanHigh = new LinearLayout(context);
        acFanHigh.setPadding(0, 0, 0, 0);
        UiHelpers.styleLayoutBackground(acFanHigh, R.drawable.bg_mode_selector_light, 1, 17, true);
        acFanHigh.setFocusable(true);
        acFanHigh.setId(R.id.btnAcFanHigh);
        ViewGroup.MarginLayoutParams acFanHighParams = new LinearLayout.LayoutParams(-1, 16, 1.0F);
        acFanHighParams.setMargins(4, 4, 4, 4);
        acContent.addView(acFanHigh, acFanHighParams);
        AppCompatTextView acFanHighLabel = new AppCompatTextView(context);
        acFanHighLabel.setIncludeFontPadding(false);
        acFanHighLabel.setText(R.string.room_fan_high);
        acFanHighLabel.setTextColor(context.getColor(R.color.white));
        acFanHighLabel.setTextSize(0, 11.0F);
        acFanHighLabel.setTypeface(acFanHighLabel.getTypeface(), 1);
        acFanHigh.addView(acFanHighLabel, new LinearLayout.LayoutParams(-2, -2));
        return root;
    }

    /**
     * Prepares a translation animator for a slide transition. Start and end are translation
     * values. If the view in transitionValues stored a screen position under
     * R.id.transitionPosition, the start is rebuilt from it so the motion begins where that stored
     * position puts the view. The view is moved to the start at once; when start equals end, null
     * is returned and nothing animates. Otherwise both translations animate along a straight Path,
     * and one PositionAnimationListener receives transition, animator and pause events.
     */
    public static ObjectAnimator createPositionAnimator(View view, TransitionValues transitionValues, int screenX, int screenY,
            float startX, float startY, float endX, float endY, TimeInterpolator timeInterpolator, FadeAndShortSlide transition) {
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        // Set when a stored position exists under that tag; null means the plain startX and startY
        // arguments are used.
        int[] originalScreenPosition = (int[]) transitionValues.view.getTag(R.id.transitionPosition);
        if (originalScreenPosition != null) {
            // Converts the stored screen position into a translation: subtract the view's screen
            // origin and add the current translation. Example: stored x 300, screenX 200 and
            // translationX 20 give startX 120.
            startX = originalScreenPosition[0] - screenX + translationX;
            startY = originalScreenPosition[1] - screenY + translationY;
        }
        // The reverse conversion, rounded, kept for the listener as the start screen position.
        // With startX 120, translationX 20 and screenX 200: round(100) + 200 = 300.
        int startScreenX = Math.round(startX - translationX) + screenX;
        int startScreenY = Math.round(startY - translationY) + screenY;
        // The view jumps to the start before any animator exists, so it is already in place even
        // when null is returned.
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        if (startX == endX && startY == endY) {
            return null;
        }
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // ofFloat with two properties and a Path drives TRANSLATION_X from the path's x and
        // TRANSLATION_Y from its y, so one animator moves both axes along the line.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        PositionAnimationListener positionListener = new PositionAnimationListener(view, transitionValues.view,
                startScreenX, startScreenY, translationX, translationY);
        // The same listener is attached to the transition and to the animator and its pauses, so
        // it hears both the transition's events and the animator's.
        transition.addListener(positionListener);
        animator.addListener(positionListener);
        animator.addPauseListener(positionListener);
        animator.setInterpolator(timeInterpolator);
        return animator;
    }

    public static int dpToPx(BaseActivity baseActivity, float dp) {
        // Rounds to the nearest pixel. Example: 7dp at density 1.5 is 10.5, which Math.round makes
        // 11.
        return Math.round(dp * baseActivity.getResources().getDisplayMetrics().density);
    }

    /** The same for a context typed as Context (SettingsOptionAdapter's themed context). */
    public static int themedDpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A ContextThemeWrapper argument binds to this overload, the more specific one, instead of the
     * Context one; both compute the same value.
     */
    public static int themedDpToPx(ContextThemeWrapper contextThemeWrapper, float dp) {
        return Math.round(dp * contextThemeWrapper.getResources().getDisplayMetrics().density);
    }

    // Packs the value with the unit flag bit set
    public static final long encodeInfinity(long value) {
        int zero = DurationMath.ZERO;
        int defaultIndex = ThreadLocalHolder.DEFAULT_INDEX;
        // Example: 5 becomes 11, binary 1011; >> 1 recovers 5 and & 1 gives the flag 1. The shift
        // drops the top bit, so value must fit in 63 signed bits to survive the round trip.
        return (value << 1) + 1L;
    }

    // Packs the value with the unit flag bit cleared
    public static final long encodeFinite(long value) {
        int zero = DurationMath.ZERO;
        int defaultIndex = ThreadLocalHolder.DEFAULT_INDEX;
        // Example: 5 becomes 10; >> 1 recovers 5 and & 1 gives 0. The same 63-bit limit applies.
        return value << 1;
    }

    /**
     * Looks the list up in a cache keyed by resources and theme and then by resId. A hit is used
     * only if it was made under an equal Configuration and the same theme hash, 0 standing for no
     * theme; a stale entry is removed. On a miss, non-color resource types are inflated from XML
     * with the theme and cached; plain color values, and XML that fails to inflate, come from
     * resources.getColorStateList and are not cached.
     */
    public static ColorStateList getColorStateListCompat(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The key pairs the Resources with the Theme, so the same resId can hold separate entries
        // per theme.
        ResourceThemeKey key = new ResourceThemeKey(resources, theme);
        ColorStateList list = null;
        ColorStateList cached = null;
        // The cache is shared across the process, so lookups and removals happen under
        // ColorStateListCache.cacheLock; inflation runs after the lock is released.
        synchronized (ColorStateListCache.cacheLock) {
            SparseArray entries = (SparseArray) ColorStateListCache.colorStateListCache.get(key);
            if (entries != null && entries.size() > 0) {
                ColorStateListEntry entry = (ColorStateListEntry) entries.get(resId);
                if (entry != null) {
                    // Both the configuration and the theme must match; a hit made before a
                    // configuration change, such as a night mode switch, is discarded rather than
                    // returned.
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHashCode == 0 || theme != null && entry.themeHashCode == theme.hashCode())) {
                        cached = entry.colorStateList;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        ThreadLocal typedValueCache = ColorStateListCache.typedValueCache;
        // One TypedValue per thread is reused instead of allocating on every lookup; ThreadLocal
        // keeps threads from writing into each other's instance.
        TypedValue typedValue = (TypedValue) typedValueCache.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        // resolveRefs true follows references to the final value, so a resource that aliases a
        // color reports the color's type.
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        // Plain color values are left to the framework
        if (type < 28 || type > 31) {
            // Types 28 to 31 are TypedValue.TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT; only
            // other types are read as XML here.
            XmlResourceParser parser = resources.getXml(resId);
            try {
                list = ColorStateList.createFromXml(resources, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (list != null) {
            // Only lists inflated here are cached; the entry records the current configuration and
            // theme for the checks above.
            ColorStateListCache.addEntry(key, resId, list, theme);
        } else {
            // Fallback to the platform when the value was a plain color or inflation failed.
            list = resources.getColorStateList(resId, theme);
        }
        return list;
    }

    public static Intent getNavParentIntent(BaseActivity activity) {
        // The platform's own parent intent, when present, takes priority over the manifest lookup
        // below.
        Intent parentActivityIntent = activity.getParentActivityIntent();
        if (parentActivityIntent != null) {
            return parentActivityIntent;
        }
        String parentName;
        try {
            // A missing entry for the running activity itself turns into IllegalArgumentException,
            // since it cannot be handled further here.
            parentName = ViewUtils.getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            throw new IllegalArgumentException(nameNotFoundException);
        }
        if (parentName == null) {
            return null;
        }
        // new ComponentName(activity, name) uses this app's package, so the named parent must
        // belong to this app.
        ComponentName componentName = new ComponentName(activity, parentName);
        try {
            // If the parent has no parent of its own, it is a root, and makeMainActivity builds a
            // launcher-style intent for it; otherwise a plain component intent is enough.
            if (ViewUtils.getParentActivityName(activity, componentName) == null) {
                return Intent.makeMainActivity(componentName);
            }
            return new Intent().setComponent(componentName);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentName + "' in manifest");
            return null;
        }
    }

    /**
     * The same resolution for any component, building the parent in that component's package; a
     * failed lookup propagates as NameNotFoundException instead of being logged.
     */
    public static Intent getParentIntentForComponent(BaseActivity activity, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentName = ViewUtils.getParentActivityName(activity, componentName);
        if (parentName == null) {
            return null;
        }
        ComponentName parentComponent = new ComponentName(componentName.getPackageName(), parentName);
        if (ViewUtils.getParentActivityName(activity, parentComponent) == null) {
            return Intent.makeMainActivity(parentComponent);
        }
        return new Intent().setComponent(parentComponent);
    }

    /**
     * Reads the manifest parentActivityName first and falls back to the
     * android.support.PARENT_ACTIVITY meta-data value. The getActivityInfo flags are chosen by API
     * level (29 and up, 24 and up, older).
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName,
                sdkInt >= 29 ? 269222528 : sdkInt >= 24 ? 787072 : 640);
        String parentActivityName = activityInfo.parentActivityName;
        if (parentActivityName != null) {
            return parentActivityName;
        }
        // metaData is null when the activity declares no meta-data.
        BaseBundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        String parentName = metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentName == null) {
            return null;
        }
        // A name starting with a dot is relative to this context's package. Example: package a.b
        // and value .Main give a.b.Main.
        if (parentName.charAt(0) == '.') {
            return context.getPackageName() + parentName;
        }
        return parentName;
    }

    public static String concatAndTransform(String prefix, String suffix) {
        // A null prefix throws in the StringBuilder constructor; a null suffix is appended as the
        // text null before hashing.
        return com.elverio.YoutubeDL.Utils.md5Hash(new StringBuilder(prefix).append(suffix).toString());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public abstract View getViewById(int id);

    public abstract boolean isReady();

    /**
     * Private file name shared by persistAppLocales and readAppLocales; changing it would leave a
     * file written under the old name unread.
     */
    private static final String LOCALES_FILENAME = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    private static final String LOG_TAG = "AppLocalesStorageHelper";
    /**
     * Element and attribute names of the one-element XML document; writer and reader must use the
     * same pair.
     */
    private static final String LOCALES_TAG = "locales";
    private static final String LOCALES_ATTRIBUTE = "application_locales";

    /**
     * Decoded once and shared. volatile lets the unlocked first read in updateLogoLayout see a
     * bitmap that was fully published under logoLock.
     */
    public static volatile Bitmap logoBitmap;
    public static Field themedCacheField;
    public static boolean themedCacheFieldReady;
    /**
     * Class object found once by flushThemedResourceCache; themedCacheClassLoaded records that the
     * lookup was tried, so a missing class stays null and is not searched for again.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheClassLoaded;
    /**
     * Field handle found once in the same way; unthemedEntriesFieldLoaded is set even when the
     * lookup fails.
     */
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesFieldLoaded;
    public static Field extraCacheField;
    public static boolean extraCacheFieldLoaded;
    /**
     * Serializes reads, writes and deletes of the locales file within this process.
     */
    public static final Object localesLock = new Object();
    public static final FileSortComparator defaultInstance = new FileSortComparator((byte) 5);
    /**
     * Monitor for the one-time decode of logoBitmap.
     */
    public static final Object logoLock = new Object();
    public static final DefaultTableCache cacheOne = new DefaultTableCache();
    public static final DefaultTableCache cacheTwo = new DefaultTableCache();
    public static final DefaultTableCache cacheThree = new DefaultTableCache();

    public static float getDistance(final EdgeEffect edgeEffect) {
        // Below API 31 EdgeEffect has no distance to report, so 0 is returned.
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getEdgeDistance(edgeEffect) : 0.0F;
    }

    public static Drawable loadDrawable(final Context context, final int resId) {
        DrawableManagerHolder localDrawableManager = DrawableManagerHolder.get();
        return localDrawableManager.getDrawable(context, resId);
    }

    /**
     * Maps a primitive type, void included, to its wrapper class; reference types come back
     * unchanged. Example: int gives Integer, and String stays String. The cast throws
     * ClassCastException for a ClassHandle that is not a ClassHandleImpl.
     */
    public static final Class toBoxedClass(final ClassHandle paramClassHandle) {
        ClassHandleImpl receiver = (ClassHandleImpl) paramClassHandle;
        Class resultClass = receiver.getRawType();
        if (resultClass.isPrimitive()) {
            String typeName = resultClass.getName();
            switch (typeName) {
                case "boolean":
                    return Boolean.class;
                case "char":
                    return Character.class;
                case "byte":
                    return Byte.class;
                case "short":
                    return Short.class;
                case "int":
                    return Integer.class;
                case "float":
                    return Float.class;
                case "long":
                    return Long.class;
                case "double":
                    return Double.class;
                case "void":
                    return Void.class;
                default:
                    break;
            }
        }

        return resultClass;
    }

    /**
     * Gives a holder for the attribute when the XML tag names it in the android namespace. A
     * direct color value is wrapped as a plain color; a resource reference is inflated through
     * ComplexColorHolder.inflate with the theme, and a failure there is logged. A missing
     * attribute or failed inflation gives a holder with color 0.
     */
    public static ComplexColorHolder loadComplexColor(TypedArray typedArray, XmlPullParser xmlParser, Resources.Theme theme, String attrName,
                                                      int index) {
        if (hasAndroidAttribute(xmlParser, attrName)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(index, typedValue);
            int type = typedValue.type;
            // 28 to 31 is the range of color value types in TypedValue, so data already holds the
            // ARGB color.
            if (type >= 28 && type <= 31) {
                return new ComplexColorHolder(null, null, typedValue.data);
            } else {
                Resources resources = typedArray.getResources();
                int resourceId = typedArray.getResourceId(index, 0);

                ComplexColorHolder complexColor;
                try {
                    // Any exception from inflation, not only parse errors, is caught, so a broken
                    // color resource falls back to color 0 instead of failing the caller.
                    complexColor = ComplexColorHolder.inflate(resources, resourceId, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                    complexColor = null;
                }

                if (complexColor != null) {
                    return complexColor;
                }
            }
        }

        return new ComplexColorHolder(null, null, 0);
    }

    public static String getStringAttribute(TypedArray typedArray, XmlPullParser xmlParser, String attrName, int index) {
        // Returns null when the raw tag lacks the attribute, so a value coming only from a style
        // or theme is not reported.
        return !hasAndroidAttribute(xmlParser, attrName) ? null : typedArray.getString(index);
    }

    /**
     * Prefers the physical short side of the display's current mode. When the view has no display
     * yet, or the mode reports no size, it falls back to real display metrics and then to resource
     * metrics, never returning less than 1. Example: a 3840x2160 mode returns 2160.
     */
    public static int getScreenMinDimension(final ImageView imageView) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = imageView.getDisplay();
        if (display != null) {
            Display.Mode mode = display.getMode();

            int screenShortSide = Math.min(mode.getPhysicalWidth(), mode.getPhysicalHeight());
            if (screenShortSide > 0) {
                return screenShortSide;
            }
        }

        // Reached when there is no display, or the mode gave no positive short side;
        // getRealMetrics includes system bar areas.
        if (display != null) {
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(imageView.getResources().getDisplayMetrics());
        }

        return Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * Checks the raw XML attribute in the android namespace rather than the resolved TypedArray,
     * so only attributes written on the tag itself count.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Makes the main logo, the quality label and both sibling logos INVISIBLE, so they keep their
     * space and positions; siblings not yet created are skipped. lblQuality must not be null.
     */
    public static void hideLogos(final ImageView imgYouTubeLogo, final TextView lblQuality) {
        imgYouTubeLogo.setVisibility(View.INVISIBLE);
        lblQuality.setVisibility(View.INVISIBLE);
        ImageView youtubeLogo = ViewUtils.findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        if (youtubeLogo != null) {
            youtubeLogo.setVisibility(View.INVISIBLE);
        }
        ImageView soundCloudLogo = ViewUtils.findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);
        if (soundCloudLogo != null) {
            soundCloudLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes sure the two sibling logo views exist next to the main logo, sizes the main logo from
     * the shared logo bitmap and the screen's short side, moves the quality label after the logo,
     * sets the bitmap and finally hides every logo. New siblings start INVISIBLE with 0x0 params,
     * which alignLogoMargins sizes later. Params are written back only when a value changed,
     * avoiding needless layout passes.
     */
    public static void updateLogoLayout(final ImageView imgYouTubeLogo, final TextView lblQuality, final FrameRateMode videoLayoutMode) {
        boolean needsLayout = false;

        // Siblings can only be added when the main logo has a ViewGroup parent; otherwise this
        // step is skipped and the sibling lookups elsewhere return null.
        if (imgYouTubeLogo.getParent() instanceof ViewGroup) {
            ViewGroup logoParent = (ViewGroup)imgYouTubeLogo.getParent();
            if (logoParent.findViewById(R.id.imgPlaybackYouTubeLogo) == null) {
                Context logoContext = imgYouTubeLogo.getContext();
                ImageView youtubeLogo = new ImageView(logoContext);

                youtubeLogo.setId(R.id.imgPlaybackYouTubeLogo);
                youtubeLogo.setImageResource(R.drawable.youtube_logo_dark);
                youtubeLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                youtubeLogo.setContentDescription("YouTube");
                youtubeLogo.setVisibility(View.INVISIBLE);

                // Params match the parent's kind so addView accepts them; any parent other than
                // RelativeLayout gets FrameLayout params.
                ViewGroup.LayoutParams youtubeParams = logoParent instanceof RelativeLayout
                        ? new RelativeLayout.LayoutParams(0, 0)
                        : new FrameLayout.LayoutParams(0, 0);
                // Each sibling is inserted directly after the main logo, so the one inserted
                // second ends up ahead of the first in child order, which is also drawing order.
                logoParent.addView(youtubeLogo, logoParent.indexOfChild(imgYouTubeLogo) + 1, youtubeParams);
            }

            if (logoParent.findViewById(R.id.imgPlaybackSoundCloudLogo) == null) {
                Context logoContext = imgYouTubeLogo.getContext();
                ImageView soundCloudLogo = new ImageView(logoContext);

                soundCloudLogo.setId(R.id.imgPlaybackSoundCloudLogo);
                soundCloudLogo.setImageResource(R.drawable.soundcloud_logo_dark);
                soundCloudLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                soundCloudLogo.setContentDescription("SoundCloud");
                soundCloudLogo.setVisibility(View.INVISIBLE);

                ViewGroup.LayoutParams soundCloudParams = logoParent instanceof RelativeLayout
                        ? new RelativeLayout.LayoutParams(0, 0)
                        : new FrameLayout.LayoutParams(0, 0);
                logoParent.addView(soundCloudLogo, logoParent.indexOfChild(imgYouTubeLogo) + 1, soundCloudParams);
            }
        }

        Resources resources = imgYouTubeLogo.getResources();
        // Double-checked locking: a volatile read first, then a second read and the decode under
        // logoLock only while still null, so the bitmap is decoded once even when threads race.
        Bitmap logoSource = logoBitmap;

        if (logoSource == null) {
            synchronized (logoLock) {
                logoSource = logoBitmap;
                if (logoSource == null) {
                    logoBitmap = logoSource = BitmapFactory.decodeResource(resources, R.drawable.logo_4k);
                }
            }
        }

        // A failed decode or an empty bitmap skips all sizing; the null or empty bitmap is still
        // handed to setImageBitmap below.
        if (logoSource != null && logoSource.getWidth() > 0 && logoSource.getHeight() > 0) {
            int screenMinDimension = getScreenMinDimension(imgYouTubeLogo);

            FrameRateMode modeMain = FrameRateMode.MAIN;
            // videoLayoutMode.getThumbnail turns the short side and the bitmap into width, height
            // and interval; interval becomes both the left and the top margin.
            TileMetrics size = videoLayoutMode.getThumbnail(screenMinDimension, logoSource);

            ViewGroup.LayoutParams layoutParams = imgYouTubeLogo.getLayoutParams();
            if (layoutParams != null) {
                // Any change in size marks the params for writing back; the margins are checked
                // separately below.
                needsLayout = layoutParams.width != size.width || layoutParams.height != size.height;
                layoutParams.width = size.width;
                layoutParams.height = size.height;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    if (marginLayoutParams.leftMargin != size.interval || marginLayoutParams.topMargin != size.interval) {
                        marginLayoutParams.leftMargin = size.interval;
                        marginLayoutParams.topMargin = size.interval;
                        needsLayout = true;
                    }
                }

                // setLayoutParams requests a layout, so it is called only when something really
                // changed.
                if (needsLayout) {
                    imgYouTubeLogo.setLayoutParams(layoutParams);
                }
            }

            if (lblQuality != null && logoSource.getHeight() > 0) {
                ViewGroup.LayoutParams imgLayout = imgYouTubeLogo.getLayoutParams();
                int layoutHeight = 0;
                // Height is taken from the params when positive, then from the laid-out height,
                // then from the measured height; with none positive the label is left where it is.
                if (imgLayout != null && imgLayout.height > 0) {
                    layoutHeight = imgLayout.height;
                } else if (imgYouTubeLogo.getHeight() > 0) {
                    layoutHeight = imgYouTubeLogo.getHeight();
                } else if (imgYouTubeLogo.getMeasuredHeight() > 0) {
                    layoutHeight = imgYouTubeLogo.getMeasuredHeight();
                }

                if (layoutHeight > 0) {
                    ViewGroup.LayoutParams lblParams = lblQuality.getLayoutParams();
                    if (lblParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams lblLayoutParams = (RelativeLayout.LayoutParams)lblParams;
                        // The logo width follows the bitmap's aspect ratio at the chosen height,
                        // at least 1 px. Example: a 400x100 bitmap at height 50 gives 200.
                        int logoWidth = Math.max(1, Math.round((float)logoSource.getWidth() * layoutHeight / logoSource.getHeight()));
                        boolean layoutChanged = false;

                        int imgLeftMargin = 0;
                        ViewGroup.LayoutParams imgParams = imgYouTubeLogo.getLayoutParams();
                        if (imgParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams)imgParams;
                            imgLeftMargin = imgLayoutParams.leftMargin;
                        } else {
                            imgLeftMargin = imgYouTubeLogo.isLaidOut() ? imgYouTubeLogo.getLeft() : imgYouTubeLogo.getLeft();
                        }

                        // The label's left margin is the logo's left position plus its width plus
                        // the R.dimen.lbl_quality_gap dimension, placing it just right of the
                        // logo.
                        int expectedLeft = imgLeftMargin + logoWidth
                                + imgYouTubeLogo.getResources().getDimensionPixelSize(R.dimen.lbl_quality_gap);
                        int[] rules = lblLayoutParams.getRules();
                        // A RIGHT_OF or END_OF rule would place the label relative to a sibling
                        // and add the margin on top, so both rules are removed and the margin
                        // alone decides the position.
                        boolean hasRightOf = rules[RelativeLayout.RIGHT_OF] != 0 || rules[RelativeLayout.END_OF] != 0;
                        if (hasRightOf) {
                            lblLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
                            lblLayoutParams.removeRule(RelativeLayout.END_OF);
                            layoutChanged = true;
                        }

                        if (lblLayoutParams.leftMargin != expectedLeft) {
                            lblLayoutParams.leftMargin = expectedLeft;
                            layoutChanged = true;
                        }

                        if (layoutChanged) {
                            lblQuality.setLayoutParams(lblLayoutParams);
                        }
                    }
                }
            }
        }

        // hideLogos runs last, so after this call every logo and the label are invisible until
        // updateLogos shows the ones wanted.
        imgYouTubeLogo.setImageBitmap(logoSource);
        hideLogos(imgYouTubeLogo, lblQuality);
    }

    public static boolean isFromSource(final MotionEvent event, final int source) {
        // Requires every bit of source to be set in the event's source, not just some of them.
        return (event.getSource() & source) == source;
    }

    public static AppCompatTextView createTextView(final Context context, final int id, final boolean bold) {
        AppCompatTextView textView = new AppCompatTextView(context, null);
        textView.setId(id);
        textView.setVisibility(View.VISIBLE);
        // -1 as a color int is 0xFFFFFFFF, opaque white.
        textView.setTextColor(-1);
        // Without font padding the text box fits the glyphs more tightly, which matters for the
        // compact rows these labels are used in.
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }

    /**
     * Sizes an image view to the given height, keeping the drawable's aspect ratio or
     * fallbackAspectRatio when the drawable reports no intrinsic size, and sets its left and top
     * margins. Returns the width, or 0 when the view is null or its params have no margins.
     * Example: height 40 with ratio 4.4 gives width 176.
     */
    public static int sizeLogo(ImageView imageView, int height, int leftMargin, int topMargin, float fallbackAspectRatio) {
        if (imageView == null) {
            return 0;
        } else if (!(imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        } else {
            Drawable drawable = imageView.getDrawable();
            float aspectRatio = fallbackAspectRatio;
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                aspectRatio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
            }

            int width = Math.max(1, Math.round((float)height * aspectRatio));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
            // When nothing differs the params are left alone, avoiding a layout request.
            if (params.width == width && params.height == height && params.leftMargin == leftMargin && params.topMargin == topMargin) {
                return width;
            } else {
                params.width = width;
                params.height = height;
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                imageView.setLayoutParams(params);
                return width;
            }
        }
    }

    public static List singletonList(Object object) {
        // The list is immutable; set and add throw UnsupportedOperationException. A null element
        // is allowed.
        List singletonList = Collections.singletonList(object);
        return singletonList;
    }

    /**
     * Replays parsed path commands onto path. Upper-case commands use absolute coordinates and
     * lower-case ones are relative to the pen. A segment's params are consumed paramCount numbers
     * at a time, so one segment with several coordinate groups draws several pieces of the same
     * kind.
     */
    public static void applyPathData(PathSegment[] group, Path path) {
        // Carries state between segments: the pen position (indexes 0 and 1), the last control
        // point (2 and 3) and the start of the current subpath (4 and 5).
        float[] current = new float[6];
        // Starting as m means the first smooth curve has no earlier curve whose control point it
        // could reflect.
        char prevCmd = 'm';

        for (PathSegment node : group) {
            char cmd = node.type;
            float[] params = node.params;
            float originX = current[0];
            float originY = current[1];
            float ctrlX = current[2];
            float ctrlY = current[3];
            float startX = current[4];
            float startY = current[5];
            byte paramCount;
            // paramCount is how many numbers one repetition uses: 7 for arcs, 6 for cubics, 4 for
            // quadratics and smooth cubics, 1 for horizontal and vertical lines, and 2 for
            // everything else, T included.
            switch (cmd) {
                case 'A':
                case 'a':
                    paramCount = 7;
                    break;
                case 'C':
                case 'c':
                    paramCount = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    paramCount = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    paramCount = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns the pen and the control point to the subpath start; the
                    // moveTo starts a new contour there so the next command continues from the
                    // closed point. Z carries no params, so its inner loop does not run.
                    path.close();
                    originX = startX;
                    originY = startY;
                    ctrlX = startX;
                    ctrlY = startY;
                    path.moveTo(startX, startY);
                    paramCount = 2;
                    break;
                default:
                    paramCount = 2;
            }

            // Example: L with params 1, 2, 3, 4 draws two lines, to (1, 2) and then to (3, 4).
            for (int i = 0; i < params.length; i += paramCount) {
                float endX;
                float endY;
                switch (cmd) {
                    case 'A':
                        // Arguments go to PathSegment.arcTo as pen position, end point, radii,
                        // rotation and the two flags; the flags arrive as floats and any non-zero
                        // value counts as true.
                        PathSegment.arcTo(path, originX, originY, params[i + 5], params[i + 6], params[i + 0], params[i + 1], params[i + 2], params[i + 3] != 0.0F, params[i + 4] != 0.0F);
                        endX = params[i + 5];
                        endY = params[i + 6];
                        ctrlX = endX;
                        ctrlY = endY;
                        break;
                    case 'C':
                        path.cubicTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]);
                        endX = params[i + 4];
                        endY = params[i + 5];
                        ctrlX = params[i + 2];
                        ctrlY = params[i + 3];
                        break;
                    case 'H':
                        endX = params[i + 0];
                        endY = originY;
                        path.lineTo(params[i + 0], originY);
                        break;
                    case 'L':
                        endX = params[i + 0];
                        endY = params[i + 1];
                        path.lineTo(params[i + 0], params[i + 1]);
                        break;
                    case 'M':
                        endX = params[i + 0];
                        endY = params[i + 1];
                        // Only the first pair of an M moves the pen; later pairs in the same
                        // segment draw lines. Only that first pair becomes the subpath start used
                        // by Z.
                        if (i > 0) {
                            path.lineTo(endX, endY);
                        } else {
                            path.moveTo(endX, endY);
                            startX = endX;
                            startY = endY;
                        }
                        break;
                    case 'Q':
                        path.quadTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3]);
                        ctrlX = params[i + 0];
                        ctrlY = params[i + 1];
                        endX = params[i + 2];
                        endY = params[i + 3];
                        break;
                    case 'S':
                        // Reflect the previous control point when following a cubic segment
                        if (prevCmd == 'c' || prevCmd == 's' || prevCmd == 'C' || prevCmd == 'S') {
                            // Reflection through the pen: with the pen at (10, 10) and the last
                            // control at (8, 6), the first control point becomes (12, 14). originX
                            // and originY are reused for it and overwritten with the end point
                            // after the switch.
                            originX = originX * 2.0F - ctrlX;
                            originY = originY * 2.0F - ctrlY;
                        }

                        path.cubicTo(originX, originY, params[i + 0], params[i + 1], params[i + 2], params[i + 3]);
                        ctrlX = params[i + 0];
                        ctrlY = params[i + 1];
                        endX = params[i + 2];
                        endY = params[i + 3];
                        break;
                    case 'T':
                        // Reflect the previous control point when following a quadratic segment
                        if (prevCmd == 'q' || prevCmd == 't' || prevCmd == 'Q' || prevCmd == 'T') {
                            originX = originX * 2.0F - ctrlX;
                            originY = originY * 2.0F - ctrlY;
                        }

                        path.quadTo(originX, originY, params[i + 0], params[i + 1]);
                        // For T the reflected point is the new control point itself, so a chain of
                        // T commands keeps reflecting from one step to the next.
                        ctrlX = originX;
                        ctrlY = originY;
                        endX = params[i + 0];
                        endY = params[i + 1];
                        break;
                    case 'V':
                        endX = originX;
                        endY = params[i + 0];
                        path.lineTo(originX, params[i + 0]);
                        break;
                    case 'a':
                        // Relative arc: the end point passed on is the pen plus the offset, since
                        // PathSegment.arcTo takes absolute points.
                        PathSegment.arcTo(path, originX, originY, params[i + 5] + originX, params[i + 6] + originY, params[i + 0], params[i + 1], params[i + 2], params[i + 3] != 0.0F, params[i + 4] != 0.0F);
                        endX = originX + params[i + 5];
                        endY = originY + params[i + 6];
                        ctrlX = endX;
                        ctrlY = endY;
                        break;
                    case 'c':
                        path.rCubicTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]);
                        // The control point is stored in absolute form so a following S or s can
                        // reflect it whether it is absolute or relative.
                        ctrlX = params[i + 2] + originX;
                        ctrlY = params[i + 3] + originY;
                        endX = originX + params[i + 4];
                        endY = originY + params[i + 5];
                        break;
                    case 'h':
                        path.rLineTo(params[i + 0], 0.0F);
                        endX = originX + params[i + 0];
                        endY = originY;
                        break;
                    case 'l':
                        path.rLineTo(params[i + 0], params[i + 1]);
                        endX = originX + params[i + 0];
                        endY = originY + params[i + 1];
                        break;
                    case 'm':
                        endX = originX + params[i + 0];
                        endY = originY + params[i + 1];
                        if (i > 0) {
                            path.rLineTo(params[i + 0], params[i + 1]);
                        } else {
                            path.rMoveTo(params[i + 0], params[i + 1]);
                            startX = endX;
                            startY = endY;
                        }
                        break;
                    case 'q':
                        path.rQuadTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3]);
                        ctrlX = params[i + 0] + originX;
                        ctrlY = params[i + 1] + originY;
                        endX = originX + params[i + 2];
                        endY = originY + params[i + 3];
                        break;
                    case 's': {
                        float diffX;
                        float diffY;
                        // Relative smooth cubic: the first control offset is the pen minus the
                        // last control point, the reflection expressed relative to the pen, or
                        // zero when the previous command was not a cubic.
                        if (prevCmd != 'c' && prevCmd != 's' && prevCmd != 'C' && prevCmd != 'S') {
                            diffX = 0.0F;
                            diffY = 0.0F;
                        } else {
                            diffX = originX - ctrlX;
                            diffY = originY - ctrlY;
                        }

                        path.rCubicTo(diffX, diffY, params[i + 0], params[i + 1], params[i + 2], params[i + 3]);
                        ctrlX = params[i + 0] + originX;
                        ctrlY = params[i + 1] + originY;
                        endX = originX + params[i + 2];
                        endY = originY + params[i + 3];
                        break;
                    }
                    case 't': {
                        float diffCx;
                        float diffCy;
                        // Same rule for the relative smooth quadratic, checked against the
                        // quadratic command letters.
                        if (prevCmd != 'q' && prevCmd != 't' && prevCmd != 'Q' && prevCmd != 'T') {
                            diffCx = 0.0F;
                            diffCy = 0.0F;
                        } else {
                            diffCx = originX - ctrlX;
                            diffCy = originY - ctrlY;
                        }

                        path.rQuadTo(diffCx, diffCy, params[i + 0], params[i + 1]);
                        ctrlX = diffCx + originX;
                        ctrlY = diffCy + originY;
                        endX = originX + params[i + 0];
                        endY = originY + params[i + 1];
                        break;
                    }
                    case 'v':
                        path.rLineTo(0.0F, params[i + 0]);
                        endX = originX;
                        endY = originY + params[i + 0];
                        break;
                    // Any other letter leaves the pen where it is and draws nothing.
                    default:
                        endX = originX;
                        endY = originY;
                }

                // The end point becomes the pen for the next repetition and for the next segment.
                originX = endX;
                originY = endY;
                // Updated after each repetition, so the second group of a multi-group S already
                // sees S as the previous command.
                prevCmd = cmd;
            }

            // Written back once per segment, so the next segment starts from this pen, control
            // point and subpath start.
            current[0] = originX;
            current[1] = originY;
            current[2] = ctrlX;
            current[3] = ctrlY;
            current[4] = startX;
            current[5] = startY;
            prevCmd = node.type;
        }

    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, values resolve only against the resources, so theme attribute
        // references stay unresolved; with one, they resolve against it. No default style
        // attribute or resource is applied either way, and the caller must recycle the returned
        // TypedArray.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * From API 31 the platform reports how much of the pull it consumed; older versions apply
     * onPull and report the full delta as consumed.
     */
    public static float onPullDistance(final EdgeEffect edgeEffect, final float deltaDistance, final float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.pullEdgeDistance(edgeEffect, deltaDistance, displacement);
        } else {
            edgeEffect.onPull(deltaDistance, displacement);
            return deltaDistance;
        }
    }

    public abstract Object onResult(int resultCode, Intent data);

    /**
     * Stores the locale list as a one-element XML file in private storage; an empty string deletes
     * the file instead. A failure to open the file logs and returns; a failure while writing logs,
     * and the stream is closed in finally either way. A null appLocales throws at the equals call.
     */
    public static void persistAppLocales(Context context, String appLocales) {
        synchronized (localesLock) {
            // An empty value deletes the record, so readAppLocales later finds no file and returns
            // an empty string.
            if (appLocales.equals("")) {
                context.deleteFile(LOCALES_FILENAME);
                return;
            }

            FileOutputStream fos;
            try {
                // Mode 0 is MODE_PRIVATE, which replaces any earlier contents of the file.
                fos = context.openFileOutput(LOCALES_FILENAME, 0);
            } catch (FileNotFoundException e) {
                Log.w(LOG_TAG,
                        "Storing App Locales : FileNotFoundException: Cannot open file " + LOCALES_FILENAME + " for writing ");
                return;
            }

            // The document is the XML declaration followed by one locales element whose attribute
            // holds the whole string.
            XmlSerializer serializer = Xml.newSerializer();
            try {
                serializer.setOutput(fos, null);
                serializer.startDocument("UTF-8", Boolean.TRUE);
                serializer.startTag(null, LOCALES_TAG);
                serializer.attribute(null, LOCALES_ATTRIBUTE, appLocales);
                serializer.endTag(null, LOCALES_TAG);
                serializer.endDocument();
            } catch (Exception e) {
                Log.w(LOG_TAG, "Storing App Locales : Failed to persist app-locales in storage ", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Places the sibling logos and the label relative to the main logo. Nothing happens unless the
     * main logo has margin params with positive width and height. Siblings start at the main
     * logo's left margin, moved past it by its width plus two gaps when it is visible, and take
     * its height. The label then goes after whichever sibling is visible, the YouTube one first,
     * or just after the main logo when neither is.
     */
    public static void alignLogoMargins(ImageView imgYouTubeLogo, TextView lblQuality, int gapPixels) {
        if (!(imgYouTubeLogo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imgYouTubeLogo.getLayoutParams();
        if (params.height <= 0 || params.width <= 0) {
            return;
        }

        int logoLeft = params.leftMargin;
        if (imgYouTubeLogo.getVisibility() == View.VISIBLE) {
            // Example: leftMargin 20, width 100 and gap 5 with the main logo visible put the
            // siblings at 20 + 10 + 100 = 130.
            logoLeft += gapPixels * 2 + params.width;
        }

        // Inside a PlayerLayout its layoutHeight is used; otherwise the screen's short side from
        // getScreenMinDimension.
        int screenSize =
                imgYouTubeLogo.getParent() instanceof PlayerLayout ? ((PlayerLayout)imgYouTubeLogo.getParent()).layoutHeight
                        : ViewUtils.getScreenMinDimension(imgYouTubeLogo);

        ImageView youtubeLogo = ViewUtils.findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        ImageView soundCloudLogo = ViewUtils.findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);

        float screenSizeF = screenSize;
        // Widths come from sizeLogo, with fallback aspect ratios 4.4 and 8.631118 for drawables
        // that report no size. Top offsets add a share of screenSizeF to the main logo's top
        // margin; for a screen size of 1080 the first share rounds to 2 px.
        int youtubeWidth = sizeLogo(youtubeLogo, params.height, logoLeft, Math.round(0.18518518F * screenSizeF / 100.0F) + params.topMargin, 4.4F);
        int soundCloudWidth = sizeLogo(soundCloudLogo, params.height, logoLeft, Math.round(screenSizeF * 0.0F / 100.0F) + params.topMargin, 8.631118F);

        // Default position when neither sibling is visible: just right of the main logo plus one
        // gap.
        int labelLeft = params.leftMargin + params.width + gapPixels;
        if (youtubeLogo != null && youtubeLogo.getVisibility() == View.VISIBLE) {
            // Example continuing from above: siblings at 130, a visible YouTube logo 176 px wide
            // and gap 5 give labelLeft 311.
            labelLeft = logoLeft + youtubeWidth + gapPixels;
        } else if (soundCloudLogo != null && soundCloudLogo.getVisibility() == View.VISIBLE) {
            labelLeft = logoLeft + soundCloudWidth + gapPixels;
        }

        if (lblQuality != null && lblQuality.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lblParams = (ViewGroup.MarginLayoutParams) lblQuality.getLayoutParams();
            // The label's params are written back only when the margin changed.
            if (lblParams.leftMargin != labelLeft) {
                lblParams.leftMargin = labelLeft;
                lblQuality.setLayoutParams(lblParams);
            }
        }
    }

    /**
     * Rebuilds a support URL from a source URL so the result always uses the configured base's
     * scheme and authority. Only the source's path and query are kept, and any fragment is
     * dropped. A null input, a non-http(s) scheme, a different host (compared ignoring case), user
     * info, or a port failing the check below goes to RatingBundleCreator.throwArgument. URI.create
     * throws IllegalArgumentException for unparsable input.
     */
    public static String buildSupportUrl(String qrSourceUrl) {
        // A null source goes to RatingBundleCreator.throwArgument; the return after it is reached
        // only if that call returns.
        if (qrSourceUrl == null) {
            RatingBundleCreator.throwArgument("Missing support QR URL");
            return null;
        }
        // The base is validated by getSupportBaseUrl, which rejects one without a host, so
        // base.getHost() below is non-null.
        URI base = URI.create(getSupportBaseUrl());
        URI source = URI.create(qrSourceUrl);
        boolean sourceHttps = "https".equalsIgnoreCase(source.getScheme());
        boolean sourceHttp = "http".equalsIgnoreCase(source.getScheme());
        // A missing port defaults by scheme, 443 for https and 80 otherwise, so a source that
        // writes :443 on https compares equal to one without a port.
        int sourcePort = source.getPort() == -1 ? (sourceHttps ? 443 : 80) : source.getPort();
        int basePort = base.getPort() == -1 ? ("https".equalsIgnoreCase(base.getScheme()) ? 443 : 80) : base.getPort();
        // Example: a base using https without a port stands for 443; a source on https with port
        // 443 passes, one with port 8443 fails.
        boolean allowedPortChange = sourcePort == basePort || (base.getPort() == -1 && sourcePort == (sourceHttps ? 443 : 80));
        boolean sameOriginScheme = sourceHttps || sourceHttp;
        // Hosts are compared ignoring case; a source without a host fails here, since
        // equalsIgnoreCase with null is false.
        boolean sameHost = base.getHost().equalsIgnoreCase(source.getHost());
        // Credentials in the source are rejected outright rather than dropped.
        boolean hasNoUserInfo = source.getRawUserInfo() == null;
        if (!sameOriginScheme || !sameHost || !hasNoUserInfo || !allowedPortChange) {
            RatingBundleCreator.throwArgument("Invalid support QR origin");
            return null;
        }
        // Raw forms keep percent-escapes exactly as written, so nothing is decoded and encoded
        // again on the way through.
        String path = source.getRawPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        // The query is kept with its leading question mark; a fragment in the source is never
        // copied.
        String query = source.getRawQuery() == null ? "" : "?" + source.getRawQuery();
        // Scheme and authority always come from the base, so only path and query carry over from
        // the source; an explicit port on the base stays in its authority.
        String safeUrl = base.getScheme() + "://" + base.getRawAuthority() + path + query;
        return safeUrl;
    }

    public static FrameLayout createQueueItemLayout(Context context) {
        // Id -1 equals View.NO_ID, so the row itself has no id; its parts are found through the
        // ids set below.
        FrameLayout layout = createFrameLayout(context, -1);
        // FOCUS_BLOCK_DESCENDANTS keeps focus on the row itself, so key navigation and list
        // selection land on the row rather than on the inner buttons.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TextView order = createTextView(context, R.id.lblQueueOrder, true);
        order.setGravity(Gravity.CENTER);
        order.setSingleLine(true);
        layout.addView(order);
        // Children of the frame are added with default FrameLayout params, so their positions and
        // sizes are left to code that runs later.
        layout.addView((View) createThumbnailView(context, R.id.imgThumbnail));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setId(R.id.queueText);
        textLayout.setVisibility(View.VISIBLE);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.addView((View) createTextView(context, R.id.lblTitle, false));
        textLayout.addView((View) createTextView(context, R.id.lblSinger, false));
        layout.addView(textLayout);

        LinearLayout actionsLayout = new LinearLayout(context);
        actionsLayout.setId(R.id.queueActions);
        // The action buttons start GONE and take no space until code finds R.id.queueActions and
        // shows them.
        actionsLayout.setVisibility(View.GONE);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionsLayout.addView(createButton(R.id.btnQueueMoveFirst, context, context.getString(R.string.priority)));
        actionsLayout.addView(createButton(R.id.btnQueueRemove, context, context.getString(R.string.queue_inline_remove)));
        layout.addView(actionsLayout);
        return layout;
    }

    /**
     * Reads the locales attribute back from the file written by persistAppLocales. A missing file
     * gives an empty string, and a parse error is logged and leaves it empty. An empty result also
     * deletes the file, so an empty or unreadable record does not linger. localesLock keeps this
     * from interleaving with a write.
     */
    public static String readAppLocales(Context context) {
        synchronized (localesLock) {
            FileInputStream fis;
            try {
                fis = context.openFileInput(LOCALES_FILENAME);
            } catch (FileNotFoundException e) {
                // No file means no stored locales, the same state an empty write produces.
                return "";
            }

            String appLocales = "";
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fis, "UTF-8");
                int outerDepth = parser.getDepth();
                while (true) {
                    int type = parser.next();
                    // Stops at the end of the document, or when an end tag closes the level
                    // parsing began at.
                    if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && parser.getDepth() <= outerDepth)) {
                        break;
                    }
                    // Only start tags are examined; end tags and text between elements are
                    // skipped.
                    if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                        continue;
                    }
                    if (parser.getName().equals(LOCALES_TAG)) {
                        // The first locales element wins; parsing stops as soon as it is read.
                        appLocales = parser.getAttributeValue(null, LOCALES_ATTRIBUTE);
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                Log.w(LOG_TAG,
                        "Reading app Locales : Unable to parse through file :" + LOCALES_FILENAME);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // Deleting the file here makes an empty or unparsable record disappear, so the next
            // read returns early at the missing-file check.
            if (appLocales.isEmpty()) {
                context.deleteFile(LOCALES_FILENAME);
            }
            return appLocales;
        }
    }

    /**
     * Removes every frame up to and including the last one whose class is removeBeforeClassName,
     * so the trace starts at the code that called into it. Example: frames ViewUtils, ViewUtils,
     * Caller, Other keep Caller, Other. With no matching frame the index stays -1 and the whole
     * trace is kept.
     */
    public static void trimStackTrace(RuntimeException exception, String removeBeforeClassName) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int size = stackTrace.length;
        int lastUnwantedElementIndex = -1;
        for (int i = 0; i < size; i++) {
            String className = stackTrace[i].getClassName();
            if (removeBeforeClassName.equals(className)) {
                lastUnwantedElementIndex = i;
            }
        }
        // copyOfRange from lastUnwantedElementIndex + 1 to size; when the last frame matches, the
        // trace becomes empty.
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastUnwantedElementIndex + 1, size));
    }

    /**
     * Builds a search bar frame holding a search icon, a clear icon and a single-line text field.
     * The caller supplies every id, the hint and the initial visibility, so several bars can exist
     * on one screen without id clashes. Children get default FrameLayout params, leaving their
     * arrangement to later code or styles.
     */
    public static FrameLayout createSearchBar(BaseActivity baseActivity, int searchBarId, int searchEditId, int searchButtonId,
                                              int clearButtonId, String hintText, int visibility) {
        FrameLayout frameLayout1 = createFrameLayout(baseActivity, searchBarId);
        frameLayout1.setVisibility(visibility);

        IconButton iconButtonView1 = new IconButton(baseActivity, null);
        iconButtonView1.setId(searchButtonId);
        iconButtonView1.setVisibility(View.VISIBLE);
        iconButtonView1.setImageResource(R.drawable.ic_split_search_textbox);
        iconButtonView1.setContentDescription(baseActivity.getString(R.string.search_action));
        frameLayout1.addView(iconButtonView1);

        IconButton iconButtonView2 = new IconButton(baseActivity, null);
        iconButtonView2.setId(clearButtonId);
        iconButtonView2.setVisibility(View.VISIBLE);
        iconButtonView2.setImageResource(R.drawable.ic_split_clear_textbox);
        iconButtonView2.setContentDescription(baseActivity.getString(R.string.search_clear_action));
        frameLayout1.addView(iconButtonView2);

        SearchEditText2 searchEditView = new SearchEditText2(baseActivity, null);
        searchEditView.setId(searchEditId);
        searchEditView.setVisibility(View.VISIBLE);
        searchEditView.setHint(hintText);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text with no variation flags.
        searchEditView.setInputType(1);
        searchEditView.setSingleLine(true);
        searchEditView.setImeOptions(268435459);
        // LengthFilter(50) cuts typed or pasted text at 50 characters.
        searchEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        frameLayout1.addView(searchEditView);
        return frameLayout1;
    }

    /**
     * The icon goes into the top compound slot, sized by DrawableUtils.scaledMinSize(720, 1280).
     */
    public static void setStartIcon(FlatButton flatButton, int icon) {
        // setCompoundDrawables uses the drawable's existing bounds, so the size has to come from
        // DrawableUtils.glassIconFor.
        flatButton.setCompoundDrawables(null,
                DrawableUtils.glassIconFor(flatButton.getContext(), icon, DrawableUtils.scaledMinSize(720, 1280)),
                null, null);
    }

    /**
     * Tints the icon with the settings text color, sizes it to 12dp and puts it at the start with
     * 7dp padding. A missing drawable leaves the button unchanged.
     */
    public static void setSettingsButtonIcon(Button button, int icon) {
        Drawable drawable = button.getContext().getDrawable(icon);
        if (drawable == null) {
            return;
        }

        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable icon2 = drawable.mutate();
        icon2.setTint(button.getContext().getColor(R.color.settings_text));

        // Bounds are required because setCompoundDrawablesRelative draws the drawable at the
        // bounds it already has.
        int iconSize = dpToPx(button, 12);
        icon2.setBounds(0, 0, iconSize, iconSize);

        button.setCompoundDrawablesRelative(icon2, null, null, null);
        button.setCompoundDrawablePadding(dpToPx(button, 7));
    }

    /**
     * Attaches exception to throwable as suppressed, skipping the case where they are the same
     * object, which Throwable.addSuppressed rejects with IllegalArgumentException. Below API 19
     * the reflected method is used when one was found; a null SdkVersion.SDK_INT counts as the
     * modern path. Any failure is rethrown unchanged through sneakyThrow.
     */
    public static void addSuppressed(final Throwable throwable, final Throwable exception) {
        try {
            if (throwable != exception) {
                Integer sdkInt = SdkVersion.SDK_INT;
                // Below API 19 with no reflected method available, nothing is attached.
                if (sdkInt != null && sdkInt.intValue() < 19) {
                    Method addSuppressedMethod = SuppressedReflection.addSuppressedMethod;
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(throwable, exception);
                        return;
                    }
                } else {
                    throwable.addSuppressed(exception);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows the logo matching selectedSong after hiding all logos first, so at most one sibling
     * logo is visible. The main logo is shown unless
     * ElveRioPlayerApplication.hideLogosOnStart is set. The label is shown only for youtube
     * songs whose stream was found in high quality (highQuality).
     */
    public static void updateLogos(ImageView imgYouTubeLogo, TextView lblQuality, SongItem selectedSong) {
        hideLogos(imgYouTubeLogo, lblQuality);
        if (!ElveRioPlayerApplication.hideLogosOnStart) {
            imgYouTubeLogo.setVisibility(View.VISIBLE);
        }
        ImageView activeLogo = null;
        if (selectedSong.isYouTube) {
            activeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        } else if (selectedSong.isSoundCloud) {
            activeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);
        }
        if (activeLogo != null) {
            activeLogo.setVisibility(View.VISIBLE);
        }
        if (selectedSong.isYouTube && selectedSong.highQuality) {
            lblQuality.setVisibility(View.VISIBLE);
        }

        // Inside a PlayerLayout the gap is its layoutWidth divided by 192; elsewhere a sixth of
        // the logo's height, at least 1 px. Example: layoutWidth 1920 gives 10, and a height of 48
        // gives 8.
        int gapPixels = imgYouTubeLogo.getParent() instanceof PlayerLayout
                ? Math.round((float)((PlayerLayout)imgYouTubeLogo.getParent()).layoutWidth / 192.0F)
                : Math.max(1, Math.round((float)imgYouTubeLogo.getLayoutParams().height / 6.0F));
        alignLogoMargins(imgYouTubeLogo, lblQuality, gapPixels);
    }

    /**
     * Collects device, app and extractor settings, mostly from ElveRioPlayerApplication statics,
     * into one JSON object and passes its text to InnerTube.applyAppConfig. Any exception, from
     * JSON building, the native call or the config call, is logged and swallowed.
     */
    public static void reportAppConfig() {
        try {
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();

            JSONObject extractorConfig = new JSONObject();
            // device_id is the int stored under key_active_code, read through AppUtils.getIntPref
            // with 0 as the default.
            extractorConfig.put("device_id", AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code"));
            extractorConfig.put("app_name", ElveRioPlayerApplication.appContext.getString(R.string.app_name));

            // The value comes from the native JNI instance's ff125 method.
            extractorConfig.put("x_yt_state", JNI.getInstance().ff125());
            extractorConfig.put("model_number", deviceInfo.model);
            extractorConfig.put("manufacturer", deviceInfo.manufacturer);


            // JSONObject.put with a null value removes the key, so a setting that is null is
            // simply left out of the object.
            extractorConfig.put("song_count", ElveRioPlayerApplication.songCount);
            extractorConfig.put("youtube_offline_count", ElveRioPlayerApplication.indexCount);
            extractorConfig.put("country_code", ElveRioPlayerApplication.countryCode);

            extractorConfig.put("youtube_quality", ElveRioPlayerApplication.youtubeQuality);
            extractorConfig.put("youtube_quality_max", ElveRioPlayerApplication.youtubeQualityMax);
            extractorConfig.put("min_android_sdk_int_support_1080", ElveRioPlayerApplication.minSdkSupport1080);
            extractorConfig.put("min_android_sdk_int_support_vp9", ElveRioPlayerApplication.minSdkSupportVp9);
            extractorConfig.put("in_max_retries", ElveRioPlayerApplication.inMaxRetries);
            extractorConfig.put("in_retry_delay_ms", ElveRioPlayerApplication.inRetryDelayMs);
            extractorConfig.put("youtube_extractor_client_type", ElveRioPlayerApplication.youtubeExtractorClientType);
            extractorConfig.put("youtube_extractor_client_type_fallback", ElveRioPlayerApplication.youtubeExtractorClientTypeFallback);
            extractorConfig.put("youtube_extractor_dash_api", ElveRioPlayerApplication.youtubeExtractorDashApi);
            extractorConfig.put("innertube_search_mode", ElveRioPlayerApplication.innertubeSearchMode);
            extractorConfig.put("innertube_search_page_max", ElveRioPlayerApplication.innertubeSearchPageMax);
            extractorConfig.put("innertube_search_karaoke_page_max", ElveRioPlayerApplication.innertubeSearchKaraokePageMax);
            extractorConfig.put("innertube_search_api_enabled", ElveRioPlayerApplication.innertubeSearchApiEnabled);
            extractorConfig.put("innertube_search_api", ElveRioPlayerApplication.innertubeSearchApi);
            extractorConfig.put("youtube_player_web_user_agent", ElveRioPlayerApplication.youtubePlayerWebUserAgent);
            extractorConfig.put("youtube_user_agent", ElveRioPlayerApplication.youtubeUserAgent);
            extractorConfig.put("youtube_search_user_agent", ElveRioPlayerApplication.youtubeSearchUserAgent);

            extractorConfig.put("in_android_sdk_version", ElveRioPlayerApplication.inAndroidSdkVersion);
            extractorConfig.put("in_android_os_version", ElveRioPlayerApplication.inAndroidOsVersion);
            extractorConfig.put("in_android_client_version", ElveRioPlayerApplication.inAndroidClientVersion);

            extractorConfig.put("youtube_extractor_dynamic_update_enabled", ElveRioPlayerApplication.youtubeExtractorDynamicUpdateEnabled);
            extractorConfig.put("youtube_extractor_dynamic_update_manifest_url", ElveRioPlayerApplication.youtubeExtractorDynamicUpdateManifestUrl);
            // The whole configuration is handed over as one JSON string in a single call.
            InnerTube.getInstance().applyAppConfig(extractorConfig.toString());
        } catch (Exception e) {
            Log.e("SMART_KARAOKE_PLAYER", "Failed to apply YouTube extractor app config", e);
        }
    }

    /**
     * Thumbnail, a hidden badge, and bold title and regular singer labels, all added to the frame
     * with default params; R.id.lblQueueBadge starts GONE.
     */
    public static FrameLayout createQueueBadgeLayout(Context context) {
        FrameLayout layout = createFrameLayout(context, -1);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView((View) createThumbnailView(context, R.id.imgThumbnail));

        AppCompatTextView badge = createTextView(context, R.id.lblQueueBadge, true);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        // The badge takes no space until code shows it.
        badge.setVisibility(View.GONE);
        layout.addView(badge);

        layout.addView(createTextView(context, R.id.lblTitle, true));
        layout.addView(createTextView(context, R.id.lblSinger, false));
        return layout;
    }

    /**
     * Scales text size, width limits and padding with the screen's short side relative to 1080 px,
     * clamped to 0.67 through 2.0. Example: a 720 px short side gives 0.667, clamped to 0.67: text
     * 26.8 px, minimum width 295, maximum width 750, padding 19 by 12.
     */
    public static void applyTextSizing(View view, TextView textView) {
        // The display is read only for a non-null view, so a null view reaches the check below and
        // returns without throwing.
        Display display = view != null ? view.getDisplay() : null;
        if (view == null || textView == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        if (display != null) {
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(view.getResources().getDisplayMetrics());
        }

        int screenMinDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        // A non-positive short side falls back to scale 1.0, the sizes for a 1080 px screen.
        float scale = screenMinDimension <= 0 ? 1.0F : Math.max(0.67F, Math.min(2.0F, screenMinDimension / 1080.0F));
        textView.setTextSize(0, 40.0F * scale);
        textView.setMinWidth(Math.round(440.0F * scale));
        textView.setMaxWidth(Math.round(1120.0F * scale));

        int horizontalPadding = Math.round(28.0F * scale);
        int verticalPadding = Math.round(18.0F * scale);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Thumbnail, a vertical text column with a bold two-line title and a duration label, and a
     * hidden badge, all added to one frame.
     */
    public static FrameLayout createSoundCloudItemLayout(Context context) {
        FrameLayout layout = createFrameLayout(context, -1);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(createThumbnailView(context, R.id.imgThumbnail));

        LinearLayout text = new LinearLayout(context);
        text.setId(R.id.soundCloudText);
        text.setVisibility(View.VISIBLE);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = createTextView(context, R.id.lblTitle, true);
        // The title may wrap to two lines; the duration label below has no such limit set.
        title.setMaxLines(2);
        text.addView(title, new LinearLayout.LayoutParams(-1, -2));
        text.addView(createTextView(context, R.id.lblDuration, false), new LinearLayout.LayoutParams(-1, -2));
        layout.addView(text);

        AppCompatTextView badge = createTextView(context, R.id.lblQueueBadge, true);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        badge.setVisibility(View.GONE);
        layout.addView(badge);
        return layout;
    }

    /**
     * Two nulls are equal, null never equals a non-null, and otherwise first.equals decides, so
     * the result depends on first's equals when it is not symmetric.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * A clickable, focusable row with an icon and a label, centered; the row carries rowId and the
     * label textId.
     */
    public static LinearLayout createIconLabelRow(BaseActivity context, int rowId, int textId, String text, int iconResId) {
        LinearLayout row = new LinearLayout(context);
        row.setId(rowId);
        row.setVisibility(View.VISIBLE);
        row.setGravity(Gravity.CENTER);
        row.setClickable(true);
        row.setFocusable(true);
        // Sound effects are off, so a click makes no system click sound.
        row.setSoundEffectsEnabled(false);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        row.addView(icon, new LinearLayout.LayoutParams(-2, -2));

        TextView label = createTextView(context, textId, false);
        label.setText(text);
        row.addView(label, new LinearLayout.LayoutParams(-2, -2));
        return row;
    }

    /**
     * Returns the configured base with whitespace trimmed, or a built-in default when it is unset
     * or blank. The value must parse as http or https with a host and no user info, query or
     * fragment. Otherwise RatingBundleCreator.throwArgument is called.
     */
    public static String getSupportBaseUrl() {
        String configured = ElveRioPlayerApplication.supportHubUrl;
        // A null setting is treated the same as a blank one.
        if (configured == null) {
            configured = "";
        } else {
            configured = configured.trim();
        }
        // A blank setting falls back to the built-in default base.
        if (configured.isEmpty()) {
            configured = "http://r.support.example";
        }
        // URI.create throws IllegalArgumentException for text that is not a valid URI, before any
        // of the checks below.
        URI base = URI.create(configured);
        boolean http = "http".equalsIgnoreCase(base.getScheme());
        boolean https = "https".equalsIgnoreCase(base.getScheme());
        // Credentials, a query or a fragment on the base are all rejected, because buildSupportUrl
        // appends its own path and query to it.
        if (!(http || https) || base.getHost() == null || base.getRawUserInfo() != null
                || base.getRawQuery() != null || base.getRawFragment() != null) {
            RatingBundleCreator.throwArgument("Invalid support base URL");
            return null;
        }
        // Trailing slashes are removed, one per call to StringUtils.substringTrimmed with 1 and 0,
        // so buildSupportUrl can append a path that begins with its own slash without doubling it.
        while (configured.endsWith("/")) {
            configured = StringUtils.substringTrimmed(1, 0, configured);
        }
        return configured;
    }

    public static ImageButtonView createSourceTabIcon(ContextThemeWrapper context, int iconResId) {
        ImageButtonView icon = new ImageButtonView(context);
        // A fixed string tag marks these icons; every icon made here carries the same one.
        icon.setTag("portrait-source-tab-icon");
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(iconResId);
        // The karaoke icon gets 4 px padding on each side, shrinking its image inside the same
        // 42x42 px box.
        if (iconResId == R.drawable.ic_landscape_karaoke) {
            icon.setPadding(4, 4, 4, 4);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(42, 42);
        params.gravity = Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(params);
        return icon;
    }

    public static ObjectArrayList finish(ObjectArrayList list) {
        // checkMutable runs before the flag is set, so finishing a list that is already read-only
        // goes through that check first.
        list.checkMutable();
        list.readOnly = true;
        // An empty list is replaced by the shared ObjectArrayList.EMPTY, so callers must use the
        // returned list, not the one passed in.
        if (list.count > 0) {
            return list;
        }
        return ObjectArrayList.EMPTY;
    }

    /**
     * Applies the settings button look and a minimum width of 43dp plus the measured width of the
     * add-folder string, so the button is at least that wide. Text size and typeface are set
     * before measuring, so the measurement uses them.
     */
    public static void styleSettingsButton(Button button) {
        clearBackgroundTint(button);
        button.setTextColor(button.getContext().getColor(R.color.settings_text));
        // The one-argument setTextSize takes SP, so 12 follows the user's font scale.
        button.setTextSize(12F);
        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);

        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dpToPx(button, 12), 0, dpToPx(button, 12), 0);

        button.setBackgroundResource(R.drawable.bg_settings_button);
        button.setFocusable(true);

        // The text is measured with the button's current paint and rounded up, so the width never
        // comes out a pixel short.
        int textWidth =
                (int) Math.ceil(button.getPaint().measureText(button.getContext().getString(R.string.settings_add_folder)));
        int buttonWidth = dpToPx(button, 43) + textWidth;

        button.setMinWidth(buttonWidth);
        button.setMinimumWidth(buttonWidth);
    }

    public static AppCompatButton createButton(int id, Context context, String text) {
        AppCompatButton button = new AppCompatButton(context, null);
        button.setId(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // Sound effects are off, so a click makes no system click sound.
        button.setSoundEffectsEnabled(false);
        return button;
    }

    public static int getMaxVolume(Context context) {
        // "audio" is Context.AUDIO_SERVICE; the system service can come back null.
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // Stream 3 is AudioManager.STREAM_MUSIC; without an AudioManager,
        // ElveRioPlayerApplication.fallbackMaxVolume is used, and negatives become 0 below.
        int maxMusicVolume = audioManager != null ? audioManager.getStreamMaxVolume(3) : ElveRioPlayerApplication.fallbackMaxVolume;
        return Math.max(0, maxMusicVolume);
    }

    /**
     * True when both arrays are non-null and equally long, and each pair has the same command
     * letter and parameter count; the coordinates may differ. This is the condition for blending
     * two paths number by number. A null on either side gives false.
     */
    public static boolean pathsHaveSameShape(PathSegment[] firstGroup, PathSegment[] secondGroup) {
        if (firstGroup != null && secondGroup != null) {
            if (firstGroup.length != secondGroup.length) {
                return false;
            } else {
                for (int i = 0; i < firstGroup.length; ++i) {
                    if (firstGroup[i].type != secondGroup[i].type || firstGroup[i].params.length != secondGroup[i].params.length) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public static void throwLateinit(String name) {
        String message = "lateinit property " + name + " has not been initialized";
        InitializationException exception = new InitializationException(message);
        // Frames from ViewUtils are trimmed so the trace starts at the code that read the
        // uninitialized property.
        trimStackTrace(exception, ViewUtils.class.getName());
        throw exception;
    }

    /**
     * A null object goes to ObjectFactory.throwNullPointer with the property name.
     */
    public static void checkNotNull(Object object, String propertyName) {
        if (object == null) {
            ObjectFactory.throwNullPointer(propertyName);
        }
    }

    /**
     * A visible, center-cropping thumbnail carrying the given id; the second constructor argument
     * is 0.
     */
    public static RoundedThumbnailView2 createThumbnailView(Context context, int id) {
        RoundedThumbnailView2 thumbnailView = new RoundedThumbnailView2(context, 0);
        thumbnailView.setId(id);
        thumbnailView.setVisibility(View.VISIBLE);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return thumbnailView;
    }

    /**
     * AppCompatButton keeps its own support tint besides the platform one, so both are cleared.
     */
    public static void clearBackgroundTint(Button button) {
        button.setBackgroundTintList(null);
        if (button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(null);
        }
    }

    public static Bitmap decodeSampledBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        // Both targets are capped at 512 px before delegating. Example: maxWidth 1920 and
        // maxHeight 300 decode toward 512 by 300.
        return decodeBitmap(bytes, null, Math.min(512, maxWidth), Math.min(512, maxHeight), sampleRatio, false);
    }

    /**
     * -1, 0 or 1 by comparison, the same values Integer.compare returns.
     */
    public static int compareInts(int first, int second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /**
     * Lists volume levels from the top down, at most stepCount entries. The step is 10 for a
     * maxVolume of 75 and above, 5 above 40 and below 75, and 1 otherwise. Example: maxVolume 75
     * and stepCount 4 give top 100 and step 10, so [100, 90, 80, 70]. Example: maxVolume 15 and
     * stepCount 20 give 16 entries, 15 down to 0.
     */
    public static int[] computeVolumeSteps(int maxVolume, int stepCount) {
        int step;
        int topVolume;
        // A device reporting 75 levels is shown on a 0 to 100 scale, the same mapping
        // getStartupVolume uses.
        if (maxVolume == 75) {
            topVolume = 100;
        } else {
            topVolume = Math.max(0, maxVolume);
        }

        if (maxVolume > 40 && maxVolume < 75) {
            step = 5;
        } else if (maxVolume >= 75) {
            step = 10;
        } else {
            step = 1;
        }

        // topVolume / step + 1 counts the levels from top down to 0; a negative stepCount gives an
        // empty array.
        int maxSteps = Math.max(0, Math.min(stepCount, topVolume / step + 1));
        int[] steps = new int[maxSteps];

        for (int i = 0; i < maxSteps; ++i) {
            steps[i] = topVolume - step * i;
        }

        return steps;
    }

    /**
     * -1, 0 or 1 by comparison, the same values Long.compare returns.
     */
    public static int compareLongs(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /**
     * Copies into a new array of newLength, truncating or zero-padding: [1,2,3] with 2 gives
     * [1,2], and with 5 gives [1,2,3,0,0]. A negative newLength goes to
     * RatingBundleCreator.throwIllegalArgument.
     */
    public static float[] copyOfFloats(float[] source, int newLength) {
        if (newLength >= 0) {
            int length = source.length;
            if (length < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
            // copyLength is the shorter of the two lengths; the rest of copy keeps the zeros a new
            // float array starts with.
            int copyLength = Math.min(newLength, length);
            float[] copy = new float[newLength];
            System.arraycopy(source, 0, copy, 0, copyLength);
            return copy;
        }
        RatingBundleCreator.throwIllegalArgument();
        return null;
    }

    /**
     * Builds the hidden selected-songs popup: a dim full-screen backdrop, a centered panel 980 px
     * tall, a title row with a close button, a now-playing block with thumbnail, controls, title,
     * singer, time text and seek bar, and a list that fills the rest. All sizes are raw pixels.
     * Code that drives the popup reaches its parts through the ids set here.
     */
    public static FrameLayout createSelectedPopup(ContextThemeWrapper context) {
        FrameLayout popup = new FrameLayout(context);
        popup.setPadding(0, 0, 0, 0);
        // #AA000000 is black at alpha 0xAA, about 67%, dimming whatever lies behind the popup.
        popup.setBackgroundColor(Color.parseColor("#AA000000"));
        popup.setId(R.id.layoutSelectedPopup);
        popup.setVisibility(View.GONE);
        popup.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        LinearLayout content = new LinearLayout(context);
        content.setPadding(0, 0, 0, 0);
        content.setBackgroundResource(R.drawable.bg_split_popup);
        content.setId(R.id.layoutSelectedPopupContent);
        // The clickable content consumes taps, so a tap inside the panel does not reach the
        // backdrop behind it.
        content.setClickable(true);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(18, 18, 18, 18);
        // The panel matches the width and is 980 px tall, centered, with 22 px side margins.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, 980);
        contentParams.gravity = Gravity.CENTER;
        contentParams.setMargins(22, 0, 22, 0);
        popup.addView(content, contentParams);

        RelativeLayout titleActionLayout = new RelativeLayout(context);
        content.addView(titleActionLayout, new LinearLayout.LayoutParams(-1, 56));

        AppCompatTextView title = new AppCompatTextView(context, null);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(R.string.selected_songs);
        title.setTextColor(context.getColor(R.color.white));
        title.setTextSize(0, 20F);
        titleActionLayout.addView(title, new RelativeLayout.LayoutParams(-2, -1));

        IconButton close = new IconButton(context, null);
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setPadding(0, 0, 0, 0);
        close.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
        close.setId(R.id.btnCloseSelectedPopup);
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setImageResource(R.drawable.ic_close_50);
        close.setPadding(3, 3, 3, 3);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(56, 56);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleActionLayout.addView(close, closeParams);

        LinearLayout nowPlaying = new LinearLayout(context);
        nowPlaying.setPadding(0, 0, 0, 0);
        nowPlaying.setBackgroundResource(R.drawable.bg_split_selected_now_playing);
        nowPlaying.setId(R.id.layoutSelectedNowPlaying);
        nowPlaying.setGravity(Gravity.CENTER_VERTICAL);
        nowPlaying.setOrientation(LinearLayout.HORIZONTAL);
        nowPlaying.setPadding(14, 14, 14, 14);
        LinearLayout.LayoutParams nowPlayingParams = new LinearLayout.LayoutParams(-1, 200);
        nowPlayingParams.setMargins(0, 12, 0, 0);
        content.addView(nowPlaying, nowPlayingParams);

        RoundedThumbnailView thumbnail = new RoundedThumbnailView(context);
        thumbnail.setId(R.id.imgSelectedNowPlayingThumbnail);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nowPlaying.addView(thumbnail, new LinearLayout.LayoutParams(284, 160));

        LinearLayout meta = new LinearLayout(context);
        meta.setGravity(Gravity.TOP);
        meta.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams metaParams = new LinearLayout.LayoutParams(0, -1, 1F);
        metaParams.setMargins(16, 0, 0, 0);
        nowPlaying.addView(meta, metaParams);

        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        meta.addView(controls, new LinearLayout.LayoutParams(-1, 44));

        AppCompatTextView status = new AppCompatTextView(context, null);
        status.setId(R.id.lblSelectedNowPlayingStatus);
        status.setGravity(Gravity.CENTER_VERTICAL);
        status.setText(R.string.now_playing);
        status.setTextColor(context.getColor(R.color.white));
        status.setTextSize(0, 15F);
        controls.addView(status, new LinearLayout.LayoutParams(-2, -1));

        IconButton playPause = new IconButton(context, null);
        playPause.setScaleType(ImageView.ScaleType.CENTER);
        playPause.setPadding(0, 0, 0, 0);
        playPause.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
        playPause.setId(R.id.btnSelectedPlayPause);
        playPause.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        playPause.setSoundEffectsEnabled(true);
        playPause.setImageResource(R.drawable.ic_landscape_pause);
        playPause.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams playPauseParams = new LinearLayout.LayoutParams(32, 32);
        playPauseParams.setMargins(8, 0, 0, 0);
        controls.addView(playPause, playPauseParams);

        IconButton nextTrack = new IconButton(context, null);
        nextTrack.setScaleType(ImageView.ScaleType.CENTER);
        nextTrack.setPadding(0, 0, 0, 0);
        nextTrack.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
        nextTrack.setId(R.id.btnSelectedNext);
        nextTrack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        nextTrack.setSoundEffectsEnabled(true);
        nextTrack.setImageResource(R.drawable.ic_landscape_next);
        nextTrack.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(32, 32);
        nextParams.setMargins(8, 0, 0, 0);
        controls.addView(nextTrack, nextParams);

        IconButton replay = new IconButton(context, null);
        replay.setScaleType(ImageView.ScaleType.CENTER);
        replay.setPadding(0, 0, 0, 0);
        replay.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
        replay.setId(R.id.btnSelectedReplay);
        replay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        replay.setSoundEffectsEnabled(true);
        replay.setImageResource(R.drawable.ic_landscape_replay);
        replay.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(32, 32);
        replayParams.setMargins(8, 0, 0, 0);
        controls.addView(replay, replayParams);

        AppCompatTextView nowTitle = new AppCompatTextView(context, null);
        nowTitle.setId(R.id.lblSelectedNowPlayingTitle);
        nowTitle.setMaxLines(2);
        nowTitle.setTextColor(context.getColor(R.color.white));
        nowTitle.setTextSize(0, 17F);
        nowTitle.setTypeface(nowTitle.getTypeface(), Typeface.BOLD);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.setMargins(0, 4, 0, 0);
        meta.addView(nowTitle, titleParams);

        AppCompatTextView nowSinger = new AppCompatTextView(context, null);
        nowSinger.setId(R.id.lblSelectedNowPlayingSinger);
        nowSinger.setMaxLines(1);
        nowSinger.setTextColor(Color.parseColor("#A7A7A7"));
        ViewGroup.MarginLayoutParams singerParams =
                StringUtils.createTextLayoutParams(nowSinger, 0, 15F, -1, -2);
        singerParams.setMargins(0, 2, 0, 0);
        meta.addView(nowSinger, singerParams);

        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, -2);
        progressParams.setMargins(0, 6, 0, 0);
        meta.addView(progressLayout, progressParams);

        AppCompatTextView progressTime = new AppCompatTextView(context, null);
        progressTime.setId(R.id.lblSelectedNowPlayingTime);
        progressTime.setGravity(Gravity.CENTER);
        progressTime.setMaxLines(1);
        progressTime.setText("00:00 | 00:00");
        progressTime.setTextColor(context.getColor(R.color.white));
        progressTime.setTextSize(0, 13F);
        progressTime.setTypeface(progressTime.getTypeface(), Typeface.BOLD);
        progressLayout.addView(progressTime, new LinearLayout.LayoutParams(-1, -2));

        AppCompatSeekBar progressBar = new AppCompatSeekBar(context, null);
        progressBar.setId(R.id.selectedNowPlayingSeekBar);
        progressBar.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.white)));
        progressBar.setForegroundTintList(ColorStateList.valueOf(context.getColor(R.color.white)));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.white)));
        progressBar.setThumbTintList(ColorStateList.valueOf(context.getColor(R.color.white)));
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(-1, -2);
        // Negative side margins of 6 and 4 px let the seek bar extend past the column's edges.
        progressBarParams.setMargins(-6, 0, -4, 0);
        progressLayout.addView(progressBar, progressBarParams);

        ListView queue = new ListView(context);
        queue.setPadding(0, 0, 0, 0);
        queue.setBackgroundResource(android.R.color.transparent);
        queue.setId(R.id.lvQueueList);
        queue.setCacheColorHint(context.getColor(android.R.color.transparent));
        queue.setClipChildren(false);
        queue.setClipToPadding(false);
        // A transparent divider 10 px high leaves 10 px gaps between rows.
        queue.setDivider(context.getDrawable(android.R.color.transparent));
        queue.setDividerHeight(10);
        queue.setVerticalFadingEdgeEnabled(false);
        queue.setHorizontalFadingEdgeEnabled(false);
        queue.setFadingEdgeLength(0);
        queue.setFocusable(false);
        queue.setFocusableInTouchMode(false);
        // Over-scroll effects are turned off.
        queue.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        queue.setVerticalScrollBarEnabled(true);
        queue.setHorizontalScrollBarEnabled(false);
        queue.setSoundEffectsEnabled(false);
        // 2 px of bottom padding with clipToPadding off lets the last row draw into the padding.
        queue.setPadding(queue.getPaddingLeft(), queue.getPaddingTop(), queue.getPaddingRight(), 2);
        // Height 0 with weight 1 gives the list whatever height the title row and the now-playing
        // block leave in the panel.
        LinearLayout.LayoutParams queueParams = new LinearLayout.LayoutParams(-1, 0, 1F);
        queueParams.setMargins(0, 12, 0, 0);
        content.addView(queue, queueParams);
        return popup;
    }

    /**
     * Splits path data into PathSegments: each segment runs from one command letter to the next,
     * and the numbers after the letter are parsed. Numbers may be separated by spaces, commas, a
     * minus sign that starts a new number, or a second dot, so .5.5 reads as 0.5 and 0.5. e and E
     * are exponent markers, not commands. Example: M10-5L3 gives M [10, -5] and L [3]. A bad
     * number goes to RatingBundleCreator.throwRuntime with the segment text.
     */
    public static PathSegment[] parsePathData(String pathData) {
        ArrayList<PathSegment> list = new ArrayList<>();
        int start = 0;

        int end;
        // end starts at 1 so the first character, the first command letter, is not taken as a
        // boundary.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter (exponent markers are part of numbers)
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                // (ch - 'Z') * (ch - 'A') <= 0 tests 'A' <= ch <= 'Z' with one product: the
                // factors have opposite signs, or one is zero, only inside the range. The same
                // trick checks lower case.
                if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
            }

            // Trimming drops the spaces between a segment's last number and the next letter; a
            // blank segment is skipped.
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] results;
                // Close commands carry no numbers, so they skip parsing and get an empty array.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // The segment length bounds how many numbers it can hold; copyOfFloats
                        // later trims the array to count.
                        float[] parsed = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // pos starts at 1 to skip the command letter.
                        int pos = 1;
                        while (pos < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNextNumber = false;
                            int cur;
                            for (cur = pos; cur < segment.length(); cur++) {
                                char ch = segment.charAt(cur);
                                if (ch != ' ') {
                                    if (ch != 'E' && ch != 'e') {
                                        switch (ch) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                // A minus at the start of a number, or right after
                                                // an exponent marker as in 1e-3, belongs to the
                                                // number; anywhere else it ends the current number
                                                // and starts the next.
                                                if (cur != pos && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    startsNextNumber = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                // The first dot belongs to the number; a second dot
                                                // ends it and starts a new number at that dot.
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                endOfNumber = true;
                                                startsNextNumber = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    // A space ends the number and is not part of the next one, so
                                    // the next scan starts past it.
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Empty tokens, such as the gap between a comma and a following space,
                            // add nothing.
                            if (pos < cur) {
                                parsed[count] = Float.parseFloat(segment.substring(pos, cur));
                                count++;
                            }
                            // When the delimiter begins the next number (a minus or a second dot),
                            // scanning restarts on it rather than after it.
                            if (startsNextNumber) {
                                pos = cur;
                            } else {
                                pos = cur + 1;
                            }
                        }
                        // Keeps only the count numbers actually parsed.
                        results = copyOfFloats(parsed, count);
                    } catch (NumberFormatException e) {
                        RatingBundleCreator.throwRuntime("error in parsing \"" + segment + "\"", e);
                        return null;
                    }
                } else {
                    results = new float[0];
                }

                char cmd = segment.charAt(0);
                list.add(new PathSegment(cmd, results));
            }
            start = end;
        }

        // The loop's increment moves end past a final single-letter segment before it is examined.
        // Example: M1 z ends with start at the z and end one past it, so the z is added here with
        // no numbers.
        if (end - start == 1 && start < pathData.length()) {
            char cmd = pathData.charAt(start);
            list.add(new PathSegment(cmd, new float[0]));
        }

        return list.toArray(new PathSegment[0]);
    }

    /**
     * A compact button: zero minimums and padding let it size to its text, tints are cleared so
     * the background shows as drawn, and text is white at 18 px.
     */
    public static AppCompatButton createSmallButton(ContextThemeWrapper context, int id, int textResId) {
        AppCompatButton button = new AppCompatButton(context, null);
        button.setId(id);
        button.setText(textResId);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setMaxLines(1);
        button.setPadding(0, 0, 0, 0);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        // Removing the state list animator drops the elevation change the theme animates on press.
        button.setStateListAnimator(null);
        button.setBackgroundTintList(null);
        button.setSupportBackgroundTintList(null);
        button.setTextColor(-1);
        button.setTextSize(0, 18.0F);
        return button;
    }

    /**
     * A hidden, bold, single-line white badge with the karaoke icon at its start;
     * R.id.lblQueueBadge is how code finds and shows it.
     */
    public static AppCompatTextView createBadgeView(ContextThemeWrapper context) {
        AppCompatTextView badge = new AppCompatTextView(context, null);
        badge.setId(R.id.lblQueueBadge);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(View.GONE);
        badge.setTextColor(-1);
        badge.setTextSize(0, 16.0F);
        badge.setTypeface(badge.getTypeface(), Typeface.BOLD);
        badge.setSingleLine(true);
        badge.setIncludeFontPadding(false);
        badge.setMinWidth(0);
        badge.setPadding(8, 0, 8, 0);

        // The icon gets 18x18 px bounds because setCompoundDrawables draws at existing bounds; a
        // missing drawable leaves a text-only badge.
        Drawable drawable1 = context.getDrawable(R.drawable.ic_landscape_karaoke);
        if (drawable1 != null) {
            drawable1.setBounds(0, 0, 18, 18);
        }
        badge.setCompoundDrawables(drawable1, null, null, null);
        badge.setCompoundDrawablePadding(5);
        return badge;
    }

    /**
     * With defaultStartupVolume false it returns the saved maximum volume, defaulting to the
     * device top. With true it returns the saved default volume, defaulting to a stored percentage
     * of the device maximum and never above the saved maximum. A saved value outside 0 to top
     * falls back to the default, clamped. A device reporting 75 levels is treated as a 0 to 100
     * scale.
     */
    public static int getStartupVolume(Context context, boolean defaultStartupVolume) {
        int maxVolume = getMaxVolume(context);
        SharedPreferences preferences = context.getSharedPreferences("smart_karaoke_player", 0);
        float startupVolumePercent = 0.8F;
        // 0.8 is used when nothing is stored, and also when the stored value is NaN or infinite.
        float storedPercent = preferences.getFloat("key_startup_volume_percent", 0.8F);
        if (!Float.isNaN(storedPercent) && !Float.isInfinite(storedPercent)) {
            startupVolumePercent = storedPercent;
        }

        int defaultValue;
        if (defaultStartupVolume) {
            // The percentage is clamped to 0 through 1, applied to maxVolume and truncated, then
            // capped by the saved maximum from the recursive call. Example: maxVolume 15, 0.8 and
            // saved maximum 15 give (int) 12.0 = 12.
            defaultValue = Math.min((int)(Math.max(0.0F, Math.min(1.0F, startupVolumePercent)) * maxVolume), getStartupVolume(context, false));
        } else {
            defaultValue = maxVolume == 75 ? 100 : Math.max(0, maxVolume);
        }

        // Each mode reads its own preference key; the default computed above applies when the key
        // is absent.
        String key = defaultStartupVolume ? "key_default_volume_2" : "key_max_volume";
        int savedValue = context.getSharedPreferences("smart_karaoke_player", 0).getInt(key, defaultValue);

        int actualMaxVolume;
        if (maxVolume == 75) {
            actualMaxVolume = 100;
        } else {
            actualMaxVolume = Math.max(0, maxVolume);
        }

        int volume;
        // A stored 75 on a 75-level device reads as 100, matching the 100 top used for such
        // devices.
        if (maxVolume == 75 && savedValue == 75) {
            volume = 100;
        } else if (savedValue < 0 || savedValue > actualMaxVolume) {
            volume = Math.max(0, Math.min(actualMaxVolume, defaultValue));
        } else {
            volume = savedValue;
        }

        return volume;
    }

    /**
     * Decodes in two passes: bounds only first, to choose inSampleSize through
     * BitmapUtils.calculateInSampleSize, then the real decode. Byte input must be 1 to 4194304
     * bytes (4 MiB); a file path skips that check. When swapIfPortrait is set and the image is
     * taller than wide, the targets swap so long side is compared with long side.
     */
    public static Bitmap decodeBitmap(byte[] bytes, String path, int reqWidth, int reqHeight, int sampleRatio, boolean swapIfPortrait) {
        // Byte input that is null, empty or over 4 MiB is refused before any decoding, unless a
        // path is given.
        if (path == null && (bytes == null || bytes.length == 0 || bytes.length > 4194304)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        // Non-positive bounds mean the data could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int targetWidth = reqWidth;
        int targetHeight = reqHeight;
        // Example: a 1080x1920 image with targets 512 by 300 is checked against 300 by 512
        // instead.
        if (swapIfPortrait && options.outHeight > options.outWidth) {
            targetWidth = reqHeight;
            targetHeight = reqWidth;
        }

        options.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight, sampleRatio);
        options.inJustDecodeBounds = false;
        // inScaled false stops density scaling, so the only shrinking is from inSampleSize.
        options.inScaled = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; inDither set next smooths
        // color banding in that format.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Builds a new array with a new PathSegment made from each element by the
     * PathSegment(PathSegment) constructor, so the array itself is never shared with source.
     */
    public static PathSegment[] copyPathData(PathSegment[] source) {
        PathSegment[] result = new PathSegment[source.length];
        for (int index = 0; index < source.length; ++index) {
            result[index] = new PathSegment(source[index]);
        }
        return result;
    }

    /**
     * Registers a StateHandlesProvider under the SavedStateHandlesProvider key and attaches it to
     * the lifecycle, at most once per registry. This is allowed only while the lifecycle is
     * INITIALIZED or CREATED. Later states go to RatingBundleCreator.throwArgument.
     */
    public static final void registerSavedStateProvider(final SessionSource lifecycleOwner) {
        // Only INITIALIZED or CREATED pass; a later state goes to
        // RatingBundleCreator.throwArgument.
        LifecycleState state = lifecycleOwner.getLifecycle().currentState;
        if (state != LifecycleState.INITIALIZED && state != LifecycleState.CREATED) {
            RatingBundleCreator.throwArgument("Failed requirement.");
            return;
        }

        StateRegistry registry = lifecycleOwner.currentSession();
        Iterator iterator = registry.components.entrySet().iterator();
        String entryKey;
        StateProvider existing;
        // Scans the registry's components for the provider key. The iterator running out sets
        // existing to null, so existing stays non-null only when the key was found.
        do {
            Iterator entries = iterator;
            if (!entries.hasNext()) {
                existing = null;
                break;
            }
            Map.Entry entry = (Map.Entry) entries.next();
            entryKey = (String) entry.getKey();
            existing = (StateProvider) entry.getValue();
        } while (!equalsNullSafe(entryKey, "androidx.lifecycle.internal.SavedStateHandlesProvider"));

        // Registration and the observer are added only when no provider sits under the key, so
        // repeated calls do not attach a second attacher.
        if (existing == null) {
            // The owner is cast to HolderProvider, so an owner that is not one throws
            // ClassCastException here.
            StateHandlesProvider handlesProvider = new StateHandlesProvider(lifecycleOwner.currentSession(), (HolderProvider) lifecycleOwner);
            lifecycleOwner.currentSession().registerProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", handlesProvider);
            // SavedStateHandleAttacher observes the lifecycle with the new provider.
            lifecycleOwner.getLifecycle().addObserver(new SavedStateHandleAttacher(handlesProvider));
        }
    }

    /**
     * Finds the class loader of the installed WebView implementation and calls its static factory
     * method by reflection, returning the InvocationHandler that method creates. From API 28 the
     * loader comes from ClassLoaderHolder; older versions call the hidden WebView.getFactory and
     * take the loader of the factory's class.
     */
    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        ClassLoader loader;
        if (Build.VERSION.SDK_INT >= 28) {
            loader = ClassLoaderHolder.get();
        } else {
            Object factory;
            try {
                // getFactory is hidden, so it is reached by reflection and made accessible; any
                // reflective failure goes to DrmFormatBundleHelper.throwAsRuntime.
                Method getFactoryMethod = WebView.class.getDeclaredMethod("getFactory", (Class[]) null);
                getFactoryMethod.setAccessible(true);
                factory = getFactoryMethod.invoke(null, (Object[]) null);
            } catch (NoSuchMethodException e) {
                DrmFormatBundleHelper.throwAsRuntime(e);
                return null;
            } catch (InvocationTargetException e) {
                DrmFormatBundleHelper.throwAsRuntime(e);
                return null;
            } catch (IllegalAccessException e) {
                DrmFormatBundleHelper.throwAsRuntime(e);
                return null;
            }

            loader = factory.getClass().getClassLoader();
        }

        // forName with initialize false loads the class without running its static initializer; it
        // runs when the static method is invoked.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
                .getDeclaredMethod("createWebViewProviderFactory", (Class[]) null)
                .invoke(null, (Object[]) null);
    }

    /**
     * Searches the parent's whole subtree, not only its direct children. Returns null when the
     * parent is not a ViewGroup or nothing matches; a match that is not an ImageView throws
     * ClassCastException.
     */
    public static ImageView findSiblingImageView(ImageView imgYouTubeLogo, int siblingViewId) {
        if (!(imgYouTubeLogo.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup)imgYouTubeLogo.getParent();
        return (ImageView)parent.findViewById(siblingViewId);
    }

    /**
     * Clears the unthemed entries map inside a ThemedResourceCache object, reached by reflection.
     * The class and the field are each looked up once; their flags are set even when the lookup
     * fails, and from then on the method does nothing.
     */
    public static void flushThemedResourceCache(final Object themedResourceCache) {
        if (!themedCacheClassLoaded) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }
            // Marked loaded even when the class was not found, so the failed lookup is not
            // repeated.
            themedCacheClassLoaded = true;
        }

        Class cacheClass = themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }

        if (!unthemedEntriesFieldLoaded) {
            try {
                unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
            }
            // Same one-attempt rule for the field handle.
            unthemedEntriesFieldLoaded = true;
        }

        Field entriesField = unthemedEntriesField;
        if (entriesField != null) {
            LongSparseArray entries;
            try {
                entries = (LongSparseArray) entriesField.get(themedResourceCache);
            } catch (IllegalAccessException e) {
                Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
                entries = null;
            }

            if (entries != null) {
                // Only the unthemed entries are cleared; other contents of the cache are left
                // alone.
                entries.clear();
            }
        }
    }

    /**
     * Id -1 equals View.NO_ID, which callers pass when the frame needs no id.
     */
    public static FrameLayout createFrameLayout(Context context, int id) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(id);
        frameLayout.setVisibility(View.VISIBLE);
        return frameLayout;
    }

    /**
     * Rounds to the nearest pixel like the other overloads. Example: 12dp at density 2.75 is 33.
     */
    public static int dpToPx(Button button, int dp) {
        return Math.round((float) dp * button.getResources().getDisplayMetrics().density);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at run time, so the original throwable, checked or not,
        // is thrown unchanged; the declared return type lets callers write throw sneakyThrow(x) so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
