package unnamed;

/** Reports a playback error of the speaker screen the way the other screens do (DiagnosticsReporter). */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    /** Only the codes DiagnosticsReporter sends are reported; the others are dropped there. */
    public void report(int code, SongItem song) {
        DiagnosticsReporter.reportPlaybackError(code, song, null);
    }
}
