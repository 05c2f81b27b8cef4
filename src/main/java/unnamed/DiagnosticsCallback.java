package unnamed;

import java.util.Map;

/**
 * Receives what a diagnostics run finds, on the run's worker thread. An implementer that has no
 * use for one kind of news leaves it out.
 */
public interface DiagnosticsCallback {
    /** One check's outcome: its step name, its row, a status code and a text for the row. */
    default void onEvent(String step, int row, int status, String detail) {
    }

    /** The device and app facts gathered so far. */
    default void onParams(Map params) {
    }

    /** The three test videos the playback checks should use. */
    default void onTrackUpdate(String testVideo1, String testVideo2, String testVideo3) {
    }
}
