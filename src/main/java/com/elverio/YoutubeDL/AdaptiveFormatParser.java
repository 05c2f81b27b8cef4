/*
 * Builds an AdaptiveFormat from one JSON format entry, given either as raw text or as an already
 * parsed JSONObject. Both methods require itag, url, mimeType and bitrate, and read every other
 * key leniently, so a missing optional key becomes 0 or an empty string. Any exception is logged
 * and turns into a null return, including a missing required key or a malformed range. Only
 * parseFromJsonObject fills mpdMimeType and mpdCodec, which the MPD creator uses.
 */
package com.elverio.YoutubeDL;

import org.json.JSONObject;

public class AdaptiveFormatParser {
    /**
     * Malformed JSON text also ends in the catch and returns null.
     */
    public static AdaptiveFormat parseFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdaptiveFormat adaptiveFormat = new AdaptiveFormat();

            // Parse the properties of the AdaptiveFormat
            adaptiveFormat.setItag(jsonObject.getInt("itag"));
            adaptiveFormat.setUrl(jsonObject.getString("url"));
            adaptiveFormat.setMimeType(jsonObject.getString("mimeType"));
            adaptiveFormat.setBitrate(jsonObject.getInt("bitrate"));

            // Parse initRange if present
            if (jsonObject.has("initRange")) {
                JSONObject initRangeObject = jsonObject.getJSONObject("initRange");
                AdaptiveFormat.Range initRange = new AdaptiveFormat.Range(
                        initRangeObject.getString("start"),
                        initRangeObject.getString("end")
                );
                adaptiveFormat.setInitRange(initRange);
            }

            // Parse indexRange if present
            if (jsonObject.has("indexRange")) {
                JSONObject indexRangeObject = jsonObject.getJSONObject("indexRange");
                AdaptiveFormat.Range indexRange = new AdaptiveFormat.Range(
                        indexRangeObject.getString("start"),
                        indexRangeObject.getString("end")
                );
                adaptiveFormat.setIndexRange(indexRange);
            }

            // optString returns an empty string for a missing key, so approxDurationMs can be
            // empty here, which later makes MPD creation fail.
            adaptiveFormat.setLastModified(jsonObject.optString("lastModified"));
            adaptiveFormat.setContentLength(jsonObject.optString("contentLength"));
            adaptiveFormat.setQuality(jsonObject.optString("quality"));
            adaptiveFormat.setProjectionType(jsonObject.optString("projectionType"));
            adaptiveFormat.setAverageBitrate(jsonObject.optInt("averageBitrate", 0));
            adaptiveFormat.setApproxDurationMs(jsonObject.optString("approxDurationMs"));
            // Width, height and fps are set only when the key exists; otherwise they keep their
            // default 0.
            if (jsonObject.has("width")) adaptiveFormat.setWidth(jsonObject.optInt("width", 0));
            if (jsonObject.has("height")) adaptiveFormat.setHeight(jsonObject.optInt("height", 0));
            if (jsonObject.has("fps")) adaptiveFormat.setFps(jsonObject.optInt("fps", 0));
            adaptiveFormat.setQualityLabel(jsonObject.optString("qualityLabel"));
            adaptiveFormat.setAudioQuality(jsonObject.optString("audioQuality"));
            adaptiveFormat.setAudioSampleRate(jsonObject.optString("audioSampleRate"));
            adaptiveFormat.setAudioChannels(jsonObject.optInt("audioChannels", 0));
            adaptiveFormat.setLoudnessDb(jsonObject.optDouble("loudnessDb",0));

            return adaptiveFormat;
        } catch (Exception e) {
            YtLog.e("adaptive.parse", "parse json string failed", e);
            return null;
        }
    }

    /**
     * A null argument throws inside the try and returns null like any other failure.
     */
    public static AdaptiveFormat parseFromJsonObject(JSONObject jsonObject) {
        try {
            AdaptiveFormat adaptiveFormat = new AdaptiveFormat();

            // Parse the properties of the AdaptiveFormat
            adaptiveFormat.setItag(jsonObject.getInt("itag"));
            adaptiveFormat.setUrl(jsonObject.getString("url"));
            String mimeType = jsonObject.getString("mimeType");
            adaptiveFormat.setMimeType(mimeType);
            // Splits on ';'. For 'audio/webm; codecs="opus"', mpdMimeType is "audio/webm", and
            // removing codecs= and the quotes, then trimming, gives mpdCodec "opus". Without a ';'
            // the codec stays null, and any parts after the second are ignored.
            String[] mimeTypes = mimeType.split(";");
            adaptiveFormat.setMpdMimeType(mimeTypes[0]);
            if (mimeTypes.length > 1) {
                adaptiveFormat.setMpdCodec(mimeTypes[1].replace("codecs=", "").replace("\"", "").trim());
            }
            adaptiveFormat.setBitrate(jsonObject.getInt("bitrate"));

            // Parse initRange if present
            if (jsonObject.has("initRange")) {
                JSONObject initRangeObject = jsonObject.getJSONObject("initRange");
                AdaptiveFormat.Range initRange = new AdaptiveFormat.Range(
                        initRangeObject.getString("start"),
                        initRangeObject.getString("end")
                );
                adaptiveFormat.setInitRange(initRange);
            }

            // Parse indexRange if present
            if (jsonObject.has("indexRange")) {
                JSONObject indexRangeObject = jsonObject.getJSONObject("indexRange");
                AdaptiveFormat.Range indexRange = new AdaptiveFormat.Range(
                        indexRangeObject.getString("start"),
                        indexRangeObject.getString("end")
                );
                adaptiveFormat.setIndexRange(indexRange);
            }

            adaptiveFormat.setLastModified(jsonObject.optString("lastModified"));
            adaptiveFormat.setContentLength(jsonObject.optString("contentLength"));
            adaptiveFormat.setQuality(jsonObject.optString("quality"));
            adaptiveFormat.setProjectionType(jsonObject.optString("projectionType"));
            adaptiveFormat.setAverageBitrate(jsonObject.optInt("averageBitrate", 0));
            adaptiveFormat.setApproxDurationMs(jsonObject.optString("approxDurationMs"));
            // Read unconditionally here; a missing key still gives 0.
            adaptiveFormat.setWidth(jsonObject.optInt("width", 0));
            adaptiveFormat.setHeight(jsonObject.optInt("height", 0));
            adaptiveFormat.setFps(jsonObject.optInt("fps", 0));
            adaptiveFormat.setQualityLabel(jsonObject.optString("qualityLabel"));
            adaptiveFormat.setAudioQuality(jsonObject.optString("audioQuality"));
            adaptiveFormat.setAudioSampleRate(jsonObject.optString("audioSampleRate"));
            adaptiveFormat.setAudioChannels(jsonObject.optInt("audioChannels", 0));
            // Falls back to 0 when the key is missing or not a number.
            adaptiveFormat.setLoudnessDb(jsonObject.optDouble("loudnessDb",0));

            return adaptiveFormat;
        } catch (Exception e) {
            YtLog.e("adaptive.parse", "parse json object failed", e);
            return null;
        }
    }
}
