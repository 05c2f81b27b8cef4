/*
 * Runs a JDK HttpServer on a free loopback port and points InnerTubeRuntime.playerUrl at it.
 * InnerTube.extractWithClientType then sends its real request, and the real parser and MPD creator
 * handle the answer. The handler records each request body and reads its videoId. It answers with
 * one video and one audio adaptive format for the playable id, and with an error playability
 * status for any other id. The URL and retry count saved when the test object is built are put
 * back after each test.
 */
package com.elverio.YoutubeDL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The InnerTube player request goes to a stand-in on loopback (InnerTubeRuntime.playerUrl); the
 * real parser and MPD creator turn its answer into the formats the player opens.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerTubeExtractTest {
    private HttpServer server;
    private String base;
    /**
     * The handler runs on the server's thread, and the test thread reads this value after the
     * extraction returns, so the field is volatile.
     */
    private volatile String lastRequest;
    private final String playerUrl = InnerTubeRuntime.playerUrl;
    private final int maxRetries = InnerTubeRuntime.inMaxRetries;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtubei/v1/player", exchange -> {
            lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String videoId;
            try {
                // A body that is not JSON, or has no videoId, leaves the id empty, and
                // playerAnswer answers an empty id as a missing video.
                videoId = new JSONObject(lastRequest).getString("videoId");
            } catch (Exception e) {
                videoId = "";
            }
            byte[] body = playerAnswer(videoId).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the exact length makes the response fixed-length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Each format's url is built from base, so the manifests' BaseURL can be matched exactly.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        InnerTubeRuntime.playerUrl = base + "/youtubei/v1/player?prettyPrint=false";
        // The retry count is set to 0 for the test; stopStandIn restores the saved count.
        InnerTubeRuntime.inMaxRetries = 0;
        InnerTubeRuntime.youtubeQuality = 1;
    }

    @After
    public void stopStandIn() {
        server.stop(0);
        InnerTubeRuntime.playerUrl = playerUrl;
        InnerTubeRuntime.inMaxRetries = maxRetries;
    }

    /** A playable answer for "kara0000001"; any other id is answered as YouTube answers a missing video. */
    private String playerAnswer(String videoId) {
        try {
            // Only this id is playable.
            if (!"kara0000001".equals(videoId)) {
                return new JSONObject().put("playabilityStatus",
                        new JSONObject().put("status", "ERROR").put("reason", "Video unavailable")).toString();
            }
            // Itag 136 is a 720p avc1 video and 140 is an mp4a stereo audio; both carry init and
            // index ranges for the manifest.
            JSONArray adaptive = new JSONArray()
                    .put(format(136, "video/mp4; codecs=\"avc1.4d401f\"", 1200000).put("width", 1280).put("height", 720)
                            .put("fps", 30).put("qualityLabel", "720p"))
                    .put(format(140, "audio/mp4; codecs=\"mp4a.40.2\"", 130000).put("audioChannels", 2)
                            .put("audioSampleRate", "44100"));
            // A playable answer needs an OK status and streamingData with the adaptiveFormats
            // array.
            return new JSONObject()
                    .put("responseContext", new JSONObject().put("visitorData", "visitor-1"))
                    .put("playabilityStatus", new JSONObject().put("status", "OK"))
                    .put("streamingData", new JSONObject().put("adaptiveFormats", adaptive))
                    .toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject format(int itag, String mimeType, int bitrate) throws Exception {
        // Every format shares a duration of 215040 ms, an init range of 0-740 and an index range
        // of 741-1200; the test asserts these in the manifest.
        return new JSONObject().put("itag", itag).put("url", base + "/videoplayback?itag=" + itag)
                .put("mimeType", mimeType).put("bitrate", bitrate).put("approxDurationMs", "215040")
                .put("contentLength", "3000000")
                .put("initRange", new JSONObject().put("start", "0").put("end", "740"))
                .put("indexRange", new JSONObject().put("start", "741").put("end", "1200"));
    }

    @Test
    public void videoPageBecomesFormatListAndMpd() throws Exception {
        // The returned map is keyed by itag.
        Map<Integer, Format> formats = InnerTube.getInstance().extractWithClientType(4, "kara0000001");

        // The request body must carry the asked id.
        assertEquals("kara0000001", new JSONObject(lastRequest).getString("videoId"));
        // Both adaptive formats come back, one video and one audio.
        assertEquals(2, formats.size());
        // For these formats, getUrl holds the manifest text rather than a link, so the text is
        // searched for its BaseURL.
        String videoMpd = formats.get(136).getUrl();
        assertTrue(videoMpd, videoMpd.contains("<BaseURL>" + base + "/videoplayback?itag=136</BaseURL>"));
        assertTrue(videoMpd, videoMpd.contains("mediaPresentationDuration=\"PT215.040S\""));
        assertTrue(videoMpd, videoMpd.contains("indexRange=\"741-1200\""));
        String audioMpd = formats.get(140).getUrl();
        assertTrue(audioMpd, audioMpd.contains("<BaseURL>" + base + "/videoplayback?itag=140</BaseURL>"));
        assertTrue(audioMpd, audioMpd.contains("mimeType=\"audio/mp4\""));
    }

    @Test
    public void missingVideoGivesNoFormats() throws Exception {
        // An error playability status gives null, not an empty map.
        assertNull(InnerTube.getInstance().extractWithClientType(4, "nosuchvideo"));
    }
}
