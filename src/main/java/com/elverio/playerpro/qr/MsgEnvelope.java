/*
 * Models one message of a JSON protocol, carrying a version, session id, optional request id, a
 * kind of "cmd" or "evt", an op name and a free-form data payload. Static factories build commands
 * and events, filling data with HashMaps of playback state, queue, search results or song entries,
 * each song entry built by songMap. Payloads are read back through readString, readInt, readLong
 * and readDouble, which accept data as either a Map or a Gson JsonObject and fall back to the
 * caller's default on a missing key, a JSON null or a value that cannot be read.
 */
package com.elverio.playerpro.qr;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ThumbnailCache;

/**
 * Envelope chung cho mọi message của protocol:
 * {
 *   "v": 1,
 *   "sid": "sess_abc123",
 *   "rid": "rid_001",            // (tuỳ chọn) dùng để match response với request
 *   "kind": "cmd" | "evt",
 *   "op": "op_name",
 *   "data": { ... }
 * }
 */
public class MsgEnvelope {

    /**
     * Stamped into v by every factory below.
     */
    public static final int VERSION = 1;

    // Op của event
    public static final String OP_PLAY_STATE_CHANGED = "play_state_changed";
    public static final String OP_QUEUE_CHANGED      = "queue_changed";
    public static final String OP_STATE_SNAPSHOT     = "state_snapshot";

    // Op trả lời cho một request (có rid)
    public static final String OP_SEARCH_RESULT      = "search_result";

    public int     v;
    public String  sid;
    /**
     * Null for events from the evt overload without rid; set for commands and for replies such as
     * search results so the receiver can pair them with its request.
     */
    public String  rid;
    public String  kind; // "cmd", "evt"
    public String  op;
    /**
     * Either a Map built by the factories here or a Gson JsonObject; the read helpers handle both
     * and treat any other type as missing.
     */
    public Object  data;

    public MsgEnvelope() {}

    public MsgEnvelope(int v, String sid, String rid, String kind, String op, Object data) {
        this.v = v;
        this.sid = sid;
        this.rid = rid;
        this.kind = kind;
        this.op = op;
        this.data = data;
    }

    /**
     * Commands carry kind "cmd" and the caller's request id, which may be null.
     */
    public static MsgEnvelope cmd(String sid, String rid, String op, Object data) {
        return new MsgEnvelope(VERSION, sid, rid, "cmd", op, data);
    }

    /**
     * Unsolicited events leave rid null; the overload below keeps a rid for replies.
     */
    public static MsgEnvelope evt(String sid, String op, Object data) {
        return new MsgEnvelope(VERSION, sid, null, "evt", op, data);
    }

    public static MsgEnvelope evt(String sid, String rid, String op, Object data) {
        return new MsgEnvelope(VERSION, sid, rid, "evt", op, data);
    }

    // ---- Helper đọc `data` ----

