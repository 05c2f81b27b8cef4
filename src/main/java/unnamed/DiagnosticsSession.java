/*
 * Keeps a bounded, redacted record of one diagnostics run and serializes it either as full JSON or
 * as a summary capped in UTF-8 bytes. Every caller-supplied string passes through redactSensitive,
 * which masks values after sensitive key names and strips user info, queries and fragments from
 * URLs, and then through truncate. The mutating methods are synchronized and ignore input once
 * finish has stamped finishedAtMs. Events, metadata and step results are each capped, so a long
 * run cannot grow the record without limit.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiagnosticsSession {
    /**
     * Once reached, each new event evicts the entry at index 60 and increments droppedEvents.
     */
    private static final int MAX_EVENTS = 320;
    private static final int MAX_EVENT_CHARS = 1200;
    /**
     * Used twice in redactSensitive: to cut the raw input before scanning and to truncate the
     * redacted output.
     */
    private static final int MAX_USER_INFO_CHARS = 16 * 1024;
    private static final int MAX_SUMMARY_EVIDENCE_CHARS = 600;
    private static final int MAX_SUMMARY_BYTES = 4600;
    private static final int MAX_METADATA_ITEMS = 50;
    private static final int DIAGNOSTICS_SCHEMA_VERSION = 1;

    /**
     * Gets one formatted line per accepted event; finish clears it. Being transient, Gson and Java
     * serialization skip it.
     */
    @Nullable
    public transient DiagnosticsListener listener;
    public final String runId = UUID.randomUUID().toString();
    public final long startedAtEpochMs = System.currentTimeMillis();
    /**
     * Monotonic base for elapsedMs, so recorded offsets do not jump when the wall clock is
     * changed.
     */
    public final long startedNanos = System.nanoTime();
    public final Map<String, String> metadata = new LinkedHashMap<>();
    /**
     * Each LyricLine is reused as an event: timeMillis holds elapsed ms, text the stage and
     * translation the detail, as toJson reads them back.
     */
    public final List<LyricLine> events = new ArrayList<>();
    /**
     * Its values are emitted as-is in both JSON outputs.
     */
    public final Map<Object, Object> playbacks = new LinkedHashMap<>();
    /**
     * Keyed by step number, so a newer result for the same step replaces the old one while keeping
     * that step's first position in the output.
     */
    public final Map<Integer, StepResult> stepResults = new LinkedHashMap<>();
    public String outcome = "RUNNING";
    public boolean canceled;
    public int droppedEvents;
    public long finishedAtMs;
    /**
     * Frozen by finish so the summary's duration stops growing afterwards.
     */
    private transient long finishedElapsedMs;

    public DiagnosticsSession() {
        // The listener is still null here, so this first event only lands in the events list.
        event("session.created", "MainActivity playback parity; schema=" + DIAGNOSTICS_SCHEMA_VERSION);
    }

    /**
     * Requires maxChars of at least 2. Example: maxChars 5 and "abcdefg" gives cut 3, 'd' is no
     * high surrogate, so the result is "abcd" plus the ellipsis, five chars in all.
     */
    public static String truncate(int maxChars, String text) {
        if (text.length() <= maxChars) {
            return text;
        }
        // Keeps a surrogate pair together and leaves room for the ellipsis.
        int cut = maxChars - 2;
        return text.substring(0, Character.isHighSurrogate(text.charAt(cut)) ? cut : maxChars - 1) + "\u2026";
    }

    public long elapsedMs() {
        // Clamped at zero so the value is never negative.
        return Math.max(0L, (System.nanoTime() - startedNanos) / 1_000_000L);
    }

    public synchronized void event(@NonNull String stage, @NonNull String detail) {
        // After finish every event is silently discarded, which also makes error a no-op.
        if (finishedAtMs != 0L) {
            return;
        }
        // Stage is capped at 100 chars and detail at MAX_EVENT_CHARS, both after redaction.
        stage = truncate(100, redactSensitive(stage));
        detail = truncate(MAX_EVENT_CHARS, redactSensitive(detail));
        // Removing index 60 keeps the first sixty events, the start-up context, while the newest
        // keep being appended.
        if (events.size() >= MAX_EVENTS) {
            events.remove(60);
            droppedEvents++;
        }
        long elapsed = elapsedMs();
        LyricLine line = new LyricLine(elapsed, stage, detail);
        events.add(line);
        DiagnosticsListener currentListener = this.listener;
        if (currentListener != null) {
            // Exceptions from the listener are swallowed so a faulty listener cannot stop the
            // event from being recorded.
            try {
                currentListener.accept("[Diagnostics " + runId + "] +" + elapsed + "ms " + stage + " " + detail);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Walks at most five links of the cause chain with at most five frames each, and stops early
     * once the text passes twice MAX_EVENT_CHARS; event then redacts it and truncates to
     * MAX_EVENT_CHARS. A null throwable logs an empty detail.
     */
    public synchronized void error(@NonNull String stage, @Nullable Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        java.util.Set<Throwable> seen =
                java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        int depth = 0;
        Throwable current = throwable;
        // The identity set returns false on a throwable already seen, which stops cause cycles.
        while (current != null && depth < 5 && seen.add(current)) {
            if (depth > 0) {
                builder.append("\nCaused by: ");
            }
            builder.append(current.getClass().getName()).append(": ").append(current.getMessage());
            StackTraceElement[] frames = current.getStackTrace();
            for (int i = 0; i < Math.min(frames.length, 5); i++) {
                builder.append("\n at ").append(frames[i]);
            }
            if (builder.length() > MAX_EVENT_CHARS * 2) {
                break;
            }
            current = current.getCause();
            depth++;
        }
        event(stage, builder.toString());
    }

    /**
     * Only the first call has effect. The closing event is logged before finishedAtMs is stamped,
     * because event ignores everything once it is set.
     */
    public synchronized void finish(@NonNull String outcome) {
        if (this.finishedAtMs != 0L) {
            return;
        }
        this.outcome = truncate(100, redactSensitive(outcome));
        event("session.finished", this.outcome + "; dropped_events=" + this.droppedEvents);
        this.finishedElapsedMs = elapsedMs();
        this.finishedAtMs = System.currentTimeMillis();
        this.listener = null;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized void putMetadata(@NonNull String key, @Nullable String value) {
        if (finishedAtMs != 0L) return;
        // At fifty keys new keys are ignored, but existing keys can still be updated.
        if (metadata.size() >= MAX_METADATA_ITEMS && !metadata.containsKey(key)) {
            return;
        }
        key = truncate(80, key);
        String normalizedKey = key.toLowerCase(Locale.ROOT);
        // String.matches compares the whole lowercased key, so "token" gets "[redacted]" while
        // "token_count" goes through redactSensitive instead. A null value becomes an empty string
        // there.
        value = normalizedKey.matches("(?:authorization|proxy-authorization|cookie|cookies|set-cookie|x-api-key|access_token|accesstoken|refresh_token|refreshtoken|oauth_token|oauthtoken|token|app_session|password|passwd|secret|sig|signature|api_key|apikey|"
                + "visitordata|visitor_data|visitor_id|x-goog-visitor-id|x-youtube-identity-token|potoken|po_token|pot)")
                ? "[redacted]" : truncate(MAX_EVENT_CHARS, redactSensitive(value));
        metadata.put(key, value);
    }

    public synchronized void recordStep(
            @NonNull String name,
            int step,
            int results,
            @NonNull String summary
    ) {
        // Steps outside 1 to 6 and a results value of 0 are ignored, as is everything after
        // finish.
        if (finishedAtMs != 0L || step < 1 || step > 6 || results == 0) {
            return;
        }
        StepResult existing = stepResults.get(step);
        name = truncate(120, redactSensitive(name));
        summary = truncate(MAX_SUMMARY_EVIDENCE_CHARS, redactSensitive(summary));
        // Compared after redaction and truncation so it matches the stored form; an identical
        // repeat is dropped and logs no event.
        if (existing != null
                && existing.state == results
                && existing.code.equals(name)
                && existing.summary.equals(summary)) {
            return;
        }
        // The name is stored as the code field, with the elapsed time at which the result was
        // recorded.
        stepResults.put(step, new StepResult(step, results, name, summary, elapsedMs()));
        event("step." + step, CryptoReflectionUtils.describeStatusOrNull(results) + " "
                + name + " " + summary);
    }

    @NonNull
    public synchronized String toJson() {
        // LinkedHashMap keeps the keys in insertion order in the output; finished_at_epoch_ms
        // stays 0 while the run is open.
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("schema_version", DIAGNOSTICS_SCHEMA_VERSION);
        root.put("run_id", runId);
        root.put("started_at_epoch_ms", startedAtEpochMs);
        root.put("finished_at_epoch_ms", finishedAtMs);
        root.put("outcome", outcome);
        root.put("canceled", canceled);
        root.put("metadata", new LinkedHashMap<>(metadata));
        List<Map<String, Object>> steps = new ArrayList<>();
        for (StepResult result : stepResults.values()) {
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("step", result.step);
            step.put("state", CryptoReflectionUtils.describeStatus(result.state));
            step.put("code", result.code);
            step.put("summary", result.summary);
            step.put("elapsedMs", result.elapsedMs);
            steps.add(step);
        }
        root.put("results", steps);
        root.put("playbacks", new ArrayList<>(playbacks.values()));
        List<Map<String, Object>> eventItems = new ArrayList<>();
        for (LyricLine event : events) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("elapsedMs", event.timeMillis);
            item.put("stage", event.text);
            item.put("detail", event.translation);
            eventItems.add(item);
        }
        root.put("events", eventItems);
        root.put("dropped_events", droppedEvents);
        return gson.toJson(root);
    }

    /**
     * Names steps 1 to 4 in the summary; steps 5 and 6 come out as "step5" and "step6".
     */
    public static final String[] PLAYBACK_STEP_NAMES = {"app", "webview", "api", "playback"};
    /**
     * Metadata keys shown in the summary's device section and left out of info.
     */
    public static final String[] DEVICE_INFO_KEYS = {"device_code", "device_id", "app_version",
            "android_sdk", "webview_version", "webview_package", "lan_ip", "wan_ip",
            "network_interface"};

    /**
     * Root keys come in the order schema, run_id, started_at_epoch_ms, duration_ms, outcome,
     * optional canceled, device, steps, videos, optional info; the trimming loop below relies on
     * that order.
     */
    @NonNull
    public synchronized String toSummaryJson() {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("schema", "karabox.diagnostics.v3");
        root.put("run_id", runId);
        root.put("started_at_epoch_ms", startedAtEpochMs);
        // Uses the monotonic clock both while running and after finish.
        root.put("duration_ms", finishedAtMs == 0L ? elapsedMs() : finishedElapsedMs);
        root.put("outcome", outcome);
        if (canceled) root.put("canceled", true);

        Map<String, Object> device = new LinkedHashMap<>();
        for (String key : DEVICE_INFO_KEYS) {
            String value = metadata.get(key);
            if (value != null && !value.isEmpty()) {
                // The cap works out to 50 + 110 = 160 chars per device value.
                device.put(key, truncate(MAX_METADATA_ITEMS + 110, value));
            }
        }
        root.put("device", device);

        List<Map<String, Object>> steps = new ArrayList<>();
        for (StepResult result : stepResults.values()) {
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("step", result.step);
            step.put("name", result.step >= 1 && result.step <= PLAYBACK_STEP_NAMES.length
                    ? PLAYBACK_STEP_NAMES[result.step - 1] : "step" + result.step);
            step.put("result", CryptoReflectionUtils.describeStatus(result.state));
            step.put("code", result.code);
            step.put("detail", result.summary);
            step.put("ms", result.elapsedMs);
            steps.add(step);
        }
        root.put("steps", steps);
        root.put("videos", new ArrayList<>(playbacks.values()));

        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            // Info holds all other non-empty metadata and is left out entirely when nothing
            // remains.
            if (!device.containsKey(entry.getKey())
                    && entry.getValue() != null && !entry.getValue().isEmpty()) {
                info.put(entry.getKey(), truncate(MAX_METADATA_ITEMS + 110, entry.getValue()));
            }
        }
        if (!info.isEmpty()) root.put("info", info);

        String json = gson.toJson(root);
        // Past the limit in UTF-8 bytes, entries go from the end (info's, then videos, steps, ...),
        // and each section once empty, so the summary stays parsable and keeps its run_id.
        while (json.getBytes(StandardCharsets.UTF_8).length > MAX_SUMMARY_BYTES && root.size() > 2) {
            // A scalar such as outcome or duration_ms has no items, so its whole key is removed in
            // one step.
            String lastKey = new ArrayList<>(root.keySet()).get(root.size() - 1);
            Object last = root.get(lastKey);
            // The map case removes through keySet, which is backed by the map, so the entry really
            // leaves device or info.
            java.util.Collection<?> items = last instanceof Map ? ((Map<?, ?>) last).keySet() : last instanceof List ? (List<?>) last : null;
            if (items != null && !items.isEmpty()) {
                items.remove(new ArrayList<>(items).get(items.size() - 1));
            } else {
                root.remove(lastKey);
            }
            json = gson.toJson(root);
        }
        return json;
    }

    /**
     * One shared instance; Gson is thread-safe, so all sessions can reuse it.
     */
    public static final Gson gson = new Gson();
    /**
     * A URL runs from http or https up to whitespace, an angle bracket or a quote.
     */
    public static final Pattern URL_PATTERN =
            Pattern.compile("https?://[^\\s<>\\\"']+", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 spans optional leading backslashes or quotes, the key, trailing quotes and the ':'
     * or '=' with its spaces; group 2 is the bare key. The lookbehind rejects keys ending a longer
     * word, so "mytoken=" is not matched.
     */
    public static final Pattern SENSITIVE_PATTERN = Pattern.compile(
            "(?i)(?<![\\w-])([\\\\\"']*((?:authorization|proxy-authorization|cookie|cookies|"
                    + "set-cookie|x-api-key|access_token|accesstoken|refresh_token|refreshtoken|"
                    + "oauth_token|oauthtoken|token|app_session|password|passwd|secret|sig|signature|"
                    + "api_key|apikey|visitordata|visitor_data|visitor_id|x-goog-visitor-id|"
                    + "x-youtube-identity-token|potoken|po_token|pot))[\\\\\"']*\\s*[:=]\\s*)"
    );
    /**
     * Keys whose value is redacted to the end of the line rather than to the next delimiter;
     * checked with matches() on group 2.
     */
    public static final Pattern SENSITIVE_KEY_PATTERN = Pattern.compile(
            "(?:authorization|proxy-authorization|cookie|cookies|set-cookie|x-api-key|password|"
                    + "passwd|secret)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Start must index the opening quote. Returns the index just past the matching close, skipping
     * backslash-escaped chars, or the text length when unterminated. Example: for "a\"b" followed
     * by c, starting at 0, the escaped quote at 3 is skipped and 6 is returned.
     */
    public static int findQuoteEnd(int start, @NonNull String text) {
        char quote = text.charAt(start);
        for (int i = start + 1; i < text.length(); i++) {
            if (text.charAt(i) == '\\') {
                i++;
            } else if (text.charAt(i) == quote) {
                return i + 1;
            }
        }
        return text.length();
    }

    /**
     * Advances to the line break ending the value, but a break followed by a space or tab, a
     * folded continuation, keeps going. Example: "abc\r\n def\nx" from 0 returns 9, the final
     * '\n'.
     */
    public static int skipFoldedWhitespace(int start, @NonNull String text) {
        int itemStart = start;
        while (itemStart < text.length()) {
            char current = text.charAt(itemStart);
            if (current != '\r' && current != '\n') {
                itemStart++;
                continue;
            }
            int candidate = itemStart + 1;
            if (current == '\r' && candidate < text.length() && text.charAt(candidate) == '\n') {
                candidate++;
            }
            if (candidate >= text.length()
                    || text.charAt(candidate) != ' ' && text.charAt(candidate) != '\t') {
                break;
            }
            itemStart = candidate;
        }
        return itemStart;
    }

    @NonNull
    public static String redactSensitive(@Nullable String value) {
        // Null becomes an empty string, so callers never get null back.
        if (value == null) {
            return "";
        }
        if (value.length() > MAX_USER_INFO_CHARS) {
            value = value.substring(0, MAX_USER_INFO_CHARS);
        }
        Matcher matcher = SENSITIVE_PATTERN.matcher(value);
        StringBuilder authRedacted = new StringBuilder(value.length());
        int copied = 0;
        // Each match copies text through the separator, then replaces the value; the next search
        // resumes right after the replaced value.
        while (matcher.find(copied)) {
            int itemStart = matcher.end();
            authRedacted.append(value, copied, itemStart);
            if (itemStart == value.length()) {
                authRedacted.append("[redacted]");
                copied = itemStart;
                break;
            }
            copied = itemStart;
            char first = value.charAt(copied);
            String marker = matcher.group(1);
            // A quoted key with ':' looks like JSON, so the value is replaced by a quoted marker
            // and the JSON shape survives: a quoted token key with value "abc" becomes "token":
            // "[redacted]".
            boolean quotedJsonKey = (marker.charAt(0) == '"' || marker.charAt(0) == '\'')
                    && marker.indexOf('=') < 0;
            // A backslash before the key or the value (escaped JSON) redacts to the end of the
            // folded line.
            boolean quotedKey = marker.charAt(0) == '\\' || first == '\\';
            if (quotedKey) {
                copied = skipFoldedWhitespace(copied, value);
            } else if (SENSITIVE_KEY_PATTERN.matcher(matcher.group(2)).matches()
                    && !quotedJsonKey) {
                copied = skipFoldedWhitespace(copied, value);
            } else if (first == '"' || first == '\'') {
                copied = findQuoteEnd(copied, value);
            } else if (first == '{' || first == '[') {
                int depth = 0;
                char[] stack = new char[MAX_METADATA_ITEMS + 78];
                for (; copied < value.length(); copied++) {
                    char current = value.charAt(copied);
                    if (current == '"' || current == '\'') {
                        // Minus one because the loop increment then lands just past the closing
                        // quote.
                        copied = findQuoteEnd(copied, value) - 1;
                    } else if (current == '{' || current == '[') {
                        if (depth == stack.length) {
                            copied = value.length();
                            break;
                        }
                        stack[depth++] = current;
                    } else if (current == '}' || current == ']') {
                        char expected = current == '}' ? '{' : '[';
                        if (depth == 0 || stack[depth - 1] != expected) {
                            copied = value.length();
                            break;
                        }
                        depth--;
                        if (depth == 0) {
                            copied++;
                            break;
                        }
                    }
                }
            } else {
                // A bare value runs to whitespace or one of , ; | } ]. Since '&' is no delimiter,
                // "sig=abc&x=1 rest" becomes "sig=[redacted] rest".
                int escaped = copied;
                while (escaped < value.length()
                        && !Character.isWhitespace(value.charAt(escaped))
                        && ",;|}]".indexOf(value.charAt(escaped)) < 0) {
                    escaped++;
                }
                // When the value starts with a delimiter, that single character is replaced.
                copied = escaped == copied ? Math.min(value.length(), copied + 1) : escaped;
            }
            authRedacted.append(quotedJsonKey ? "\"[redacted]\"" : "[redacted]");
        }
        if (copied < value.length()) {
            authRedacted.append(value, copied, value.length());
        }

        // Second pass: each URL is rebuilt from scheme, host, port and path only, so user info is
        // dropped and a query or fragment becomes a marker; with no host or a parse failure the
        // whole URL becomes "[redacted-url]".
        matcher = URL_PATTERN.matcher(authRedacted);
        StringBuffer urlRedacted = new StringBuffer();
        while (matcher.find()) {
            String raw = matcher.group();
            String safe;
            try {
                URI uri = URI.create(raw);
                if (uri.getHost() == null) {
                    safe = "[redacted-url]";
                } else {
                    URI stripped = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), uri.getPath(), null, null);
                    safe = stripped.toString();
                    safe += uri.getRawQuery() != null ? "?[redacted]" : "";
                    safe += uri.getRawFragment() != null ? "#[redacted]" : "";
                }
            } catch (Exception ignored) {
                safe = "[redacted-url]";
            }
            // quoteReplacement stops '$' and '\' in the URL from being read as group references.
            matcher.appendReplacement(urlRedacted, Matcher.quoteReplacement(safe));
        }
        matcher.appendTail(urlRedacted);
        // NUL chars turn into spaces, and the text is truncated again because markers can make it
        // longer than the input.
        return truncate(MAX_USER_INFO_CHARS, urlRedacted.toString()
                .replace((char) 0, ' '));
    }

}
