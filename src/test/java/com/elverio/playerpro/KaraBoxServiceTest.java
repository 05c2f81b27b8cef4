/*
 * Writes two preferences, starts KaraBoxService through startKaraBox, and builds it from the
 * intent Robolectric captured. It then waits for serviceState to be set and calls the service's
 * HTTP API with HttpURLConnection. One test reads typed preference values back, and one checks the
 * JSON error sent for an unknown path.
 */
package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The service started as the program starts it serves the preference API on loopback port 9090. */
@RunWith(RobolectricTestRunner.class)
public class KaraBoxServiceTest {
    private ServiceController<KaraBoxService> service;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the service starts reading
        // them.
        app.getSharedPreferences("smart_karaoke_player", 0).edit()
                .putString("key_country_code", "VN").putInt("key_youtube_quality", 1).commit();
        KaraBoxService.startKaraBox(app);
        // Robolectric only records started services; the intent is taken from the shadow, and the
        // service is built from it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KaraBoxService.class.getName(), started.getComponent().getClassName());
        // Start flags 0, start id 1.
        service = Robolectric.buildService(KaraBoxService.class, started).create().startCommand(0, 1);
        // Waits up to 10 s for serviceState to become non-null; past that the test goes on, and
        // its requests then fail.
        long end = System.currentTimeMillis() + 10000;
        while (service.get().serviceState == null && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    @After
    public void stop() throws Exception {
        // destroy runs the service's onDestroy.
        service.destroy();
        // The HTTP thread stops the server and quits, so the next start finds port 9090 free.
        service.get().httpThread.join(5000);
    }

    @Test
    public void preferenceIsReadOverHttp() throws Exception {
        // The key parameter repeats; the answer's array follows the same order, including a key
        // that was never set.
        HttpURLConnection connection = open("/getSharedPreference?key=key_country_code&key=key_youtube_quality&key=key_unset");
        assertEquals(200, connection.getResponseCode());
        JSONObject body = new JSONObject(read(connection.getInputStream()));
        assertTrue(body.getBoolean("success"));
        assertEquals("smart_karaoke_player", body.getString("preferenceName"));
        JSONObject country = body.getJSONArray("preferences").getJSONObject(0);
        assertEquals("string", country.getString("type"));
        assertEquals("VN", country.getString("value"));
        JSONObject quality = body.getJSONArray("preferences").getJSONObject(1);
        // A value stored with putInt is reported with the type "int".
        assertEquals("int", quality.getString("type"));
        assertEquals(1, quality.getInt("value"));
        // A key absent from the preferences is listed with exists false rather than left out.
        assertFalse(body.getJSONArray("preferences").getJSONObject(2).getBoolean("exists"));
    }

    @Test
    public void unknownPathIsNotFound() throws Exception {
        HttpURLConnection connection = open("/songs/list");
        assertEquals(404, connection.getResponseCode());
        // For a 404, HttpURLConnection gives the body through getErrorStream; getInputStream would
        // throw instead.
        JSONObject body = new JSONObject(read(connection.getErrorStream()));
        assertFalse(body.getBoolean("success"));
        // The error text is compared exactly as the service sends it.
        assertEquals("Không tìm thấy API", body.getString("error"));
    }

    private static HttpURLConnection open(String path) throws Exception {
        // The service listens on a fixed port, so it is addressed directly.
        return (HttpURLConnection) new URL("http://127.0.0.1:9090" + path).openConnection();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
