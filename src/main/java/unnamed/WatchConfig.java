/*
 * Parses a JSON object into immutable watch settings. It requires a "watch" object and accepts an
 * optional "native" object. Each present field is type-checked before the opt readers supply
 * defaults, and numbers, list sizes, URL templates and origins are all bounded. Any failure,
 * including a JSONException, is rethrown through sneakyThrow without being declared. Script
 * origins are parsed before the frame and watch templates, because both are then checked against
 * them. matchesWatchUrl later compares a concrete URL with the stored templates.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WatchConfig {
    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        // Generic erasure makes the cast a no-op, so the original throwable propagates unchanged.
        // Callers write "throw sneakyThrow(...)" so the compiler treats the call site as never
        // completing normally.
        throw (T) exception;
    }

    /**
     * This is the primary template and is always element 0 of watchUrlTemplates.
     */
    public final String urlTemplate;
    /** The URL template followed by the distinct navigation URL templates. */
    public final List<String> watchUrlTemplates;
    /**
     * The value is trimmed, may be empty, has at most 1024 characters and contains no CR or LF.
     */
    public final String userAgent;
    public final boolean documentStart;
    /**
     * The range is 1000 to 30000, with a default of 8000.
     */
    public final int callbackTimeoutMs;
    /**
     * The range is 0 to 3, with a default of 2, and the value is read from the native object.
     */
    public final int rendererMaxAttempts;
    /**
     * The range is 10000 to 300000, with a default of 60000, and the value is read from the native
     * object.
     */
    public final int rendererWindowMs;
    public final Set<String> iframeOrigins;
    public final Set<String> scriptOrigins;

    public WatchConfig(JSONObject config) {
        try {
            // A missing or non-object "watch" makes getJSONObject throw, and the catch below
            // rethrows it.
            JSONObject nativeWatch = config.getJSONObject("watch");
            // The type is checked first because optJSONObject returns null for a wrong type.
            // Without the check, a non-object "native" would silently become an empty object.
            checkType(config, "native", JSONObject.class);
            JSONObject nativeConfig = config.optJSONObject("native");
            if (nativeConfig == null) {
                nativeConfig = new JSONObject();
            }
            // An absent version counts as 1, and a present one must be exactly 1. The returned
            // value is not kept.
            readIntInRange(nativeConfig, "version", 1, 1, 1);
            // The opt readers coerce or default mismatched types, so these checks make a present
            // value of the wrong type fail instead.
            checkType(nativeWatch, "urlTemplate", String.class);
            checkType(nativeWatch, "navigationUrlTemplates", JSONArray.class);
            checkType(nativeWatch, "frameUrlTemplates", JSONArray.class);
            checkType(nativeWatch, "userAgent", String.class);
            checkType(nativeWatch, "documentStart", Boolean.class);
            checkType(nativeWatch, "scriptOrigins", JSONArray.class);
            checkType(nativeConfig, "iframeOrigins", JSONArray.class);
            checkType(nativeWatch, "selectors", JSONObject.class);
            urlTemplate = nativeWatch.optString("urlTemplate", "https://www.youtube.com/watch?v={videoId}");
            validateUrlTemplate(urlTemplate);
            ArrayList<String> templates = new ArrayList<>();
            // Adding the primary template first lets the dedupe below keep it at index 0.
            templates.add(urlTemplate);
            JSONArray rawTemplates = nativeWatch.optJSONArray("navigationUrlTemplates");
            if (rawTemplates == null) {
                rawTemplates = new JSONArray()
                        .put("https://www.youtube.com/watch?v={videoId}")
                        .put("https://m.youtube.com/watch?v={videoId}")
                        .put("https://youtube.com/watch?v={videoId}");
            }
            // The limit applies to the raw array length, so 13 identical entries fail even though
            // only one would be kept.
            if (rawTemplates.length() > 12) {
                DrmFormatBundleHelper.throwIoException("Too many watch URL templates");
            }
            for (int i = 0; i < rawTemplates.length(); i++) {
                // getString alone would coerce a non-string to text, so the element type is
                // checked first.
                if (!(rawTemplates.get(i) instanceof String)) {
                    DrmFormatBundleHelper.throwIoException("Invalid watch URL template type");
                }
                String candidate = rawTemplates.getString(i);
                validateUrlTemplate(candidate);
                // Entries are kept in first-seen order without repeats. For urlTemplate A and the
                // array [A, B, A], the list becomes [A, B].
                if (!templates.contains(candidate)) {
                    templates.add(candidate);
                }
            }
            watchUrlTemplates = Collections.unmodifiableList(templates);
            // trim removes edge whitespace, so a trailing newline is dropped. Only interior CR or
            // LF, or more than 1024 characters, fail the check.
            String navigationAgent = nativeWatch.optString("userAgent", "").trim();
            if (navigationAgent.length() > 1024 || navigationAgent.contains("\r") || navigationAgent.contains("\n")) {
                DrmFormatBundleHelper.throwIoException("Invalid watch user agent");
            }
            userAgent = navigationAgent;
            documentStart = nativeWatch.optBoolean("documentStart", false);
            callbackTimeoutMs = readIntInRange(nativeWatch, "callbackTimeoutMs", 8000, 1000, 30000);
            rendererMaxAttempts = readIntInRange(nativeConfig, "rendererMaxAttempts", 2, 0, 3);
            rendererWindowMs = readIntInRange(nativeConfig, "rendererWindowMs", 60000, 10000, 300000);
            // The same default list is used for both origin sets when their arrays are absent.
            JSONArray defaultOrigins = new JSONArray()
                    .put("https://youtube.com")
                    .put("https://*.youtube.com")
                    .put("https://youtube-nocookie.com")
                    .put("https://*.youtube-nocookie.com");
            // An absent array takes the defaults, but a present empty array fails the count check.
            iframeOrigins = parseScriptOrigins(nativeConfig.optJSONArray("iframeOrigins"), defaultOrigins);
            scriptOrigins = parseScriptOrigins(nativeWatch.optJSONArray("scriptOrigins"), defaultOrigins);
            // Frame templates are only validated and are not stored. Each must be a well-formed
            // template whose host is covered by scriptOrigins.
            JSONArray frameTemplates = nativeWatch.optJSONArray("frameUrlTemplates");
            if (frameTemplates != null) {
                if (frameTemplates.length() > 12) {
                    DrmFormatBundleHelper.throwIoException("Too many frame URL templates");
                }
                for (int i = 0; i < frameTemplates.length(); i++) {
                    if (!(frameTemplates.get(i) instanceof String)) {
                        DrmFormatBundleHelper.throwIoException("Invalid frame URL template type");
                    }
                    String candidate = frameTemplates.getString(i);
                    validateUrlTemplate(candidate);
                    // The placeholder is replaced with a fixed 11-character sample id so the
                    // template parses as a URI.
                    if (!matchesOrigin(Uri.parse(candidate.replace("{videoId}", "abcdefghijk")), scriptOrigins)) {
                        DrmFormatBundleHelper.throwIoException("Frame URL must be covered by script origins");
                    }
                }
            }
            JSONObject rawSelectors = nativeWatch.optJSONObject("selectors");
            if (rawSelectors != null) {
                // Only six selector names are accepted. Each value must be a string that is not
                // blank and has at most 2048 characters, and no selector is stored.
                Iterator<String> keys = rawSelectors.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!Arrays.asList("player", "video", "dialog", "overlay", "captions", "unmute").contains(key)) {
                        DrmFormatBundleHelper.throwIoException("Unknown watch selector " + key);
                    }
                    checkType(rawSelectors, key, String.class);
                    String selector = rawSelectors.getString(key);
                    if (selector.trim().isEmpty() || selector.length() > 2048) {
                        DrmFormatBundleHelper.throwIoException("Invalid selector " + key);
                    }
                }
            }
            // This check runs after scriptOrigins exists. Every watch template, the primary
            // included, must have its host covered.
            for (String candidate : watchUrlTemplates) {
                if (!matchesOrigin(Uri.parse(candidate.replace("{videoId}", "abcdefghijk")), scriptOrigins)) {
                    DrmFormatBundleHelper.throwIoException("Watch URL must be covered by script origins");
                }
            }
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /** Reads an integer config value from an explicit finite minimum and maximum range. */
    public static int readIntInRange(JSONObject config, String name, int defaultValue, int min, int max) {
        // opt returns null only for an absent key. An explicit JSON null is not a Number and
        // reaches the "Invalid" error.
        Object value = config.opt(name);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // Comparing the double with the int rejects fractions and values outside int range.
            // 2.5 fails because its int value is 2, and 3e9 fails because its int value differs.
            // 1.0 is accepted as 1.
            if (number.doubleValue() == number.intValue()) {
                int parsed = number.intValue();
                if (parsed < min || parsed > max) {
                    DrmFormatBundleHelper.throwIoException("Out of range " + name);
                }
                return parsed;
            }
        }
        DrmFormatBundleHelper.throwIoException("Invalid " + name);
        return 0;
    }

    /** Rejects JSON values whose runtime type does not match the field. */
    public static void checkType(JSONObject object, String key, Class<?> type) {
        // An absent key passes, and a present JSON null fails because it is not an instance of any
        // of these types.
        if (object.has(key) && !type.isInstance(object.opt(key))) {
            DrmFormatBundleHelper.throwIoException("Invalid type for " + key);
        }
    }

    /** Whether the URL matches one of the watch templates filled in with the video id. */
    public final boolean matchesWatchUrl(String value, String videoId) {
        if (value == null) {
            return false;
        }
        Uri actual = Uri.parse(value);
        // The actual URL must use https, carry no user info, and have no port or port 443.
        if (!isHttpsUri(actual)) {
            return false;
        }
        for (String template : watchUrlTemplates) {
            // videoId is inserted into each template, and the result is compared with the actual
            // URL.
            Uri expected = Uri.parse(template.replace("{videoId}", videoId));
            // Host and path must match exactly. A template that has neither is skipped.
            if (!expected.getHost().equals(actual.getHost()) || !expected.getPath().equals(actual.getPath())) {
                continue;
            }
            boolean queryMatches = true;
            // Only the template's query names are compared, so extra parameters pass. With
            // template "watch?v={videoId}", "v=ID&t=30" matches, while "v=ID&v=X" fails because
            // [ID, X] differs from [ID].
            for (String name : expected.getQueryParameterNames()) {
                if (!expected.getQueryParameters(name).equals(actual.getQueryParameters(name))) {
                    queryMatches = false;
                    break;
                }
            }
            if (queryMatches) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesOrigin(Uri url, Set<String> origins) {
        for (String origin : origins) {
            // An exact origin matches only the bare host.
            if (origin.equals("https://" + url.getHost())) {
                return true;
            }
            if (origin.startsWith("https://*.") && url.getHost().endsWith(
                    "." + origin.substring("https://*.".length()))) {
                return true;
            }
        }
        return false;
    }

    public static Set<String> parseScriptOrigins(JSONArray values, JSONArray defaults) {
        try {
            // A null array takes the defaults, and any array must hold 1 to 12 entries.
            JSONArray origins = values == null ? defaults : values;
            if (origins.length() == 0 || origins.length() > 12) {
                DrmFormatBundleHelper.throwIoException("Invalid script origin count");
            }
            LinkedHashSet<String> result = new LinkedHashSet<>();
            for (int i = 0; i < origins.length(); i++) {
                if (!(origins.get(i) instanceof String)) {
                    DrmFormatBundleHelper.throwIoException("Invalid script origin type");
                }
                String raw = origins.getString(i);
                // The wildcard prefix is removed only so the origin can be parsed as a plain URI.
                String normalized = raw.replace("https://*.", "https://");
                Uri origin = Uri.parse(normalized);
                if (!isHttpsUri(origin) || !isYoutubeHost(origin.getHost()) || !origin.getPath().isEmpty() || origin.getQuery() != null
                        || origin.getFragment() != null || normalized.contains("*") || !raw.equals("https://"
                        + (raw.startsWith("https://*.") ? "*." : "") + origin.getHost())) {
                    DrmFormatBundleHelper.throwIoException("Invalid script origin");
                }
                // The raw text, including any wildcard, is stored. The linked set drops duplicates
                // and keeps first-seen order.
                result.add(raw);
            }
            return Collections.unmodifiableSet(result);
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public static boolean isHttpsUri(Uri url) {
        // A port of -1 means the URI has no explicit port.
        return "https".equals(url.getScheme()) && url.getUserInfo() == null
                && (url.getPort() == -1 || url.getPort() == 443);
    }

    public static boolean isYoutubeHost(String host) {
        // The leading dot in each suffix test makes a host that only ends in the same letters
        // fail.
        return host != null && (host.equals("youtube.com") || host.endsWith(".youtube.com")
                || host.equals("youtube-nocookie.com") || host.endsWith(".youtube-nocookie.com"));
    }

    public static void validateUrlTemplate(String url) {
        int index = url.indexOf("{videoId}");
        // The template must hold exactly one "{videoId}" and at most 2048 characters.
        if (url.length() > 2048 || index < 0 || index != url.lastIndexOf("{videoId}")) {
            DrmFormatBundleHelper.throwIoException("Invalid watch URL template");
        }
        Uri uri = Uri.parse(url.replace("{videoId}", "abcdefghijk"));
        // The sample id must appear in the path or as a query value, so a filled template
        // identifies a video.
        if (!isHttpsUri(uri) || !isYoutubeHost(uri.getHost()) || uri.getFragment() != null
                || url.contains("\\") || url.contains("\n") || url.contains("\r")
                || !(uri.getPath().contains("abcdefghijk")
                || uri.getQueryParameterNames().stream().anyMatch(name -> uri.getQueryParameters(name).contains("abcdefghijk")))) {
            DrmFormatBundleHelper.throwIoException("Watch URL must identify a video on a trusted HTTPS host");
        }
        // Each query name may occur only once, so "?v={videoId}&v=x" fails.
        for (String name : uri.getQueryParameterNames()) {
            if (uri.getQueryParameters(name).size() != 1) {
                DrmFormatBundleHelper.throwIoException("Duplicate watch query parameter");
            }
        }
    }

}
