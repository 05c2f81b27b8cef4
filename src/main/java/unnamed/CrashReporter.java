/*
 * Writes crash and process-exit reports as crash_ text files in a crash directory under the
 * storage root, then condenses and uploads them. writeJavaCrashReport and writeExitReport build a
 * key=value header through appendHeader, add Exception:, Trace: or Threads: sections, and save the
 * text with writeReportFile. sendPendingCrashReports reads each pending file and takes its type=
 * line. It builds a summary of at most 5000 characters from the leading lines, the capped sections
 * and matching key lines, then sends it with RemoteConfig.reportError. A sent file moves to a sent
 * subdirectory, and trimOldReports prunes both directories to 20 files.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class CrashReporter {
    /**
     * Guards reporterStarted, so concurrent calls to startReporting cannot both start a reporter
     * thread.
     */
    public static final Object lock = new Object();
    /**
     * Set once under lock by the first startReporting call with a non-null context and never
     * cleared in this class, so later calls return at once.
     */
    public static boolean reporterStarted;
    public static boolean reporterHandlerSet;
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Starts the background reporter at most once per process. A null context returns before the
     * flag is set, so a later call with a valid context can still start it.
     */
    public static void startReporting(final Context context) {
        if (context == null) {
            return;
        }
        synchronized (lock) {
            if (reporterStarted) {
                return;
            }
            reporterStarted = true;
        }
        // The application context lives as long as the process, so the thread holds no
        // shorter-lived context such as an Activity.
        final Context appContext = context.getApplicationContext();
        // The runnable does the work on a separate named thread, so this method returns without
        // waiting for it.
        final Thread reporterThread = new Thread(new TaskRunnable3(appContext, (byte) 3), "ElveRioCrashReporter");
        reporterThread.start();
    }

    /**
     * Handles pending crash_ files one at a time: reads each one, picks its report type, builds a
     * condensed summary with angle brackets replaced, sends it, and moves the file to the sent
     * subdirectory on success. Processing stops at the first file that is not sent, so it and
     * every later file stay pending for a later call.
     */
    public static void sendPendingCrashReports(final Context context) {

        // getCrashDir creates the directory when it is missing; listCrashFiles returns null if it
        // still does not exist.
        final File crashDir = getCrashDir(context);
        final File[] files = listCrashFiles(crashDir);
        if (files == null || files.length == 0) {
            return;
        }
        // Files are handled in the order the comparator gives in mode 3, and that order decides
        // which files stay pending when a send fails.
        Arrays.sort(files, new FileSortComparator((byte) 3));

        for (File file : files) {
            if (file == null) {
                continue;
            }
            if (!file.exists()) {
                continue;
            }
            final String content = StringUtils2.readTextFile(file.getAbsolutePath());
            // An empty report has nothing to send, so it is deleted instead of being left pending.
            if (StringUtils2.isNullOrEmpty (content)) {
                file.delete();
                continue;
            }
            // Default used when no usable type= line is found, as in files without a header.
            String reportType = "APP_CRASH";
            // The limit of 6 makes the split produce at most six parts, so only the first five
            // lines are checked on their own. appendHeader writes type= as the very first line.
            final String[] typeLines = content.split("\\n", 6);
            for (String typeLine : typeLines) {
                if (typeLine == null) {
                    continue;
                }
                final String prefix = "type=";
                // A bare "type=" with nothing after it is skipped, and the search goes on.
                if (!typeLine.startsWith(prefix) || typeLine.length() <= prefix.length()) {
                    continue;
                }
                final String rawType = typeLine.substring(prefix.length());
                if (!StringUtils2.isNullOrEmpty(rawType)) {
                    // Every character other than letters, digits and underscore becomes an
                    // underscore; for example "APP-ANR x" becomes "APP_ANR_x".
                    reportType = rawType.replaceAll("[^A-Za-z0-9_]", "_");
                }
                // The first type= line with a value wins.
                break;
            }
            // CRLF and lone CR endings are turned into LF, so the split and the exact header
            // matches below see plain lines.
            final String normalizedContent = content.replace("\r\n", "\n").replace('\r', '\n');
            // A limit of -1 keeps trailing empty strings, so every line of the text has its own
            // index.
            final String[] allLines = normalizedContent.split("\n", -1);
            String finalText = null;
            // Java crash reports have an Exception: line. Everything from that line to the end
            // becomes the important text, and the header is left out.
            final int exceptionIndex = indexOfLine("Exception:", allLines);
            String importantText;
            if (exceptionIndex >= 0) {
                importantText = joinLinesFrom(allLines, exceptionIndex).trim();
            } else {
                // Exit reports have no Exception: line, so their description= value and Trace:
                // section are used instead.
                String description = "";
                for (String s : allLines) {
                    if (s != null && s.startsWith("description=")) {
                        description = s.substring("description=".length());
                        break;
                    }
                }
                final int traceIndex = indexOfLine("Trace:", allLines);
                if (!StringUtils2.isNullOrEmpty(description) || traceIndex >= 0) {
                    final StringBuilder legacyText = new StringBuilder();
                    if (!StringUtils2.isNullOrEmpty(description)) {
                        legacyText.append(description.trim());
                    }
                    if (traceIndex >= 0) {
                        if (legacyText.length() > 0) {
                            legacyText.append("\n\n");
                        }
                        legacyText.append(joinLinesFrom(allLines, traceIndex));
                    }
                    importantText = legacyText.toString().trim();
                } else {
                    // Neither Exception: nor Trace: is present here, so only a Threads: line can
                    // match. Without one, the whole normalized text is used.
                    int stackIndex = -1;
                    for (int i = 0; i < allLines.length; i++) {
                        if (isSectionHeader(allLines[i])) {
                            stackIndex = i;
                            break;
                        }
                    }
                    if (stackIndex >= 0) {
                        importantText = joinLinesFrom(allLines, stackIndex).trim();
                    } else {
                        importantText = normalizedContent.trim();
                    }
                }
            }
            if (importantText != null) {
                final String[] importantLines = importantText
                        .replace("\r\n", "\n")
                        .replace('\r', '\n')
                        .split("\n", -1);

                // The summary is built in three steps: the leading lines up to the first section
                // header, then the capped Exception: and Trace: sections, then matching key lines
                // under an "Important lines:" heading.
                final StringBuilder crashText = new StringBuilder(5000);
                final int maxHeaderLines = 12;
                final int maxExceptionLines = 45;
                final int maxTraceLines = 55;
                final int maxImportantLines = 35;
                final int maxLineLength = 500;
                // Same 500-character cut that appendUniqueLine applies, so the duplicate check
                // below compares lines in the same shortened form.
                final int lineLimit = maxLineLength;
                final int headerLimit = maxHeaderLines;
                int selectedLines = 0;
                // Takes up to 12 non-empty lines that come before the first section header. For an
                // exit report these are the description lines. For a Java crash the first line is
                // Exception: itself, so nothing is taken here.
                for (String line : importantLines) {
                    if (line == null) {
                        break;
                    }
                    if (isSectionHeader(line)) {
                        break;
                    }
                    // Empty lines are skipped and do not count toward the 12.
                    if (line.length() > 0) {
                        appendUniqueLine(crashText, line);
                        selectedLines++;
                    }
                    if (selectedLines >= headerLimit) {
                        break;
                    }
                }
                // Each section keeps at most its own cap of non-empty lines (45 and 55) and stops
                // at the next header. A section that is missing adds nothing.
                appendSection(crashText, importantLines, "Exception:", maxExceptionLines);
                appendSection(crashText, importantLines, "Trace:", maxTraceLines);

                // Collect further lines that mention the app, native libraries or fatal signals.
                int extraLines = 0;
                // Scans every important line, including the Threads: dump, for lines that name the
                // app package, the native karaoke library or crash keywords. Lines starting with
                // "thread name=" and lines naming the reporter's own package are excluded.
                for (String line : importantLines) {
                    if (line == null) {
                        continue;
                    }
                    final int lineLength = line.length();
                    if (lineLength == 0) {
                        continue;
                    }
                    // Matching ignores case; Locale.US keeps the lowercase conversion independent
                    // of the device language.
                    final String lowerKey = line.toLowerCase(java.util.Locale.US);
                    if (!lowerKey.startsWith("thread name=") && !lowerKey.contains("com.elverio.playerpro.crashreporter")) {
                        if (!lowerKey.contains("com.elverio")
                                && !lowerKey.contains("libkaraoke")
                                && !lowerKey.contains("signal ")
                                && !lowerKey.contains("fatal")
                                && !lowerKey.contains("abort")
                                && !lowerKey.contains("backtrace")
                                && !lowerKey.contains("tombstone")
                                && !lowerKey.contains("caused by")
                                && !lowerKey.contains("android.runtime")) {
                            continue;
                        }
                        // Shortened the same way appendUniqueLine shortens lines, so a line
                        // already in the summary is recognised even when it is longer than 500
                        // characters.
                        final String uniqueKey = (lineLength > lineLimit ? line.substring(0, lineLimit) + "..." : line);
                        if (StringUtils2.isNullOrEmpty(uniqueKey)) {
                            continue;
                        }

                        // Text already present anywhere in the summary, such as frames copied from
                        // the Exception: section, is not repeated and does not count.
                        if (crashText.indexOf(uniqueKey) < 0) {
                            // The heading is written only just before the first new line is added,
                            // so no empty heading appears.
                            if (extraLines == 0) {
                                if (crashText.length() > 0) {
                                    appendLimited(crashText, "\n");
                                }
                                appendLimited(crashText, "Important lines:");
                                appendLimited(crashText, "\n");
                            }
                            // The count rises only when the line was actually appended, and the
                            // scan stops after 35 such lines.
                            if (appendUniqueLine(crashText, line)) {
                                extraLines++;
                            }
                            if (extraLines >= maxImportantLines) {
                                break;
                            }
                        }
                    }
                }
                String summaryText = crashText.toString().trim();
                // If no step added anything, the important text itself is used.
                if (StringUtils2.isNullOrEmpty(summaryText)) {
                    summaryText = importantText.trim();
                }
                final int maxLength = 5000;
                // The notice is 33 characters long. The text is cut to 5000 - 33 = 4967
                // characters, cut back further to the last newline so no line is split, and then
                // the notice is added, so the result never exceeds 5000.
                if (summaryText != null && summaryText.length() > maxLength) {
                    final String notice = "\n... truncated to 5000 chars ...\n";
                    final int limit = Math.max(0, maxLength - notice.length());
                    String truncated = summaryText.substring(0, limit);
                    final int lastNewline = truncated.lastIndexOf('\n');
                    if (lastNewline > 0) {
                        truncated = truncated.substring(0, lastNewline);
                    }
                    summaryText = truncated + notice;
                }

                if (summaryText != null) {
                    // Angle brackets become square brackets only in the text that is sent; the
                    // stored file keeps its original content.
                    finalText = summaryText.replace('<', '[');
                    finalText = finalText.replace('>', ']');
                }
            }
            boolean sent = false;
            try {
                // The enabled flag is read again from preferences for each file, with a default of
                // true, and stored in the application class.
                ElveRioPlayerApplication.reportErrorApiEnabled = StringUtils2.getBooleanPref(context, "key_report_error_api_enabled", true);
                if (ElveRioPlayerApplication.reportErrorApiEnabled) {
                    // The endpoint held in memory is preferred. The stored preference is the
                    // fallback, and a value found there is cached back into the application class.
                    String reportUrl = ElveRioPlayerApplication.reportErrorApi;
                    if (StringUtils2.isNullOrEmpty(reportUrl)) {
                        reportUrl = StringUtils2.getStringPref(context, "key_report_error_api");
                    }
                    if (!StringUtils2.isNullOrEmpty(reportUrl)) {
                        ElveRioPlayerApplication.reportErrorApi = reportUrl;
                        // Only a true result from reportError counts as sent.
                        sent = RemoteConfig.reportError("APP", reportType, finalText);
                    }
                }
            } catch (Throwable sendTh) {
                // Any exception from reading preferences or sending is logged, and the file is
                // treated as not sent.
                Log.e("SMART_KARAOKE_PLAYER", "Failed to send crash report", sendTh);
            }
            // Disabled reporting, a missing endpoint or a failed send all end the loop, so the
            // remaining files stay in the crash directory.
            if (!sent) {
                break;
            }
            if (context != null && file.exists()) {
                // A sent file is moved into the sent subdirectory, replacing any file there with
                // the same name. If the rename fails, the file is deleted so it is not sent again.
                final File sentDir = new File(getCrashDir(context), "sent");
                if (!sentDir.exists()) {
                    sentDir.mkdirs();
                }
                final File sentFile = new File(sentDir, file.getName());
                if (sentFile.exists()) {
                    sentFile.delete();
                }
                if (!file.renameTo(sentFile)) {
                    file.delete();
                }
                // Keeps the sent history bounded after every move.
                trimOldReports(sentDir);
            }
        }
    }

    /**
     * Keeps the first 20 crash_ files in the order the comparator gives in mode 4 and deletes the
     * rest. For example, 23 files lose indexes 20 to 22. A missing directory, or 20 files or
     * fewer, deletes nothing.
     */
    public static void trimOldReports(final File sentDir) {
        final int maxReports = 20;
        final File[] sentFiles = listCrashFiles(sentDir);
        if (sentFiles == null) {
            return;
        }
        if (sentFiles.length <= maxReports) {
            return;
        }
        Arrays.sort(sentFiles, new FileSortComparator((byte) 4));
        for (int i = maxReports; i < sentFiles.length; i++) {
            File fileToDelete = sentFiles[i];
            if (fileToDelete != null) {
                fileToDelete.delete();
            }
        }
    }

    /**
     * Thin wrapper over the platform getter, which exists only from API level 30.
     */
    public static CharSequence getStateDescription(final AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    public static void setStateDescription(final AccessibilityNodeInfo accessibilityNodeInfo, final CharSequence stateText) {
        accessibilityNodeInfo.setStateDescription(stateText);
    }

    /**
     * Sets the text as initial surrounding text starting at offset 0; the platform method exists
     * only from API level 30.
     */
    public static void setInitialSurroundingText(final EditorInfo editorInfo, final CharSequence surroundingText) {
        editorInfo.setInitialSurroundingSubText(surroundingText, 0);
    }

    /**
     * Builds crash_<yyyyMMdd_HHmmss_SSS>_<type>.txt, with the time shown in the device time zone.
     * Every character other than a letter, digit, underscore or hyphen becomes an underscore, and
     * a null or empty type becomes "unknown"; for example "exit APP:ANR" becomes "exit_APP_ANR".
     * The crash_ prefix matches the filter used by listCrashFiles.
     */
    public static String buildReportFileName(final long createdAtMillis, final String reportType) {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(createdAtMillis));
        final String safeType;
        if (StringUtils2.isNullOrEmpty(reportType)) {
            safeType = "unknown";
        } else {
            safeType = reportType.replaceAll("[^A-Za-z0-9_\\-]", "_");
        }
        final String p1 = "crash_" + timeStamp + "_";
        final String p2 = p1 + safeType + ".txt";

        return p2;
    }

    /**
     * Writes one key=value line per field and ends with a blank line that separates the header
     * from the sections. type= must stay first, because sendPendingCrashReports looks for it only
     * in the opening lines. Null build fields are written as empty values.
     */
    public static void appendHeader(final StringBuilder reportText, final String reportType, final long createdAtMillis) {
        reportText.append("type=").append(reportType).append('\n');
        reportText.append("timestamp=").append(createdAtMillis).append('\n');
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);
        reportText.append("time=").append(dateFormat.format(new Date(createdAtMillis))).append('\n');
        reportText.append("package=").append("com.elverio.playerpro").append('\n');
        reportText.append("version_name=").append("3.63").append('\n');
        reportText.append("version_code=").append(426).append('\n');
        reportText.append("sdk_int=").append(Build.VERSION.SDK_INT).append('\n');
        reportText.append("android_release=").append(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE).append('\n');
        reportText.append("manufacturer=").append(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).append('\n');
        reportText.append("model=").append(Build.MODEL == null ? "" : Build.MODEL).append('\n');
        reportText.append("hardware=").append(Build.HARDWARE == null ? "" : Build.HARDWARE).append('\n');
        reportText.append("process_id=").append(android.os.Process.myPid()).append('\n');
        reportText.append("active_code=").append(StringUtils2.getIntPref(0, ElveRioPlayerApplication.appPreferences, "key_active_code")).append('\n');
        reportText.append("country_code=").append(ElveRioPlayerApplication.countryCode == null ? "" : ElveRioPlayerApplication.countryCode).append('\n');
        reportText.append("state=").append(ElveRioPlayerApplication.state).append('\n');
        reportText.append("status=").append(ElveRioPlayerApplication.status ? 1 : 0).append('\n');
        reportText.append("song_count=").append(ElveRioPlayerApplication.songCount).append('\n');
        reportText.append("youtube_offline_count=").append(ElveRioPlayerApplication.indexCount).append('\n');
        reportText.append("soundcloud_offline_count=").append(0).append('\n');
        reportText.append("is_running=").append(ElveRioPlayerApplication.isRunning).append('\n');
        reportText.append("is_nas=").append(ElveRioPlayerApplication.isNas).append('\n');
        reportText.append("is_smart_karaoke=").append(ElveRioPlayerApplication.isElveRio).append('\n');
        reportText.append("is_karaoke_android=").append(ElveRioPlayerApplication.isKaraokeAndroid).append('\n');
        reportText.append("is_speaker=").append(ElveRioPlayerApplication.isSpeaker).append('\n');
        reportText.append("youtube_quality=").append(ElveRioPlayerApplication.youtubeQuality).append('\n');
        reportText.append("is_youtube_player_web_enabled=").append(ElveRioPlayerApplication.isYoutubePlayerWebEnabled).append('\n');
        reportText.append("is_youtube_player_app_enabled=").append(ElveRioPlayerApplication.isYoutubePlayerAppEnabled).append('\n');
        reportText.append("youtube_play_mode=").append(ElveRioPlayerApplication.youtubePlayMode).append('\n');
        reportText.append("youtube_dash_extract_mode=").append(ElveRioPlayerApplication.youtubeDashExtractMode).append('\n');
        reportText.append("karaoke_dir=").append(ElveRioPlayerApplication.karaokeDir == null ? "" : ElveRioPlayerApplication.karaokeDir).append('\n');
        reportText.append("download_dir=").append(ElveRioPlayerApplication.downloadDir == null ? "" : ElveRioPlayerApplication.downloadDir).append('\n');
        reportText.append('\n');
    }

    /**
     * From API 30 on, asks the system for up to 20 recent exit records of this package. It writes
     * a report for each new ANR, crash, native crash, excessive resource use, initialization
     * failure or low-memory exit. The newest timestamp seen is saved in preferences, so a record
     * is handled only once across calls. Every failure is logged and swallowed.
     */
    public static void collectProcessExitInfo(final Context context) {
        if (context == null) {
            return;
        }
        // ApplicationExitInfo and getHistoricalProcessExitReasons exist only from API 30.
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        try {
            final ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
            if (activityManager == null) {
                return;
            }
            final String[] webViewPackages = StringUtils2.WEBVIEW_PACKAGES;

            // A pid of 0 asks for records of all processes of the package, and at most 20 are
            // returned.
            final List<ApplicationExitInfo> exitInfos = activityManager.getHistoricalProcessExitReasons(appContext.getPackageName(), 0, 20);
            if (exitInfos == null || exitInfos.size() == 0) {
                return;
            }
            final String prefsName = "smart_karaoke_player";
            final SharedPreferences prefs = appContext.getSharedPreferences(prefsName, 0);
            // Defaults to 0, so on the first run every record counts as new.
            long lastProcessedAt = prefs.getLong("key_last_process_exit_timestamp", 0L);
            long newestProcessedAt = lastProcessedAt;
            for (ApplicationExitInfo info : exitInfos) {
                if (info == null) {
                    continue;
                }
                final long exitAt = info.getTimestamp();
                // Records at or before the saved timestamp were handled by an earlier call.
                if (exitAt <= lastProcessedAt) {
                    continue;
                }

                final int exitReason = info.getReason();
                boolean shouldWrite = false;
                if (exitReason == ApplicationExitInfo.REASON_ANR) {
                    shouldWrite = true;
                } else if (exitReason == ApplicationExitInfo.REASON_CRASH) {
                    shouldWrite = true;
                } else if (exitReason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                    shouldWrite = true;
                } else if (exitReason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE) {
                    shouldWrite = true;
                } else if (exitReason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE) {
                    shouldWrite = true;
                } else if (exitReason == ApplicationExitInfo.REASON_LOW_MEMORY) {
                    shouldWrite = true;
                }
                // A Java crash already written by the in-process handler is not reported twice.
                if (shouldWrite && info.getReason() == ApplicationExitInfo.REASON_CRASH) {
                    final File crashDir = getCrashDir(appContext);
                    final File[] crashFiles = listCrashFiles(crashDir);
                    if (crashFiles != null) {
                        final long exitTime = info.getTimestamp();
                        for (File crashFile : crashFiles) {
                            if (crashFile == null) {
                                continue;
                            }
                            final String fileName = crashFile.getName();
                            // Only reports from writeJavaCrashReport carry _java in their names,
                            // because that method passes the type "java" to buildReportFileName.
                            if (!fileName.contains("_java")) {
                                continue;
                            }
                            final long diff = Math.abs(crashFile.lastModified() - exitTime);
                            // A file changed within 15 seconds either side of the exit is taken as
                            // the same crash. For example, an exit at 100000 ms and a file changed
                            // at 112000 ms differ by 12000, so no exit report is written.
                            if (diff <= 15000L) {
                                shouldWrite = false;
                                break;
                            }
                        }
                    }
                }
                if (shouldWrite) {
                    writeExitReport(appContext, info);
                }
                // The saved timestamp also advances past records that were skipped. If
                // writeExitReport throws, the catch below skips saving, so every record from this
                // call is examined again next time.
                if (exitAt > newestProcessedAt) {
                    newestProcessedAt = exitAt;
                }
            }

            if (newestProcessedAt > lastProcessedAt) {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("key_last_process_exit_timestamp", newestProcessedAt);
                // commit writes synchronously, so the timestamp is stored before the method
                // returns.
                editor.commit();
            }
        } catch (Throwable th) {
            Log.e("SMART_KARAOKE_PLAYER", "Failed to collect process exit info", th);
        }
    }

    /**
     * Maps the exit reason to a type name; any other reason is formatted by UiHelpers.appendInt
     * with the APP_EXIT_ prefix. It then writes the header and the record's fields, adds the
     * record's trace as a Trace: section, and saves the file with an exit_ prefix on the type.
     */
    public static void writeExitReport(final Context context, final ApplicationExitInfo exitInfo) throws IOException {
        final long createdAtMillis = exitInfo.getTimestamp();
        final int reason = exitInfo.getReason();
        String reportType;
        if (reason == ApplicationExitInfo.REASON_ANR) {
            reportType = "APP_ANR";
        } else if (reason == ApplicationExitInfo.REASON_CRASH) {
            reportType = "APP_CRASH";
        } else if (reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            reportType = "APP_NATIVE_CRASH";
        } else if (reason == ApplicationExitInfo.REASON_LOW_MEMORY) {
            reportType = "APP_LOW_MEMORY";
        } else if (reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE) {
            reportType = "APP_EXCESSIVE_RESOURCE";
        } else if (reason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE) {
            reportType = "APP_INITIALIZATION_FAILURE";
        } else {
            reportType = UiHelpers.appendInt(reason, "APP_EXIT_");
        }
        final StringBuilder reportText = new StringBuilder();
        appendHeader(reportText, reportType, createdAtMillis);
        reportText.append("process_name=").append(exitInfo.getProcessName() == null ? "" : exitInfo.getProcessName()).append('\n');
        reportText.append("reason=").append(reportType).append('\n');
        reportText.append("status=").append(exitInfo.getStatus()).append('\n');
        reportText.append("importance=").append(exitInfo.getImportance()).append('\n');
        reportText.append("pss_kb=").append(exitInfo.getPss()).append('\n');
        reportText.append("rss_kb=").append(exitInfo.getRss()).append('\n');
        reportText.append("description=").append(exitInfo.getDescription() == null ? "" : exitInfo.getDescription()).append('\n');

        String traceText = "";
        InputStream traceInput = null;
        try {
            traceInput = exitInfo.getTraceInputStream();
            if (traceInput != null) {
                // The trace is capped at 65536 bytes, and the last chunk is cut to fit. For
                // example, after 63488 bytes a full 4096-byte read writes only 2048.
                final int maxTraceLength = 65536;
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                final byte[] data = new byte[4096];
                int totalRead = 0;
                int bytesRead;
                while ((bytesRead = traceInput.read(data)) != -1 && totalRead < maxTraceLength) {
                    final int bytesToWrite = Math.min(bytesRead, maxTraceLength - totalRead);
                    buffer.write(data, 0, bytesToWrite);
                    totalRead += bytesToWrite;
                }
                final byte[] traceBytes = buffer.toByteArray();
                // Decoded as UTF-8; a multi-byte character split by the cap turns into a
                // replacement character.
                traceText = new String(traceBytes, StandardCharsets.UTF_8);
            }
            // Only a non-empty trace adds the Trace: header that sendPendingCrashReports searches
            // for.
            if (!StringUtils2.isNullOrEmpty(traceText)) {
                reportText.append('\n');
                reportText.append("Trace:\n");
                reportText.append(traceText).append('\n');
            }
        } finally {
            // The stream is closed even when reading fails, and the IOException still reaches the
            // caller.
            closeQuietly(traceInput);
        }
        // The type is cleaned here and again inside buildReportFileName; for example APP_ANR gives
        // crash_<time>_exit_APP_ANR.txt.
        writeReportFile(context, buildReportFileName(createdAtMillis, "exit_" + (StringUtils2.isNullOrEmpty(reportType) ? "unknown" : reportType.replaceAll("[^A-Za-z0-9_\\-]", "_"))), reportText.toString());
    }

    /**
     * Builds an APP_CRASH report for a throwable. It contains the header, the crashing thread's
     * name and id, the printed stack trace under Exception:, and under Threads: up to 30 threads
     * with at most 8 frames each. The time comes from the clock at the moment of the call.
     */
    public static void writeJavaCrashReport(final Context context, final Thread crashedThread, final Throwable throwable) throws IOException {
        final long createdAtMillis = System.currentTimeMillis();
        final StringBuilder reportText = new StringBuilder();
        appendHeader(reportText, "APP_CRASH", createdAtMillis);
        reportText.append("crash_thread=").append(crashedThread == null ? "" : crashedThread.getName()).append('\n');
        reportText.append("crash_thread_id=").append(crashedThread == null ? "" : String.valueOf(crashedThread.getId())).append('\n');
        reportText.append('\n');
        reportText.append("Exception:\n");
        String exceptionText = "";
        if (throwable != null) {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            // printStackTrace includes the cause chain, which supplies the "caused by" lines that
            // the summary later picks out.
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            exceptionText = stringWriter.toString();
        }
        reportText.append(exceptionText).append('\n');
        try {
            final int maxThreadCount = 30;
            final int maxFramesPerThread = 8;
            reportText.append('\n');
            reportText.append("Threads:\n");
            int threadCount = 0;
            // getAllStackTraces returns a map with no fixed order, so which 30 threads appear can
            // vary.
            final Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadMap.entrySet()) {
                // The 31st thread gets a truncation marker instead of its frames.
                if (threadCount >= maxThreadCount) {
                    reportText.append("... truncated threads ...\n");
                    break;
                }
                final Thread thread = entry.getKey();
                final StackTraceElement[] framesArray = entry.getValue();
                reportText.append("Thread name=").append(thread == null ? "" : thread.getName()).append(" state=").append(thread == null ? "" : thread.getState()).append('\n');
                if (framesArray != null) {
                    final int frameCount = Math.min(framesArray.length, maxFramesPerThread);
                    for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                        final StackTraceElement frame = framesArray[frameIndex];
                        reportText.append("    at ").append(frame.toString()).append('\n');
                    }
                }
                threadCount++;
            }
        } catch (Throwable th) {
            reportText.append("Failed to collect thread dump: ").append(th.getMessage()).append('\n');
        }
        // The type "java" produces the _java file name that collectProcessExitInfo checks for.
        writeReportFile(context, buildReportFileName(createdAtMillis, "java"), reportText.toString());
    }

    /**
     * Overwrites any file of the same name, because the append flag is false, and then prunes the
     * crash directory to 20 files. A write failure propagates as IOException and skips the
     * pruning.
     */
    public static void writeReportFile(final Context context, final String fileName, final String reportText) throws IOException {
        final File crashDir = getCrashDir(context);
        final File outputFile = new File(crashDir, fileName);
        final BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile, false));
        try {
            writer.write(reportText);
            writer.flush();
        } finally {
            closeQuietly(writer);
        }
        trimOldReports(crashDir);
    }

    /**
     * Returns null when the directory does not exist. Otherwise it returns whatever listFiles
     * gives with the crash_ filter, which is also null on an I/O error.
     */
    public static File[] listCrashFiles(final File directory) {
        if (!directory.exists()) {
            return null;
        }
        final java.io.FilenameFilter fileFilter = new PrefixFileFilter("crash_", (byte) 1);
        final File[] files = directory.listFiles(fileFilter);

        return files;
    }

    public static void checkSdkExtension(final int version) {
        SdkExtensions.getExtensionVersion(version);
    }

    /**
     * Only these three exact lines mark sections; a null line never matches.
     */
    public static boolean isSectionHeader(final String line) {
        return "Exception:".equals(line)
                || "Trace:".equals(line)
                || "Threads:".equals(line);
    }

    /**
     * Exact whole-line match that returns the first index, or -1 when no line matches; null
     * entries never match.
     */
    public static int indexOfLine(final String searchLine, final String[] allLines) {
        for (int i = 0; i < allLines.length; i++) {
            if (searchLine.equals(allLines[i])) {
                return i;
            }
        }
        return -1;
    }

    public static void appendLimited(final StringBuilder target, final String value) {
        // Keeps the report text below a fixed length.
        final int maxReportLength = 6524;
        if (StringUtils2.isNullOrEmpty(value)) {
            return;
        }
        // Appends as much of the value as fits within 6524 characters, cutting it mid-string if
        // needed. For example, with 6520 characters used, appending "abcdef" adds only "abcd".
        final int remaining = maxReportLength - target.length();
        if (remaining <= 0) {
            return;
        }
        if (value.length() <= remaining) {
            target.append(value);
            return;
        }
        target.append(value, 0, remaining);
    }

    /**
     * Adds the line and a newline unless that text already occurs anywhere in the target. Lines
     * longer than 500 characters are cut to 500 and get "..." added. Returns whether the line was
     * added. Because the check is a substring search, a short line that is contained in an earlier
     * longer line counts as present.
     */
    public static boolean appendUniqueLine(final StringBuilder target, final String line) {
        final int maxLineLength = 500;
        final String safeLine = line == null ? "" : (line.length() > maxLineLength ? line.substring(0, maxLineLength) + "..." : line);
        if (StringUtils2.isNullOrEmpty(safeLine)) {
            return false;
        }
        if (target.indexOf(safeLine) >= 0) {
            return false;
        }
        appendLimited(target, safeLine);
        appendLimited(target, "\n");
        return true;
    }

    /**
     * Copies a named section: a newline when the target already has text, then the header, then up
     * to maxSectionLines non-empty lines until the next header. Lines that appendUniqueLine skips
     * as duplicates still count toward the cap.
     */
    public static void appendSection(final StringBuilder target, final String[] allLines, final String sectionName, final int maxSectionLines) {
        final int sectionIndex = indexOfLine(sectionName, allLines);
        if (sectionIndex < 0) {
            return;
        }
        if (target.length() > 0) {
            appendLimited(target, "\n");
        }
        appendLimited(target, sectionName);
        appendLimited(target, "\n");
        int selectedCount = 0;
        for (int i = sectionIndex + 1; i < allLines.length && selectedCount < maxSectionLines; i++) {
            final String line = allLines[i];
            if (isSectionHeader(line)) {
                break;
            }
            if (line == null) {
                continue;
            }
            if (line.length() > 0) {
                appendUniqueLine(target, line);
                selectedCount++;
            }
        }
    }

    /**
     * Rejoins the lines from startIndex to the end with single newlines. A start outside the array
     * gives an empty string, and null entries become empty lines.
     */
    public static String joinLinesFrom(final String[] allLines, final int startIndex) {
        if (startIndex < 0 || startIndex >= allLines.length) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = startIndex; i < allLines.length; i++) {
            if (i > startIndex) {
                builder.append('\n');
            }
            final String line = allLines[i];
            builder.append(line == null ? "" : line);
        }
        return builder.toString();
    }

    /**
     * Close errors are swallowed, so a failed close cannot replace an exception that is already
     * leaving the try block.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // Ignore close errors.
        }
    }

    /**
     * Resolves a fixed two-level path under the storage root and creates it with its parents when
     * missing. The mkdirs result is not checked, and listCrashFiles returns null if the directory
     * still does not exist.
     */
    public static File getCrashDir(final Context context) {
        final File storageRoot = StringUtils2.getStorageRoot(context);
        final File root = new File(storageRoot, "com.elverio");
        final File dir = new File(root, "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }
}
