/*
 * Validates a player runtime bundle, a map from file name to source text, and keeps it together
 * with settings read from its options. loadBundled reads the bundle from app assets, and
 * loadFromZip reads it from a size- and hash-checked ZIP. Both pass the map to the constructor,
 * which checks the manifest's contract and version, the exact file set, a SHA-256 per file, the
 * template tokens and the option ranges. Once built, an instance is only read: getSource returns
 * stored texts, and fillTemplate substitutes tokens into them.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeoutConfig {
    /**
     * An accepted bundle consists of exactly these 11 names plus manifest.json.
     */
    public static final List requiredFiles = Collections.unmodifiableList(Arrays.asList("options.json", "iframe-shell.html", "iframe-shell.css", "iframe-controller.js", "iframe-document-start.js", "iframe-player.css", "block-av1.js", "release-focus.js", "diagnostic-media.js", "karabox-watch.js", "karabox-watch.css"));
    public static final Pattern templateTokenPattern = Pattern.compile("__KARABOX_[A-Z_]+__");
    public final String iframeJson;
    public final WatchConfig options;
    public final String origin;
    public final String watchJson;
    public final Map sources;
    public final int versionCode;
    public final int minAppVersionCode;
    public final boolean hideUi;
    public final boolean fallbackEnabled;
    public final int pollIntervalMs;
    public final int startupTimeoutMs;
    public final int displayReadySamples;
    public final boolean bundled;

    public TimeoutConfig(LinkedHashMap sources, String origin, boolean bundled, int installedVersionCode) throws IOException {
        try {
            JSONObject manifest = new JSONObject((String) sources.get("manifest.json"));
            versionCode = getInt(manifest, "versionCode", 1, Integer.MAX_VALUE);
            minAppVersionCode = getInt(manifest, "minAppVersionCode", 1, Integer.MAX_VALUE);
            // The installed version must be at least minAppVersionCode; loadBundled passes
            // Integer.MAX_VALUE, so for assets only the contract version can fail here.
            if (manifest.getInt("contractVersion") != 1 || minAppVersionCode > installedVersionCode) {
                throw new IOException("Incompatible player runtime");
            }
            JSONObject files = manifest.getJSONObject("files");
            // The manifest must list exactly 11 files and sources must hold exactly 12 entries;
            // together with the per-name loop below, this leaves room for only one source beyond
            // the required files.
            if (files.length() != requiredFiles.size() || sources.size() != requiredFiles.size() + 1) {
                throw new IOException("Unexpected player runtime file set");
            }
            Iterator it = requiredFiles.iterator();
            while (it.hasNext()) {
                String name = (String) it.next();
                String sourceText = (String) sources.get(name);
                // The UTF-8 bytes are hashed and the lowercase hex is compared as an exact string,
                // so a manifest hash written in uppercase does not match; blank text is rejected
                // before any hashing.
                if (sourceText == null || sourceText.trim().isEmpty() || !sha256Hex(sourceText.getBytes(StandardCharsets.UTF_8)).equals(files.getString(name))) {
                    throw new IOException("Missing or corrupt player source: " + name);
                }
            }
            // Each template must contain every listed token and no other token-shaped text;
            // iframe-document-start.js, for example, may use only the CSS token.
            requireTokens((String) sources.get("iframe-shell.html"), "__KARABOX_CSS__", "__KARABOX_CONFIG__", "__KARABOX_SCRIPT__");
            requireTokens((String) sources.get("iframe-document-start.js"), "__KARABOX_CSS__");
            requireTokens((String) sources.get("karabox-watch.js"), "__KARABOX_CSS__", "__KARABOX_VIDEO_ID__", "__KARABOX_OPTIONS__");
            JSONObject root = new JSONObject((String) sources.get("options.json"));
            options = new WatchConfig(root);
            JSONObject iframe = root.getJSONObject("iframe");
            JSONObject watch = root.getJSONObject("watch");
            // The result is discarded here, as with the other unstored getInt and getDouble calls:
            // they only check that the key exists and holds an in-range number.
            getInt(iframe, "progressIntervalMs", 100, 5000);
            hideUi = getBoolean(iframe, "hideUi");
            JSONObject playerVars = iframe.getJSONObject("playerVars");
            // Keys are collected into a list first. Each key must be one of seven names with a
            // value of 0 or 1. iv_load_policy is the exception: it passes the range check for 0 to
            // 3 but must then be 1 or 3, so 0 and 2 are rejected.
            ArrayList keys = new ArrayList();
            Iterator keyIterator = playerVars.keys();
            while (keyIterator.hasNext()) {
                keys.add((String) keyIterator.next());
            }
            Iterator keysIterator = keys.iterator();
            while (keysIterator.hasNext()) {
                String key = (String) keysIterator.next();
                if (!Arrays.asList("controls", "rel", "iv_load_policy", "cc_load_policy", "autoplay", "mute", "fs").contains(key)) {
                    throw new IOException("Unsupported playerVars key: " + key);
                }
                int value = getInt(playerVars, key, 0, "iv_load_policy".equals(key) ? 3 : 1);
                if ("iv_load_policy".equals(key) && value != 1 && value != 3) {
                    throw new IOException("Invalid iv_load_policy");
                }
            }
            fallbackEnabled = getBoolean(watch, "fallbackEnabled");
            pollIntervalMs = getInt(watch, "pollIntervalMs", 100, 2000);
            startupTimeoutMs = getInt(watch, "startupTimeoutMs", 5000, 120000);
            displayReadySamples = getInt(watch, "displayReadySamples", 1, 10);
            getDouble(watch, "earlyEndSeconds", 0.0, 10.0);
            getInt(watch, "qualityChecks", 0, 30);
            getInt(watch, "qualityRetryMs", 500, 30000);
            getInt(watch, "qualityStallMs", 3000, 120000);
            getInt(watch, "playRetryMs", 500, 30000);
            getInt(watch, "unmuteAttempts", 0, 10);
            getInt(watch, "unmuteRetryMs", 500, 30000);
            // preferredQuality must equal one of these labels exactly, including case.
            if (!Arrays.asList("auto", "small", "medium", "large", "hd720", "hd1080", "hd1440", "hd2160", "hd2880", "hd4320", "highres").contains(watch.getString("preferredQuality"))) {
                throw new IOException("Unsupported preferredQuality");
            }
            iframeJson = iframe.toString();
            watchJson = watch.toString();
            this.sources = Collections.unmodifiableMap(new LinkedHashMap(sources));
            this.origin = origin;
            this.bundled = bundled;
        } catch (JSONException | IllegalArgumentException exception) {
            throw new IOException("Invalid player runtime manifest/options", exception);
        }
    }

    /**
     * Only an actual JSON boolean passes; the string "true" or a number goes to
     * DrmFormatBundleHelper.throwIoException.
     */
    public static boolean getBoolean(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        DrmFormatBundleHelper.throwIoException("Invalid boolean: ".concat(key));
        return false;
    }

    public static TimeoutConfig loadBundled(Context context) throws IOException {
        LinkedHashMap sources = new LinkedHashMap();
        sources.put("manifest.json", BaseComponent.readAsset(context, "manifest.json"));
        for (String name : (List<String>) requiredFiles) {
            sources.put(name, BaseComponent.readAsset(context, name));
        }
        // The origin is the literal "bundled", and the version limit is Integer.MAX_VALUE.
        return new TimeoutConfig(sources, "bundled", true, Integer.MAX_VALUE);
    }

    public static TimeoutConfig loadFromZip(byte[] bytes, String expectedHash, int installedVersionCode) throws IOException {
        // Runs before any entry is read: input larger than 4194304 bytes, or whose SHA-256 hex
        // differs from expectedHash, is rejected.
        if (bytes.length > 4194304 || !sha256Hex(bytes).equals(expectedHash)) {
            DrmFormatBundleHelper.throwIoException("Player ZIP hash/size mismatch");
            return null;
        }
        LinkedHashMap sources = new LinkedHashMap();
        int totalBytes = 0;
        ZipInputStream zipInput = new ZipInputStream(new ByteArrayInputStream(bytes));
        try {
            for (ZipEntry entry = zipInput.getNextEntry(); entry != null; entry = zipInput.getNextEntry()) {
                String entryName = entry.getName();
                // Only names ending in .enc are mapped, by dropping those four characters. Any
                // other name becomes an empty string, which matches no allowed name and is
                // rejected below, as are directories and repeated names.
                String logicalName = entryName.endsWith(".enc") ? entryName.substring(0, entryName.length() - 4) : "";
                if (entry.isDirectory() || (!requiredFiles.contains(logicalName) && !"manifest.json".equals(logicalName)) || sources.containsKey(logicalName)) {
                    throw new IOException("Unexpected ZIP entry");
                }
                // Each entry is read with a 1048576-byte limit, and the running total is capped at
                // 4194304. For example, four entries of 1048576 bytes total exactly 4194304 and
                // pass, while one more byte fails.
                byte[] data = BaseComponent.readLimited(zipInput, 1048576);
                totalBytes += data.length;
                if (totalBytes > 4194304) {
                    throw new IOException("Expanded player ZIP too large");
                }
                sources.put(logicalName, BaseComponent.toUtf8(data));
            }
        } catch (Throwable throwable) {
            // Closes the stream on any failure and attaches a close error as suppressed, so the
            // original throwable is the one rethrown.
            try {
                zipInput.close();
            } catch (Throwable closeThrowable) {
                throwable.addSuppressed(closeThrowable);
            }
            throw throwable;
        }
        zipInput.close();
        if (!sources.containsKey("manifest.json")) {
            DrmFormatBundleHelper.throwIoException("Missing encrypted manifest");
            return null;
        }
        // The expected hash becomes the origin, and bundled is false.
        return new TimeoutConfig(sources, expectedHash, false, installedVersionCode);
    }

    /**
     * Accepts only whole numbers within getDouble's inclusive range: 250 or 250.0 pass, while
     * 250.5 goes to DrmFormatBundleHelper.throwIoException.
     */
    public static int getInt(JSONObject object, String key, int min, int max) throws JSONException {
        double value = getDouble(object, key, min, max);
        if (value == Math.rint(value)) {
            return (int) value;
        }
        DrmFormatBundleHelper.throwIoException(StringUtils.concatBuilder("Invalid integer: ", key));
        return 0;
    }

    public static double getDouble(JSONObject object, String key, double min, double max) throws JSONException {
        Object value = object.get(key);
        if (!(value instanceof Number)) {
            DrmFormatBundleHelper.throwIoException(StringUtils.concatBuilder("Invalid number: ", key));
            return 0.0;
        }
        double number = ((Number) value).doubleValue();
        // NaN, infinities and values outside min to max fall through; the negated comparisons keep
        // both bounds inclusive.
        if (!Double.isInfinite(number) && !Double.isNaN(number) && !(number < min) && !(number > max)) {
            return number;
        }
        DrmFormatBundleHelper.throwIoException(StringUtils.concatBuilder("Out of range: ", key));
        return 0.0;
    }

    /**
     * A required token may appear many times, but the second pass checks every match, so a single
     * unlisted token anywhere fails.
     */
    public static void requireTokens(String template, String... requiredTokens) {
        for (String token : requiredTokens) {
            if (!template.contains(token)) {
                DrmFormatBundleHelper.throwIoException(StringUtils.concatBuilder("Missing template token: ", token));
                return;
            }
        }
        Matcher matcher = templateTokenPattern.matcher(template);
        while (matcher.find()) {
            if (!Arrays.asList(requiredTokens).contains(matcher.group())) {
                ErrorToast.throwIoException(matcher.group(), "Unsupported template token: ");
                return;
            }
        }
    }

    public static String sha256Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(bytes);
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking with 0xff maps negative bytes into 00 to ff; each of the 32 digest bytes
                // gives two lowercase hex digits, 64 characters in all.
                hexBuilder.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * replacements alternates token and value. An odd count makes replacements[i + 1] go out of
     * bounds, and a repeated token keeps its last value.
     */
    public final String fillTemplate(String sourceName, String... replacements) {
        HashMap replacementMap = new HashMap();
        for (int i = 0; i < replacements.length; i += 2) {
            replacementMap.put(replacements[i], replacements[i + 1]);
        }
        Matcher matcher = TimeoutConfig.templateTokenPattern.matcher(getSource(sourceName));
        StringBuffer output = new StringBuffer();
        while (matcher.find()) {
            String replacement = (String) replacementMap.get(matcher.group());
            // Every token in the source needs a value; pairs the source does not use are ignored.
            if (replacement == null) {
                ObjectFactory.throwIllegalArgument(matcher.group(), "Unknown player template token: ");
                return null;
            }
            // quoteReplacement keeps dollar signs and backslashes in the value literal rather than
            // treating them as group references.
            matcher.appendReplacement(output, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(output);
        return output.toString();
    }

    public final String getSource(String name) {
        String source = (String) sources.get(name);
        if (source != null) {
            return source;
        }
        // Names missing from the stored map go to ObjectFactory.throwIllegalArgument.
        ObjectFactory.throwIllegalArgument("Unknown player source: ".concat(name));
        return null;
    }
}
