/*
 * Runs diagnostic work for a DiagnosticsReporter2, with kind choosing the job. Kind 0 only
 * collects metadata. Kind 1 collects metadata and then runs the update, WebView and
 * API-configuration checks in turn, each with a fresh ten-second deadline, and posts a follow-up
 * task to the main handler when the run is not cancelled. Any other kind forwards the reporter's
 * three testVideo values to its reportSink; kind 1 posts exactly such a task when it fails. Kinds
 * 0 and 1 both end by evicting the HTTP connection pool and shutting down the reporter's executor,
 * so that executor accepts no new tasks afterwards.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public final class ChecksRunnable implements Runnable {

    public final byte kind;

    public final DiagnosticsReporter2 owner;

    public ChecksRunnable(DiagnosticsReporter2 reporter, byte kind) {

        this.kind
                = kind;

        this.owner = reporter;
    }

    @Override
    public final void run() {

        byte flag = this.kind;

        switch (flag) {

            case 0:
        {
            DiagnosticsReporter2 reporter = this.owner;
            ExecutorService executor = reporter.executor;
            OkHttpClient httpClient = reporter.httpClient;

            try {
                reporter.collectMetadata();
            } catch (Exception exception) {
                // A metadata failure is only logged; the finally block still cleans up the client
                // and executor.
                reporter.logger.error("metadata_error", exception);
            } finally {
                httpClient.connectionPool().evictAll();
                executor.shutdown();
            }

            break;
        }

            case 1:
        {
            DiagnosticsReporter2 reporter = this.owner;

            try {
                reporter.collectMetadata();

                int attempt;
                // Steps run as 1, 2, 3 and stop early once the reporter is cancelled; the step
                // number also picks the check in the inner switch.
                for (attempt = 1; attempt <= 3 && !reporter.isCancelled(); ++attempt) {
                    // Recorded on the reporter so the outer catch knows which step to start
                    // marking as failed.
                    reporter.step = attempt;

                    reporter.reportStatus(
                            "RUNNING",
                            attempt,
                            2,
                            !reporter.englishUi ? "Đang kiểm tra…" : "Checking…"
                    );

                    long startedAt = System.nanoTime();
                    // 10_000_000_000 ns is 10 s, counted from the start of this step, so each
                    // check gets its own window rather than sharing one.
                    reporter.deadlineNanos = startedAt + 10_000_000_000L;

                    try {
                        switch (attempt) {
                            case 1:
                                reporter.checkAppUpdate();
                                break;

                            case 2:
                                reporter.checkWebView();
                                break;

                            case 3:
                                reporter.checkApiConfig();
                                break;
                        }
                    } catch (Exception exception) {
                        // A cancelled run reports nothing for the failed step
                        if (!reporter.isCancelled()) {
                            reporter.logger.error("check_" + attempt + "_error", exception);
                            // The classified key is reused both as the status code and as the
                            // suffix of the message.
                            String errorKey = DiagnosticsReporter2.classifyError(exception);

                            // The + binds inside the last branch, so only steps 1 and 2 get the "
                            // · key" suffix. For example, step 2 with an English UI and key
                            // TIMEOUT gives "Unable to check WebView · TIMEOUT". Step 3 gives just
                            // "TIMEOUT" for that key, or "ERROR " followed by any other key.
                            String finalReason =
                                    attempt == 3
                                            ? ("TIMEOUT".equals(errorKey)
                                            ? "TIMEOUT"
                                            : "ERROR " + errorKey)
                                            : (reporter.englishUi
                                            ? (attempt == 1
                                            ? "Unable to check updates"
                                            : (attempt == 2
                                            ? "Unable to check WebView"
                                            : "Unable to connect"))
                                            : (attempt == 1
                                            ? "Không thể kiểm tra cập nhật"
                                            : (attempt == 2
                                            ? "Không thể kiểm tra WebView"
                                            : "Không thể kết nối")))
                                            + " · " + errorKey;

                            reporter.reportStatus(
                                    errorKey,
                                    attempt,
                                    6,
                                    finalReason
                            );
                        }
                    } finally {
                        // Runs even when the step failed or the run was cancelled; for example,
                        // 2,500,000,000 ns elapsed is logged as duration_ms=2500.
                        reporter.logger.event(
                                "check_" + attempt + "_duration",
                                "duration_ms=" + ((System.nanoTime() - startedAt) / 1_000_000L)
                        );
                    }
                }

                // Called after the loop whether or not the run was cancelled; only the posting
                // below is skipped on cancel.
                reporter.checkNetworkChange();

                if (!reporter.isCancelled()) {
                    String hostname = reporter.testVideo1;
                    String ipAddress = reporter.testVideo2;
                    String updateInfo = reporter.testVideo3;

                    // Builds a kind-0 DispatchRunnable2 from the three testVideo values and hands
                    // it to the main handler wrapped in a kind-4 CallbackTask.
                    DispatchRunnable2 findTask = new DispatchRunnable2(
                            reporter,
                            hostname,
                            ipAddress,
                            updateInfo,
                            (byte) 0
                    );

                    reporter.mainHandler.post(new CallbackTask(reporter, findTask, (byte) 4));
                }
            } catch (Exception exception) {
                reporter.logger.error("checks_error", exception);

                if (!reporter.isCancelled()) {
                    // Every step from the current one on is marked as failed
                    for (int step = Math.max(1, reporter.step); step <= 3; ++step) {
                        reporter.reportStatus(
                                "CHECKS_ERROR",
                                step,
                                6,
                                !reporter.englishUi
                                        ? "Không thể hoàn tất kiểm tra"
                                        : "Unable to complete check"
                        );
                    }

                    // Kind 2 falls to the default branch, so the sink still receives the testVideo
                    // values after a failed run.
                    ChecksRunnable resumeTask = new ChecksRunnable(reporter, (byte) 2);
                    reporter.mainHandler.post(new CallbackTask(reporter, resumeTask, (byte) 4));
                }
            } finally {
                reporter.httpClient.connectionPool().evictAll();
                reporter.executor.shutdown();
            }

            break;
        }

            default:
        {
            DiagnosticsReporter2 reporter = this.owner;
            reporter.reportSink.onTrackUpdate(reporter.testVideo1, reporter.testVideo2, reporter.testVideo3);
        }

            break;

        }
    }
}
