/*
 * Routes diagnostic events to a listener that is registered per thread. setListener installs a
 * listener for the calling thread, or clears it when given null. emit forwards events to that
 * listener, does nothing when none is set, and swallows any RuntimeException the listener throws.
 */
package com.elverio.YoutubeDL;

public final class ExtractorDiagnostics {
    private static final ThreadLocal<Listener> CURRENT = new ThreadLocal<>();

    private ExtractorDiagnostics() {}

    public interface Listener {
        void onEvent(String type, String message, Throwable throwable);
    }

    public static void setListener(Listener listener) {
        if (listener == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(listener);
        }
    }

    public static void emit(String type, String message, Throwable throwable) {
        Listener listener = CURRENT.get();
        if (listener == null) return;
        try {
            listener.onEvent(type, message, throwable);
        } catch (RuntimeException ignored) {
        }
    }
}
