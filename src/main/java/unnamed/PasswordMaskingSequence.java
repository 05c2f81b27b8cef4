/*
 * Read-only view of another character sequence that reports the source's length but answers every
 * character as a bullet, so text handed out through charAt, getChars, subSequence or toString
 * never contains the source characters.
 */
package unnamed;

import android.text.GetChars;

import java.util.Arrays;

public final class PasswordMaskingSequence implements CharSequence, GetChars {
    private static final char MASKING_CHARACTER = '\u2022';

    /**
     * Read on every call, so the length follows the source if it changes.
     */
    public final CharSequence source;

    public PasswordMaskingSequence(CharSequence source) {
        this.source = source;
    }

    @Override
    public final char charAt(int index) {
        if (index < 0 || index >= source.length()) {
            throw new IndexOutOfBoundsException();
        }
        return MASKING_CHARACTER;
    }

    @Override
    public final void getChars(int start, int end, char[] dest, int destinationStart) {
        // Bounds are checked against the source only; a destination too short for the range makes
        // Arrays.fill throw instead.
        if (start < 0 || end < start || end > source.length()) {
            throw new IndexOutOfBoundsException();
        }
        Arrays.fill(dest, destinationStart, destinationStart + (end - start), MASKING_CHARACTER);
    }

    @Override
    public final int length() {
        return source.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        if (start < 0 || end < start || end > source.length()) {
            throw new IndexOutOfBoundsException();
        }
        // Example: a 5-character source with start 1 and end 4 yields a String of 3 bullets.
        char[] masked = new char[end - start];
        Arrays.fill(masked, MASKING_CHARACTER);
        return new String(masked);
    }

    @Override
    public final String toString() {
        char[] masked = new char[source.length()];
        Arrays.fill(masked, MASKING_CHARACTER);
        return new String(masked);
    }
}
