/*
 * Static helpers used across the player's screens. They cover string builders that append
 * resources, exception messages or ASN.1 tag numbers, and thin wrappers for Bouncy Castle provider
 * registration and ExoPlayer sample writes. There are also LinearLayout and button styling
 * shortcuts, and preset changes that refresh a given screen. The visibility helpers map Android
 * view visibility to codes 2 to 4, name codes 1 to 4, and apply a code to a view.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public abstract class UiHelpers {
    /**
     * Appends the resource string, the suffix and the upper-cased key in that order, then returns
     * the builder's full contents, including anything it held before. toUpperCase() uses the
     * default locale.
     */
    public static String appendUpperResource(
            Context context,
            int resId,
            StringBuilder builder,
            String suffix,
            String key
    ) {
        builder.append(context.getString(resId));
        builder.append(suffix);
        builder.append(key.toUpperCase());
        return builder.toString();
    }

    /**
     * Resources.getColor(int) resolves the color without applying the activity's theme.
     */
    public static void setButtonTextColor(
            TouchScreenV2Activity activity,
            int colorResId,
            Button button
    ) {
        button.setTextColor(activity.getResources().getColor(colorResId));
    }

    /**
     * Names codes 1 to 3; any other code, including 0, yields the text "null".
     */
    public static String describeOperation(int operation) {
        switch (operation) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                return "null";
        }
    }

    /**
     * Names the codes returned by toVisibilityState and getVisibilityState; code 1, the removed
     * state, is returned by neither of them.
     */
    public static String describeVisibility(int v) {
        switch (v) {
            case 1:
                return "REMOVED";
            case 2:
                return "VISIBLE";
            case 3:
                return "GONE";
            case 4:
                return "INVISIBLE";
            default:
                return "null";
        }
    }

    public static void writeSample(
            TrackOutput output,
            ParsableByteArray data,
            int length
    ) {
        output.c(length, data);
    }

    /**
     * Acts on CryptoReflectionUtils.toZeroBased(finalState): 0 removes the view from its parent,
     * 1, 2 and 3 set VISIBLE, GONE and INVISIBLE, and any other result does nothing.
     */
    public static final void applyVisibility(View view, int finalState) {
        int currentState = CryptoReflectionUtils.toZeroBased(finalState);
        if (currentState != 0) {
            if (currentState != 1) {
                if (currentState == 2) {
                    // Each branch builds and writes its log line only when verbose logging is
                    // enabled for the FragmentManager tag.
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }
                    view.setVisibility(View.GONE);
                    return;
                }
                if (currentState != 3) {
                    return;
                }
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                view.setVisibility(View.INVISIBLE);
                return;
            }
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(View.VISIBLE);
            return;
        }

        // A view that has no parent is left as it is.
        ViewGroup container = (ViewGroup) view.getParent();
        if (container != null) {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + container);
            }
            container.removeView(view);
        }
    }

    /**
     * Maps INVISIBLE to 4, GONE to 3 and VISIBLE to 2. Any other value is reported as an illegal
     * argument, and 0 is returned only if that call returns.
     */
    public static int toVisibilityState(int visibility) {
        if (visibility == View.INVISIBLE) {
            return 4;
        } else if (visibility == View.GONE) {
            return 3;
        } else if (visibility == View.VISIBLE) {
            return 2;
        } else {
            ObjectFactory.throwIllegalArgument(appendInt(visibility, "Unknown visibility "));
            return 0;
        }
    }

    /**
     * A VISIBLE view with alpha 0 counts as INVISIBLE (4); otherwise its real visibility is
     * mapped.
     */
    public static int getVisibilityState(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return toVisibilityState(view.getVisibility());
    }

    /**
     * ORs the three flags and always sets bit 0x80; for example 0x1, 0x2 and 0x4 give 0x87.
     */
    public static int combineFlags(int flag1, int flag2, int flag3) {
        return flag1 | flag2 | flag3 | 0x80;
    }

    /**
     * Integer division truncates before the multiply: value 17, divisor 5, multiplier 10 and base
     * 3 give 3 * 10 + 3 = 33. A divisor of 0 throws ArithmeticException.
     */
    public static int computeOffset(
            int value,
            int divisor,
            int multiplier,
            int base
    ) {
        return (value / divisor) * multiplier + base;
    }

    /**
     * Sets the id on the layout itself, not on the params, then returns new weighted params; the
     * two steps do not depend on each other.
     */
    public static LinearLayout.LayoutParams createLayoutParams(
            LinearLayout layout,
            int id,
            int width,
            int height,
            float weight
    ) {
        layout.setId(id);
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /**
     * Adds the view to the layout and returns a new, empty LinearLayout for the given context; the
     * new layout is not attached anywhere.
     */
    public static LinearLayout addViewAndCreateLayout(
            LinearLayout layout,
            AppCompatTextView view,
            LinearLayout.LayoutParams params,
            Context context
    ) {
        layout.addView(view, params);
        return new LinearLayout(context);
    }

    /**
     * Like addViewAndCreateLayout, but the new layout also gets zero padding and the given
     * background resource.
     */
    public static LinearLayout addStyledLayout(
            LinearLayout layout,
            AppCompatTextView view,
            LinearLayout.LayoutParams params,
            ContextThemeWrapper context,
            int backgroundResId
    ) {
        layout.addView(view, params);
        LinearLayout newLayout = new LinearLayout(context);
        newLayout.setPadding(0, 0, 0, 0);
        newLayout.setBackgroundResource(backgroundResId);
        return newLayout;
    }

    /**
     * The prefix comes first: appendInt(7, "Unknown visibility ") gives "Unknown visibility 7".
     */
    public static String appendInt(int value, String prefix) {
        return new StringBuilder(prefix)
                .append(value)
                .toString();
    }

    /**
     * Same as appendUpperResource except that the key keeps its case; append and builder are the
     * same object.
     */
    public static String appendResource(
            Context context,
            int resId,
            StringBuilder builder,
            String suffix,
            String key
    ) {
        StringBuilder append = builder.append(context.getString(resId));
        append.append(suffix);
        builder.append(key);
        return builder.toString();
    }

    /**
     * A null message is appended as the text "null".
     */
    public static String appendMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * A null argument appears as "null" in the result.
     */
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns the whole builder contents, with the tag number appended last.
     */
    public static String appendTagNumber(ASN1TaggedObject taggedObject, StringBuilder builder) {
        builder.append(taggedObject.getTagNo());
        return builder.toString();
    }

    /**
     * Registers prefix and suffix on the provider, then returns algorithm + value, which does not
     * depend on that registration.
     */
    public static String addAlgorithmAndConcat(
            ConfigurableProvider provider,
            String prefix,
            String suffix,
            String algorithm,
            String value
    ) {
        provider.addAlgorithm(prefix, suffix);
        return algorithm + value;
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newBuilderAppend(String value, String label) {
        return new StringBuilder(value)
                .append(label);
    }

    /**
     * Registers algorithm with the builder's full text after value is appended, then returns a new
     * builder seeded with label; the builder passed in keeps the appended value.
     */
    public static StringBuilder addAlgorithmFromBuilder(
            String value,
            String algorithm,
            String label,
            StringBuilder builder,
            ConfigurableProvider provider
    ) {
        builder.append(value);
        String result = builder.toString();
        provider.addAlgorithm(algorithm, result);
        return new StringBuilder().append(label);
    }

    /**
     * Sets the RoomControl preset, then asks the karaoke screen to reveal its controls if it is
     * idle.
     */
    public static void resetAndFinish(int preset, KaraokePlayerBase activity) {
        RoomControl.getInstance().setPreset(preset);
        activity.revealControlsIfIdle();
    }

    /**
     * Same preset change, followed by this portrait screen's own playback refresh.
     */
    public static void resetSplitPortrait(int preset, TouchScreenSplitPortraitActivity activity) {
        RoomControl.getInstance().setPreset(preset);
        activity.refreshPlaybackState();
    }

    /**
     * Same preset change, followed by this screen's control-state refresh.
     */
    public static void resetV2Portrait(int preset, TouchScreenV2PortraitActivity activity) {
        RoomControl.getInstance().setPreset(preset);
        activity.refreshControlStates();
    }

    public static void styleLayoutBackground(
            LinearLayout layout,
            int backgroundResId,
            int orientation,
            int gravity,
            boolean clickable
    ) {
        layout.setBackgroundResource(backgroundResId);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        layout.setClickable(clickable);
    }

    /**
     * Like styleLayoutBackground but with no background, and it also sets focusability.
     */
    public static void styleLayoutOrientation(
            LinearLayout layout,
            int orientation,
            int gravity,
            boolean clickable,
            boolean focusable
    ) {
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        layout.setClickable(clickable);
        layout.setFocusable(focusable);
    }

    /**
     * Like setButtonTextColor, but the resolved color becomes the button's background.
     */
    public static void setButtonBackgroundColor(
            TouchScreenV2Activity activity,
            int colorResId,
            Button button
    ) {
        button.setBackgroundColor(activity.getResources().getColor(colorResId));
    }

    /**
     * Calls Logger2.fail() only when value is non-null; a null value does nothing.
     */
    public static void logIfNull(Object value) {
        if (value != null) {
            Logger2.fail();
        }
    }

    /**
     * Registers algorithm with the builder's contents after input is appended; the builder keeps
     * input.
     */
    public static void addAlgorithmAppend(
            StringBuilder builder,
            String input,
            ConfigurableProvider provider,
            String algorithm
    ) {
        builder.append(input);
        provider.addAlgorithm(algorithm, builder.toString());
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
