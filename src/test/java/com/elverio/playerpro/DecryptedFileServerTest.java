package com.elverio.playerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DecryptedFileServer;

/**
 * A .skv song is played as MainActivity plays it: the head the native library gives is kept in
 * skvCache, and the local server streams the file with that head and the rest decoded, whole or
 * from a range, in any order.
 */
@RunWith(RobolectricTestRunner.class)
public class DecryptedFileServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void skvFileIsServedDecoded() throws Exception {
        byte[] stored = new byte[200_000];
        for (int i = 0; i < stored.length; i++) stored[i] = (byte) (i * 7);
        File song = folder.newFile("10001 - Song.skv");
        Files.write(song.toPath(), stored);
        byte[] head = new byte[150_000];
        Arrays.fill(head, (byte) 0x42);
        ElveRioPlayerApplication.skvCache = head;
        byte[] expected = stored.clone();
        System.arraycopy(head, 0, expected, 0, head.length);
        for (int i = head.length; i < expected.length; i++) expected[i] ^= 0x10;

        DecryptedFileServer server = new DecryptedFileServer(song, "video/mp4");
        try {
            String url = "http://localhost:" + ((ServerSocket) server.serverSocket).getLocalPort();
            HttpURLConnection whole = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, whole.getResponseCode());
            assertArrayEquals(expected, read(whole.getInputStream()));

            HttpURLConnection tail = (HttpURLConnection) new URL(url).openConnection();
            tail.setRequestProperty("Range", "bytes=199990-");
            assertEquals(206, tail.getResponseCode());
            assertArrayEquals(Arrays.copyOfRange(expected, 199_990, 200_000), read(tail.getInputStream()));

            // A whole request after the ranged one starts again at the first byte.
            HttpURLConnection again = (HttpURLConnection) new URL(url).openConnection();
            assertArrayEquals(expected, read(again.getInputStream()));
        } finally {
            server.stop();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
