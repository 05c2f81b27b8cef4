package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    public static Field extraCacheField;
    public static boolean extraCacheFieldLoaded;
    public static final Object logoLock = new Object();

    public static Drawable loadDrawable(final Context context, final int resId) {
        return context.getDrawable(resId);
    }

    /**
     * Returns null when the parser lacks the attribute in the android namespace, even if the
     * TypedArray could supply a value from elsewhere.
     */
    public static String getStringAttribute(TypedArray typedArray, XmlPullParser xmlParser, String attrName, int index) {
        return !hasAndroidAttribute(xmlParser, attrName) ? null : typedArray.getString(index);
    }

    /**
     * Returns the display's shorter side in pixels, preferring the physical mode size. When that
     * is unavailable it falls back to real display metrics, or to resource metrics when the view
     * has no display. On that fallback path it never returns less than 1.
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

        if (display != null) {
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(imageView.getResources().getDisplayMetrics());
        }

        return Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * Only the android namespace is checked. An attribute of the same name in another namespace
     * does not count.
     */
    public static boolean hasAndroidAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Makes the main logo, the label and both sibling logos INVISIBLE, so they keep their space in
     * layout.
     */
    public static void hideLogos(final ImageView imgYouTubeLogo, final TextView lblQuality) {
        imgYouTubeLogo.setVisibility(View.INVISIBLE);
        lblQuality.setVisibility(View.INVISIBLE);
        ImageView youtubeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        if (youtubeLogo != null) {
            youtubeLogo.setVisibility(View.INVISIBLE);
        }
        ImageView soundCloudLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);
        if (soundCloudLogo != null) {
            soundCloudLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ensures both sibling logo views exist next to imgYouTubeLogo, loads the shared logo bitmap
     * once, sizes the main logo from videoLayoutMode and moves lblQuality to its right. It ends by
     * hiding every logo and the label, so callers must show them afterwards, e.g. through
     * updateLogos.
     */
    public static void updateLogoLayout(final ImageView imgYouTubeLogo, final TextView lblQuality, final FrameRateMode videoLayoutMode) {
        boolean needsLayout = false;

        if (imgYouTubeLogo.getParent() instanceof ViewGroup) {
            ViewGroup logoParent = (ViewGroup)imgYouTubeLogo.getParent();
            // Sibling logos are created only when missing, so repeated calls add no duplicates.
            // They start at 0x0 and invisible, and alignLogoMargins sizes them later.
            if (logoParent.findViewById(R.id.imgPlaybackYouTubeLogo) == null) {
                Context logoContext = imgYouTubeLogo.getContext();
                ImageView youtubeLogo = new ImageView(logoContext);

                youtubeLogo.setId(R.id.imgPlaybackYouTubeLogo);
                youtubeLogo.setImageResource(R.drawable.youtube_logo_dark);
                youtubeLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                youtubeLogo.setContentDescription("YouTube");
                youtubeLogo.setVisibility(View.INVISIBLE);

                // The layout params type must match the parent: RelativeLayout params for a
                // RelativeLayout, FrameLayout params otherwise.
                ViewGroup.LayoutParams youtubeParams = logoParent instanceof RelativeLayout
                        ? new RelativeLayout.LayoutParams(0, 0)
                        : new FrameLayout.LayoutParams(0, 0);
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
                // Both siblings are inserted directly after the main logo. The one added second
                // takes that slot and pushes the first one back by one.
                logoParent.addView(soundCloudLogo, logoParent.indexOfChild(imgYouTubeLogo) + 1, soundCloudParams);
            }
        }

        Resources resources = imgYouTubeLogo.getResources();
        Bitmap logoSource = logoBitmap;

        // Double-checked locking on the volatile field decodes the bitmap at most once across
        // threads. If decoding returns null, the next call tries again.
        if (logoSource == null) {
            synchronized (logoLock) {
                logoSource = logoBitmap;
                if (logoSource == null) {
                    logoBitmap = logoSource = BitmapFactory.decodeResource(resources, R.drawable.logo_4k);
                }
            }
        }

        // A bitmap without a positive size skips all sizing, but it is still set on the view
        // below.
        if (logoSource != null && logoSource.getWidth() > 0 && logoSource.getHeight() > 0) {
            int screenMinDimension = getScreenMinDimension(imgYouTubeLogo);

            FrameRateMode modeMain = FrameRateMode.MAIN;
            TileMetrics size = videoLayoutMode.getThumbnail(screenMinDimension, logoSource);

            ViewGroup.LayoutParams layoutParams = imgYouTubeLogo.getLayoutParams();
            if (layoutParams != null) {
                // setLayoutParams is called only when the size or margins changed, which avoids
                // requesting a layout on every call.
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

                if (needsLayout) {
                    imgYouTubeLogo.setLayoutParams(layoutParams);
                }
            }

            if (lblQuality != null && logoSource.getHeight() > 0) {
                ViewGroup.LayoutParams imgLayout = imgYouTubeLogo.getLayoutParams();
                // The height source, in order of preference, is the params height, the current
                // height, then the measured height. If none is positive, the label is left alone.
                int layoutHeight = 0;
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
                        // The label offset is the logo's width at the laid-out height plus a gap.
                        // Example: a 400x100 bitmap at height 50 gives width 200. A left margin of
                        // 20 and a gap of 8 put the label's left margin at 228.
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

                        int expectedLeft = imgLeftMargin + logoWidth
                                + imgYouTubeLogo.getResources().getDimensionPixelSize(R.dimen.lbl_quality_gap);
                        int[] rules = lblLayoutParams.getRules();
                        // RIGHT_OF and END_OF are removed so the margin is measured from the
                        // parent's left edge rather than from another view.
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

        imgYouTubeLogo.setImageBitmap(logoSource);
        hideLogos(imgYouTubeLogo, lblQuality);
    }

    /**
     * -1 is opaque white. Font padding is off, and bold uses the default typeface.
     */
    public static AppCompatTextView createTextView(final Context context, final int id, final boolean bold) {
        AppCompatTextView textView = new AppCompatTextView(context, null);
        textView.setId(id);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(-1);
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        return textView;
    }

    /**
     * Sizes imageView to height, with width taken from the drawable's intrinsic aspect ratio or
     * from fallbackAspectRatio when that is unknown, and applies the margins. Returns the width,
     * or 0 when imageView is null or lacks margin params. Example: height 40 with fallback 4.4
     * gives width 176. The width is at least 1.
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
            // Unchanged params are not reapplied, so no new layout pass is requested.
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

    /**
     * Returns an immutable one-element list. A null element is allowed.
     */
    public static List singletonList(Object object) {
        List singletonList = Collections.singletonList(object);
        return singletonList;
    }

    /**
     * Replays parsed segments onto path. Across segments, current holds the pen position, the last
     * control point used to reflect S/s and T/t, and the start of the current subpath used by Z/z.
     * Upper-case commands take absolute coordinates, and lower-case ones are relative to the pen.
     */
    public static void applyPathData(PathSegment[] group, Path path) {
        float[] current = new float[6];
        // Starts as 'm', so a leading S or T finds no previous curve and does not reflect.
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
            // This is the number of params consumed per repetition. A segment with more numbers
            // repeats the command, so L with [1, 1, 2, 2] draws two lines.
            byte paramCount;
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
                    // Z closes the path, then moves back to the subpath start so a following
                    // relative command is measured from there. Its params are empty, so the inner
                    // loop does not run.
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

            // params.length must be a multiple of paramCount. A partial trailing group reads past
            // the array and throws.
            for (int i = 0; i < params.length; i += paramCount) {
                float endX;
                float endY;
                switch (cmd) {
                    case 'A':
                        // arcTo receives the start point, the end point, both radii and the x-axis
                        // rotation, then the large-arc and sweep flags as nonzero tests.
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
                        // Coordinate pairs after the first in an M are drawn as lines. Only the
                        // first pair sets the subpath start.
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
                            // Example: pen (10,10) and previous control (8,6) give a first control
                            // point of (12,14). Otherwise the pen position itself is the first
                            // control point.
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
                        // The reflected point, or the pen when there was no reflection, is the
                        // quadratic control point, so a following T reflects it.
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
                        PathSegment.arcTo(path, originX, originY, params[i + 5] + originX, params[i + 6] + originY, params[i + 0], params[i + 1], params[i + 2], params[i + 3] != 0.0F, params[i + 4] != 0.0F);
                        endX = originX + params[i + 5];
                        endY = originY + params[i + 6];
                        ctrlX = endX;
                        ctrlY = endY;
                        break;
                    case 'c':
                        path.rCubicTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]);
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
                        // In the relative form, the offset from the pen to the reflected control
                        // is pen minus previous control. Pen (10,10) with control (8,6) gives
                        // (2,4). The offset is zero when the previous command was not a cubic.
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
                        if (prevCmd != 'q' && prevCmd != 't' && prevCmd != 'Q' && prevCmd != 'T') {
                            diffCx = 0.0F;
                            diffCy = 0.0F;
                        } else {
                            diffCx = originX - ctrlX;
                            diffCy = originY - ctrlY;
                        }

                        path.rQuadTo(diffCx, diffCy, params[i + 0], params[i + 1]);
                        // Stored as an absolute point so the next T can reflect it.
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
                    default:
                        endX = originX;
                        endY = originY;
                }

                // Each repetition moves the pen to its end point. prevCmd updates per repetition,
                // so a repeated s reflects against its own previous group.
                originX = endX;
                originY = endY;
                prevCmd = cmd;
            }

            // Saves state for the next segment. A Z has already reset the pen to the subpath
            // start.
            current[0] = originX;
            current[1] = originY;
            current[2] = ctrlX;
            current[3] = ctrlY;
            current[4] = startX;
            current[5] = startY;
            prevCmd = node.type;
        }

    }

    /**
     * Without a theme, attributes resolve without theme references or style defaults.
     */
    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Places the sibling logos after the main logo and the label after whichever sibling is
     * visible. Does nothing unless the main logo has margin params with positive width and height.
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
        // A visible main logo pushes the siblings past it by its width plus two gaps. Example:
        // margin 20, width 100 and gap 10 give 140.
        if (imgYouTubeLogo.getVisibility() == View.VISIBLE) {
            logoLeft += gapPixels * 2 + params.width;
        }

        int screenSize =
                imgYouTubeLogo.getParent() instanceof PlayerLayout ? ((PlayerLayout)imgYouTubeLogo.getParent()).layoutHeight
                        : getScreenMinDimension(imgYouTubeLogo);

        ImageView youtubeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        ImageView soundCloudLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);

        float screenSizeF = screenSize;
        // The last argument is the aspect ratio used only when the sibling's drawable has no
        // intrinsic size.
        int youtubeWidth = sizeLogo(youtubeLogo, params.height, logoLeft, Math.round(0.18518518F * screenSizeF / 100.0F) + params.topMargin, 4.4F);
        int soundCloudWidth = sizeLogo(soundCloudLogo, params.height, logoLeft, Math.round(screenSizeF * 0.0F / 100.0F) + params.topMargin, 8.631118F);

        // By default the label follows the main logo. A visible imgPlaybackYouTubeLogo sibling
        // takes precedence over a visible imgPlaybackSoundCloudLogo.
        int labelLeft = params.leftMargin + params.width + gapPixels;
        if (youtubeLogo != null && youtubeLogo.getVisibility() == View.VISIBLE) {
            labelLeft = logoLeft + youtubeWidth + gapPixels;
        } else if (soundCloudLogo != null && soundCloudLogo.getVisibility() == View.VISIBLE) {
            labelLeft = logoLeft + soundCloudWidth + gapPixels;
        }

        if (lblQuality != null && lblQuality.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lblParams = (ViewGroup.MarginLayoutParams) lblQuality.getLayoutParams();
            if (lblParams.leftMargin != labelLeft) {
                lblParams.leftMargin = labelLeft;
                lblQuality.setLayoutParams(lblParams);
            }
        }
    }

    /**
     * Builds a queue row. FOCUS_BLOCK_DESCENDANTS keeps focus on the row rather than its buttons,
     * and the action buttons start GONE. Child order is the order label, thumbnail, text column,
     * then actions.
     */
    public static FrameLayout createQueueItemLayout(Context context) {
        FrameLayout layout = createFrameLayout(context, -1);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TextView order = createTextView(context, R.id.lblQueueOrder, true);
        order.setGravity(Gravity.CENTER);
        order.setSingleLine(true);
        layout.addView(order);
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
        actionsLayout.setVisibility(View.GONE);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionsLayout.addView(createButton(R.id.btnQueueMoveFirst, context, context.getString(R.string.priority)));
        actionsLayout.addView(createButton(R.id.btnQueueRemove, context, context.getString(R.string.queue_inline_remove)));
        layout.addView(actionsLayout);
        return layout;
    }

    /**
     * Drops every frame up to and including the last one belonging to removeBeforeClassName.
     * Example: frames [ViewUtils.x, ViewUtils.throwLateinit, Caller.run] become [Caller.run]. If
     * the class never appears, the index stays -1 and the whole trace is kept.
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
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastUnwantedElementIndex + 1, size));
    }

    /**
     * Stacks the search button, clear button and edit field in a FrameLayout in that order. Only
     * the frame takes the caller's visibility, and input is limited to 50 characters by a
     * LengthFilter.
     */
    public static FrameLayout createSearchBar(BaseActivity baseActivity, int searchBarId, int searchEditId, int searchButtonId,
                                              int clearButtonId, String hintText, int visibility) {
        FrameLayout frameLayout1 = createFrameLayout(baseActivity, searchBarId);
        frameLayout1.setVisibility(visibility);

        IconButton iconButtonView1 = new IconButton(baseActivity, null);
        iconButtonView1.setId(searchButtonId);
        iconButtonView1.setVisibility(0);
        iconButtonView1.setImageResource(R.drawable.ic_split_search_textbox);
        iconButtonView1.setContentDescription(baseActivity.getString(R.string.search_action));
        frameLayout1.addView(iconButtonView1);

        IconButton iconButtonView2 = new IconButton(baseActivity, null);
        iconButtonView2.setId(clearButtonId);
        iconButtonView2.setVisibility(0);
        iconButtonView2.setImageResource(R.drawable.ic_split_clear_textbox);
        iconButtonView2.setContentDescription(baseActivity.getString(R.string.search_clear_action));
        frameLayout1.addView(iconButtonView2);

        SearchEditText2 searchEditView = new SearchEditText2(baseActivity, null);
        searchEditView.setId(searchEditId);
        searchEditView.setVisibility(0);
        searchEditView.setHint(hintText);
        searchEditView.setInputType(1);
        searchEditView.setSingleLine(true);
        searchEditView.setImeOptions(268435459);
        searchEditView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        frameLayout1.addView(searchEditView);
        return frameLayout1;
    }

    /**
     * Tints a mutated drawable so other users of the same resource keep their state. Gives it 12dp
     * bounds and places it at the start with 7dp padding. A missing drawable leaves the button
     * unchanged.
     */
    public static void setSettingsButtonIcon(Button button, int icon) {
        Drawable drawable = button.getContext().getDrawable(icon);
        if (drawable == null) {
            return;
        }

        Drawable icon2 = drawable.mutate();
        icon2.setTint(button.getContext().getColor(R.color.settings_text));

        int iconSize = dpToPx(button, 12);
        // setCompoundDrawablesRelative uses the bounds as set, so they must be set first.
        icon2.setBounds(0, 0, iconSize, iconSize);

        button.setCompoundDrawablesRelative(icon2, null, null, null);
        button.setCompoundDrawablePadding(dpToPx(button, 7));
    }

    /**
     * Attaches exception to throwable as suppressed. The same instance is skipped, because
     * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. Anything
     * thrown during the attempt is rethrown unchanged through sneakyThrow, checked or not.
     */
    public static void addSuppressed(final Throwable throwable, final Throwable exception) {
        try {
            if (throwable != exception) {
                Integer sdkInt = SdkVersion.SDK_INT;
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
     * songs with labelVisible.
     */
    public static void updateLogos(ImageView imgYouTubeLogo, TextView lblQuality, SongItem selectedSong) {
        hideLogos(imgYouTubeLogo, lblQuality);
        if (!ElveRioPlayerApplication.hideLogosOnStart) {
            imgYouTubeLogo.setVisibility(View.VISIBLE);
        }
        ImageView activeLogo = null;
        if (selectedSong.youtube) {
            activeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackYouTubeLogo);
        } else if (selectedSong.soundCloud) {
            activeLogo = findSiblingImageView(imgYouTubeLogo, R.id.imgPlaybackSoundCloudLogo);
        }
        if (activeLogo != null) {
            activeLogo.setVisibility(View.VISIBLE);
        }
        if (selectedSong.youtube && selectedSong.labelVisible) {
            lblQuality.setVisibility(View.VISIBLE);
        }

        // The gap is screenWidth / 192 inside a PlayerLayout (1920 gives 10). Otherwise it is one
        // sixth of the logo's params height, at least 1, which requires non-null layout params.
        int gapPixels = imgYouTubeLogo.getParent() instanceof PlayerLayout
                ? Math.round((float)((PlayerLayout)imgYouTubeLogo.getParent()).layoutWidth / 192.0F)
                : Math.max(1, Math.round((float)imgYouTubeLogo.getLayoutParams().height / 6.0F));
        alignLogoMargins(imgYouTubeLogo, lblQuality, gapPixels);
    }

    /**
     * Builds a JSON object from the current application settings and device info and passes it to
     * InnerTube.applyAppConfig. Any exception is logged and swallowed, so a failure here never
     * reaches the caller.
     */
    public static void reportAppConfig() {
        try {
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();

            JSONObject extractorConfig = new JSONObject();
            extractorConfig.put("device_id", AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code"));
            extractorConfig.put("app_name", ElveRioPlayerApplication.appContext.getString(R.string.app_name));

            extractorConfig.put("x_yt_state", JNI.getInstance().ff125());
            extractorConfig.put("model_number", deviceInfo.model);
            extractorConfig.put("manufacturer", deviceInfo.manufacturer);

            extractorConfig.put("song_count", ElveRioPlayerApplication.songCount);
            extractorConfig.put("youtube_offline_count", ElveRioPlayerApplication.youtubeOfflineCount);
            extractorConfig.put("country_code", ElveRioPlayerApplication.countryCode);

            extractorConfig.put("youtube_quality", ElveRioPlayerApplication.youtubeQuality);
            extractorConfig.put("youtube_quality_max", ElveRioPlayerApplication.youtubeQualityMax);
            extractorConfig.put("min_android_sdk_int_support_1080", ElveRioPlayerApplication.minSdkIntSupport1080);
            extractorConfig.put("min_android_sdk_int_support_vp9", ElveRioPlayerApplication.minSdkIntSupportVp9);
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
            InnerTube.getInstance().applyAppConfig(extractorConfig.toString());
        } catch (Exception e) {
            Log.e("SMART_KARAOKE_PLAYER", "Failed to apply YouTube extractor app config", e);
        }
    }

    /**
     * Builds a row with thumbnail, a hidden badge, title and singer. Focus stays on the row
     * itself.
     */
    public static FrameLayout createQueueBadgeLayout(Context context) {
        FrameLayout layout = createFrameLayout(context, -1);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView((View) createThumbnailView(context, R.id.imgThumbnail));

        AppCompatTextView badge = createTextView(context, R.id.lblQueueBadge, true);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine(true);
        badge.setVisibility(View.GONE);
        layout.addView(badge);

        layout.addView(createTextView(context, R.id.lblTitle, true));
        layout.addView(createTextView(context, R.id.lblSinger, false));
        return layout;
    }

    /**
     * Scales text size, width limits and padding to the shorter screen side relative to 1080,
     * clamped to 0.67..2. Example: 720 gives 0.667, clamped to 0.67, so text 26.8, min width 295,
     * max width 750 and padding 19 by 12. A null view or textView leaves everything unchanged.
     */
    public static void applyTextSizing(View view, TextView textView) {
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
        // A non-positive dimension uses scale 1.
        float scale = screenMinDimension <= 0 ? 1.0F : Math.max(0.67F, Math.min(2.0F, screenMinDimension / 1080.0F));
        textView.setTextSize(0, 40.0F * scale);
        textView.setMinWidth(Math.round(440.0F * scale));
        textView.setMaxWidth(Math.round(1120.0F * scale));

        int horizontalPadding = Math.round(28.0F * scale);
        int verticalPadding = Math.round(18.0F * scale);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Builds a row with thumbnail, a text column whose title wraps to at most two lines, and a
     * hidden badge. Focus stays on the row itself.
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
        title.setMaxLines(2);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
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
     * Two nulls are equal. A null and a non-null value are not.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static LinearLayout createIconLabelRow(BaseActivity context, int rowId, int textId, String text, int iconResId) {
        LinearLayout row = new LinearLayout(context);
        row.setId(rowId);
        row.setVisibility(View.VISIBLE);
        row.setGravity(Gravity.CENTER);
        row.setClickable(true);
        row.setFocusable(true);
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
     * The minimum width is 43dp plus the measured width of the settings_add_folder text in this
     * button's paint, so every button styled here is at least that wide whatever its own label.
     */
    public static void styleSettingsButton(Button button) {
        clearBackgroundTint(button);
        button.setTextColor(button.getContext().getColor(R.color.settings_text));
        button.setTextSize(12F);
        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);

        // TextView min height and View minimum height are separate limits, so both are cleared.
        // The same applies to the two width setters below.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dpToPx(button, 12), 0, dpToPx(button, 12), 0);

        button.setBackgroundResource(R.drawable.bg_settings_button);
        button.setFocusable(true);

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
        button.setSoundEffectsEnabled(false);
        return button;
    }

    /**
     * True only when both arrays are non-null with the same length and each pair of segments has
     * the same command letter and the same number count. Coordinate values are not compared.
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

    /**
     * Throws InitializationException naming the property, with this class's frames trimmed so the
     * trace starts at the caller.
     */
    public static void throwLateinit(String name) {
        String message = "lateinit property " + name + " has not been initialized";
        InitializationException exception = new InitializationException(message);
        trimStackTrace(exception, ViewUtils.class.getName());
        throw exception;
    }

    public static void checkNotNull(Object object, String propertyName) {
        if (object == null) {
            throw new NullPointerException(propertyName);
        }
    }

    public static RoundedThumbnailView2 createThumbnailView(Context context, int id) {
        RoundedThumbnailView2 thumbnailView = new RoundedThumbnailView2(context, 0);
        thumbnailView.setId(id);
        thumbnailView.setVisibility(View.VISIBLE);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return thumbnailView;
    }

    /**
     * AppCompatButton keeps its own support tint, so both that and the platform tint list are
     * cleared.
     */
    public static void clearBackgroundTint(Button button) {
        button.setBackgroundTintList(null);
        if (button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(null);
        }
    }

    /**
     * Caps both requested dimensions at 512 before decoding the bytes. The argument order differs
     * from decodeBitmap: maxWidth comes before bytes.
     */
    public static Bitmap decodeSampledBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        return decodeBitmap(bytes, null, Math.min(512, maxWidth), Math.min(512, maxHeight), sampleRatio, false);
    }

    /**
     * Compares explicitly rather than subtracting, since a subtraction could overflow for values
     * far apart.
     */
    public static int compareLongs(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /**
     * Copies into a new array of newLength, truncating or zero-padding: [1,2,3] with 2 gives
     * [1,2], and with 5 gives [1,2,3,0,0]. A negative newLength throws
     * UnsupportedOperationException.
     */
    public static float[] copyOfFloats(float[] source, int newLength) {
        if (newLength >= 0) {
            int length = source.length;
            if (length < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
            int copyLength = Math.min(newLength, length);
            float[] copy = new float[newLength];
            System.arraycopy(source, 0, copy, 0, copyLength);
            return copy;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Splits SVG-style path data into one PathSegment per command letter, each holding that
     * command's numbers in order. Example: "M10-5L3,4Z" gives M [10, -5], L [3, 4] and Z []. An
     * empty string gives an empty array. A malformed number goes to
     * RatingBundleCreator.throwRuntime with the failing segment text.
     */
    public static PathSegment[] parsePathData(String pathData) {
        ArrayList<PathSegment> list = new ArrayList<>();
        int start = 0;

        int end;
        // Starts at 1 so the letter at index 0 stays inside the first segment. Each pass ends the
        // current segment just before the next command letter.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter (exponent markers are part of numbers)
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                // (ch - 'Z') * (ch - 'A') <= 0 holds exactly when ch lies between 'A' and 'Z'
                // inclusive, and the same test covers lower case.
                if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
            }

            // Whitespace around a segment is trimmed, so a segment made only of spaces is skipped.
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] results;
                // Close commands carry no numbers and bypass number parsing.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // Each number takes at least one character, so the segment length bounds
                        // the count. The array is trimmed to count afterwards.
                        float[] parsed = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // Starts after the command letter.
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
                                                // A minus sign ends the current number and begins
                                                // the next, unless it is the number's first
                                                // character or follows an exponent marker. So "10-5"
                                                // gives 10 and -5, while "1e-5" stays one number.
                                                if (cur != pos && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    startsNextNumber = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                // A second dot also starts a new number, so "0.5.5"
                                                // gives 0.5 and .5.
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
                                    // Space and comma end a number without starting the next one.
                                    // The separator itself is skipped because pos moves to cur +
                                    // 1.
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Consecutive separators leave an empty range, which is skipped rather
                            // than parsed.
                            if (pos < cur) {
                                parsed[count] = Float.parseFloat(segment.substring(pos, cur));
                                count++;
                            }
                            // When the ending character belongs to the next number (a minus or a
                            // dot), scanning resumes on it instead of past it.
                            if (startsNextNumber) {
                                pos = cur;
                            } else {
                                pos = cur + 1;
                            }
                        }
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

        // A command letter in the last position, such as the Z in "M0,0Z", ends the outer loop
        // before it becomes a segment, so it is added here with no numbers. When parsing consumed
        // text to the very end, start equals the length and nothing is added.
        if (end - start == 1 && start < pathData.length()) {
            char cmd = pathData.charAt(start);
            list.add(new PathSegment(cmd, new float[0]));
        }

        return list.toArray(new PathSegment[0]);
    }

    /**
     * Decodes from path when one is given, otherwise from bytes. Byte input must be non-empty and
     * at most 4194304 bytes (4 MiB), otherwise null is returned. Null is also returned when the
     * bounds pass finds no positive size.
     */
    public static Bitmap decodeBitmap(byte[] bytes, String path, int reqWidth, int reqHeight, int sampleRatio, boolean swapIfPortrait) {
        if (path == null && (bytes == null || bytes.length == 0 || bytes.length > 4194304)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only dimensions, so the sample size is chosen before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        } else {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int targetWidth = reqWidth;
        int targetHeight = reqHeight;
        // For portrait images the requested box is swapped, so 512x288 becomes 288x512.
        if (swapIfPortrait && options.outHeight > options.outWidth) {
            targetWidth = reqHeight;
            targetHeight = reqWidth;
        }

        options.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight, sampleRatio);
        options.inJustDecodeBounds = false;
        // inScaled false keeps the sampled size from being rescaled for screen density. RGB_565
        // uses 2 bytes per pixel and drops alpha.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Builds a new array in which each segment is passed through PathSegment's copy constructor.
     */
    public static PathSegment[] copyPathData(PathSegment[] source) {
        PathSegment[] result = new PathSegment[source.length];
        for (int index = 0; index < source.length; ++index) {
            result[index] = new PathSegment(source[index]);
        }
        return result;
    }

    /**
     * Searches the parent's whole subtree, not only its direct children. Returns null when the
     * parent is not a ViewGroup or no view has the id. The cast throws if that id belongs to a
     * view that is not an ImageView.
     */
    public static ImageView findSiblingImageView(ImageView imgYouTubeLogo, int siblingViewId) {
        if (!(imgYouTubeLogo.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup)imgYouTubeLogo.getParent();
        return (ImageView)parent.findViewById(siblingViewId);
    }

    public static FrameLayout createFrameLayout(Context context, int id) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(id);
        frameLayout.setVisibility(View.VISIBLE);
        return frameLayout;
    }

    /**
     * Rounds dp times density: 12dp at density 2.625 is 31.5, which rounds to 32.
     */
    public static int dpToPx(Button button, int dp) {
        return Math.round((float) dp * button.getResources().getDisplayMetrics().density);
    }

    /** Orders diff runs by their old-list position. */
    public static final java.util.Comparator<Snake> DIAGONAL_ORDER = (a, b) -> a.x - b.x;

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    public static Bitmap decodeBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        return decodeSampledBitmap(maxWidth, bytes, maxHeight, sampleRatio);
    }

    public static Bitmap decodeScaledBitmap(int maxWidth, byte[] bytes, int maxHeight, int sampleRatio) {
        return decodeSampledBitmap(maxWidth, bytes, maxHeight, sampleRatio);
    }

    /** The settings-panel button look. */
    public static void styleButton(Button button) {
        styleSettingsButton(button);
    }

    public static void applyButtonStyle(Button button) {
        styleSettingsButton(button);
    }

    public static void setIconResource(Button button, int icon) {
        setSettingsButtonIcon(button, icon);
    }

    public static void applyIcon(Button button, int icon) {
        setSettingsButtonIcon(button, icon);
    }

    /** A queue row (thumbnail, title, singer, order, and its move-first / remove actions). */
    public static View inflateQueueRow(Context context) {
        return createQueueItemLayout(context);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unwrapped. The declared
        // RuntimeException return is never produced; it only lets callers write throw.
        throw (T) thrown;
    }
}
