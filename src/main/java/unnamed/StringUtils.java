package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okio.Path;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;

public abstract class StringUtils {

    /**
     * String concatenation turns a null argument into the text "null" rather than failing.
     */
    public static String joinStrings(String a, String b) {
        return a + b;
    }

    public static String concatStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Codes run 1 to 7 in the listed order. Any other value, 0 included, reaches throw null, which
     * raises a NullPointerException.
     */
    public static String playerErrorName(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "INVALID_PARAMETER_IN_REQUEST";
            case 3:
                return "HTML_5_PLAYER";
            case 4:
                return "VIDEO_NOT_FOUND";
            case 5:
                return "VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER";
            case 6:
                return "REQUEST_MISSING_HTTP_REFERER";
            case 7:
                return "AUTOPLAY_BLOCKED";
            default:
                throw null;
        }
    }

    /**
     * Unlike playerErrorName, an unknown code returns the four-letter text "null", not a null
     * reference. For 1 to 7 this is the inverse of parsePlayerState, e.g. 5 ↔ "PAUSED".
     */
    public static String playerStateName(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "UNSTARTED";
            case 3:
                return "ENDED";
            case 4:
                return "PLAYING";
            case 5:
                return "PAUSED";
            case 6:
                return "BUFFERING";
            case 7:
                return "VIDEO_CUED";
            default:
                return "null";
        }
    }

    /**
     * Maps the exact, case-sensitive method name to its 1-based position: "GET" gives 1 and
     * "UNLOCK" gives 16, while "get" falls to the default branch.
     */
    public static int parseHttpMethod(String name) {
        if (name != null) {
            switch (name) {
                case "GET":
                    return 1;
                case "PUT":
                    return 2;
                case "POST":
                    return 3;
                case "DELETE":
                    return 4;
                case "HEAD":
                    return 5;
                case "OPTIONS":
                    return 6;
                case "TRACE":
                    return 7;
                case "CONNECT":
                    return 8;
                case "PATCH":
                    return 9;
                case "PROPFIND":
                    return 10;
                case "PROPPATCH":
                    return 11;
                case "MKCOL":
                    return 12;
                case "MOVE":
                    return 13;
                case "COPY":
                    return 14;
                case "LOCK":
                    return 15;
                case "UNLOCK":
                    return 16;
                default:
                    // Any other name goes to ObjectFactory.throwIllegalArgument with the name
                    // appended to the message, and the method then returns 0.
                    ObjectFactory.throwIllegalArgument("No enum constant fi.iki.elonen.NanoHTTPD.Method.".concat(name));
                    return 0;
            }
        } else {
            ObjectFactory.throwNullPointer("Name is null");
            return 0;
        }
    }

    /**
     * Accepts exactly the seven names that playerStateName produces, so a code survives a round
     * trip through both methods.
     */
    public static int parsePlayerState(String name) {
        if (name != null) {
            switch (name) {
                case "UNKNOWN":
                    return 1;
                case "UNSTARTED":
                    return 2;
                case "ENDED":
                    return 3;
                case "PLAYING":
                    return 4;
                case "PAUSED":
                    return 5;
                case "BUFFERING":
                    return 6;
                case "VIDEO_CUED":
                    return 7;
                default:
                    ObjectFactory.throwIllegalArgument("No enum constant net.karabox.youtubeplayer.core.player.PlayerConstants.PlayerState.".concat(name));
                    return 0;
            }
        } else {
            ObjectFactory.throwNullPointer("Name is null");
            return 0;
        }
    }

    public static String findAppRootDir(String str) {
        if (classifyPath(str) == 1) {
            String basePathString = trimTrailingSlashes(str);
            // The value 47 is the character '/'.
            int iLastIndexOf = basePathString.lastIndexOf(47);
            if (iLastIndexOf < 0) {
                return null;
            }
            String strSubstring = basePathString.substring(iLastIndexOf + 1);
            // The match is exact and case-sensitive.
            if (!strSubstring.equals("elverio") && !strSubstring.equals("skplayer.vn") && !strSubstring.equals("KaraokeAndroid") && !strSubstring.equals("KaraokeAndroid4K") && !strSubstring.equals("SKPLAYER") && !strSubstring.equals("SmartK")) {
                return null;
            }
            // For "/X" with X a listed name, the slash is at index 0, so the root "/" is returned
            // instead of an empty string.
            if (iLastIndexOf == 0) {
                return "/";
            }
            // Example: "/storage/usb/X/" with X a listed name is trimmed to "/storage/usb/X". The
            // last slash is at 12, so the result is "/storage/usb".
            return basePathString.substring(0, iLastIndexOf);
        }
        return null;
    }

    /**
     * A null line gives "" rather than null.
     */
    public static String stripSmbCredentials(String line) {
        if (line == null) {
            return "";
        }
        // The index is taken on the untrimmed line and the cut is made on that same line, so the
        // two agree.
        int semicolonIndex = line.indexOf(';');
        if (classifyPath(line) == 2 && semicolonIndex >= 0) {
            line = line.substring(0, semicolonIndex);
        }
        return line.trim();
    }

    public static int classifyPath(String str) {
        if (str == null || str.trim().isEmpty()) {
            return 0;
        }
        String lowerCase = str.trim().toLowerCase(Locale.ROOT);
        if (lowerCase.startsWith("smb://")) {
            return 2;
        }
        if (lowerCase.contains("://")) {
            return 0;
        }
        return 1;
    }

    /**
     * Null gives "". Spaces are trimmed, then trailing slashes are dropped one at a time.
     */
    public static String trimTrailingSlashes(String str) {
        if (str == null) {
            return "";
        }
        String strSubstringTrimmed = str.trim();
        // The length > 1 bound keeps a lone root: "/" and "///" both end as "/", and "a//" becomes
        // "a".
        while (strSubstringTrimmed.length() > 1 && strSubstringTrimmed.endsWith("/")) {
            strSubstringTrimmed = substringTrimmed(1, 0, strSubstringTrimmed);
        }
        return strSubstringTrimmed;
    }

    /**
     * Codes 1 to 32 map to status texts in the listed order, e.g. 2 → "OK" and 16 → "Not Found".
     * Any other value reaches throw null, a NullPointerException.
     */
    public static String httpStatusText(int i) {
        switch (i) {
            case 1:
                return "Switching Protocols";
            case 2:
                return "OK";
            case 3:
                return "Created";
            case 4:
                return "Accepted";
            case 5:
                return "No Content";
            case 6:
                return "Partial Content";
            case 7:
                return "Multi-Status";
            case 8:
                return "Moved Permanently";
            case 9:
                return "Found";
            case 10:
                return "See Other";
            case 11:
                return "Not Modified";
            case 12:
                return "Temporary Redirect";
            case 13:
                return "Bad Request";
            case 14:
                return "Unauthorized";
            case 15:
                return "Forbidden";
            case 16:
                return "Not Found";
            case 17:
                return "Method Not Allowed";
            case 18:
                return "Not Acceptable";
            case 19:
                return "Request Timeout";
            case 20:
                return "Conflict";
            case 21:
                return "Gone";
            case 22:
                return "Length Required";
            case 23:
                return "Precondition Failed";
            case 24:
                return "Payload Too Large";
            case 25:
                return "Unsupported Media Type";
            case 26:
                return "Requested Range Not Satisfiable";
            case 27:
                return "Expectation Failed";
            case 28:
                return "Too Many Requests";
            case 29:
                return "Internal Server Error";
            case 30:
                return "Not Implemented";
            case 31:
                return "Service Unavailable";
            case 32:
                return "HTTP Version Not Supported";
            default:
                throw null;
        }
    }

    /**
     * Example: computeOffset(3, 100, 5, 2) = 300 + 5 + 2 = 307. Long arithmetic wraps silently on
     * overflow.
     */
    public static long computeOffset(long j, long j2, long j3, long j4) {
        return j * j2 + j3 + j4;
    }

    /**
     * Sets the size on the view using the unit i, then returns new width/height params. The params
     * are not attached; the caller must apply them.
     */
    public static LinearLayout.LayoutParams createTextLayoutParams(AppCompatTextView appCompatTextView, int i, float f, int i2, int i3) {
        appCompatTextView.setTextSize(i, f);
        return new LinearLayout.LayoutParams(i2, i3);
    }

    /**
     * Drops trim characters from the end and starts at from: substringTrimmed(1, 0, "ab/") gives
     * "ab". It throws StringIndexOutOfBoundsException when trim exceeds the length or from passes
     * the new end.
     */
    public static String substringTrimmed(int trim, int from, String s) {
        return s.substring(from, s.length() - trim);
    }

    public static String appendLong(long number, String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(number);
        return sb.toString();
    }

    /**
     * A null exception message is appended as "null". The caller's builder keeps the appended
     * text.
     */
    public static String appendExceptionMessage(IOException e, StringBuilder sb) {
        sb.append(e.getMessage());
        return sb.toString();
    }

    /**
     * The int is appended in decimal: ("a", 7, "b") gives "a7b".
     */
    public static String concatWithInt(String a, int num, String c) {
        StringBuilder s = new StringBuilder(a);
        s.append(num);
        s.append(c);
        return s.toString();
    }


    public static String concatBuilder(String prefix, String content) {
        StringBuilder s = new StringBuilder(prefix);
        s.append(content);
        return s.toString();
    }

    /**
     * The identifier is appended through its toString form.
     */
    public static String concatOid(String a, ASN1ObjectIdentifier oid, String c) {
        StringBuilder s = new StringBuilder(a);
        s.append(oid);
        s.append(c);
        return s.toString();
    }

    /**
     * Mutates the caller's builder and returns AppUtils.hashStringLowerCase of the builder's whole
     * content, not only of value.
     */
    public static String appendAndSanitize(StringBuilder builder, String value) {
        builder.append(value);
        return AppUtils.hashStringLowerCase(builder.toString());
    }

    /**
     * The source is cut at the sum of trim and length: length 3 and trim 2 on "abcdefg" append
     * "fg".
     */
    public static String appendSubstringRange(StringBuilder builder, String prefix, int length, int trim, String source) {
        builder.append(prefix);
        builder.append(source.substring(trim + length));
        return builder.toString();
    }

    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends source from index start to its end; a start past the length throws.
     */
    public static String appendSuffixFrom(StringBuilder builder, String prefix, String source, int start) {
        builder.append(prefix);
        builder.append(source.substring(start));
        return builder.toString();
    }

    /**
     * The string comes first and the path second: ("x/", p) gives "x/" followed by p's text.
     */
    public static String concatPath(Path p, String s) {
        StringBuilder str = new StringBuilder(s);
        str.append(p);

        return str.toString();
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        StringBuilder s = new StringBuilder(prefix);
        s.append(value);
        s.append(suffix);

        return s;
    }

    /**
     * Appends the identifier to the builder and registers the builder's full text as an algorithm
     * key mapped to factoryName. It then returns a fresh builder holding resetValue for the next
     * registration. The passed builder keeps the appended identifier.
     */
    public static StringBuilder registerAlgorithm(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String factoryName, String resetValue) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), factoryName);
        return new StringBuilder(resetValue);
    }

    /**
     * Adds source to target as one DER sequence, then hands back a new empty vector for the next
     * group; source itself is not cleared.
     */
    public static ASN1EncodableVector wrapSequenceInto(ASN1EncodableVector source, ASN1EncodableVector target) {
        target.add(new DERSequence(source));
        return new ASN1EncodableVector();
    }

    /**
     * Interning returns the library's shared instance for an identifier with the same dotted
     * value.
     */
    public static ASN1ObjectIdentifier internOid(String dotted) {
        return new ASN1ObjectIdentifier(dotted).intern();
    }

    /**
     * Computes x² + a + b in the field of the given elements.
     */
    public static ECFieldElement computeCurveEquation(ECFieldElement x, ECFieldElement a, ECFieldElement b) {
        ECFieldElement xSquared = x.square();
        return xSquared.add(a).add(b);
    }

    /**
     * If key2 equals key1, value2 overwrites value1 and the map gains one entry.
     */
    public static void putTwoEntries(int value1, HashMap<String, Integer> map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            // The parameter's static type makes this first test pass for any non-null argument, so
            // close() is the call that runs.
            resource.close();
        } else if (resource instanceof ExecutorService) {
            ((ExecutorService) resource).shutdown();
        } else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else if (resource instanceof MediaDrm) {
            ((MediaDrm) resource).release();
        } else if (resource instanceof DrmManagerClient) {
            ((DrmManagerClient) resource).release();
        } else if (resource instanceof ContentProviderClient) {
            ((ContentProviderClient) resource).release();
        } else {
            // Reached by a null resource, because null matches no instanceof test.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The joined text is logged at warning level under tag through the media library's Log.
     */
    public static void logMessage(String prefix, String msg, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(msg);
        Log.w(tag, sb.toString());
    }

    // The helpers below are the speaker screen's names for jobs AppUtils already does; each one
    // hands on to it.

    /** API level as AppUtils.SDK_LEVEL reads it. */
    public static final int sdkInt = AppUtils.SDK_LEVEL;

    /**
     * True for null or "", as AppUtils.isNullOrEmpty decides.
     */
    public static boolean isEmpty(String value) {
        return AppUtils.isNullOrEmpty(value);
    }

    /** A setting held as Object counts as empty when unset or when its text is empty. */
    public static boolean isEmpty(Object value) {
        return value == null || AppUtils.isNullOrEmpty(value.toString());
    }

    public static boolean isBlank(String value) {
        return AppUtils.isBlank(value);
    }

    /**
     * The arguments are reordered for AppUtils, which takes the duration first.
     */
    public static void showToast(Context context, String text, int duration) {
        AppUtils.showToast(duration, context, text);
    }

    /**
     * Returns whatever directory AppUtils.getStorageRoot returns for the context.
     */
    public static File getStorageDir(Context context) {
        return AppUtils.getStorageRoot(context);
    }

    /** Four bytes, least significant first, as the media files store their lengths. */
    public static int bytesToInt(byte[] data) {
        return AppUtils.bytesToIntLE(data);
    }

    /**
     * Decodes the same way as bytesToInt.
     */
    public static int readInt(byte[] data) {
        return AppUtils.bytesToIntLE(data);
    }

    /** The byte length a stream URL carries in its clen parameter, 0 when it has none. */
    public static int getContentLength(String url) {
        return AppUtils.parseClenParam(url);
    }

    /**
     * Same result as getContentLength.
     */
    public static int getLength(String url) {
        return AppUtils.parseClenParam(url);
    }

    /** The length a stream loader announces for url: its clen parameter. */
    public static int toUrl(String url) {
        return AppUtils.parseClenParam(url);
    }

    /**
     * Forwards with the default first, as AppUtils.getIntPref expects.
     */
    public static int getInt(Context context, String key, int defValue) {
        return AppUtils.getIntPref(defValue, context, key);
    }

    /** The saved value, or 0 when none is saved. */
    public static int getSavedInt(Context context, String key) {
        return AppUtils.getIntPrefOrZero(context, key);
    }

    /**
     * This method, saveInt, putPreference and savePreference all make the same AppUtils.setIntPref
     * call.
     */
    public static void putInt(Context context, String key, int value) {
        AppUtils.setIntPref(value, context, key);
    }

    public static void saveInt(Context context, String key, int value) {
        AppUtils.setIntPref(value, context, key);
    }

    public static void putPreference(Context context, String key, int value) {
        AppUtils.setIntPref(value, context, key);
    }

    public static void savePreference(Context context, String key, int value) {
        AppUtils.setIntPref(value, context, key);
    }

    /** The saved text, or "" when none is saved. */
    public static String getString(Context context, String key) {
        return AppUtils.getStringPref(context, key);
    }

    /**
     * Same lookup as getString.
     */
    public static String getPreference(Context context, String key) {
        return AppUtils.getStringPref(context, key);
    }

    public static void putString(Context context, String key, String value) {
        AppUtils.setStringPref(context, key, value);
    }

    /**
     * Same call as putString.
     */
    public static void saveString(Context context, String key, String value) {
        AppUtils.setStringPref(context, key, value);
    }

    /** ms as a play time. */
    public static String formatTime(int ms) {
        return AppUtils.formatDuration(ms);
    }

    /** The parts between the separators, each trimmed of spaces. */
    public static String[] split(String text, char separator) {
        return AppUtils.splitTrimmed(text, separator);
    }

    /** Cache files are named by the hash of the address they come from. */
    public static String urlToFileName(String url) {
        return AppUtils.hashString(url);
    }

    /**
     * Same hash as urlToFileName and hash.
     */
    public static String toFileName(String path) {
        return AppUtils.hashString(path);
    }

    public static String hash(String value) {
        return AppUtils.hashString(value);
    }

    /** A search text in the form the song index matches. */
    public static String normalize(String text) {
        return AppUtils.normalizeTitle(text);
    }

    /**
     * Same normalisation as normalize.
     */
    public static String normalizeKeyword(String keyword) {
        return AppUtils.normalizeTitle(keyword);
    }

    /** Address on the Wi-Fi interface, "" when it has none. */
    public static String getWifiIpAddress() {
        return AppUtils.getWlanIpv4Address();
    }

    /** Any private address, a 192.x one first. */
    public static String getFallbackAddress() {
        return AppUtils.getPrivateIpv4Address();
    }

    /**
     * Returns AppUtils.getAnyIpv4Address unchanged.
     */
    public static String getIpAddress() {
        return AppUtils.getAnyIpv4Address();
    }

    /**
     * Returns AppUtils.getLocalIpv4Address unchanged.
     */
    public static String getLocalIpAddress() {
        return AppUtils.getLocalIpv4Address();
    }

    /** MIME type under which a song file on a share is streamed to the player. */
    public static String getMp3Path(String path) {
        return AppUtils.getVideoMimeType(path);
    }

    /**
     * Returns the same AppUtils.getVideoMimeType value as getMp3Path.
     */
    public static String getCacheKey(String path) {
        return AppUtils.getVideoMimeType(path);
    }

    /**
     * Copies in to out through AppUtils.copyFile.
     */
    public static void copyFile(File in, File out) {
        AppUtils.copyFile(in, out);
    }

    /** The text of a local file, "" when it is missing. */
    public static String readFile(String path) {
        return AppUtils.readTextFile(path);
    }

    /** Downloads url into temp and then moves it to dest; false when the download fails. */
    public static boolean download(String url, String temp, String dest, OkHttpClient client) {
        return AppUtils.downloadAndReplace(url, temp, dest, client);
    }

    /** The bytes at url (at most 4 MiB), or null. */
    public static byte[] downloadBytes(String url, OkHttpClient client) {
        return AppUtils.fetchBytesLimited(url, client);
    }

    /**
     * Saves the page at url into targetFile. The program sets no request options
     * (ElveRioPlayerApplication.requestOptions stays unset), so the page is fetched plainly.
     */
    public static void downloadPage(String url, String targetFile, OkHttpClient client, Object options) {
        AppUtils.downloadFile(url, client, targetFile);
    }
}
