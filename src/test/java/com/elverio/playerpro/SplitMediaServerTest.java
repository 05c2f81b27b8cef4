package com.elverio.playerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

import unnamed.RemoteConfig;
import unnamed.SongItem;

/**
 * The split-screen player starts its media manager (SplitMediaServer) on port 8686; a song of the
 * user's music folder is fetched from it on loopback, whole and by range; a song that is not there
 * is answered 404; a VJ clip uploaded from a phone is listed on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitMediaServerTest {
    private ActivityController<TouchScreenSplitPortraitActivity> controller;
    private TouchScreenSplitPortraitActivity screen;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored settings the loading screen applies before it opens the screen.
        RemoteConfig.applyAllSettings();
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        Intent launch = new Intent().setClassName(context, context.getPackageName() + ".TouchScreenSplitPortraitActivity");
        controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class, launch).setup();
        screen = controller.get();
    }

    /**
     * The screen stops its media manager when it closes, which frees port 8686. Its compositor
     * thread's Choreographer is released first, as TouchScreenSplitPortraitActivityTest does, so it
     * takes no frames from a later screen's main thread.
     */
    @After
    public void close() {
        screen.hubSession.runOnRenderThread(Executors.callable(Choreographer::releaseInstance));
        controller.pause().stop().destroy();
    }

    @Test
    public void songFileIsServedAndAMissingOneIsNotFound() throws Exception {
        byte[] song = new byte[50_000];
        for (int i = 0; i < song.length; i++) song[i] = (byte) (i * 7);
        File music = screen.mediaServer.storage.getTypeDir("user_music");
        Files.write(new File(music, "Bài hát.mp3").toPath(), song);

        HttpURLConnection whole = open("Bài hát.mp3");
        assertEquals(200, whole.getResponseCode());
        assertEquals("application/octet-stream", whole.getContentType());
        assertArrayEquals(song, read(whole.getInputStream()));

        HttpURLConnection part = open("Bài hát.mp3");
        part.setRequestProperty("Range", "bytes=49990-");
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 49990-49999/50000", part.getHeaderField("Content-Range"));
        assertEquals(10, read(part.getInputStream()).length);

        HttpURLConnection missing = open("Không có.mp3");
        assertEquals(404, missing.getResponseCode());
        assertEquals("Không tìm thấy file", new String(read(missing.getErrorStream()), StandardCharsets.UTF_8));
    }

    /** A VJ clip uploaded from the manager's page (as its form sends it) is listed in the screen's theme grid, under the name given there. */
    @Test
    public void anUploadedVjClipIsListedOnTheScreenUnderItsName() throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL("http://127.0.0.1:8686/api/media/upload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        String head = "--B\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\nvj\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"nameBase64\"\r\n\r\n" + Base64.getEncoder().encodeToString("Sân khấu".getBytes(StandardCharsets.UTF_8)) + "\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"mediaFile\"; filename=\"clip.mp4\"\r\nContent-Type: video/mp4\r\n\r\n";
        upload.getOutputStream().write((head + "0123456789\r\n--B--\r\n").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, upload.getResponseCode());
        upload.getInputStream().close();

        // The server hands the change on to the screen, which reloads its list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.themeGrid.getCount());
        assertEquals("Sân khấu.mp4", ((SongItem) screen.themeGrid.getItemAtPosition(0)).title);

        // A name given on the manager's page is the one the grid shows.
        HttpURLConnection rename = (HttpURLConnection) new URL("http://127.0.0.1:8686/api/media/rename").openConnection();
        rename.setDoOutput(true);
        rename.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        rename.getOutputStream().write(("type=vj&fileNameBase64=" + URLEncoder.encode(Base64.getEncoder().encodeToString("Sân khấu.mp4".getBytes(StandardCharsets.UTF_8)), "UTF-8")
                + "&nameBase64=" + URLEncoder.encode(Base64.getEncoder().encodeToString("Đêm".getBytes(StandardCharsets.UTF_8)), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, rename.getResponseCode());
        rename.getInputStream().close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Đêm", ((SongItem) screen.themeGrid.getItemAtPosition(0)).artist);
    }

    /** The name goes as fileNameBase64, as the manager's page sends it. */
    private static HttpURLConnection open(String name) throws Exception {
        String encoded = Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
        return (HttpURLConnection) new URL("http://127.0.0.1:8686/api/media/file?type=user_music&fileNameBase64="
                + URLEncoder.encode(encoded, "UTF-8")).openConnection();
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
