/*
 * Parses one audio adaptive-format JSON object and checks the DASH manifest built from it, then
 * checks that the same object without "url" is refused. The tests run under Robolectric, so
 * org.json behaves as it does on a device.
 */
package com.elverio.YoutubeDL;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveFormatMpdCreatorTest {
    private static final String AUDIO = "{\"itag\":251,\"url\":\"http://127.0.0.1:8080/a?x=1&y=2\","
            + "\"mimeType\":\"audio/webm; codecs=\\\"opus\\\"\",\"bitrate\":160000,\"audioChannels\":2,"
            + "\"approxDurationMs\":\"215040\",\"initRange\":{\"start\":\"0\",\"end\":\"265\"},"
            + "\"indexRange\":{\"start\":\"266\",\"end\":\"700\"}}";

    @Test
    public void audioFormatBecomesManifest() throws Exception {
        AdaptiveFormat format = AdaptiveFormatParser.parseFromJsonObject(new JSONObject(AUDIO));
        String mpd = AdaptiveFormatMpdCreator.createMpdForAudio(format);
        // approxDurationMs is given in seconds with three decimals: 215040 ms becomes PT215.040S.
        assertTrue(mpd, mpd.contains("mediaPresentationDuration=\"PT215.040S\""));
        assertTrue(mpd, mpd.contains("mimeType=\"audio/webm\""));
        // The codec list comes from the quoted part of mimeType, and the bare type before the
        // semicolon is what the assertion above reads.
        assertTrue(mpd, mpd.contains("codecs=\"opus\""));
        // The "&" between the query parameters must be escaped as &amp; inside the XML BaseURL
        // element.
        assertTrue(mpd, mpd.contains("<BaseURL>http://127.0.0.1:8080/a?x=1&amp;y=2</BaseURL>"));
        // The index range's start 266 and end 700 are joined as "266-700".
        assertTrue(mpd, mpd.contains("indexRange=\"266-700\""));
    }

    @Test
    public void formatWithoutUrlIsRejected() throws Exception {
        JSONObject noUrl = new JSONObject(AUDIO);
        noUrl.remove("url");
        // The parser signals a format without a url by returning null.
        assertNull(AdaptiveFormatParser.parseFromJsonObject(noUrl));
    }
}
