/*
 * Extracts video result lines from a YouTube search page's HTML. parsePage cuts out the JSON
 * assigned to ytInitialData, collect walks it depth-first and appends one line per videoRenderer,
 * runText and field turn title and channel values into single-field text, and seconds converts the
 * shown length. getInstance lazily creates one shared instance under the class lock.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a YouTube search result page (FileStore's secondary search) into result lines
 * "videoId;title;channel;thumbnail;seconds", one per video, in page order.
 */
public final class DefaultTableCache {
    public static DefaultTableCache instance;

    public static synchronized DefaultTableCache getInstance() {
        if (instance == null) {
            instance = new DefaultTableCache();
        }
        return instance;
    }

    /** Null when the page carries no result data. */
    public static String parsePage(String html) {
        String marker = "var ytInitialData = ";
        int start = html.indexOf(marker);
        // The JSON ends at the first ";</script>" after the marker; a missing marker or end yields
        // null.
        int end = start < 0 ? -1 : html.indexOf(";</script>", start);
        if (end < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Malformed JSON between marker and end makes the whole page yield null rather than a
            // partial list.
            collect(new JSONObject(html.substring(start + marker.length(), end)), sb);
        } catch (JSONException e) {
            return null;
        }
        FileStore.trimTrailingNewline(sb);
        return sb.toString();
    }

    /** Walks the page data depth-first and writes one line per videoRenderer. */
    public static void collect(Object node, StringBuilder sb) {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collect(array.opt(i), sb);
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            JSONObject video = object.optJSONObject("videoRenderer");
            // A renderer with an empty videoId is not a result; its children are still searched.
            if (video != null && !video.optString("videoId").isEmpty()) {
                JSONArray thumbs = video.optJSONObject("thumbnail") == null ? null : video.optJSONObject("thumbnail").optJSONArray("thumbnails");
                // The last entry of the thumbnails array is taken as the thumbnail URL; with none
                // the field stays empty.
                String thumb = thumbs == null || thumbs.length() == 0 ? "" : thumbs.optJSONObject(thumbs.length() - 1).optString("url");
                sb.append(video.optString("videoId")).append(';')
                        .append(field(runText(video.optJSONObject("title")))).append(';')
                        .append(field(runText(video.optJSONObject("ownerText")))).append(';')
                        .append(field(thumb)).append(';')
                        .append(seconds(video.optJSONObject("lengthText") == null ? "" : video.optJSONObject("lengthText").optString("simpleText"))).append('\n');
                // Children of a matched renderer are not walked, so renderers nested inside it add
                // no lines.
                return;
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collect(object.opt(keys.next()), sb);
            }
        }
    }

    /** The text of a {"runs":[{"text":..}]} or {"simpleText":..} value. */
    public static String runText(JSONObject text) {
        if (text == null) {
            return "";
        }
        JSONArray runs = text.optJSONArray("runs");
        if (runs == null) {
            // Without runs, simpleText is used; optString gives "" when that is absent too.
            return text.optString("simpleText");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < runs.length(); i++) {
            sb.append(runs.optJSONObject(i) == null ? "" : runs.optJSONObject(i).optString("text"));
        }
        return sb.toString();
    }

    /** Keeps a value inside its field: ';' and line breaks would split the line. */
    public static String field(String value) {
        // For "A;B\nC" this gives "A,B C".
        return value.replace(';', ',').replace('\n', ' ').replace('\r', ' ');
    }

    /** "h:mm:ss" or "m:ss" in seconds; -1 for a live or unknown length. */
    public static int seconds(String length) {
        if (length.isEmpty()) {
            return -1;
        }
        int total = 0;
        for (String part : length.split(":")) {
            try {
                // Each part shifts the total by 60: "1:02:03" gives (1*60+2)*60+3 = 3723, and
                // "4:05" gives 245.
                total = total * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                // Text such as "LIVE", or any non-numeric part, gives -1.
                return -1;
            }
        }
        return total;
    }
}
