/*
 * Turns a server cache JSON response into a map from itag to Format. parseFormats accepts only a
 * root object whose status is absent, empty or "success", then gathers entries from the "formats"
 * value. Only if that yields nothing does it read the top-level video_url and audio_url under the
 * two fixed itags. Any empty result or thrown exception ends in null.
 */
package com.elverio.YoutubeDL;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析服务端缓存接口的 JSON 响应。
 * <p>
 * 解析顺序：
 * <ol>
 *   <li>{@code formats} 数组/对象（主路径）</li>
 *   <li>直链 {@code video_url} / {@code audio_url}（仅兼容字段，映射为 1360/2510）</li>
 * </ol>
 */
final class YouTubeServerCacheResult {
    /** 兜底直链映射：音频/合并视频。 */
    private static final int AUDIO_SERVER_ITAG = 2510;
    private static final int VIDEO_SERVER_ITAG = 1360;
    /**
     * Walks nested arrays to any depth. Values that are neither arrays nor objects are ignored
     * without error.
     */
    private static void collectFormats(Object formatsChild,
                                       Map<Integer, Format> out) throws JSONException {
        if (formatsChild instanceof JSONArray) {
            JSONArray arr = (JSONArray) formatsChild;
            for (int i = 0; i < arr.length(); i++) {
                collectFormats(arr.get(i), out);
            }
            return;
        }
        if (formatsChild instanceof JSONObject) {
            JSONObject f = (JSONObject) formatsChild;
            int itag = f.optInt("itag", 0);
            String url = f.optString("url", "");
            // An object needs a positive itag and a non-empty url, so {"itag":0,"url":"x"} is
            // dropped. A repeated itag overwrites the earlier URL but keeps the first insertion
            // position in the LinkedHashMap.
            if (itag > 0 && !Utils.isNullOrEmpty(url)) {
                out.put(itag, new Format(itag, url));
            }
        }
    }

    /**
     * The two fields are independent, so a response with only audio_url yields a single 2510
     * entry.
     */
    private static void collectDirectServerUrls(JSONObject root,
                                                Map<Integer, Format> out) {
        String videoUrl = root.optString("video_url", "");
        String audioUrl = root.optString("audio_url", "");
        if (!Utils.isNullOrEmpty(videoUrl)) {
            out.put(VIDEO_SERVER_ITAG, new Format(VIDEO_SERVER_ITAG, videoUrl));
        }
        if (!Utils.isNullOrEmpty(audioUrl)) {
            out.put(AUDIO_SERVER_ITAG, new Format(AUDIO_SERVER_ITAG, audioUrl));
        }
    }

    /**
     * @param json 服务端完整响应体；非法、status 非 success 或无可用格式时返回 null
     */
    public static Map<Integer, Format> parseFormats(String json) {
        if (Utils.isNullOrEmpty(json)) {
            return null;
        }
        try {
            // A top-level array or plain string parses without error but is then rejected as not
            // an object.
            Object rootV = new JSONTokener(json).nextValue();
            if (!(rootV instanceof JSONObject)) {
                return null;
            }
            JSONObject root = (JSONObject) rootV;
            String status = root.optString("status", "");
            // A missing or empty status passes. Any other value, compared ignoring case, rejects
            // the response.
            if (!Utils.isNullOrEmpty(status) && !"success".equalsIgnoreCase(status)) {
                YtLog.i("server.cache", "skip status=" + status);
                return null;
            }

            /*
             * 主路径：优先使用 formats。
             * - formats 可以是数组，也可以是单个对象。
             */
            Map<Integer, Format> formatsMap = new LinkedHashMap<>();
            if (root.has("formats")) {
                collectFormats(root.get("formats"), formatsMap);
            }

            // 兜底路径：仅当 formats 为空时，再尝试 video_url/audio_url 直链字段。
            if (formatsMap.isEmpty()) {
                collectDirectServerUrls(root, formatsMap);
            }

            // Callers get null rather than an empty map.
            return formatsMap.isEmpty() ? null : formatsMap;
        } catch (Exception e) {
            // Only the body length is logged, not its content.
            YtLog.w("server.cache", "parse failed response.length=" + json.length(), e);
            return null;
        }
    }

    private YouTubeServerCacheResult() {
    }
}
