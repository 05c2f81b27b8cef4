/*
 * Captures one diagnostics step report and passes it to the reporter's sink when run.
 */
package unnamed;

/** Hands one diagnostics step's status to the report sink on the main thread. */
public final class StatusTask implements Runnable {
    public final DiagnosticsReporter2 reporter;
    public final int row;
    public final int status;
    public final String step;
    public final String detail;
    public final byte kind;

    public StatusTask(DiagnosticsReporter2 reporter, int row, int status, String step, String detail, byte kind) {
        this.reporter = reporter;
        this.row = row;
        this.status = status;
        this.step = step;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The sink takes step first, then row, status and detail, an order that differs from the
        // constructor's.
        reporter.reportSink.onEvent(step, row, status, detail);
    }
}
