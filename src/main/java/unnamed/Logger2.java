package unnamed;

import android.util.Log;
import android.view.WindowInsets;

import java.io.IOException;
import java.util.stream.IntStream;

/**
 * Shared reporting helpers: warnings go to the log, broken preconditions throw, and a few small
 * utilities sit here too. An instance tags the background fetches it is passed to (its kind).
 */
public final class Logger2 {
    public static final String TAG = "SMART_KARAOKE_PLAYER";
    public final byte kind;

    public Logger2(byte kind) {
        this.kind = kind;
    }

    // ---- log ----

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void report(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /** A step that was skipped on an unexpected path. */
    public static void fail() {
        Log.w(TAG, "unexpected value", new Throwable());
    }

    public static void abort() {
        Log.w(TAG, "listener call skipped", new Throwable());
    }

    public static void d() {
        Log.d(TAG, "animation listeners pending");
    }

    public static void unsupported() {
        Log.w(TAG, "notification actions are not supported");
    }

    public static void flush() {
        Log.d(TAG, "thumbnail batch done");
    }

    public static void onPendingCancelled() {
        Log.d(TAG, "pending script call cancelled");
    }

    // ---- throw ----

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwFromToIndex(String prefix, int fromIndex, int toIndex, String middle) {
        throw new IllegalArgumentException(prefix + fromIndex + middle + toIndex);
    }

    /** A message for the user from a library task: the task ends with it. */
    public static void showMessage(String message) throws IOException {
        throw new IOException(message);
    }

    // ---- utilities ----

    public static IntStream chars(CharSequence text) {
        return text.chars();
    }

    public static IntStream codePoints(CharSequence text) {
        return text.codePoints();
    }

    public static WindowInsets getConsumed() {
        return WindowInsets.CONSUMED;
    }

    public static WindowInsets getViewInsets() {
        return WindowInsets.CONSUMED;
    }
}
