/*
 * Picks playable streams from an InnerTube streamingData object. The main path scans
 * "adaptiveFormats" twice. The first pass records which known itags are present and ranks them by
 * device SDK and InnerTubeRuntime.youtubeQuality, which yields one video itag and one audio itag.
 * The second pass builds an MPD for each of the two through AdaptiveFormatParser and
 * AdaptiveFormatMpdCreator. If either stream cannot be produced, it falls back to the first itag
 * 18 entry in "formats", which has a direct URL. Every failure ends in null rather than an
 * exception.
 */
package com.elverio.YoutubeDL;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class InnerTubeStreamingDataParser {
    private InnerTubeStreamingDataParser() {}

    /**
     * Returns a two-entry map of video and audio MPD Formats, or a one-entry itag 18 map, or null.
     * Any exception, for example a non-object entry hitting getJSONObject, is caught and gives
     * null without trying the itag 18 fallback.
     */
    public static Map<Integer, Format> extractAdaptiveFormatsOrItag18(JSONObject streamingData) {
        try {
            if (streamingData.has("adaptiveFormats")) {
                JSONArray adaptiveFormats = streamingData.getJSONArray("adaptiveFormats");
                Map<Integer, Format> formats = new LinkedHashMap<>();
                // Each slot stays 0 unless its itag appears in the array. Several slots are later
                // reused as working values, so after the ranking step a name no longer matches the
                // itag it holds.
                int itag248 = 0;
                // holds itag 137 first, later the chosen video itag
                int videoItag = 0;
                int itag303 = 0;
                int itag720 = 0;
                int itag247 = 0;
                int itag302 = 0;
                // holds itag 135 first, later the itag picked for the quality setting
                int itag480 = 0;
                int itag246 = 0;
                int itag245 = 0;
                int itag244 = 0;
                int itag240 = 0;
                int itag243 = 0;
                int audioItag = 0;
                int itag140 = 0;
                int itag360 = 0;
                int itag133 = 0;
                for (int index = 0; index < adaptiveFormats.length(); index++) {
                    int optInt = adaptiveFormats.getJSONObject(index).optInt("itag", 0);
                    // Itags outside this list are ignored. Audio itags 251 and 140 are recorded on
                    // every SDK, while the VP9 video itags are recorded only on SDKs that meet
                    // minAndroidSdkIntSupportVP9.
                    if (optInt == 137 || optInt == 136 || optInt == 135 || optInt == 134 || optInt == 133 || optInt == 140 || optInt == 251 || optInt == 303 || optInt == 302 || optInt == 248 || optInt == 247 || optInt == 246 || optInt == 245 || optInt == 244 || optInt == 243 || optInt == 242) {
                        if (Utils.SDK_INT >= InnerTubeRuntime.minAndroidSdkIntSupportVP9) {
                            if (optInt == 303) {
                                itag303 = optInt;
                            }
                            if (optInt == 302) {
                                itag302 = optInt;
                            }
                            if (optInt == 248) {
                                itag248 = optInt;
                            }
                            if (optInt == 247) {
                                itag247 = optInt;
                            }
                            if (optInt == 246) {
                                itag246 = optInt;
                            }
                            if (optInt == 245) {
                                itag245 = optInt;
                            }
                            if (optInt == 244) {
                                itag244 = optInt;
                            }
                            if (optInt == 243) {
                                itag243 = optInt;
                            }
                            // Itag 242 is stored in the itag240 slot, which is why that slot is
                            // later filled from itag133 only when 242 was absent.
                            if (optInt == 242) {
                                itag240 = optInt;
                            }
                            if (optInt == 137) {
                                videoItag = optInt;
                            }
                            if (optInt == 136) {
                                itag720 = optInt;
                            }
                            if (optInt == 135) {
                                itag480 = optInt;
                            }
                            if (optInt == 134) {
                                itag360 = optInt;
                            }
                            if (optInt == 133) {
                                itag133 = optInt;
                            }
                        } else {
                            if (optInt == 137) {
                                videoItag = optInt;
                            }
                            if (optInt == 136) {
                                itag720 = optInt;
                            }
                            if (optInt == 135) {
                                itag480 = optInt;
                            }
                            if (optInt == 134) {
                                itag360 = optInt;
                            }
                            if (optInt == 133) {
                                itag133 = optInt;
                            }
                        }
                        if (optInt == 251) {
                            audioItag = optInt;
                        }
                        if (optInt == 140) {
                            itag140 = optInt;
                        }
                    }
                }
                boolean supports1080 = Utils.SDK_INT >= InnerTubeRuntime.minAndroidSdkIntSupport1080;
                int minSdkVp9 = InnerTubeRuntime.minAndroidSdkIntSupportVP9;
                int youtubeQuality = InnerTubeRuntime.youtubeQuality;
                // Quality 0 is not allowed below minAndroidSdkIntSupport1080. The downgrade is
                // written back to the shared runtime field, so it persists for later calls, not
                // just this one.
                if (youtubeQuality == 0 && !supports1080) {
                    InnerTubeRuntime.youtubeQuality = 1;
                    youtubeQuality = 1;
                }
                // VP9 itags take precedence over the H.264 ones of the same height
                if (Utils.SDK_INT >= minSdkVp9) {
                    // This is the top tier. With 248 absent, itag248 takes 137 if present, and 303
                    // wins only when both are absent. For example, with only 303 and 137 present,
                    // itag248 becomes 137, so videoItag is 137.
                    if (itag248 <= 0) {
                        itag248 = videoItag;
                    }
                    if (itag248 == 0 && itag303 > 0) {
                        videoItag = itag303;
                    } else {
                        videoItag = itag248;
                    }
                    // This is the itag720 tier. 247 replaces 136, and 302 is used only when
                    // neither of them was present.
                    if (itag247 > 0) {
                        itag720 = itag247;
                    }
                    if (itag720 == 0 && itag302 > 0) {
                        itag720 = itag302;
                    }
                    // This is the itag480 tier. 246 replaces 135, then 245 is kept only when both
                    // are absent, and 244 is the last choice. For example, with only 245 and 244
                    // present, itag480 is 0 and itag245 stays 245, so itag480 becomes 245. With
                    // only 244 present, itag245 is set to 0, so itag480 becomes 244.
                    if (itag246 > 0) {
                        itag480 = itag246;
                    }
                    if (itag480 != 0 || itag245 <= 0) {
                        itag245 = itag480;
                    }
                    if (itag245 == 0 && itag244 > 0) {
                        itag480 = itag244;
                    } else {
                        itag480 = itag245;
                    }
                    // 243 is preferred over 134 in the itag360 slot, and 242 over 133 in the
                    // itag240 slot. Below the VP9 SDK only 133 can fill itag240.
                    itag360 = itag243 <= 0 ? itag360 : itag243;
                    if (itag240 <= 0) {
                        itag240 = itag133;
                    }
                } else {
                    itag240 = itag133;
                }
                boolean complete = true;
                // The quality setting picks where the search starts. Quality 0 starts from
                // videoItag, quality 1 from itag720, and any other value from itag480. Each then
                // steps down through itag480, itag360 and itag240. The pick is left in itag480, or
                // 0 when nothing at or below the start exists.
                if (youtubeQuality == 0) {
                    if (videoItag > 0) {
                        itag480 = videoItag;
                    } else if (itag720 > 0) {
                        itag480 = itag720;
                    } else if (itag480 <= 0) {
                        if (itag360 > 0) {
                            itag480 = itag360;
                        } else if (itag240 > 0) {
                            itag480 = itag240;
                        } else {
                            itag480 = 0;
                        }
                    }
                } else if (youtubeQuality == 1) {
                    if (itag720 > 0) {
                        itag480 = itag720;
                    } else if (itag480 <= 0) {
                        if (itag360 > 0) {
                            itag480 = itag360;
                        } else if (itag240 > 0) {
                            itag480 = itag240;
                        } else {
                            itag480 = 0;
                        }
                    }
                } else {
                    if (itag480 <= 0) {
                        if (itag360 > 0) {
                            itag480 = itag360;
                        } else if (itag240 > 0) {
                            itag480 = itag240;
                        } else {
                            itag480 = 0;
                        }
                    }
                }
                // When nothing was found at or below the start, the choice moves upward instead.
                // It takes itag720 if present, otherwise keeps the top-tier videoItag, which may
                // itself be 0. For example, with quality 2 and only 136 present, itag480 ends at
                // 0, so videoItag becomes 136.
                if (itag480 == 0) {
                    if (itag720 > 0) {
                        videoItag = itag720;
                    } else if (videoItag <= 0) {
                        videoItag = itag480;
                    }
                } else {
                    videoItag = itag480;
                }
                // 251 is preferred and 140 is the fallback; audioItag stays 0 when neither was
                // seen.
                if (audioItag <= 0) {
                    if (itag140 > 0) {
                        audioItag = itag140;
                    } else {
                        audioItag = 0;
                    }
                }
                // The second pass still runs after this, but with a 0 itag the final containsKey
                // check fails, so the itag 18 fallback is used.
                if (videoItag <= 0 || audioItag <= 0) {
                    complete = false;
                }
                // The second pass is reached only for the two chosen itags. A missing or empty
                // url, a parse failure or an empty MPD stops the loop and forces the itag 18
                // fallback. If the same itag appears twice, the later entry overwrites the map
                // value.
                for (int index = 0; index < adaptiveFormats.length(); index++) {
                    JSONObject formatObject = adaptiveFormats.getJSONObject(index);
                    int itag = formatObject.optInt("itag", 0);
                    if (itag == videoItag || itag == audioItag) {
                        if (!formatObject.has("url") || Utils.isNullOrEmpty(formatObject.optString("url"))) {
                            complete = false;
                            break;
                        }
                        AdaptiveFormat adaptiveFormat = AdaptiveFormatParser.parseFromJsonObject(formatObject);
                        if (adaptiveFormat == null) {
                            complete = false;
                            break;
                        }
                        if (itag == videoItag) {
                            String videoMpd = AdaptiveFormatMpdCreator.createMpdForVideo(adaptiveFormat);
                            if (!Utils.isNullOrEmpty(videoMpd)) {
                                formats.put(videoItag, new Format(videoItag, videoMpd));
                            } else {
                                complete = false;
                                break;
                            }
                        }
                        if (itag == audioItag) {
                            String audioMpd = AdaptiveFormatMpdCreator.createMpdForAudio(adaptiveFormat);
                            if (!Utils.isNullOrEmpty(audioMpd)) {
                                formats.put(audioItag, new Format(audioItag, audioMpd));
                            } else {
                                complete = false;
                                break;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                // The completeness flag alone is not enough, because the loop can finish without
                // ever meeting one of the chosen itags. Both keys must be present in the map.
                if (complete && formats.containsKey(videoItag) && formats.containsKey(audioItag)) {
                    return formats;
                }
            }
            // Reached when "adaptiveFormats" is absent or the adaptive pick failed; any partial
            // adaptive map is discarded. Overload resolution selects the private org.json version,
            // because streamingData is a JSONObject.
            Map<Integer, Format> itag18Formats = extractItag18FromStreamingData(streamingData);
            return itag18Formats != null ? itag18Formats : null;
        } catch (Exception e) {
            YtLog.e("streaming.parse", "extract adaptive formats failed", e);
            return null;
        }
    }

    /**
     * Gson counterpart of the itag 18 lookup. It skips non-object elements and returns the first
     * itag 18 entry with a non-empty url. If that url is empty, the scan moves on to the next
     * entry. A non-numeric itag makes getAsInt throw, and the method returns null.
     */
    public static Map<Integer, Format> extractItag18FromStreamingData(JsonObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("formats") && jsonObject.get("formats").isJsonArray()) {
                JsonArray formatArray = jsonObject.getAsJsonArray("formats");
                for (JsonElement element : formatArray) {
                    if (element.isJsonObject()) {
                        JsonObject formatObject = element.getAsJsonObject();
                        if (formatObject.has("itag") && formatObject.get("itag").getAsInt() == 18 && formatObject.has("url")) {
                            String url = formatObject.get("url").getAsString();
                            if (!Utils.isNullOrEmpty(url)) {
                                Map<Integer, Format> formats = new LinkedHashMap<>();
                                formats.put(18, new Format(18, url));
                                return formats;
                            }
                        }
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            YtLog.e("streaming.parse", "extract itag18 from gson streamingData failed", e);
            return null;
        }
    }

    /**
     * Here optInt treats a missing itag as 0. If "formats" is not an array or holds a non-object
     * entry, the resulting JSONException is caught and the method returns null.
     */
    private static Map<Integer, Format> extractItag18FromStreamingData(JSONObject streamingData) {
        try {
            if (streamingData != null && streamingData.has("formats")) {
                JSONArray formatArray = streamingData.getJSONArray("formats");
                for (int i = 0; i < formatArray.length(); i++) {
                    JSONObject formatObject = formatArray.getJSONObject(i);
                    if (formatObject.optInt("itag") == 18 && formatObject.has("url")) {
                        String url = formatObject.getString("url");
                        if (!Utils.isNullOrEmpty(url)) {
                            Map<Integer, Format> formats = new LinkedHashMap<>();
                            formats.put(18, new Format(18, url));
                            return formats;
                        }
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            YtLog.e("streaming.parse", "extract itag18 from org.json streamingData failed", e);
            return null;
        }
    }
}
