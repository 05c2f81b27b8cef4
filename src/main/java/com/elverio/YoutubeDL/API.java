/*
 * Sends two kinds of form-encoded POST requests through a shared OkHttp client with a ten-second
 * timeout: a search query, and a request that passes a video's player data to an extractor
 * endpoint. Both read device and app details from InnerTubeRuntime static fields. Both sign the
 * request with sign(), which hashes the device id, the query or video id, and
 * InnerTubeRuntime.xYtState. Each call runs synchronously and blocks until the response arrives.
 * Every exception is logged and swallowed, and the call returns null (extraction) or an empty
 * string (search) instead.
 */
package com.elverio.YoutubeDL;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class API {
    /**
     * Integer division truncates, so 2,999,999 ns elapsed reports as 2 ms.
     */
    private static long elapsedMillis(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }

    private int getDeviceId() {
        return InnerTubeRuntime.deviceId;
    }

    /**
     * Returns the raw response text, or null when the call throws or gets a non-success status; a
     * successful empty body gives an empty string. Every string argument except videoId goes
     * through safe(), so a null is posted as an empty field.
     */
    private String postWebEmbeddedRequest(String videoId, String sd, int sdl, String ps, int psl, String cf, String cdfn,
                                          int quality, String pu, String cn, String cv, String vd,
                                          String ehost, String st, String pot, String cpn) {
        String endpoint = getExtractorApiUrl();
        String result = null;
        try {
            // Read once into a local so the log line, the device_id field and the signature input
            // all use the same value.
            int deviceId = getDeviceId();
            YtLog.i("api.extract.web_embedded",
                    "POST " + endpoint
                            + " videoId=" + videoId
                            + " deviceId=" + deviceId
                            + " quality=" + quality
                            + " sdLength=" + sdl
                            + " psLength=" + psl
                            + " playerUrl=" + pu
                            + " hasCachedFunctions=" + !Utils.isNullOrEmpty(cf));

            // deviceId + videoId is string concatenation, not addition: device 42 and video id
            // "abc" make sign() hash "42abc" followed by xYtState.
            FormBody body = new FormBody.Builder()
                    .add("device_id", String.valueOf(deviceId))
                    .add("youtube_id", videoId)
                    .add("android_sdk_int", String.valueOf(Utils.SDK_INT))
                    .add("version_code", String.valueOf(InnerTubeRuntime.appVersionCode))
                    .add("youtube_offline_count", String.valueOf(InnerTubeRuntime.youtubeOfflineCount))
                    .add("song_count", String.valueOf(InnerTubeRuntime.songCount))
                    .add("model_number", safe(InnerTubeRuntime.modelNumber))
                    .add("manufacturer", safe(InnerTubeRuntime.manufacturer))
                    .add("country_code", safe(InnerTubeRuntime.countryCode))
                    .add("sig", sign(deviceId + videoId))
                    .add("sd", safe(sd))
                    .add("sd_length", String.valueOf(sdl))
                    .add("ps", safe(ps))
                    .add("ps_length", String.valueOf(psl))
                    .add("cf", safe(cf))
                    .add("cdfn", safe(cdfn))
                    .add("quality", String.valueOf(quality))
                    .add("pot", safe(pot))
                    .add("cpn", safe(cpn))
                    .add("player_url", safe(pu))
                    .add("client_name", safe(cn))
                    .add("client_version", safe(cv))
                    .add("visitor_data", safe(vd))
                    .add("encrypted_host_flags", safe(ehost))
                    .add("signature_timestamp", safe(st))
                    .add("is_accept_itag_18", "true")
                    .build();

            OkHttpClient client = OkHttpClientHelper.getInstance().getOkHttpClient10SecondsTimeout();
            Request request = new Request.Builder()
                    .url(endpoint)
                    .post(body)
                    .build();
            // Timing starts after the request is built, so elapsedMs covers the network call and
            // the body read.
            long startNs = System.nanoTime();
            try (Response response = client.newCall(request).execute()) {
                // The body is read fully before the log line, so hasBody reflects what was read;
                // on a non-success code, result stays null.
                if (response.isSuccessful() && response.body() != null) {
                    result = response.body().string();
                }
                YtLog.i("api.extract.web_embedded",
                        "endpoint=" + endpoint
                                + " code=" + response.code()
                                + " success=" + response.isSuccessful()
                                + " hasBody=" + !Utils.isNullOrEmpty(result)
                                + " elapsedMs=" + elapsedMillis(startNs));
                YtLog.body("api.extract.web_embedded", "response endpoint=" + endpoint, result);
            }
        } catch (Exception e) {
            YtLog.e("api.extract.web_embedded", "request failed videoId=" + videoId, e);
        }

        return result;
    }

    /**
     * A non-empty InnerTubeRuntime.youtubeExtractorDashApi overrides the built-in endpoint; a null
     * or empty value falls back to it.
     */
    private String getExtractorApiUrl() {
        if (!Utils.isNullOrEmpty(InnerTubeRuntime.youtubeExtractorDashApi)) {
            return InnerTubeRuntime.youtubeExtractorDashApi;
        }
        return "https://p1.songs-api.example/api/v1/p";
    }

    /**
     * Maps null to an empty string so optional values can still be added as form fields.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Appends xYtState before hashing, so changing that field changes every signature.
     */
    private String sign(String input) {
        return Utils.md5Hash(input + InnerTubeRuntime.xYtState);
    }

    /**
     * Returns the raw search response, or an empty string on a non-success status, a missing body,
     * or any exception, including one raised while building the form.
     */
    public String innertubeSearch(String query, String s, int length) {
        String result = "";
        try {
            int deviceId = getDeviceId();
            String sig = sign(deviceId + query);
            YtLog.i("api.search",
                    "POST " + InnerTubeRuntime.innertubeSearchApi
                            + " deviceId=" + deviceId
                            + " query=" + query
                            + " payloadLength=" + length);

            FormBody body = new FormBody.Builder()
                    .add("device_id", String.valueOf(deviceId))
                    .add("query", query)
                    .add("s", s)
                    .add("length", String.valueOf(length))
                    .add("country_code", InnerTubeRuntime.countryCode)
                    .add("sig", sig)
                    .build();

            OkHttpClient client = OkHttpClientHelper.getInstance().getOkHttpClient10SecondsTimeout();
            Request request = new Request.Builder()
                    .url(InnerTubeRuntime.innertubeSearchApi)
                    .post(body)
                    .build();

            // The response is closed on every path, including when reading the body throws.
            try (Response response = client.newCall(request).execute()) {
                YtLog.i("api.search",
                        "response code=" + response.code()
                                + " success=" + response.isSuccessful());
                if (response.isSuccessful() && response.body() != null) {
                    result = response.body().string();
                    YtLog.body("api.search", "response", result);
                }
                if (response.body() != null) {
                    response.body().close();
                }
            }
        } catch (Exception e) {
            YtLog.e("api.search", "request failed", e);
        }

        return result;
    }

    /**
     * Forwards every argument unchanged; lq is what the request posts as the quality field.
     */
    public String extractWebEmbedded(String id, String sd, int sdl, String ps, int psl, String cf, String cdfn, int lq,
                                     String pu, String cn, String cv, String vd, String ehost, String st,
                                     String pot, String cpn) {
        return postWebEmbeddedRequest(id, sd, sdl, ps, psl, cf, cdfn, lq, pu, cn, cv, vd, ehost, st, pot, cpn);
    }
}
