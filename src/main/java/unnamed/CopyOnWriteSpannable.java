/*
 * Wraps a Spannable so that reads go straight to the wrapped text, while span changes first pass
 * through ensureCopy. On API 28 and above, a PrecomputedText is swapped for a SpannableString copy
 * before the first setSpan or removeSpan. Any other text is changed in place. chars and codePoints
 * are answered by DeviceUtils helpers over whatever text is wrapped at the time.
 */
package unnamed;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;


import java.util.stream.IntStream;

public final class CopyOnWriteSpannable implements Spannable {
    /**
     * Once true, ensureCopy leaves the wrapped text alone. Nothing in this class sets it back to
     * false.
     */
    public boolean copied;
    /**
     * Every call is forwarded to this text. ensureCopy may replace it with its copy, so a caller
     * holding the original object sees none of the later span changes.
     */
    public Spannable spannable;

    public CopyOnWriteSpannable(Spannable spannable) {
        this.copied = false;
        this.spannable = spannable;
    }

    // Before the first change, replaces the wrapped text with a copy when it may not be changed in place.
    public final void ensureCopy() {
        Spannable spannable = this.spannable;
        // The SDK check runs first, so the PrecomputedText class (added in API 28) is only touched
        // on devices that have it.
        if (!this.copied && Build.VERSION.SDK_INT >= 28 && spannable instanceof android.text.PrecomputedText) {
            this.spannable = new SpannableString(spannable);
        }
        // Set even when no copy was made, so the type test runs at most once per wrapper.
        this.copied = true;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int index) {
        return this.spannable.charAt(index);
    }

    @Override // java.lang.CharSequence
    public IntStream chars() {
        return desugaredChars();
    }

    @Override // java.lang.CharSequence
    public IntStream codePoints() {
        return desugaredCodePoints();
    }

    @Override // android.text.Spanned
    public final int getSpanEnd(Object obj) {
        return this.spannable.getSpanEnd(obj);
    }

    @Override // android.text.Spanned
    public final int getSpanFlags(Object obj) {
        return this.spannable.getSpanFlags(obj);
    }

    @Override // android.text.Spanned
    public final int getSpanStart(Object obj) {
        return this.spannable.getSpanStart(obj);
    }

    @Override // android.text.Spanned
    public final Object[] getSpans(int start, int end, Class type) {
        return this.spannable.getSpans(start, end, type);
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.spannable.length();
    }

    @Override // android.text.Spanned
    public final int nextSpanTransition(int start, int limit, Class type) {
        return this.spannable.nextSpanTransition(start, limit, type);
    }

    @Override // android.text.Spannable
    public final void removeSpan(Object obj) {
        // Runs before the change so that the change lands on the copy rather than on the original.
        ensureCopy();
        this.spannable.removeSpan(obj);
    }

    @Override // android.text.Spannable
    public final void setSpan(Object obj, int start, int end, int flags) {
        ensureCopy();
        this.spannable.setSpan(obj, start, end, flags);
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int start, int end) {
        return this.spannable.subSequence(start, end);
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.spannable.toString();
    }

    public final java.util.stream.IntStream desugaredChars() {
        return DeviceUtils.chars(this.spannable);
    }

    public final java.util.stream.IntStream desugaredCodePoints() {
        return DeviceUtils.codePoints(this.spannable);
    }

    /**
     * Leaves copied false and spannable null. Every forwarding method needs spannable assigned
     * before it is used.
     */
    public CopyOnWriteSpannable() {
    }
}
