/*
 * Saves one run's diagnostics report under the app's files directory in "diagnostics" and, when
 * reporting is allowed, sends it with RemoteConfig.reportError. A null reportJson means resend:
 * the saved upload file is read back and must carry a run_id equal to sType. Otherwise the
 * optional diagnostics text and the report are written atomically first. Whatever the outcome,
 * sType is removed from the reporter's sendingIds, and a localized result message is then posted
 * to the main thread through the callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;

public final class DiagnosticsUploadTask implements Runnable {
    public final ReportCallback callback;
    public final Context context;
    public final String diagnosticsJson;
    public final DiagnosticsReporter reporter;
    public final String reportJson;
    public final String sType;

    public DiagnosticsUploadTask(DiagnosticsReporter diagnosticsReporter, Context context, String sType, String reportJson, String diagnosticsJson, ReportCallback reportCallback) {
        this.reporter = diagnosticsReporter;
        this.context = context;
        this.sType = sType;
        this.reportJson = reportJson;
        this.diagnosticsJson = diagnosticsJson;
        this.callback = reportCallback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String sType = this.sType;
        DiagnosticsReporter reporter = this.reporter;
        // Captured before the try so that the finally block can remove this run's entry even when
        // the directory, a file or the send fails.
        ConcurrentHashMap.KeySetView sendingIds = (ConcurrentHashMap.KeySetView) reporter.sendingIds;
        String message;
        try {
            try {
                File dir = new File(context.getFilesDir(), "diagnostics");
                // mkdirs is only tried when the directory is missing. If it also fails, the
                // IOException falls to the catch below and produces the failed message.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create diagnostics directory");
                }
                // For sType "abc" the files are abc.json for the raw diagnostics and
                // abc.upload.json for the report that is actually sent.
                File diagnosticsFile = new File(dir, sType + ".json");
                File uploadFile = new File(dir, sType + ".upload.json");
                String report = this.reportJson;
                if (report == null) {
                    // Resend a saved report; it must belong to this run
                    report = DiagnosticsReporter.readDiagnosticsFile(uploadFile);
                    JsonObject saved = JsonParser.parseString(report).getAsJsonObject();
                    // A missing run_id, or one naming another run, aborts the resend through the
                    // catch. This prevents a file left by a different run from being sent under
                    // this run's identity.
                    if (!saved.has("run_id") || !sType.equals(saved.get("run_id").getAsString())) {
                        throw new IOException("Saved diagnostics identity mismatch");
                    }
                } else {
                    String diagnostics = this.diagnosticsJson;
                    // The diagnostics text is optional and is only written when given. The upload
                    // file is always rewritten with the new report.
                    if (diagnostics != null) {
                        DiagnosticsReporter.writeFileAtomically(diagnosticsFile, diagnostics);
                    }
                    DiagnosticsReporter.writeFileAtomically(uploadFile, report);
                }
                reporter.pruneOldReports(dir, sType);
                if (ElveRioPlayerApplication.errorReportEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.reportErrorUrl)) {
                    // A missing or non-positive key_active_code counts as unregistered. The report
                    // stays saved on disk but is not sent.
                    if (context.getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0) <= 0) {
                        message = context.getString(R.string.diag_report_saved_unregistered);
                    } else {
                        // The hash and length are computed so that the log line below can identify
                        // the payload without printing its content.
                        String sha256 = HashUtils.sha256Hex(report);
                        boolean accepted = RemoteConfig.reportError("DIAGNOSTICS", "DIAGNOSTICS_REPORT", report);
                        if (accepted) {
                            ((ConcurrentHashMap.KeySetView) reporter.sentIds).add(sType);
                            message = context.getString(R.string.diag_report_sent_once);
                        } else {
                            message = context.getString(R.string.diag_report_failed);
                        }
                        Log.i("TUNEBOX_APP", "[Diagnostics report] run=" + sType + " httpAccepted=" + accepted + " chars=" + report.length() + " sha256=" + sha256 + " databaseReceipt=unavailable");
                    }
                } else {
                    message = context.getString(R.string.diag_report_saved_disabled);
                }
            } catch (Exception e) {
                // Any Exception, including JSON parse errors on a resend, ends here. The text is
                // passed through redactSensitive before logging.
                Log.w("TUNEBOX_APP", "[Diagnostics report] " + sType + " " + DiagnosticsSession.redactSensitive(e.toString()));
                message = context.getString(R.string.diag_report_failed);
            }
        } finally {
            sendingIds.remove(sType);
        }
        // This sits outside the finally, so the message is posted only when the body ended
        // normally or with a caught Exception.
        DiagnosticsReporter.postToMainThread(this.callback, message);
    }
}
