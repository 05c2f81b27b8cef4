/*
 * Static helpers that forward to ViewUtils for drawable loading, sampled bitmap decoding,
 * settings-button styling and icons, and queue-row inflation. Several pairs of methods under
 * different names make the same ViewUtils call with the same arguments. The class also holds
 * shared static state: a logo bitmap published under logoLock, reflective Field and Class lookups
 * each cached beside a flag, and a comparator that orders Snake runs by their x position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.SavedStateHandleAttacher;

import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.RoundedThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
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
 * Static view, resource and parsing helpers used across the screens.
 */
public abstract class BaseMenuItem {

    /**
     * Shared decoded logo, published through double-checked locking on logoLock. Being volatile
     * makes the assigned reference visible to other threads.
     */
    public static volatile Bitmap logoBitmap;
    /**
     * A reflectively found Field cached in a static, with a flag beside it in the same shape as
     * the lookup pairs below.
     */
    public static Field themedCacheField;
    public static boolean themedCacheFieldReady;
    /**
     * Cached by flushThemedResourceCache. themedCacheClassLoaded records that the lookup was
     * attempted, whatever the result.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheClassLoaded;
    /**
     * Cached by flushThemedResourceCache. unthemedEntriesFieldLoaded records that the lookup was
     * attempted, whatever the result.
     */
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesFieldLoaded;
    /**
     * Another cached reflective Field and its flag; both are static, so every caller in the
     * process shares them.
     */
    public static Field extraCacheField;
    public static boolean extraCacheFieldLoaded;
    /**
     * The monitor for the double-checked locking of logoBitmap; any thread that assigns the logo
     * must lock this same object, or the check-then-assign pattern no longer holds.
     */
    public static final Object logoLock = new Object();

    /** Orders diff runs by their old-list position. */
    public static final java.util.Comparator<Snake> DIAGONAL_ORDER = (a, b) -> a.x - b.x;

    /**
     * Null-tolerant equality: two nulls match through the == test, and a null a with a non-null b
     * gives false; otherwise a.equals(b) decides, so a's equals method sets the result.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Loading goes entirely through ViewUtils.loadDrawable; nothing is cached here.
        return ViewUtils.loadDrawable(context, resId);
    }

    public static Bitmap decodeBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        // The arguments keep their order, with the byte array placed between the width and height
        // limits.
        return ViewUtils.decodeSampledBitmap(maxWidth, bytes, maxHeight, sampleRatio);
    }

    public static Bitmap decodeScaledBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        // This is the same call as decodeBitmap, so the two names give identical results for
        // identical arguments.
        return ViewUtils.decodeSampledBitmap(maxWidth, bytes, maxHeight, sampleRatio);
    }

    /** The settings-panel button look. */
    public static void styleButton(Button button) {
        ViewUtils.styleSettingsButton(button);
    }

    public static void applyButtonStyle(Button button) {
        // This is the same call as styleButton.
        ViewUtils.styleSettingsButton(button);
    }

    public static void setIconResource(Button button, int icon) {
        // This is the same call as applyIcon; both pass the icon resource to
        // ViewUtils.setSettingsButtonIcon unchanged.
        ViewUtils.setSettingsButtonIcon(button, icon);
    }

    public static void applyIcon(Button button, int icon) {
        ViewUtils.setSettingsButtonIcon(button, icon);
    }

    /** A queue row (thumbnail, title, singer, order, and its move-first / remove actions). */
    public static View inflateQueueRow(Context context) {
        // The row is built by ViewUtils.createQueueItemLayout with the given context; this method
        // adds nothing to it.
        return ViewUtils.createQueueItemLayout(context);
    }

}
