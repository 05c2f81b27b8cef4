/*
 * Groups unrelated static helpers under one abstract type that also declares five abstract hooks
 * for subclasses. The largest group inflates animators from compiled animator XML: loadAnimatorSet
 * walks the elements and hands each one to loadObjectAnimator or loadValues, and both of those
 * build PropertyValuesHolders through createPropertyValuesHolder and isColorType. A second group
 * checks a signed server response: parsePublicKey produces the P-256 key that verifySignedResponse
 * needs, and verification goes through base64UrlDecode and base64UrlEncode and converts the
 * signature with toDerSignature and derIntegerBytes. Other helpers cover locale and display-scaled
 * contexts, the score overlay that createScoreLayout builds and resizeScoreViews sizes by view id,
 * RecyclerView scroll metrics, JSON string validation, file reading and deletion, and mapping Java
 * class names to Kotlin names. The only shared mutable state is the reflective trace lookup that
 * isTraceEnabled caches in two static fields.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every helper is static and needs no instance. The abstract members below are instance hooks that
 * subclasses supply, so no static method here can call them.
 */
public abstract class DrawableUtils {

    public abstract TransformationMethod applyTransformation(TransformationMethod transformationMethod);

    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilterArr);

    public abstract boolean isActive();

    public abstract void setAnimating(boolean z);

    public abstract void setPaused(boolean z);

    /**
     * Holds the value of Trace.TRACE_TAG_APP, which is read by reflection the first time
     * isTraceEnabled runs below API 29. It stays zero until then.
     */
    public static long traceTagApp;

    /**
     * Cached handle to the hidden Trace.isTagEnabled(long). isTraceEnabled sets it only after it
     * has stored traceTagApp, and it stays null until that first lookup succeeds, so a failed
     * lookup is tried again on the next call.
     */
    public static Method isTagEnabledMethod;

    /**
     * Fifteen fixed category keys in a fixed order.
     */
    public static final String[] categoryKeys = {"NhacMoi", "NhacThieuNhi", "NhacTre", "NhacSong", "NhacTruTinh", "NhacRemix", "NhacSan", "NhacNuocNgoai", "NhacLienKhuc", "NhacSongCa", "NhacTanCo", "Vietnamese", "English", "Khmer", "Chinese"};

    /**
     * Two fixed browser user-agent strings, one for a tablet and one for a phone.
     */
    public static final String[] userAgents = {"Mozilla/5.0 (iPad; CPU OS 16_7_10 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1"};

    /**
     * Static monitor object for callers to synchronize on; nothing in the methods shown here locks
     * it.
     */
    public static final Object lock = new Object();

    /**
     * Each of these seven arrays holds four bytes, and the last byte is zero. The two arrays whose
     * names end in 001 have identical contents.
     */
    public static final byte[] version015 = {48, 49, 53, 0};

    public static final byte[] version010 = {48, 49, 48, 0};

    public static final byte[] version009 = {48, 48, 57, 0};

    public static final byte[] version005 = {48, 48, 53, 0};

    public static final byte[] version001 = {48, 48, 49, 0};

    public static final byte[] secondVersion001 = {48, 48, 49, 0};

    public static final byte[] version002 = {48, 48, 50, 0};

    /**
     * Turns a raw 64-byte ECDSA signature, r followed by s with 32 bytes each, into the DER
     * SEQUENCE of two INTEGERs that java.security.Signature verifies for SHA256withECDSA.
     * verifySignedResponse calls it before verifying.
     */
    public static byte[] toDerSignature(byte[] bArr) throws GeneralSecurityException {
        // The two halves are read at fixed offsets 0 and 32, so any length other than 64 is
        // refused before indexing.
        if (bArr.length != 64) {
            throw new GeneralSecurityException("ECDSA signature size");
        }
        byte[] derIntegerBytes = derIntegerBytes(0, bArr);
        byte[] derIntegerBytes2 = derIntegerBytes(32, bArr);
        // The total is the SEQUENCE header (2 bytes), plus two INTEGER headers (2 bytes each),
        // plus both bodies. Each body is at most 33 bytes, so length minus 2 is at most 70 and
        // fits the one-byte short-form length. For example, a 33-byte r and a 31-byte s give 70
        // bytes in all, with 68 stored at index 1.
        int length = derIntegerBytes.length + 6 + derIntegerBytes2.length;
        byte[] bArr2 = new byte[length];
        // 48 is the DER SEQUENCE tag. The 2 written at index 2, and again right after r's body, is
        // the INTEGER tag, and each tag is followed by that integer's body length.
        bArr2[0] = 48;
        bArr2[1] = (byte) (length - 2);
        bArr2[2] = 2;
        bArr2[3] = (byte) derIntegerBytes.length;
        System.arraycopy(derIntegerBytes, 0, bArr2, 4, derIntegerBytes.length);
        bArr2[derIntegerBytes.length + 4] = 2;
        bArr2[derIntegerBytes.length + 5] = (byte) derIntegerBytes2.length;
        System.arraycopy(derIntegerBytes2, 0, bArr2, derIntegerBytes.length + 6, derIntegerBytes2.length);
        return bArr2;
    }

    /**
     * Returns the minimal DER INTEGER body for the unsigned big-endian 32-byte value that starts
     * at offset i. Leading zero bytes are dropped, and a zero byte is put in front when the first
     * kept byte has its top bit set, because DER integers are signed.
     */
    public static byte[] derIntegerBytes(int i, byte[] bArr) {
        int i2 = i + 32;
        int i3 = i;
        // The scan stops at offset i+31, so a value of all zero bytes still keeps its last byte
        // and encodes as a one-byte zero.
        while (i3 < i + 31 && bArr[i3] == 0) {
            i3++;
        }
        int i4 = 0;
        // Example: the value begins 00 00 85. The scan stops two bytes in, 30 bytes remain, and
        // 0x85 has bit 7 set, so the result is 31 bytes: a 00 followed by the 30 kept bytes.
        if ((bArr[i3] & 128) != 0) {
            i4 = 1;
        }
        // i2 - i3 is the number of kept bytes and i4 is the one-byte pad; the copy below starts at
        // index i4 so that the pad byte stays zero.
        byte[] bArr2 = new byte[(i2 - i3) + i4];
        System.arraycopy(bArr, i3, bArr2, i4, bArr2.length - i4);
        return bArr2;
    }

    /**
     * Reports whether app-level tracing is on. From API 29 the answer comes from
     * TraceSupport.isTracing. Below that, the hidden Trace.isTagEnabled is called by reflection
     * with the TRACE_TAG_APP value.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceSupport.isTracing();
        }
        try {
            Method method = isTagEnabledMethod;
            // The field value and the method are looked up only while the cached handle is null,
            // and later calls reuse both statics.
            if (method == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                method = Trace.class.getMethod("isTagEnabled", Long.TYPE);
                isTagEnabledMethod = method;
            }
            return ((Boolean) method.invoke(null, Long.valueOf(traceTagApp))).booleanValue();
        } catch (Exception e) {
            // A failure thrown inside isTagEnabled arrives wrapped in InvocationTargetException. A
            // RuntimeException cause is rethrown unchanged. Any other cause goes to
            // DrmFormatBundleHelper.throwAsRuntime, and false is returned only if that call comes
            // back.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                DrmFormatBundleHelper.throwAsRuntime(cause);
                return false;
            }
            // Lookup failures, such as a missing field or method or an access error, are logged at
            // verbose level and count as tracing being off.
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Opens a trace section named str. The caller has to close it with Trace.endSection on the
     * same thread.
     */
    public static void beginTraceSection(String str) {
        // Trace.beginSection throws for names longer than 127 characters, so longer names are cut
        // to their first 127 instead of failing.
        if (str.length() > 127) {
            str = str.substring(0, 127);
        }
        Trace.beginSection(str);
    }

    /**
     * Walks up the parent chain from view and counts view itself as a match. The walk stops at the
     * first parent that is not a View, such as the view root, so a detached view matches only when
     * it is the layout itself.
     */
    public static boolean isDescendantOf(LinearLayout linearLayout, View view) {
        while (view != null) {
            if (view == linearLayout) {
                return true;
            }
            // A non-View parent, or no parent at all, leaves view null and ends the loop with
            // false.
            ViewParent parent = view.getParent();
            view = null;
            if (parent instanceof View) {
                view = (View) parent;
            }
        }
        return false;
    }

    /**
     * Reports whether obj is a BaseCallback whose parameter count equals i. Anything that is not a
     * BaseCallback gives false, whatever i is.
     */
    public static boolean matchesArity(int i, Object obj) {
        if (!(obj instanceof BaseCallback)) {
            return false;
        }
        // The types are tested in order. ArityFunction reports its own count, ActionCallback
        // counts as 0, Invokable as 1, BinaryFunction as 2, and any other BaseCallback as -1. An
        // object that implements several of these takes the first match, and i = -1 matches a
        // BaseCallback of none of those four types.
        return (obj instanceof ArityFunction ? ((ArityFunction) obj).getArity() : obj instanceof ActionCallback ? 0 : obj instanceof Invokable ? 1 : obj instanceof BinaryFunction ? 2 : -1) == i;
    }

    /**
     * Deletes depth-first and passes only non-directories to File.delete. Directories, including
     * the one given, are emptied but stay in place. The result is false only when some directory
     * listing came back null, because the result of each single-file delete is not checked.
     */
    public static boolean deleteRecursively(File file) {
        // A path that does not exist is not a directory either, so it takes this branch and
        // reports true.
        if (!file.isDirectory()) {
            file.delete();
            return true;
        }
        // File.listFiles returns null when the directory cannot be read or an I/O error occurs;
        // that directory then reports failure.
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return false;
        }
        boolean z = true;
        // The loop does not stop at the first failure, so every child is still visited, and z
        // stays true only if every child reported true.
        for (File file2 : listFiles) {
            boolean deleteRecursively = deleteRecursively(file2);
            if (z && deleteRecursively) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    /**
     * Only builds the coded exception with code INVALID_VALUE; the JSON validators below throw
     * what it returns.
     */
    public static CodedException invalidValue(String str) {
        return new CodedException("INVALID_VALUE", str);
    }

    /**
     * Fills a new ValueAnimator, or the given ObjectAnimator, from the attributes of the current
     * animator XML element. Each attribute is read only when the parser shows it in the android
     * namespace. Missing ones fall back to 300 ms duration, no start delay, repeat count 0, repeat
     * mode 1 and value type 4, meaning inferred. Path and property names are read only when an
     * ObjectAnimator is supplied.
     */
    public static ValueAnimator loadObjectAnimator(Context context, Resources resources, Resources.Theme theme, AttributeSet attributeSet, ObjectAnimator objectAnimator, XmlPullParser xmlPullParser) {
        int resourceId;
        // Indexes into this array, matched to the attribute each one is read with below: 0
        // interpolator, 1 duration, 2 startOffset, 3 repeatCount, 4 repeatMode, 5 valueFrom, 6
        // valueTo, 7 valueType.
        TypedArray obtainAttributes = ViewUtils.obtainAttributes(resources, theme, attributeSet, ViewUtils.objectAnimatorAttrs);
        // The second array holds 0 propertyName, 1 pathData, 2 propertyXName and 3 propertyYName.
        // It exists only for an ObjectAnimator, and its non-null value later selects the property
        // branch.
        TypedArray obtainAttributes2 = objectAnimator != null ? ViewUtils.obtainAttributes(resources, theme, attributeSet, ViewUtils.pathMotionAttrs) : null;
        ValueAnimator valueAnimator = objectAnimator == null ? new ValueAnimator() : objectAnimator;
        long j = 300;
        if (ViewUtils.hasAndroidAttribute(xmlPullParser, "duration")) {
            j = obtainAttributes.getInt(1, 300);
        }
        long j2 = 0;
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startOffset") != null) {
            j2 = obtainAttributes.getInt(2, 0);
        }
        int i = 4;
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueType") != null) {
            i = obtainAttributes.getInt(7, 4);
        }
        // Values are set only when both valueFrom and valueTo exist. An inferred type 4 becomes 3
        // (color) if either end has a color TypedValue type, and 0 (float) otherwise.
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueFrom") != null && xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueTo") != null) {
            if (i == 4) {
                i = 0;
                TypedValue peekValue = obtainAttributes.peekValue(5);
                boolean z = peekValue != null;
                int i2 = z ? peekValue.type : 0;
                TypedValue peekValue2 = obtainAttributes.peekValue(6);
                boolean z2 = peekValue2 != null;
                int i3 = z2 ? peekValue2.type : 0;
                if ((z && isColorType(i2)) || (z2 && isColorType(i3))) {
                    i = 3;
                }
            }
            // The holder gets an empty property name here. For an ObjectAnimator, the name comes
            // from the propertyName, pathData or X/Y handling further down.
            PropertyValuesHolder createPropertyValuesHolder = createPropertyValuesHolder(obtainAttributes, i, 5, 6, "");
            if (createPropertyValuesHolder != null) {
                valueAnimator.setValues(createPropertyValuesHolder);
            }
        }
        // These setters run even when no values were set, so an animator element with no from/to
        // values still carries its timing.
        valueAnimator.setDuration(j);
        valueAnimator.setStartDelay(j2);
        // Repeat count and mode also read only attributes that are present; otherwise they are 0
        // and 1.
        valueAnimator.setRepeatCount(xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "repeatCount") != null ? obtainAttributes.getInt(3, 0) : 0);
        valueAnimator.setRepeatMode(xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "repeatMode") != null ? obtainAttributes.getInt(4, 1) : 1);
        if (obtainAttributes2 != null) {
            ObjectAnimator objectAnimator2 = (ObjectAnimator) valueAnimator;
            String stringAttribute = ViewUtils.getStringAttribute(obtainAttributes2, xmlPullParser, "pathData", 1);
            if (stringAttribute != null) {
                String stringAttribute2 = ViewUtils.getStringAttribute(obtainAttributes2, xmlPullParser, "propertyXName", 2);
                String stringAttribute3 = ViewUtils.getStringAttribute(obtainAttributes2, xmlPullParser, "propertyYName", 3);
                // Path data needs at least one of the X or Y property names. With neither,
                // inflation fails, and the message includes the parser's position.
                if (stringAttribute2 == null && stringAttribute3 == null) {
                    throw new InflateException(obtainAttributes2.getPositionDescription() + " propertyXName or propertyYName is needed for PathData");
                }
                Path path = new Path();
                PathSegment[] parsePathData = ViewUtils.parsePathData(stringAttribute);
                try {
                    ViewUtils.applyPathData(parsePathData, path);
                } catch (RuntimeException e) {
                    // A malformed path is reported through RatingBundleCreator.throwRuntime, and
                    // null is returned only if that call comes back.
                    RatingBundleCreator.throwRuntime("Error in parsing " + stringAttribute, e);
                    return null;
                }
                // The first pass records the running length at the start of each contour. Two
                // contours of length 10 and 5 give [0, 10, 15] and a total f of 15.
                PathMeasure pathMeasure = new PathMeasure(path, false);
                float f = 0.0f;
                ArrayList arrayList = new ArrayList();
                arrayList.add(Float.valueOf(0.0f));
                do {
                    f += pathMeasure.getLength();
                    arrayList.add(Float.valueOf(f));
                } while (pathMeasure.nextContour());
                // A second PathMeasure is needed because the first one has already been moved past
                // the last contour.
                PathMeasure pathMeasure2 = new PathMeasure(path, false);
                // One sample per half unit of length, plus one, capped at 100 samples. For f = 15
                // that is min(100, 31) = 31 points spaced f2 = 0.5 apart. For f = 1000 it is 100
                // points about 10.1 apart.
                int min = Math.min(100, ((int) (f / 0.5f)) + 1);
                float[] fArr = new float[min];
                float[] fArr2 = new float[min];
                float[] fArr3 = new float[2];
                float f2 = f / (min - 1);
                int i4 = 0;
                float f3 = 0.0f;
                for (int i5 = 0; i5 < min; i5++) {
                    // The position is asked relative to the start of the current contour, so the
                    // cumulative offset of that contour is subtracted from the running distance
                    // f3.
                    pathMeasure2.getPosTan(f3 - ((Float) arrayList.get(i4)).floatValue(), fArr3, null);
                    fArr[i5] = fArr3[0];
                    fArr2[i5] = fArr3[1];
                    int i6 = i4 + 1;
                    f3 += f2;
                    // Once the running distance passes the end of the current contour, the measure
                    // moves to the next contour. With ends [0, 10, 15], the sample after distance
                    // 10 is taken at 10.5, which is 0.5 into the second contour.
                    if (i6 < arrayList.size() && f3 > ((Float) arrayList.get(i6)).floatValue()) {
                        pathMeasure2.nextContour();
                        i4 = i6;
                    }
                }
                // Each name that is present animates its own coordinate array, with the samples
                // spread evenly over the animation fraction.
                PropertyValuesHolder ofFloat = stringAttribute2 != null ? PropertyValuesHolder.ofFloat(stringAttribute2, fArr) : null;
                PropertyValuesHolder ofFloat2 = stringAttribute3 != null ? PropertyValuesHolder.ofFloat(stringAttribute3, fArr2) : null;
                if (ofFloat == null) {
                    objectAnimator2.setValues(ofFloat2);
                } else if (ofFloat2 == null) {
                    objectAnimator2.setValues(ofFloat);
                } else {
                    objectAnimator2.setValues(ofFloat, ofFloat2);
                }
            } else {
                // Without pathData, the plain propertyName names the property, which the holder
                // built above then animates.
                objectAnimator2.setPropertyName(ViewUtils.getStringAttribute(obtainAttributes2, xmlPullParser, "propertyName", 0));
            }
        }
        // Only a positive resource id loads an interpolator; otherwise the animator keeps its
        // default one.
        if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "interpolator") != null) {
            resourceId = obtainAttributes.getResourceId(0, 0);
        } else {
            resourceId = 0;
        }
        if (resourceId > 0) {
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId));
        }
        // Both typed arrays are recycled once every value has been read from them.
        obtainAttributes.recycle();
        if (obtainAttributes2 != null) {
            obtainAttributes2.recycle();
        }
        return valueAnimator;
    }

    /**
     * TypedValue types 28 to 31 are the four packed color formats: ARGB8, RGB8, ARGB4 and RGB4.
     */
    public static boolean isColorType(int i) {
        return i >= 28 && i <= 31;
    }

    /**
     * Looks up attribute i in the platform Animation_Activity style and returns the resource id it
     * refers to, or -1 when the style does not define it.
     */
    public static int resolveResourceId(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{i});
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Makes the language code the JVM default locale and returns a context that uses it, including
     * its layout direction. In both branches, the Configuration returned by getResources() is
     * edited in place rather than copied.
     */
    public static Context updateLocale(Context context, String languageCode) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = new Locale(languageCode);
            // Locale.setDefault changes the default for the whole process, not only for the
            // returned context.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            // From API 24 the locale is applied through createConfigurationContext, and the result
            // is a new context.
            Configuration conf = resources.getConfiguration();
            conf.setLocale(locale);
            conf.setLayoutDirection(locale);
            return context.createConfigurationContext(conf);
        } else {
            locale = new Locale(languageCode);
            Locale.setDefault(locale);

            // Below API 24, the change is pushed into the existing Resources with
            // updateConfiguration, so the context passed in is the one changed.
            Resources res = context.getResources();
            android.content.res.Configuration config = res.getConfiguration();

            config.locale = locale;
            config.setLayoutDirection(locale);

            res.updateConfiguration(config, res.getDisplayMetrics());

            // Trả về chính context hiện tại đã được update
            return context;
        }
    }

    /**
     * Returns the map's values sorted by a SortComparator built with tag 7, which compares whole
     * map entries. The map itself keeps its insertion order.
     */
    public static ArrayList sortedValues(LinkedHashMap linkedHashMap) {
        ArrayList arrayList = new ArrayList(linkedHashMap.entrySet());
        // Collections.sort is stable, so entries that compare equal keep their insertion order in
        // the result.
        Collections.sort(arrayList, new SortComparator((byte) 7));
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((Map.Entry) it.next()).getValue());
        }
        return arrayList2;
    }

    /**
     * Reads the children of the current element and builds an animator for each objectAnimator,
     * animator or nested set. A propertyValuesHolder child adds its values to the animator just
     * before it. When animatorSet is given, the children go into it, played together for ordering
     * 0 and one after another otherwise. Returns the last animator built, or null on an unknown
     * tag.
     */
    public static Animator loadAnimatorSet(Context context, Resources resources, Resources.Theme theme, XmlPullParser xmlPullParser, AttributeSet attributeSet, AnimatorSet animatorSet, int i) throws IOException, XmlPullParserException {
        int depth;
        Animator animator;
        Animator animator2 = null;
        // The depth of the starting element marks where its own end tag will be found.
        int depth2 = xmlPullParser.getDepth();
        ArrayList arrayList = null;
        while (true) {
            int next = xmlPullParser.next();
            // XmlPullParser event codes: 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG. The
            // loop ends at an end tag at or above the starting depth, or at document end. Deeper
            // end tags belong to children and are passed over.
            if (!((next != 3 || xmlPullParser.getDepth() > depth2) && next != 1)) {
                break;
            } else if (next == 2) {
                String name = xmlPullParser.getName();
                boolean z = false;
                if (name.equals("objectAnimator")) {
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    // The passed instance is filled in place, so the return value is not needed
                    // here.
                    loadObjectAnimator(context, resources, theme, attributeSet, objectAnimator, xmlPullParser);
                    animator = objectAnimator;
                } else if (name.equals("animator")) {
                    // A plain animator element has no object to fill, so the method builds and
                    // returns a bare ValueAnimator.
                    animator = loadObjectAnimator(context, resources, theme, attributeSet, null, xmlPullParser);
                } else if (name.equals("set")) {
                    animator = new AnimatorSet();
                    TypedArray obtainAttributes = ViewUtils.obtainAttributes(resources, theme, attributeSet, ViewUtils.orderingAttrs);
                    // A nested set recurses with its own ordering, which defaults to 0. That call
                    // consumes all of the set's children before this loop goes on.
                    loadAnimatorSet(context, resources, theme, xmlPullParser, attributeSet, (AnimatorSet) animator, xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "ordering") != null ? obtainAttributes.getInt(0, 0) : 0);
                    obtainAttributes.recycle();
                } else if (name.equals("propertyValuesHolder")) {
                    // These values attach to the previous animator only if it is a ValueAnimator.
                    // z stops the same animator from being added to the set a second time.
                    PropertyValuesHolder[] loadValues = loadValues(context, resources, theme, xmlPullParser, Xml.asAttributeSet(xmlPullParser));
                    if (loadValues != null && (animator2 instanceof ValueAnimator)) {
                        ((ValueAnimator) animator2).setValues(loadValues);
                    }
                    z = true;
                    animator = animator2;
                } else {
                    // The unknown tag is reported through ErrorLogger.reportError, and inflation
                    // stops with null; any children collected so far are not added to the set.
                    ErrorLogger.reportError(xmlPullParser.getName(), "Unknown animator name: ");
                    return null;
                }
                // Without an animatorSet, nothing is collected, and only the most recent animator
                // survives as the return value.
                if (animatorSet == null || z) {
                    animator2 = animator;
                } else {
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(animator);
                    animator2 = animator;
                }
            }
        }
        // Children are handed to the set all at once, in document order. An empty set element
        // leaves arrayList null, and the set gets no children.
        if (!(animatorSet == null || arrayList == null)) {
            Animator[] animatorArr = new Animator[arrayList.size()];
            Iterator it = arrayList.iterator();
            depth = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                animatorArr[depth] = (Animator) it.next();
                depth++;
            }
            // Ordering 0 plays all children together; any other value plays them in sequence.
            if (i == 0) {
                animatorSet.playTogether(animatorArr);
            } else {
                animatorSet.playSequentially(animatorArr);
            }
        }
        return animator2;
    }

    // Reads the propertyValuesHolder children of the current element; null when there are none.
    private static PropertyValuesHolder[] loadValues(Context context, Resources resources, Resources.Theme theme, XmlPullParser xmlPullParser, AttributeSet attributeSet) throws XmlPullParserException, IOException {
        // Holds the keyframe-based holder, or null when the fallback from valueFrom and valueTo
        // has to be tried.
        PropertyValuesHolder propertyValuesHolder;
        ArrayList arrayList = null;
        while (true) {
            // Starts from the current event, which loadAnimatorSet leaves on a
            // propertyValuesHolder start tag. The method reads that element and its siblings and
            // stops at the first end tag at this level, normally the parent's, or at document end,
            // and leaves that as the current event.
            int eventType = xmlPullParser.getEventType();
            if (eventType == 3 || eventType == 1) {
                break;
            }
            // Text and other non-tag events are skipped one at a time.
            if (eventType != 2) {
                xmlPullParser.next();
                continue;
            }
            // Start tags with any other name are passed over by the next() call at the bottom of
            // the loop.
            if (xmlPullParser.getName().equals("propertyValuesHolder")) {
                // Indexes in this array, matched to their use below: 0 valueFrom, 1 valueTo, 2
                // valueType, 3 propertyName.
                TypedArray obtainAttributes2 = ViewUtils.obtainAttributes(resources, theme, attributeSet, ViewUtils.animatorValueAttrs);
                String stringAttribute = ViewUtils.getStringAttribute(obtainAttributes2, xmlPullParser, "propertyName", 3);
                // i2 keeps the declared type for the fallback call to createPropertyValuesHolder,
                // while i4 may be settled by the first keyframe.
                int i2 = 4;
                if (xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "valueType") != null) {
                    i2 = obtainAttributes2.getInt(2, 4);
                }
                int i4 = i2;
                ArrayList arrayList2 = null;
                // Reads events inside this element until its end tag; each keyframe start tag adds
                // one keyframe.
                while (true) {
                    int next = xmlPullParser.next();
                    if (next == 3 || next == 1) {
                        break;
                    }
                    if (xmlPullParser.getName().equals("keyframe")) {
                        // With no declared type, the first keyframe decides for the whole holder:
                        // a color value makes it 3, anything else makes it 0. Later keyframes keep
                        // that choice.
                        if (i4 == 4) {
                            TypedArray obtainAttributes3 = ViewUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(xmlPullParser), ViewUtils.keyframeAttrs);
                            TypedValue peekValue = ViewUtils.hasAndroidAttribute(xmlPullParser, "value") ? obtainAttributes3.peekValue(0) : null;
                            i4 = (peekValue != null && isColorType(peekValue.type)) ? 3 : 0;
                            obtainAttributes3.recycle();
                        }
                        TypedArray obtainAttributes4 = ViewUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(xmlPullParser), ViewUtils.keyframeAttrs);
                        // A keyframe without a fraction gets -1, which marks it to be filled in
                        // after all keyframes are read.
                        float f2 = ViewUtils.hasAndroidAttribute(xmlPullParser, "fraction") ? obtainAttributes4.getFloat(3, -1.0f) : -1.0f;
                        TypedValue peekValue2 = ViewUtils.hasAndroidAttribute(xmlPullParser, "value") ? obtainAttributes4.peekValue(0) : null;
                        boolean z = peekValue2 != null;
                        int i5 = i4;
                        if (i4 == 4) {
                            i5 = (z && isColorType(peekValue2.type)) ? 3 : 0;
                        }
                        Keyframe keyframe;
                        // The value's kind follows the type. Type 0 gives a float keyframe, and
                        // types 1 and 3 give an int keyframe. Type 2 with a value gives no
                        // keyframe. Without a value, a keyframe is float for type 0 and int
                        // otherwise, and holds no value.
                        if (z) {
                            if (i5 == 0) {
                                keyframe = Keyframe.ofFloat(f2, xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "value") != null ? obtainAttributes4.getFloat(0, 0.0f) : 0.0f);
                            } else if (i5 == 1 || i5 == 3) {
                                keyframe = Keyframe.ofInt(f2, xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "value") != null ? obtainAttributes4.getInt(0, 0) : 0);
                            } else {
                                keyframe = null;
                            }
                        } else if (i5 == 0) {
                            keyframe = Keyframe.ofFloat(f2);
                        } else {
                            keyframe = Keyframe.ofInt(f2);
                        }
                        // A keyframe's own interpolator is loaded only for a positive resource id.
                        int resourceId2 = xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", "interpolator") != null ? obtainAttributes4.getResourceId(1, 0) : 0;
                        if (resourceId2 > 0) {
                            keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, resourceId2));
                        }
                        obtainAttributes4.recycle();
                        // Only keyframes that were actually built are collected; the list is
                        // created on first use.
                        if (keyframe != null) {
                            if (arrayList2 == null) {
                                arrayList2 = new ArrayList();
                            }
                            arrayList2.add(keyframe);
                        }
                        // Moves the parser to the keyframe's end tag, so the loop's next() call
                        // lands after it.
                        xmlPullParser.next();
                    }
                }
                // The keyframe list is normalised so the first keyframe sits at fraction 0 and the
                // last at 1, and no fraction is left at -1.
                if (arrayList2 != null) {
                    int size = arrayList2.size();
                    if (size > 0) {
                        Keyframe keyframe = (Keyframe) arrayList2.get(0);
                        Keyframe keyframe2 = (Keyframe) arrayList2.get(size - 1);
                        float fraction = keyframe2.getFraction();
                        // If the last fraction is below 1, a missing one (-1) is set to 1. A real
                        // one such as 0.8 instead gets a valueless keyframe of the same type
                        // appended at 1.
                        if (fraction < 1.0f) {
                            if (fraction < 0.0f) {
                                keyframe2.setFraction(1.0f);
                            } else {
                                Object obj;
                                int size2 = arrayList2.size();
                                Class type = keyframe2.getType();
                                Class cls = Float.TYPE;
                                if (type == cls) {
                                    obj = Keyframe.ofFloat(1.0f);
                                } else {
                                    Class cls2 = Integer.TYPE;
                                    if (type == cls2) {
                                        obj = Keyframe.ofInt(1.0f);
                                    } else {
                                        obj = Keyframe.ofObject(1.0f);
                                    }
                                }
                                // The new end keyframe goes after the last one, and size is raised
                                // to match the list.
                                arrayList2.add(size2, obj);
                                size++;
                            }
                        }
                        // The start is handled the same way. A lone keyframe with no fraction
                        // first becomes 1 above, and then gains a new keyframe at 0 in front of
                        // it, giving two keyframes.
                        float fraction2 = keyframe.getFraction();
                        if (fraction2 != 0.0f) {
                            if (fraction2 < 0.0f) {
                                keyframe.setFraction(0.0f);
                            } else {
                                Keyframe ofFloat;
                                Class type2 = keyframe.getType();
                                Class cls3 = Float.TYPE;
                                if (type2 == cls3) {
                                    ofFloat = Keyframe.ofFloat(0.0f);
                                } else {
                                    Class cls4 = Integer.TYPE;
                                    if (type2 == cls4) {
                                        ofFloat = Keyframe.ofInt(0.0f);
                                    } else {
                                        ofFloat = Keyframe.ofObject(0.0f);
                                    }
                                }
                                arrayList2.add(0, ofFloat);
                                size++;
                            }
                        }
                        // size already counts any added start or end keyframes, so the array
                        // matches the list.
                        Keyframe[] keyframeArr = new Keyframe[size];
                        arrayList2.toArray(keyframeArr);
                        // Any -1 fractions still left are filled in. At either end they become 0
                        // or 1, and in the middle each run shares the gap between its known
                        // neighbours.
                        for (int i3 = 0; i3 < size; i3++) {
                            Keyframe keyframe3 = keyframeArr[i3];
                            if (keyframe3.getFraction() < 0.0f) {
                                if (i3 == 0) {
                                    keyframe3.setFraction(0.0f);
                                } else {
                                    int i5 = size - 1;
                                    if (i3 == i5) {
                                        keyframe3.setFraction(1.0f);
                                    } else {
                                        // Spread missing fractions evenly between the surrounding known ones.
                                        int i6 = i3;
                                        for (int i7 = i3 + 1; i7 < i5 && !(keyframeArr[i7].getFraction() >= 0.0f); i7++) {
                                            i6 = i7;
                                        }
                                        // Example: fractions [0, -1, -1, 0.9]. The run covers
                                        // indexes 1 to 2, the step is (0.9 - 0) / (2 - 1 + 2) =
                                        // 0.3, and the run becomes 0.3 and 0.6.
                                        float fraction4 = (keyframeArr[i6 + 1].getFraction() - keyframeArr[i3 - 1].getFraction()) / ((i6 - i3) + 2);
                                        for (int i7 = i3; i7 <= i6; i7++) {
                                            keyframeArr[i7].setFraction(keyframeArr[i7 - 1].getFraction() + fraction4);
                                        }
                                    }
                                }
                            }
                        }
                        // Color holders need an ArgbEvaluator so that the int values blend channel
                        // by channel instead of as plain integers.
                        propertyValuesHolder = PropertyValuesHolder.ofKeyframe(stringAttribute, keyframeArr);
                        if (i4 == 3) {
                            propertyValuesHolder.setEvaluator(new ArgbEvaluator());
                        }
                    } else {
                        propertyValuesHolder = null;
                    }
                } else {
                    propertyValuesHolder = null;
                }
                // Without usable keyframes, the holder comes from the element's own valueFrom and
                // valueTo using the declared type; type 4 is settled inside that call.
                if (propertyValuesHolder == null) {
                    propertyValuesHolder = createPropertyValuesHolder(obtainAttributes2, i2, 0, 1, stringAttribute);
                }
                // A holder that is still null, for example with no values at all, is left out
                // rather than stored.
                if (propertyValuesHolder != null) {
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(propertyValuesHolder);
                }
                // Recycled only after both the keyframe path and the fallback have finished
                // reading from it.
                obtainAttributes2.recycle();
            }
            // Moves to the next sibling event; when that event is the parent's end tag, the loop
            // ends on the next pass.
            xmlPullParser.next();
        }
        // Returns null rather than an empty array when no holder was built.
        PropertyValuesHolder[] propertyValuesHolderArr = null;
        if (arrayList != null) {
            int i = arrayList.size();
            propertyValuesHolderArr = new PropertyValuesHolder[i];
            for (int resourceId = 0; resourceId < i; resourceId++) {
                propertyValuesHolderArr[resourceId] = (PropertyValuesHolder) arrayList.get(resourceId);
            }
        }
        return propertyValuesHolderArr;
    }

    /**
     * Compares the host taken from str with the host named in the tenth tab-separated column of
     * the file's first line. The result is a HostCheckResult carrying the ok flag, a reason code,
     * the expected host, the host found and the raw column text.
     */
    public static HostCheckResult checkHostFile(File file, String str) {
        String extractHost = extractHost(str);
        // A missing, non-regular or empty file is checked first, so it reports missing_index even
        // when the expected host is also empty.
        if (file.isFile() && file.length() != 0) {
            // An expected host that comes out empty, as with a path that starts with a slash, ends
            // the check before the file is opened.
            if (extractHost.isEmpty()) {
                return new HostCheckResult(false, "missing_expected_host", "", "", "");
            }
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
                try {
                    String readLine = bufferedReader.readLine();
                    String str2 = "";
                    if (readLine != null) {
                        // Skip nine tab-separated columns; the host is in the tenth.
                        int i = 0;
                        int i2 = 0;
                        while (i < 9) {
                            i2 = readLine.indexOf('\t', i2);
                            if (i2 < 0) {
                                break;
                            }
                            i2++;
                            i++;
                        }
                        // i2 points just past the ninth tab, and the column runs to the next tab
                        // or to the end of the line. With fewer than nine tabs, i2 is -1, the
                        // column stays empty, and the result is malformed_first_line.
                        if (i2 >= 0) {
                            int end = readLine.indexOf('\t', i2);
                            if (end < 0) {
                                end = readLine.length();
                            }
                            str2 = readLine.substring(i2, end).trim();
                        }
                    }
                    String str3 = str2;
                    // A tenth column made only of whitespace also counts as malformed, since it is
                    // trimmed before this test.
                    if (str3.isEmpty()) {
                        HostCheckResult hostCheckResult = new HostCheckResult(false, "malformed_first_line", extractHost, "", "");
                        bufferedReader.close();
                        return hostCheckResult;
                    }
                    String extractHost2 = extractHost(str3);
                    // Host names are compared ignoring case, so BOX and box match.
                    HostCheckResult hostCheckResult2 = extractHost.equalsIgnoreCase(extractHost2) ? new HostCheckResult(true, "ok", extractHost, extractHost2, str3) : new HostCheckResult(false, "host_mismatch", extractHost, extractHost2, str3);
                    bufferedReader.close();
                    return hostCheckResult2;
                } catch (Throwable th) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Exception e) {
                return new HostCheckResult(false, "read_error_" + e.getClass().getSimpleName(), extractHost, "", "");
            }
        }
        // Reached only when the file check at the top fails.
        return new HostCheckResult(false, "missing_index", extractHost, "", "");
    }

    /**
     * Checks a compact JWS of the form header.payload.signature, signed with ES256 by publicKey,
     * and returns its payload only if it belongs to this request. The payload must have version 1
     * and the fixed audience, and its path, nonce, requestHash and status must equal str2, str3,
     * str4 and i. Any mismatch or malformed part ends in a GeneralSecurityException.
     */
    public static JsonObject verifySignedResponse(String str, PublicKey publicKey, String str2, String str3, String str4, int i) throws GeneralSecurityException {
        JsonObject jsonObject;
        try {
            // Input over 24000 characters is refused before any splitting or decoding.
            if (str.length() > 24000) {
                throw new GeneralSecurityException("Response too large");
            }
            // A limit of -1 keeps trailing empty parts, so text such as a.b. still splits into
            // three, and the empty signature then fails base64UrlDecode.
            String[] split = str.split("\\.", -1);
            if (split.length != 3) {
                throw new GeneralSecurityException("JWS");
            }
            // The header is decoded from strict base64url before being parsed as a JSON object.
            JsonObject asJsonObject = JsonParser.parseString(new String(base64UrlDecode(split[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            // The header must have exactly three members: alg set to ES256, the fixed typ value,
            // and a kid equal to the unpadded base64url SHA-256 of the key's encoded form, which
            // ties the token to this exact key. A missing member throws at get(), and that failure
            // is wrapped below.
            if (asJsonObject.size() != 3 || !"ES256".equals(asJsonObject.get("alg").getAsString()) || !"SKP-STATS+JWS".equals(asJsonObject.get("typ").getAsString()) || !base64UrlEncode(MessageDigest.getInstance("SHA-256").digest(publicKey.getEncoded())).equals(asJsonObject.get("kid").getAsString())) {
                throw new GeneralSecurityException("JWS header");
            }
            Signature instance = Signature.getInstance("SHA256withECDSA");
            instance.initVerify(publicKey);
            // The signed input is the first two parts exactly as received, joined by a dot, and
            // not JSON encoded again.
            instance.update((split[0] + "." + split[1]).getBytes(StandardCharsets.US_ASCII));
            // The raw 64-byte signature is converted to DER first, because the SHA256withECDSA
            // verifier expects DER.
            if (!instance.verify(toDerSignature(base64UrlDecode(split[2])))) {
                throw new GeneralSecurityException("Server signature");
            }
            // The payload is parsed only after the signature has been verified.
            jsonObject = JsonParser.parseString(new String(base64UrlDecode(split[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new GeneralSecurityException("Invalid signed response", e);
        }
        try {
            // Missing members make get() return null, and the access that follows throws; that
            // becomes Response shape, while present but different values give Response binding.
            if (jsonObject.get("version").getAsInt() != 1 || !"karabox-youtube-stats".equals(jsonObject.get("audience").getAsString()) || !str2.equals(jsonObject.get("path").getAsString()) || !str3.equals(jsonObject.get("nonce").getAsString()) || !str4.equals(jsonObject.get("requestHash").getAsString()) || i != jsonObject.get("status").getAsInt()) {
                throw new GeneralSecurityException("Response binding");
            }
            return jsonObject;
        } catch (RuntimeException e3) {
            throw new GeneralSecurityException("Response shape", e3);
        }
    }

    /**
     * Accepts only canonical unpadded base64url. Input that is empty, padded or uses other
     * characters fails the pattern, and the round trip below refuses any other spelling of the
     * same bytes.
     */
    public static byte[] base64UrlDecode(String str) throws GeneralSecurityException {
        try {
            // The pattern requires at least one character, so an empty string is refused here.
            if (!str.matches("[A-Za-z0-9_-]+")) {
                throw new GeneralSecurityException("Encoding");
            }
            byte[] decode = Base64.getUrlDecoder().decode(str);
            // Re-encoding has to give back the input exactly. QR decodes to the same byte as QQ
            // but re-encodes as QQ, so QR is refused.
            if (base64UrlEncode(decode).equals(str)) {
                return decode;
            }
            throw new GeneralSecurityException("Encoding");
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Encoding", e);
        }
    }

    /**
     * Reduces a share path to its host name, and checkHostFile uses it on both sides of its
     * comparison.
     */
    public static String extractHost(String str) {
        String trim = str.trim().replace('\\', '/');
        if (trim.regionMatches(true, 0, "smb://", 0, 6)) {
            trim = trim.substring(6);
        }
        // 47 is the slash character; text from the first slash onward is dropped, and a path with
        // no slash is kept whole.
        int indexOf = trim.indexOf(47);
        if (indexOf >= 0) {
            trim = trim.substring(0, indexOf);
        }
        return trim.trim();
    }

    /**
     * Builds a holder named str from two typed-array slots, i2 for the start value and i3 for the
     * end value, with value type i: 0 float, 1 int, 2 path data, 3 color, 4 inferred. Either end
     * may be missing. One value alone gives a single-value holder, and neither gives null.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray typedArray, int i, int i2, int i3, String str) {
        PropertyValuesHolder ofInt;
        // A slot without a value reads as type 0, which never counts as a color.
        TypedValue peekValue = typedArray.peekValue(i2);
        boolean z = peekValue != null;
        int i4 = z ? peekValue.type : 0;
        TypedValue peekValue2 = typedArray.peekValue(i3);
        boolean z2 = peekValue2 != null;
        int i5 = z2 ? peekValue2.type : 0;
        // An inferred type becomes 3 when either end is a color and 0 otherwise, so float is the
        // default.
        if (i == 4) {
            if ((!z || !isColorType(i4)) && (!z2 || !isColorType(i5))) {
                i = 0;
            } else {
                i = 3;
            }
        }
        boolean z3 = i == 0;
        ArgbEvaluator colorEvaluator = null;
        // Path holders use PathDataEvaluator on parsed path segments instead of numbers.
        if (i == 2) {
            String string = typedArray.getString(i2);
            String string2 = typedArray.getString(i3);
            PathSegment[] parsePathData = ViewUtils.parsePathData(string);
            PathSegment[] parsePathData2 = ViewUtils.parsePathData(string2);
            // If neither string parses to path data, there is no holder.
            if (parsePathData == null && parsePathData2 == null) {
                return null;
            }
            if (parsePathData != null) {
                PathDataEvaluator pathDataEvaluator = new PathDataEvaluator();
                if (parsePathData2 == null) {
                    return PropertyValuesHolder.ofObject(str, pathDataEvaluator, new Object[]{parsePathData});
                }
                // Both paths must have the same shape for one to morph into the other; otherwise
                // inflation fails and the message quotes both strings.
                if (ViewUtils.pathsHaveSameShape(parsePathData, parsePathData2)) {
                    return PropertyValuesHolder.ofObject(str, pathDataEvaluator, parsePathData, parsePathData2);
                }
                throw new InflateException(" Can't morph from " + string + " to " + string2);
            } else if (parsePathData2 != null) {
                return PropertyValuesHolder.ofObject(str, new PathDataEvaluator(), new Object[]{parsePathData2});
            } else {
                return null;
            }
        }
        // Only color holders get an evaluator; float and int holders use the default one.
        if (i == 3) {
            colorEvaluator = new ArgbEvaluator();
        }
        // For floats, a dimension (TypedValue type 5) is read in pixels through getDimension, and
        // anything else through getFloat.
        if (z3) {
            if (z) {
                float dimension;
                // Example: 16dp on a density-2.0 screen reads as 32.0.
                if (i4 == 5) {
                    dimension = typedArray.getDimension(i2, 0.0f);
                } else {
                    dimension = typedArray.getFloat(i2, 0.0f);
                }
                if (z2) {
                    float dimension2;
                    if (i5 == 5) {
                        dimension2 = typedArray.getDimension(i3, 0.0f);
                    } else {
                        dimension2 = typedArray.getFloat(i3, 0.0f);
                    }
                    ofInt = PropertyValuesHolder.ofFloat(str, dimension, dimension2);
                } else {
                    ofInt = PropertyValuesHolder.ofFloat(str, dimension);
                }
            } else {
                float dimension3;
                if (i5 == 5) {
                    dimension3 = typedArray.getDimension(i3, 0.0f);
                } else {
                    dimension3 = typedArray.getFloat(i3, 0.0f);
                }
                ofInt = PropertyValuesHolder.ofFloat(str, dimension3);
            }
        } else if (z) {
            // A color-type start value is read with getColor, so the int holder gets the packed
            // ARGB value.
            if (i4 == 5) {
                i = (int) typedArray.getDimension(i2, 0.0f);
            } else if (isColorType(i4)) {
                i = typedArray.getColor(i2, 0);
            } else {
                i = typedArray.getInt(i2, 0);
            }
            if (z2) {
                if (i5 == 5) {
                    i4 = (int) typedArray.getDimension(i3, 0.0f);
                } else if (isColorType(i5)) {
                    i4 = typedArray.getColor(i3, 0);
                } else {
                    i4 = typedArray.getInt(i3, 0);
                }
                ofInt = PropertyValuesHolder.ofInt(str, new int[]{i, i4});
            } else {
                ofInt = PropertyValuesHolder.ofInt(str, new int[]{i});
            }
        } else if (z2) {
            if (i5 == 5) {
                i2 = (int) typedArray.getDimension(i3, 0.0f);
            } else if (isColorType(i5)) {
                i2 = typedArray.getColor(i3, 0);
            } else {
                i2 = typedArray.getInt(i3, 0);
            }
            ofInt = PropertyValuesHolder.ofInt(str, new int[]{i2});
        } else {
            ofInt = null;
        }
        // The evaluator is applied only when a holder exists and the type is color.
        if (ofInt == null || colorEvaluator == null) {
            return ofInt;
        }
        ofInt.setEvaluator(colorEvaluator);
        return ofInt;
    }

    /**
     * Wraps the activity in SettingsAlertTheme with a configuration scaled as if the screen were
     * 1920x1080 at 320 dpi.
     */
    public static ContextThemeWrapper createScaledContext(Activity activity) {
        DisplayMetrics realMetrics2 = getRealMetrics2(activity);
        // The factor is the smaller of long side / 1920 and short side / 1080. A 2400x1080 screen
        // gives min(1.25, 1.0) = 1.0, and 1280x720 gives 0.667.
        float min = Math.min(Math.max(realMetrics2.widthPixels, realMetrics2.heightPixels) / 1920.0f, Math.min(realMetrics2.widthPixels, realMetrics2.heightPixels) / 1080.0f);
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.SettingsAlertTheme);
        contextThemeWrapper.applyOverrideConfiguration(scaleConfiguration(activity.getResources().getConfiguration(), realMetrics2, min));
        return contextThemeWrapper;
    }

    /**
     * Reads the full display size from the WindowManager. Without a window service, it falls back
     * to the metrics of the context's resources.
     */
    public static DisplayMetrics getRealMetrics2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the whole display, not only the area left for the app.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            displayMetrics.setTo(context.getResources().getDisplayMetrics());
        }
        return displayMetrics;
    }

    /**
     * Copies the configuration, sets densityDpi to 320 times f, resets font scale to 1 and
     * recomputes the dp sizes from the pixel sizes, leaving the original configuration unchanged.
     */
    public static Configuration scaleConfiguration(Configuration configuration, DisplayMetrics displayMetrics, float f) {
        Configuration configuration2 = new Configuration(configuration);
        // At least 1 dpi, so the divisions below never divide by zero. For f = 0.667 the result is
        // round(213.3) = 213.
        configuration2.densityDpi = Math.max(1, Math.round(320.0f * f));
        configuration2.fontScale = 1.0f;
        // Continuing the 1280x720 example at 213 dpi: width is 1280·160/213 ≈ 961.5, rounded to
        // 962 dp, and height is 720·160/213 ≈ 540.8, rounded to 541 dp.
        configuration2.screenWidthDp = Math.round(displayMetrics.widthPixels * 160.0f / configuration2.densityDpi);
        int round = Math.round(displayMetrics.heightPixels * 160.0f / configuration2.densityDpi);
        configuration2.screenHeightDp = round;
        configuration2.smallestScreenWidthDp = Math.min(configuration2.screenWidthDp, round);
        return configuration2;
    }

    /**
     * Estimates the escaped size of the element's JSON text and reports whether it stays within
     * 55296. The scan stops with false as soon as the running total passes that limit.
     */
    public static boolean isJsonSafeLength(JsonElement jsonElement) {
        String jsonElement2 = jsonElement.toString();
        long j = 0;
        for (int i = 0; i < jsonElement2.length(); i++) {
            char charAt = jsonElement2.charAt(i);
            j += (charAt > 127 || charAt == '<' || charAt == '>' || charAt == '&' || charAt == '\'' || charAt == '+' || charAt == '`') ? 6 : 1;
            // Each backslash followed by a double quote adds 4 more on top of the two characters'
            // own counts.
            if (charAt == '\\' && i + 1 < jsonElement2.length() && jsonElement2.charAt(i + 1) == '\"') {
                j += 4;
            }
            // Example: 10000 non-ASCII characters count 60000 and give false. The same number of
            // plain letters counts about 10000 and gives true.
            if (j > 55296) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 3.55% of the smaller size, rounded and never below 1. For 1920 and 1080 that is
     * round(38.34) = 38.
     */
    public static int scaledMinSize(int i, int i2) {
        return Math.max(1, Math.round((Math.min(i, i2) * 3.55f) / 100.0f));
    }

    /**
     * Sizes the overlay built by createScoreLayout from a base size i. The view must contain a
     * mainScoreContent child, because that lookup is used without a null check, while the two
     * labels may be absent.
     */
    public static void resizeScoreViews(View view, int i) {
        // The content column's bottom padding is 22.2% of i, the same as the score text size; i =
        // 1080 gives 240 px.
        view.findViewById(R.id.mainScoreContent).setPadding(0, 0, 0, percentOf(22.222221f, i));
        styleScoreLabels((TextView) view.findViewById(R.id.lblScore), (TextView) view.findViewById(R.id.lblReview), i);
    }

    /**
     * The score label text is 22.2% of i and the review text 5.93%, both in pixels (unit 0), and
     * each has a white glow (-1 is 0xFFFFFFFF) with no offset. A missing label is skipped.
     */
    public static void styleScoreLabels(TextView textView, TextView textView2, int i) {
        if (textView != null) {
            // Worked for i = 1080: score text 240 px with a 6 px glow, and review text 64 px with
            // a 4 px glow.
            textView.setTextSize(0, percentOf(22.222221f, i));
            textView.setShadowLayer(percentOf(0.5555556f, i), 0.0f, 0.0f, -1);
        }
        if (textView2 != null) {
            textView2.setTextSize(0, percentOf(5.9259257f, i));
            textView2.setShadowLayer(percentOf(0.37037036f, i), 0.0f, 0.0f, -1);
        }
    }

    /**
     * Treats f as a percentage of i and rounds to the nearest int: percentOf(22.222221f, 1080) is
     * round(239.99999) = 240.
     */
    public static int percentOf(float f, int i) {
        return Math.round((i * f) / 100.0f);
    }

    /**
     * Builds the score overlay in code: a full-size FrameLayout, GONE at first, holding a vertical
     * column with the score label above the review label. The ids set here are the ones
     * resizeScoreViews looks up.
     */
    public static FrameLayout createScoreLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(R.id.score);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        frameLayout.setBackgroundResource(R.drawable.score_bg);
        // The overlay starts hidden, and callers have to make it visible themselves.
        frameLayout.setVisibility(View.GONE);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(R.id.mainScoreContent);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        // The column spans the full width and wraps its height; gravity 19 (CENTER_VERTICAL |
        // LEFT) centres it vertically in the frame.
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2, 19));
        // The score label is a single centred line without font padding, red, in the application's
        // score typeface.
        TextView textView = new AppCompatTextView(context, null);
        textView.setId(R.id.lblScore);
        textView.setGravity(17);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(true);
        textView.setTextColor(context.getColor(R.color.red));
        // Both typefaces are read from static fields of the application class when the layout is
        // built, so they must already be set by then.
        textView.setTypeface(ElveRioPlayerApplication.scoreTypeface);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        TextView textView2 = new AppCompatTextView(context, null);
        textView2.setId(R.id.lblReview);
        textView2.setGravity(1);
        textView2.setTextColor(context.getColor(R.color.score_text));
        textView2.setTypeface(ElveRioPlayerApplication.reviewTypeface);
        linearLayout.addView(textView2, new LinearLayout.LayoutParams(-1, -2));
        return frameLayout;
    }

    /**
     * Picks the language from the key_language int preference, which defaults to 0, and applies it
     * through updateLocale.
     */
    public static Context applyStoredLanguage(Context context) {
        Locale.getDefault().getLanguage();
        // A stored 1 gives English; any other value passes an empty language code.
        return updateLocale(context, AppUtils.getIntPref(0, context, "key_language") == 1 ? "en" : "");
    }

    /**
     * Maps each regular or landscape control icon to its glass version and keeps any other id as
     * given. The result is sized to an i2 by i2 square.
     */
    public static Drawable glassIconFor(Context context, int i, int i2) {
        if (i == R.drawable.ic_play_100 || i == R.drawable.ic_landscape_play) {
            i = R.drawable.ic_glass_play;
        } else if (i == R.drawable.ic_pause_100 || i == R.drawable.ic_landscape_pause) {
            i = R.drawable.ic_glass_pause;
        } else if (i == R.drawable.ic_next_100 || i == R.drawable.ic_landscape_next) {
            i = R.drawable.ic_glass_next;
        } else if (i == R.drawable.ic_replay_100 || i == R.drawable.ic_landscape_replay) {
            i = R.drawable.ic_glass_replay;
        } else if (i == R.drawable.ic_mic_100 || i == R.drawable.ic_landscape_mic) {
            i = R.drawable.ic_glass_mic;
        } else if (i == R.drawable.ic_volume_down_100 || i == R.drawable.ic_landscape_volume_down) {
            i = R.drawable.ic_glass_volume_down;
        } else if (i == R.drawable.ic_volume_up_100 || i == R.drawable.ic_landscape_volume_up) {
            i = R.drawable.ic_glass_volume_up;
        } else if (i == R.drawable.ic_room_control_100 || i == R.drawable.ic_landscape_room) {
            i = R.drawable.ic_glass_room;
        } else if (i == R.drawable.ic_check_100 || i == R.drawable.ic_landscape_selected) {
            i = R.drawable.ic_glass_selected;
        } else if (i == R.drawable.ic_settings_100 || i == R.drawable.ic_landscape_settings) {
            i = R.drawable.ic_glass_settings;
        }
        // Context.getDrawable reports an unknown resource id by throwing, not by returning null.
        Drawable drawable = context.getDrawable(i);
        if (drawable != null) {
                // mutate() gives this drawable its own state, so setting its bounds does not
                // change other drawables loaded from the same resource.
                drawable = drawable.mutate();
                drawable.setBounds(0, 0, i2, i2);
        }
        return drawable;
    }

    /**
     * Finds a content provider from a system app that answers the emoji font intent, and builds a
     * font request from its authority, package and signing certificates. Returns null if none is
     * found or its package cannot be found.
     */
    public static EmojiFontConfig createEmojiConfig(Context context) {
        LocalKaraokeScanner localKaraokeScanner;
        // The signature reader is picked by API level: PackageSignatureReader from API 28 and
        // LocalKaraokeScanner below, both built with tag 7.
        if (Build.VERSION.SDK_INT >= 28) {
            localKaraokeScanner = new PackageSignatureReader((byte) 7);
        } else {
            localKaraokeScanner = new LocalKaraokeScanner((byte) 7);
        }
        PackageManager packageManager2 = context.getPackageManager();
        ViewUtils.checkNotNull(packageManager2, "Package manager required to locate emoji font provider");
        // Flags 0 means no extra query options.
        Iterator it = packageManager2.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        // Only a provider from a system app is accepted.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            ProviderInfo providerInfo2 = resolveInfo.providerInfo;
            if (providerInfo2 != null) {
                ApplicationInfo applicationInfo = providerInfo2.applicationInfo;
                // Bit value 1 is ApplicationInfo.FLAG_SYSTEM. The loop stops at the first match,
                // so the order of the query results decides between several system providers.
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    providerInfo = providerInfo2;
                    break;
                }
            }
        }
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String str = providerInfo.authority;
                String str2 = providerInfo.packageName;
                // The certificates come from the provider's package, and each one is stored as its
                // raw bytes.
                android.content.pm.Signature[] packageSignatures = localKaraokeScanner.getPackageSignatures(packageManager2, str2);
                List arrayList = new ArrayList();
                for (android.content.pm.Signature byteArray : packageSignatures) {
                    arrayList.add(byteArray.toByteArray());
                }
                // All certificates go in as one list, wrapped in a one-element outer list.
                List singletonList = Collections.singletonList(arrayList);
                fontRequest = new FontRequest(str, str2, "emojicompat-emoji-font", singletonList, null, null);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // A NameNotFoundException is logged through Log.wtf and leaves no font request.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        }
        // The loader gets the context and the request; no config is built without a request.
        return fontRequest != null ? new EmojiFontConfig(new FontMetadataLoader(context, fontRequest)) : null;
    }

    /**
     * Validates a JSON string of at most i characters, then trims it and refuses any that contain
     * ';', LF or CR. The trimmed value is returned.
     */
    public static String requireSafePath(int i, JsonElement jsonElement) {
        String trim = requireString(i, jsonElement).trim();
        // The length is checked before trimming. With i = 10, a 12-character value with outer
        // spaces is refused even though it trims to 9 characters.
        if (trim.indexOf(';') >= 0 || trim.indexOf(10) >= 0 || trim.indexOf(13) >= 0) {
            throw invalidValue("Đường dẫn, tài khoản và mật khẩu NAS không được chứa dấu chấm phẩy hoặc xuống dòng.");
        }
        return trim;
    }

    /**
     * Decodes standard base64, not the URL-safe form, into an X.509 SubjectPublicKeyInfo, builds
     * an EC key from it, and accepts the key only on the secp256r1 (P-256) curve.
     */
    public static PublicKey parsePublicKey(String str) throws GeneralSecurityException {
        try {
            AlgorithmParameters instance;
            // Malformed base64 throws IllegalArgumentException, which is wrapped below as a
            // GeneralSecurityException.
            PublicKey generatePublic = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(str)));
            instance = AlgorithmParameters.getInstance("EC");
            instance.init(new ECGenParameterSpec("secp256r1"));
            ECParameterSpec eCParameterSpec = (ECParameterSpec) instance.getParameterSpec(ECParameterSpec.class);
            ECParameterSpec params = ((ECPublicKey) generatePublic).getParams();
            // Curve, generator and order are compared with those of secp256r1; any difference
            // means the key is on another curve and is refused.
            if (params.getCurve().equals(eCParameterSpec.getCurve()) && params.getGenerator().equals(eCParameterSpec.getGenerator()) && params.getOrder().equals(eCParameterSpec.getOrder())) {
                return generatePublic;
            }
            throw new GeneralSecurityException("Expected P-256");
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Public key", e);
        }
    }

    /**
     * Reads a UTF-8 file into a map with one key-value pair per line. IO errors reach the caller,
     * and the reader is closed on every path.
     */
    public static HashMap readTsvMap(File file) throws IOException {
        HashMap hashMap = new HashMap();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        while (true) {
            try {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    bufferedReader.close();
                    return hashMap;
                }
                String trim = readLine.trim();
                // 9 is the tab character. The line is trimmed first, and tabs count as whitespace
                // for trim, so leading and trailing tabs are removed before the search.
                int indexOf = trim.indexOf(9);
                // Only lines with exactly one tab and a non-empty key are used. a<TAB>b gives a =
                // b, a<TAB>b<TAB>c is skipped, and <TAB>b trims to b and is skipped. A later line
                // with the same key replaces the earlier value.
                if (indexOf > 0 && trim.indexOf(9, indexOf + 1) < 0) {
                    hashMap.put(trim.substring(0, indexOf).trim(), trim.substring(indexOf + 1).trim());
                }
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        }
    }

    /**
     * Returns the element's value if it is a JSON string at most i UTF-16 units long and without a
     * NUL character.
     */
    public static String requireString(int i, JsonElement jsonElement) {
        // Null, numbers, booleans, JSON null, arrays and objects all throw INVALID_VALUE.
        if (jsonElement == null || !jsonElement.isJsonPrimitive() || !jsonElement.getAsJsonPrimitive().isString()) {
            throw invalidValue("Giá trị phải là văn bản.");
        }
        String asString = jsonElement.getAsString();
        // indexOf(0) looks for the NUL character; any position means the string contains one.
        if (asString.length() > i || asString.indexOf(0) >= 0) {
            throw invalidValue("Nội dung quá dài hoặc chứa ký tự không hợp lệ.");
        }
        return asString;
    }

    /**
     * Returns the unpadded base64url SHA-256 of the UTF-8 bytes, always 43 characters long, since
     * 32 bytes encode to 43 characters without padding.
     */
    public static String sha256Base64(String str) throws NoSuchAlgorithmException {
        return base64UrlEncode(MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Maps a Java class name or a primitive name to the simple name of its Kotlin counterpart.
     * Examples: java.lang.Integer and int give Int, java.lang.Object gives Any, and the
     * companion-object classes give Companion. Any other name gives null.
     */
    public static String kotlinSimpleName(String str) {
        String str2;
        // The switch on hashCode picks one candidate and equals confirms it, so a different string
        // with a colliding hash still gets null.
        switch (str.hashCode()) {
            case -2061550653:
                str2 = "kotlin.jvm.internal.DoubleCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case -2056817302:
                str2 = "java.lang.Integer";
                if (str.equals(str2)) {
                    return "Int";
                }
                return null;
            case -2034166429:
                str2 = "java.lang.Cloneable";
                if (str.equals(str2)) {
                    return "Cloneable";
                }
                return null;
            case -1979556166:
                str2 = "java.lang.annotation.Annotation";
                if (str.equals(str2)) {
                    return "Annotation";
                }
                return null;
            case -1811142716:
                str2 = "kotlin.jvm.functions.Function10";
                if (str.equals(str2)) {
                    return "Function10";
                }
                return null;
            case -1811142715:
                str2 = "kotlin.jvm.functions.Function11";
                if (str.equals(str2)) {
                    return "Function11";
                }
                return null;
            case -1811142714:
                str2 = "kotlin.jvm.functions.Function12";
                if (str.equals(str2)) {
                    return "Function12";
                }
                return null;
            case -1811142713:
                str2 = "kotlin.jvm.functions.Function13";
                if (str.equals(str2)) {
                    return "Function13";
                }
                return null;
            case -1811142712:
                str2 = "kotlin.jvm.functions.Function14";
                if (str.equals(str2)) {
                    return "Function14";
                }
                return null;
            case -1811142711:
                str2 = "kotlin.jvm.functions.Function15";
                if (str.equals(str2)) {
                    return "Function15";
                }
                return null;
            case -1811142710:
                str2 = "kotlin.jvm.functions.Function16";
                if (str.equals(str2)) {
                    return "Function16";
                }
                return null;
            case -1811142709:
                str2 = "kotlin.jvm.functions.Function17";
                if (str.equals(str2)) {
                    return "Function17";
                }
                return null;
            case -1811142708:
                str2 = "kotlin.jvm.functions.Function18";
                if (str.equals(str2)) {
                    return "Function18";
                }
                return null;
            case -1811142707:
                str2 = "kotlin.jvm.functions.Function19";
                if (str.equals(str2)) {
                    return "Function19";
                }
                return null;
            case -1811142685:
                str2 = "kotlin.jvm.functions.Function20";
                if (str.equals(str2)) {
                    return "Function20";
                }
                return null;
            case -1811142684:
                str2 = "kotlin.jvm.functions.Function21";
                if (str.equals(str2)) {
                    return "Function21";
                }
                return null;
            case -1811142683:
                str2 = "kotlin.jvm.functions.Function22";
                if (str.equals(str2)) {
                    return "Function22";
                }
                return null;
            case -1571515090:
                str2 = "java.lang.Comparable";
                if (str.equals(str2)) {
                    return "Comparable";
                }
                return null;
            case -1383349348:
                str2 = "java.util.Map";
                if (str.equals(str2)) {
                    return "Map";
                }
                return null;
            case -1383343454:
                str2 = "java.util.Set";
                if (str.equals(str2)) {
                    return "Set";
                }
                return null;
            case -1325958191:
                str2 = "double";
                if (str.equals(str2)) {
                    return "Double";
                }
                return null;
            case -1182275604:
                str2 = "kotlin.jvm.internal.ByteCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case -1062240117:
                str2 = "java.lang.CharSequence";
                if (str.equals(str2)) {
                    return "CharSequence";
                }
                return null;
            case -688322466:
                str2 = "java.util.Collection";
                if (str.equals(str2)) {
                    return "Collection";
                }
                return null;
            case -527879800:
                str2 = "java.lang.Float";
                if (str.equals(str2)) {
                    return "Float";
                }
                return null;
            case -515992664:
                str2 = "java.lang.Short";
                if (str.equals(str2)) {
                    return "Short";
                }
                return null;
            case -246476834:
                str2 = "kotlin.jvm.internal.CharCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case -207262728:
                str2 = "kotlin.jvm.internal.LongCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case -165139126:
                str2 = "java.util.Map$Entry";
                if (str.equals(str2)) {
                    return "Entry";
                }
                return null;
            case 104431:
                str2 = "int";
                if (str.equals(str2)) {
                    return "Int";
                }
                return null;
            case 3039496:
                str2 = "byte";
                if (str.equals(str2)) {
                    return "Byte";
                }
                return null;
            case 3052374:
                str2 = "char";
                if (str.equals(str2)) {
                    return "Char";
                }
                return null;
            case 3327612:
                str2 = "long";
                if (str.equals(str2)) {
                    return "Long";
                }
                return null;
            case 64711720:
                str2 = "boolean";
                if (str.equals(str2)) {
                    return "Boolean";
                }
                return null;
            case 65821278:
                str2 = "java.util.List";
                if (str.equals(str2)) {
                    return "List";
                }
                return null;
            case 77230534:
                str2 = "kotlin.jvm.internal.ShortCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case 80123371:
                str2 = "kotlin.jvm.functions.Function0";
                if (str.equals(str2)) {
                    return "Function0";
                }
                return null;
            case 80123372:
                str2 = "kotlin.jvm.functions.Function1";
                if (str.equals(str2)) {
                    return "Function1";
                }
                return null;
            case 80123373:
                str2 = "kotlin.jvm.functions.Function2";
                if (str.equals(str2)) {
                    return "Function2";
                }
                return null;
            case 80123374:
                str2 = "kotlin.jvm.functions.Function3";
                if (str.equals(str2)) {
                    return "Function3";
                }
                return null;
            case 80123375:
                str2 = "kotlin.jvm.functions.Function4";
                if (str.equals(str2)) {
                    return "Function4";
                }
                return null;
            case 80123376:
                str2 = "kotlin.jvm.functions.Function5";
                if (str.equals(str2)) {
                    return "Function5";
                }
                return null;
            case 80123377:
                str2 = "kotlin.jvm.functions.Function6";
                if (str.equals(str2)) {
                    return "Function6";
                }
                return null;
            case 80123378:
                str2 = "kotlin.jvm.functions.Function7";
                if (str.equals(str2)) {
                    return "Function7";
                }
                return null;
            case 80123379:
                str2 = "kotlin.jvm.functions.Function8";
                if (str.equals(str2)) {
                    return "Function8";
                }
                return null;
            case 80123380:
                str2 = "kotlin.jvm.functions.Function9";
                if (str.equals(str2)) {
                    return "Function9";
                }
                return null;
            case 97526364:
                str2 = "float";
                if (str.equals(str2)) {
                    return "Float";
                }
                return null;
            case 109413500:
                str2 = "short";
                if (str.equals(str2)) {
                    return "Short";
                }
                return null;
            case 155276373:
                str2 = "java.lang.Character";
                if (str.equals(str2)) {
                    return "Char";
                }
                return null;
            case 226173651:
                str2 = "kotlin.jvm.internal.EnumCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case 344809556:
                str2 = "java.lang.Boolean";
                if (str.equals(str2)) {
                    return "Boolean";
                }
                return null;
            case 398507100:
                str2 = "java.lang.Byte";
                if (str.equals(str2)) {
                    return "Byte";
                }
                return null;
            case 398585941:
                str2 = "java.lang.Enum";
                if (str.equals(str2)) {
                    return "Enum";
                }
                return null;
            case 398795216:
                str2 = "java.lang.Long";
                if (str.equals(str2)) {
                    return "Long";
                }
                return null;
            case 482629606:
                str2 = "kotlin.jvm.internal.FloatCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case 499831342:
                str2 = "java.util.Iterator";
                if (str.equals(str2)) {
                    return "Iterator";
                }
                return null;
            case 577341676:
                str2 = "java.util.ListIterator";
                if (str.equals(str2)) {
                    return "ListIterator";
                }
                return null;
            case 599019395:
                str2 = "kotlin.jvm.internal.StringCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case 761287205:
                str2 = "java.lang.Double";
                if (str.equals(str2)) {
                    return "Double";
                }
                return null;
            case 1052881309:
                str2 = "java.lang.Number";
                if (str.equals(str2)) {
                    return "Number";
                }
                return null;
            case 1063877011:
                str2 = "java.lang.Object";
                if (str.equals(str2)) {
                    return "Any";
                }
                return null;
            case 1195259493:
                str2 = "java.lang.String";
                if (str.equals(str2)) {
                    return "String";
                }
                return null;
            case 1275614662:
                str2 = "java.lang.Iterable";
                if (str.equals(str2)) {
                    return "Iterable";
                }
                return null;
            case 1383693018:
                str2 = "kotlin.jvm.internal.BooleanCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            case 1630335596:
                str2 = "java.lang.Throwable";
                if (str.equals(str2)) {
                    return "Throwable";
                }
                return null;
            case 1877171123:
                str2 = "kotlin.jvm.internal.IntCompanionObject";
                if (str.equals(str2)) {
                    return "Companion";
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Covers the same names as kotlinSimpleName but returns the fully qualified Kotlin name, for
     * example java.util.Map$Entry gives kotlin.collections.Map.Entry. A mapping added to one
     * switch has to be added to the other to keep them in step.
     */
    public static String kotlinTypeName(String str) {
        String str2;
        // A hash match is confirmed with equals, and any name missing from the table falls to
        // null.
        switch (str.hashCode()) {
            case -2061550653:
                str2 = "kotlin.jvm.internal.DoubleCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Double.Companion";
                }
                return null;
            case -2056817302:
                str2 = "java.lang.Integer";
                if (str.equals(str2)) {
                    return "kotlin.Int";
                }
                return null;
            case -2034166429:
                str2 = "java.lang.Cloneable";
                if (str.equals(str2)) {
                    return "kotlin.Cloneable";
                }
                return null;
            case -1979556166:
                str2 = "java.lang.annotation.Annotation";
                if (str.equals(str2)) {
                    return "kotlin.Annotation";
                }
                return null;
            case -1811142716:
                str2 = "kotlin.jvm.functions.Function10";
                if (str.equals(str2)) {
                    return "kotlin.Function10";
                }
                return null;
            case -1811142715:
                str2 = "kotlin.jvm.functions.Function11";
                if (str.equals(str2)) {
                    return "kotlin.Function11";
                }
                return null;
            case -1811142714:
                str2 = "kotlin.jvm.functions.Function12";
                if (str.equals(str2)) {
                    return "kotlin.Function12";
                }
                return null;
            case -1811142713:
                str2 = "kotlin.jvm.functions.Function13";
                if (str.equals(str2)) {
                    return "kotlin.Function13";
                }
                return null;
            case -1811142712:
                str2 = "kotlin.jvm.functions.Function14";
                if (str.equals(str2)) {
                    return "kotlin.Function14";
                }
                return null;
            case -1811142711:
                str2 = "kotlin.jvm.functions.Function15";
                if (str.equals(str2)) {
                    return "kotlin.Function15";
                }
                return null;
            case -1811142710:
                str2 = "kotlin.jvm.functions.Function16";
                if (str.equals(str2)) {
                    return "kotlin.Function16";
                }
                return null;
            case -1811142709:
                str2 = "kotlin.jvm.functions.Function17";
                if (str.equals(str2)) {
                    return "kotlin.Function17";
                }
                return null;
            case -1811142708:
                str2 = "kotlin.jvm.functions.Function18";
                if (str.equals(str2)) {
                    return "kotlin.Function18";
                }
                return null;
            case -1811142707:
                str2 = "kotlin.jvm.functions.Function19";
                if (str.equals(str2)) {
                    return "kotlin.Function19";
                }
                return null;
            case -1811142685:
                str2 = "kotlin.jvm.functions.Function20";
                if (str.equals(str2)) {
                    return "kotlin.Function20";
                }
                return null;
            case -1811142684:
                str2 = "kotlin.jvm.functions.Function21";
                if (str.equals(str2)) {
                    return "kotlin.Function21";
                }
                return null;
            case -1811142683:
                str2 = "kotlin.jvm.functions.Function22";
                if (str.equals(str2)) {
                    return "kotlin.Function22";
                }
                return null;
            case -1571515090:
                str2 = "java.lang.Comparable";
                if (str.equals(str2)) {
                    return "kotlin.Comparable";
                }
                return null;
            case -1383349348:
                str2 = "java.util.Map";
                if (str.equals(str2)) {
                    return "kotlin.collections.Map";
                }
                return null;
            case -1383343454:
                str2 = "java.util.Set";
                if (str.equals(str2)) {
                    return "kotlin.collections.Set";
                }
                return null;
            case -1325958191:
                str2 = "double";
                if (str.equals(str2)) {
                    return "kotlin.Double";
                }
                return null;
            case -1182275604:
                str2 = "kotlin.jvm.internal.ByteCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Byte.Companion";
                }
                return null;
            case -1062240117:
                str2 = "java.lang.CharSequence";
                if (str.equals(str2)) {
                    return "kotlin.CharSequence";
                }
                return null;
            case -688322466:
                str2 = "java.util.Collection";
                if (str.equals(str2)) {
                    return "kotlin.collections.Collection";
                }
                return null;
            case -527879800:
                str2 = "java.lang.Float";
                if (str.equals(str2)) {
                    return "kotlin.Float";
                }
                return null;
            case -515992664:
                str2 = "java.lang.Short";
                if (str.equals(str2)) {
                    return "kotlin.Short";
                }
                return null;
            case -246476834:
                str2 = "kotlin.jvm.internal.CharCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Char.Companion";
                }
                return null;
            case -207262728:
                str2 = "kotlin.jvm.internal.LongCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Long.Companion";
                }
                return null;
            case -165139126:
                str2 = "java.util.Map$Entry";
                if (str.equals(str2)) {
                    return "kotlin.collections.Map.Entry";
                }
                return null;
            case 3039496:
                str2 = "byte";
                if (str.equals(str2)) {
                    return "kotlin.Byte";
                }
                return null;
            case 3052374:
                str2 = "char";
                if (str.equals(str2)) {
                    return "kotlin.Char";
                }
                return null;
            case 3327612:
                str2 = "long";
                if (str.equals(str2)) {
                    return "kotlin.Long";
                }
                return null;
            case 64711720:
                str2 = "boolean";
                if (str.equals(str2)) {
                    return "kotlin.Boolean";
                }
                return null;
            case 65821278:
                str2 = "java.util.List";
                if (str.equals(str2)) {
                    return "kotlin.collections.List";
                }
                return null;
            case 77230534:
                str2 = "kotlin.jvm.internal.ShortCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Short.Companion";
                }
                return null;
            case 80123371:
                str2 = "kotlin.jvm.functions.Function0";
                if (str.equals(str2)) {
                    return "kotlin.Function0";
                }
                return null;
            case 80123372:
                str2 = "kotlin.jvm.functions.Function1";
                if (str.equals(str2)) {
                    return "kotlin.Function1";
                }
                return null;
            case 80123373:
                str2 = "kotlin.jvm.functions.Function2";
                if (str.equals(str2)) {
                    return "kotlin.Function2";
                }
                return null;
            case 80123374:
                str2 = "kotlin.jvm.functions.Function3";
                if (str.equals(str2)) {
                    return "kotlin.Function3";
                }
                return null;
            case 80123375:
                str2 = "kotlin.jvm.functions.Function4";
                if (str.equals(str2)) {
                    return "kotlin.Function4";
                }
                return null;
            case 80123376:
                str2 = "kotlin.jvm.functions.Function5";
                if (str.equals(str2)) {
                    return "kotlin.Function5";
                }
                return null;
            case 80123377:
                str2 = "kotlin.jvm.functions.Function6";
                if (str.equals(str2)) {
                    return "kotlin.Function6";
                }
                return null;
            case 80123378:
                str2 = "kotlin.jvm.functions.Function7";
                if (str.equals(str2)) {
                    return "kotlin.Function7";
                }
                return null;
            case 80123379:
                str2 = "kotlin.jvm.functions.Function8";
                if (str.equals(str2)) {
                    return "kotlin.Function8";
                }
                return null;
            case 80123380:
                str2 = "kotlin.jvm.functions.Function9";
                if (str.equals(str2)) {
                    return "kotlin.Function9";
                }
                return null;
            case 97526364:
                str2 = "float";
                if (str.equals(str2)) {
                    return "kotlin.Float";
                }
                return null;
            case 104431:
                str2 = "int";
                if (str.equals(str2)) {
                    return "kotlin.Int";
                }
                return null;
            case 109413500:
                str2 = "short";
                if (str.equals(str2)) {
                    return "kotlin.Short";
                }
                return null;
            case 155276373:
                str2 = "java.lang.Character";
                if (str.equals(str2)) {
                    return "kotlin.Char";
                }
                return null;
            case 226173651:
                str2 = "kotlin.jvm.internal.EnumCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Enum.Companion";
                }
                return null;
            case 344809556:
                str2 = "java.lang.Boolean";
                if (str.equals(str2)) {
                    return "kotlin.Boolean";
                }
                return null;
            case 398507100:
                str2 = "java.lang.Byte";
                if (str.equals(str2)) {
                    return "kotlin.Byte";
                }
                return null;
            case 398585941:
                str2 = "java.lang.Enum";
                if (str.equals(str2)) {
                    return "kotlin.Enum";
                }
                return null;
            case 398795216:
                str2 = "java.lang.Long";
                if (str.equals(str2)) {
                    return "kotlin.Long";
                }
                return null;
            case 482629606:
                str2 = "kotlin.jvm.internal.FloatCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Float.Companion";
                }
                return null;
            case 499831342:
                str2 = "java.util.Iterator";
                if (str.equals(str2)) {
                    return "kotlin.collections.Iterator";
                }
                return null;
            case 577341676:
                str2 = "java.util.ListIterator";
                if (str.equals(str2)) {
                    return "kotlin.collections.ListIterator";
                }
                return null;
            case 599019395:
                str2 = "kotlin.jvm.internal.StringCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.String.Companion";
                }
                return null;
            case 761287205:
                str2 = "java.lang.Double";
                if (str.equals(str2)) {
                    return "kotlin.Double";
                }
                return null;
            case 1052881309:
                str2 = "java.lang.Number";
                if (str.equals(str2)) {
                    return "kotlin.Number";
                }
                return null;
            case 1063877011:
                str2 = "java.lang.Object";
                if (str.equals(str2)) {
                    return "kotlin.Any";
                }
                return null;
            case 1195259493:
                str2 = "java.lang.String";
                if (str.equals(str2)) {
                    return "kotlin.String";
                }
                return null;
            case 1275614662:
                str2 = "java.lang.Iterable";
                if (str.equals(str2)) {
                    return "kotlin.collections.Iterable";
                }
                return null;
            case 1383693018:
                str2 = "kotlin.jvm.internal.BooleanCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Boolean.Companion";
                }
                return null;
            case 1630335596:
                str2 = "java.lang.Throwable";
                if (str.equals(str2)) {
                    return "kotlin.Throwable";
                }
                return null;
            case 1877171123:
                str2 = "kotlin.jvm.internal.IntCompanionObject";
                if (str.equals(str2)) {
                    return "kotlin.Int.Companion";
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Casts obj to a List. An ItemCollection that is not an AbstractMutableList is refused with a
     * ClassCastException that names the Kotlin MutableList type. null is neither type and casts to
     * a null List.
     */
    public static List asMutableList(Object obj) {
        // Before any ClassCastException is thrown, it is passed to ViewUtils.trimStackTrace with
        // this class's name.
        if (!(obj instanceof ItemCollection) || (obj instanceof AbstractMutableList)) {
            try {
                // A value that is not a List fails this cast and goes through the same stack-trace
                // handling.
                return (List) obj;
            } catch (ClassCastException e) {
                ViewUtils.trimStackTrace(e, DrawableUtils.class.getName());
                throw e;
            }
        } else {
            ClassCastException classCastException = new ClassCastException(CryptoReflectionUtils.concatStrings(((Serializable) obj).getClass().getName(), " cannot be cast to ", "kotlin.collections.MutableList"));
            ViewUtils.trimStackTrace(classCastException, DrawableUtils.class.getName());
            throw classCastException;
        }
    }

    /**
     * Returns 0 when the layout has no children, the state has no items, or either edge view is
     * missing. When z is false, it is the number of adapter positions the two views span, both
     * included; positions 5 and 9 give 5. When z is true, it is the distance from view's decorated
     * start to view2's decorated end, capped at the total space.
     */
    public static int visibleItemCount(RecyclerView.State state, OrientationHelper orientationHelper, View view, View view2, RecyclerView.LayoutManager layoutHost, boolean z) {
        if (layoutHost.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        // The absolute difference makes the order of the two views irrelevant.
        if (!z) {
            return Math.abs(RecyclerView.LayoutManager.getPosition(view) - RecyclerView.LayoutManager.getPosition(view2)) + 1;
        }
        // With z true the result depends on pixel distances, not on counts.
        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view));
    }

    /**
     * Estimates how far the list is scrolled from the items before the earlier view, or, when z2
     * is true, from the items after the later view. The same empty and missing-view cases return
     * 0.
     */
    public static int scrollOffsetFor(RecyclerView.State state, OrientationHelper orientationHelper, View view, View view2, RecyclerView.LayoutManager layoutHost, boolean z, boolean z2) {
        if (layoutHost.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        // Taking min and max makes the calculation independent of which view comes first in the
        // layout.
        int min = Math.min(RecyclerView.LayoutManager.getPosition(view), RecyclerView.LayoutManager.getPosition(view2));
        int max = Math.max(RecyclerView.LayoutManager.getPosition(view), RecyclerView.LayoutManager.getPosition(view2));
        // Example with 50 items and views at positions 10 and 14: z2 gives 50 - 14 - 1 = 35 items,
        // and otherwise 10.
        if (z2) {
            min = Math.max(0, (state.getItemCount() - max) - 1);
        } else {
            min = Math.max(0, min);
        }
        if (!z) {
            return min;
        }
        // The count is multiplied by the average decorated size of the visible items, and the
        // first view's offset from the start padding is added. Example: 500 over 5 items is 100
        // each, so 10 items give 1000, and a start 30 above the padding gives 1030.
        return Math.round((((float) min) * (((float) Math.abs(orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view))) / ((float) (Math.abs(RecyclerView.LayoutManager.getPosition(view) - RecyclerView.LayoutManager.getPosition(view2)) + 1)))) + ((float) (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(view))));
    }

    /**
     * When z is false, this is simply the item count. When z is true, it estimates the total
     * content length as the visible span divided by the visible item count, times the item count.
     * The same empty and missing-view cases return 0.
     */
    public static int itemExtent(RecyclerView.State state, OrientationHelper orientationHelper, View view, View view2, RecyclerView.LayoutManager layoutHost, boolean z) {
        if (layoutHost.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return state.getItemCount();
        }
        // Example: a span of 500 over 5 visible items with 50 items in all gives 5000. The result
        // is cut to an int, not rounded.
        return (int) (((float) (orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view))) / ((float) (Math.abs(RecyclerView.LayoutManager.getPosition(view) - RecyclerView.LayoutManager.getPosition(view2)) + 1)) * ((float) state.getItemCount()));
    }

    /**
     * Uses the URL-safe alphabet without '=' padding. base64UrlDecode relies on this exact form in
     * its round-trip check, and verifySignedResponse relies on it for the kid comparison.
     */
    public static String base64UrlEncode(byte[] bArr) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bArr);
    }

    /**
     * From API 26 this delegates to CompatMenuHelper.setViewTooltip. Below that, it works through
     * the static pending and active TimerTarget handlers.
     */
    public static void setTooltip(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            CompatMenuHelper.setViewTooltip(view, tooltipText);
            return;
        }
        // A pending handler anchored to this same view is cleared first, so it does not act with
        // the old text.
        TimerTarget timerTarget = TimerTarget.pendingHandler;
        if (timerTarget != null && timerTarget.anchor == view) {
            TimerTarget.setPendingHandler(null);
        }
        // Empty or null text hides an active tooltip on this view and removes the long-click and
        // hover listeners, which leaves the view without a tooltip.
        if (TextUtils.isEmpty(tooltipText)) {
            TimerTarget activeHandler = TimerTarget.activeHandler;
            if (activeHandler != null && activeHandler.anchor == view) {
                activeHandler.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // Non-empty text builds a new TimerTarget for the view, and the instance is not stored
        // here.
        new TimerTarget(view, tooltipText);
    }
}