    private String coerceToString(Object v) {
        // Turns a Map value into text; whole-valued numbers drop the fraction, so a Double 3.0
        // becomes "3" while 3.5 stays "3.5", since the double and long views match only in the
        // first case.
        if (v == null) return null;
        if (v instanceof String) return (String) v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            long l = ((Number) v).longValue();
            return d == l ? Long.toString(l) : v.toString();
        }
        if (v instanceof Boolean) return ((Boolean) v) ? "true" : "false";
        if (v instanceof JsonElement) return v.toString();
        return String.valueOf(v);
    }

    /**
     * Returns the value as text, or defaultValue when data or key is null, the key is absent or
     * JSON null, or reading throws.
     */
    public String readString(String key, String defaultValue) {
        if (data == null || key == null) return defaultValue;
        try {
            if (data instanceof Map) {
                String s = coerceToString(((Map<?, ?>) data).get(key));
                return s != null ? s : defaultValue;
            }
            if (data instanceof JsonObject) {
                JsonObject obj = (JsonObject) data;
                if (obj.has(key) && !obj.get(key).isJsonNull()) {
                    JsonElement el = obj.get(key);
                    // Primitives give their raw text, so a JSON number 5 gives "5" and a string
                    // comes back without quotes; arrays and objects give their JSON text.
                    if (el.isJsonPrimitive()) return el.getAsString();
                    return el.toString();
                }
            }
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Map numbers are truncated, so 3.7 gives 3; strings are trimmed then parsed, so " 42 " gives
     * 42 while "abc" reaches the default through the caught exception; any other Map value type
     * also gives the default.
     */
    public int readInt(String key, int defaultValue) {
        if (data == null || key == null) return defaultValue;
        try {
            if (data instanceof Map) {
                Object v = ((Map<?, ?>) data).get(key);
                if (v instanceof Number) return ((Number) v).intValue();
                if (v instanceof String) return Integer.parseInt(((String) v).trim());
                if (v instanceof JsonElement && ((JsonElement) v).isJsonPrimitive()) return ((JsonElement) v).getAsInt();
            }
            if (data instanceof JsonObject) {
                JsonObject obj = (JsonObject) data;
                // A JSON value that cannot be read as an int throws, which also ends in the
                // default.
                if (obj.has(key) && !obj.get(key).isJsonNull()) return obj.get(key).getAsInt();
            }
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Same lookup rules as readInt, widened to long.
     */
    public long readLong(String key, long defaultValue) {
        if (data == null || key == null) return defaultValue;
        try {
            if (data instanceof Map) {
                Object v = ((Map<?, ?>) data).get(key);
                if (v instanceof Number) return ((Number) v).longValue();
                if (v instanceof String) return Long.parseLong(((String) v).trim());
                if (v instanceof JsonElement && ((JsonElement) v).isJsonPrimitive()) return ((JsonElement) v).getAsLong();
            }
            if (data instanceof JsonObject) {
                JsonObject obj = (JsonObject) data;
                if (obj.has(key) && !obj.get(key).isJsonNull()) return obj.get(key).getAsLong();
            }
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Same lookup rules as readInt, returning the full double without truncation.
     */
    public double readDouble(String key, double defaultValue) {
        if (data == null || key == null) return defaultValue;
        try {
            if (data instanceof Map) {
                Object v = ((Map<?, ?>) data).get(key);
                if (v instanceof Number) return ((Number) v).doubleValue();
                if (v instanceof String) return Double.parseDouble(((String) v).trim());
                if (v instanceof JsonElement && ((JsonElement) v).isJsonPrimitive()) return ((JsonElement) v).getAsDouble();
            }
            if (data instanceof JsonObject) {
                JsonObject obj = (JsonObject) data;
                if (obj.has(key) && !obj.get(key).isJsonNull()) return obj.get(key).getAsDouble();
            }
        } catch (Exception ignored) {}
        return defaultValue;
    }

    // ---- Event factories ----

    /**
     * Trạng thái phát thay đổi (play/pause/position).
     * data: { isPlaying, currentAudioTrack, currentPositionMs, durationMs }
     */
    public static MsgEnvelope playStateChanged(String sid, boolean isPlaying, int currentAudioTrack,
                                               int currentPositionMs, int durationMs) {
        // Carries only playback fields, with no song or queue.
        Map<String, Object> data = new HashMap<>();
        data.put("isPlaying", isPlaying);
        data.put("currentAudioTrack", currentAudioTrack);
        data.put("currentPositionMs", currentPositionMs);
        data.put("durationMs", durationMs);
        return evt(sid, OP_PLAY_STATE_CHANGED, data);
    }

    /**
     * Queue thay đổi, kèm bài đang phát + trạng thái phát.
     * data: { currentSong, isPlaying, currentAudioTrack, currentPositionMs, durationMs, queue, queueCount }
     * currentSong/queue là Map<String,Object> dạng songMap().
     */
    public static MsgEnvelope queueChanged(String sid, Map<String, Object> currentSongOrNull,
                                           boolean isPlaying, int currentAudioTrack,
                                           int currentPositionMs, int durationMs,
                                           List<Map<String, Object>> queue) {
        Map<String, Object> data = new HashMap<>();
        // currentSong is left out entirely when null rather than stored as null.
        if (currentSongOrNull != null) data.put("currentSong", currentSongOrNull);
        data.put("isPlaying", isPlaying);
        data.put("currentAudioTrack", currentAudioTrack);
        data.put("currentPositionMs", currentPositionMs);
        data.put("durationMs", durationMs);
        // queue is omitted for a null or empty list, but queueCount is always present, 0 in that
        // case, so receivers can rely on it.
        if (queue != null && !queue.isEmpty()) {
            data.put("queue", queue);
            data.put("queueCount", queue.size());
        } else {
            data.put("queueCount", 0);
        }
        return evt(sid, OP_QUEUE_CHANGED, data);
    }

    /**
     * Snapshot đầy đủ.
     * data: { currentSong, queue, queueCount, isPlaying, currentAudioTrack, currentPositionMs, durationMs }
     */
    public static Map<String, Object> snapshotMap(boolean isPlaying, int currentAudioTrack,
                                                  int currentPositionMs, int durationMs,
                                                  Map<String, Object> currentSongOrNull,
                                                  List<Map<String, Object>> queue) {
        // Returned bare, without an envelope, and wrapped by stateSnapshot; keys and the omission
        // rules for currentSong and queue match queueChanged.
        Map<String, Object> map = new HashMap<>();
        if (currentSongOrNull != null) map.put("currentSong", currentSongOrNull);
        if (queue != null && !queue.isEmpty()) {
            map.put("queue", queue);
            map.put("queueCount", queue.size());
        } else {
            map.put("queueCount", 0);
        }
        map.put("isPlaying", isPlaying);
        map.put("currentAudioTrack", currentAudioTrack);
        map.put("currentPositionMs", currentPositionMs);
        map.put("durationMs", durationMs);
        return map;
    }

    public static MsgEnvelope stateSnapshot(String sid, boolean isPlaying, int currentAudioTrack,
                                            int currentPositionMs, int durationMs,
                                            Map<String, Object> currentSongOrNull,
                                            List<Map<String, Object>> queue) {
        Map<String, Object> data = snapshotMap(isPlaying, currentAudioTrack, currentPositionMs,
                durationMs, currentSongOrNull, queue);
        return evt(sid, OP_STATE_SNAPSHOT, data);
    }

    /**
     * Kết quả search kèm trạng thái phát.
     * data: { isPlaying, currentAudioTrack, currentPositionMs, durationMs, searchResult, count }
     */
    public static MsgEnvelope searchResult(String sid, String rid, boolean isPlaying, int currentAudioTrack, int currentPositionMs, int durationMs, List<Map<String, Object>> searchResults) {
        // Keys are searchResult and count rather than queue and queueCount; count is 0 and
        // searchResult is absent for a null or empty list.
        Map<String, Object> map = new HashMap<>();
        map.put("isPlaying", isPlaying);
        map.put("currentAudioTrack", currentAudioTrack);
        map.put("currentPositionMs", currentPositionMs);
        map.put("durationMs", durationMs);
        if (searchResults != null && !searchResults.isEmpty()) {
            map.put("searchResult", searchResults);
            map.put("count", searchResults.size());
        } else {
            map.put("count", 0);
        }
        // Echoes the caller's rid so the reply can be matched to its search request.
        return evt(sid, rid, OP_SEARCH_RESULT, map);
    }

    /**
     * Helper build 1 song: { songId, title, singer, youtubeId, thumbnail }.
     */
    public static Map<String, Object> songMap(int songId, String title, String singerName,
                                              String youtubeId, String artwork) {
        Map<String, Object> map = new HashMap<>();
        map.put("songId", songId);
        map.put("title", title);
        map.put("singer", singerName);
        // A null YouTube id is stored as an empty string, never null.
        map.put("youtubeId", youtubeId != null ? youtubeId : "");

        // The thumbnail comes from the first source that applies: a cached URL for the song id;
        // otherwise, for ids 0 to 999999, a file under baseUrl/thumbnail named from the values of
        // JNI.getInstance().ff71 and ff72 joined by a dash, e.g. id 42 gives
        // <ff71(42)>-<ff72(42)>.jpg; otherwise the YouTube mqdefault image for the video id, or an
        // empty string if there is none.
        String thumbFromCache = ThumbnailCache.getThumbnailUrl(songId);
        if (thumbFromCache != null) {
            map.put("thumbnail", thumbFromCache);
        } else if (songId >= 0 && songId < 1000000) {
            String part1 = String.valueOf(JNI.getInstance().ff71(songId));
            String part2 = String.valueOf(JNI.getInstance().ff72(songId));
            String thumbFileName = part1 + "-" + part2 + ".jpg";
            map.put("thumbnail", ElveRioPlayerApplication.baseUrl + "/thumbnail/" + thumbFileName);
        } else {
            // Negative ids and ids of 1000000 or more reach this branch, e.g. id -1 with YouTube
            // id "abc" gets that video's mqdefault image URL.
            map.put("thumbnail", youtubeId != null && !youtubeId.isEmpty()
                    ? "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg" : "");
        }
        return map;
    }
}
