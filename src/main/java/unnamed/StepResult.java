/*
 * Holds a step's result where stepIndex copies step, status copies state and detail copies
 * summary, all from the same constructor arguments.
 */
package unnamed;

/** The latest result of one diagnostics step. */
public final class StepResult {
    public final int step;
    public final int stepIndex;
    public final int state;
    public final int status;
    public final String code;
    public final String summary;
    public final String detail;
    public final long elapsedMs;

    public StepResult(int step, int state, String code, String summary, long elapsedMs) {
        this.step = step;
        this.stepIndex = step;
        this.state = state;
        this.status = state;
        this.code = code;
        this.summary = summary;
        this.detail = summary;
        this.elapsedMs = elapsedMs;
    }
}
