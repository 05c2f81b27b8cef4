/*
 * Routes extractor logging. Each level method first hands the message to ExtractorDiagnostics,
 * whatever the settings, and writes to Logcat only when InnerTubeRuntime.logEnabled is set. Logcat
 * lines use one shared tag, with the caller's tag as a "[tag] " prefix. extractor() instead writes
 * under the flow tag without a prefix and reports to diagnostics as "route". body() skips
 * diagnostics and also needs logResponseBody.
 */
package com.elverio.YoutubeDL;

import android.util.Log;

final class YtLog {

    private static final String TAG = "YT_EXTRACTOR";
    private static final String EXTRACTOR_FLOW_TAG = "YT_EXTRACTOR_FLOW";
    /**
     * Long bodies are split into parts of this many chars so each part stays below Logcat's
     * per-entry size limit.
     */
    private static final int MAX_LOG_CHUNK_LENGTH = 3500;

    private YtLog() {}

    public static void d(String tag, String message) {
        ExtractorDiagnostics.emit(tag, message, null);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.d(TAG, format(tag, message));
    }

    public static void extractor(String message) {
        ExtractorDiagnostics.emit("route", message, null);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.i(EXTRACTOR_FLOW_TAG, message);
    }

    public static void i(String tag, String message) {
        ExtractorDiagnostics.emit(tag, message, null);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.i(TAG, format(tag, message));
    }

    public static void w(String tag, String message) {
        ExtractorDiagnostics.emit(tag, message, null);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.w(TAG, format(tag, message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        ExtractorDiagnostics.emit(tag, message, throwable);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.e(TAG, format(tag, message), throwable);
    }

    public static void w(String tag, String message, Throwable throwable) {
        ExtractorDiagnostics.emit(tag, message, throwable);
        if (!InnerTubeRuntime.logEnabled) {
            return;
        }
        Log.w(TAG, format(tag, message), throwable);
    }

    public static void body(String tag, String label, String body) {
        if (!InnerTubeRuntime.logEnabled || !InnerTubeRuntime.logResponseBody) {
            return;
        }
        if (body == null) {
            Log.d(TAG, format(tag, label + " body=null"));
            return;
        }
        if (body.length() <= MAX_LOG_CHUNK_LENGTH) {
            Log.d(TAG, format(tag, label + " body=" + body));
            return;
        }
        int index = 0;
        int partNumber = 1;
        // For example, 8000 chars log as parts 1 and 2 of 3500 chars each and part 3 of 1000.
        while (index < body.length()) {
            int endIndex = Math.min(body.length(), index + MAX_LOG_CHUNK_LENGTH);
            Log.d(TAG, format(tag, label + " body.part=" + partNumber + " " + body.substring(index, endIndex)));
            index = endIndex;
            partNumber++;
        }
    }

    /**
     * A null tag or message counts as empty, and an empty tag leaves the message without a prefix.
     */
    private static String format(String tag, String message) {
        String safeTag = tag == null ? "" : tag;
        String safeMessage = message == null ? "" : message;
        if (safeTag.length() == 0) {
            return safeMessage;
        }
        return "[" + safeTag + "] " + safeMessage;
    }
}
