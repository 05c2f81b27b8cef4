package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.qr.PlayerHubStandIn;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.HttpServerThread;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;
import unnamed.UserAgentHttpFactory;

/**
 * The TV player with "remote_qr" on, its hub client pointed at the hub stand-in on loopback
 * (CUSTOM_HUB_URL): a song request from the hub is queued and played; the queue and state that the
 * screen publishes tell the audio track and the queued songs; a remote on the control port is told
 * the playing song and the queue; the KaraokeReceiver the screen registers answers the launcher's
 * broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class MainActivityRemoteTest {
    private PlayerHubStandIn hub;
    private ActivityController<MainActivity> controller;
    private MainActivity screen;
    private Application app;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SongIndex.library(new File(app.getFilesDir(), "karaoke"), 10_000,
                new String[]{"10001", "Hello World", "Anna"}, new String[]{"10002", "Blue Sky", "Binh"});
        PlaylistManager.getInstance().clear();
        // The stored settings the loading screen applies before it opens the player.
        RemoteConfig.applyAllSettings();
        hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remote_qr", true).commit();
        Intent launch = new Intent().setClassName(app, app.getPackageName() + ".MainActivity");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        screen = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        hub.stop();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
    }

    @Test
    public void songRequestFromHubIsQueuedAndPlayed() {
        waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
        JsonObject data = new JsonObject();
        // The song's number in the player's index, as the player's own lists give it to the remotes.
        data.addProperty("songId", 1);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("v", 1);
        envelope.addProperty("sid", "sess_test");
        envelope.addProperty("kind", "cmd");
        envelope.addProperty("op", "res");
        envelope.add("data", data);
        hub.sendOnMessage(envelope);
        waitFor(() -> PlaylistManager.getInstance().size() == 1);
        assertEquals("Blue Sky", PlaylistManager.getInstance().first().title);
        assertTrue(screen.playbackController2.mediaPath.endsWith("/10002.mid"));
    }

    /** A YouTube video the hub requests (no song number) plays the streams the extraction stand-in gives for it. */
    @Test
    public void hubRequestOfAYouTubeVideoPlaysItsStreams() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
            JsonObject data = new JsonObject();
            data.addProperty("title", "Clip");
            data.addProperty("youtubeId", "kara0000001");
            hub.sendOnMessage(command("res", data));
            waitFor(() -> screen.playbackController2.videoUrl != null || screen.playbackController2.mediaPath != null);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=136", screen.playbackController2.videoUrl);
            assertEquals(base + "/videoplayback?itag=140", screen.playbackController2.audioUrl);
        } finally {
            youtube.stopStandIn();
        }
    }

    /** A YouTube stream address opens through the data source the TV player's factory makes, with the app's agent. */
    @Test
    public void aYouTubeStreamIsAskedForWithTheAppsAgent() throws Exception {
        AtomicReference<String> agent = new AtomicReference<>();
        HttpServer streams = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        streams.createContext("/videoplayback", exchange -> {
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        streams.start();
        ElveRioPlayerApplication.userAgent = "agent";
        try {
            // As KaraokePlayer opens a "videoplayback" address.
            UserAgentHttpFactory factory = new UserAgentHttpFactory();
            factory.userAgent = ElveRioPlayerApplication.userAgent;
            DataSource stream = factory.createDataSource();
            stream.open(new DataSpec(Uri.parse("http://127.0.0.1:" + streams.getAddress().getPort() + "/videoplayback?itag=140"), 0, C.LENGTH_UNSET));
            stream.close();
            assertEquals("agent", agent.get());
        } finally {
            ElveRioPlayerApplication.userAgent = null;
            streams.stop(0);
        }
    }

    /** A YouTube video the hub requests that can't be had (the extraction stand-in answers it as missing) goes, and the song asked after it plays. */
    @Test
    public void aHubRequestedVideoThatCantBeHadMakesWayForTheNextSong() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
            JsonObject data = new JsonObject();
            data.addProperty("title", "Gone");
            data.addProperty("youtubeId", "gone0000001");
            hub.sendOnMessage(command("res", data));
            JsonObject song = new JsonObject();
            song.addProperty("songId", 1);
            hub.sendOnMessage(command("res", song));
            waitFor(() -> screen.playbackController2.mediaPath != null && screen.playbackController2.mediaPath.endsWith("/10002.mid"));
            assertEquals(1, PlaylistManager.getInstance().size());
            assertEquals("Blue Sky", PlaylistManager.getInstance().first().title);
        } finally {
            youtube.stopStandIn();
        }
    }

    /**
     * A YouTube video the hub queues behind a library song, brought to the head by the hub's Next,
     * plays its streams and stays at the head while they load, within the play-error check time
     * (youtubeCheckPlayErrorMs).
     */
    @Test
    public void aQueuedYouTubeVideoBroughtToTheHeadStaysWhileItsStreamsLoad() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
            queue(0);
            JsonObject data = new JsonObject();
            data.addProperty("title", "Clip");
            data.addProperty("youtubeId", "kara0000001");
            hub.sendOnMessage(command("res", data));
            waitFor(() -> PlaylistManager.getInstance().size() == 2);
            hub.sendOnMessage(command("next", new JsonObject()));
            waitFor(() -> screen.playbackController2.audioUrl != null);
            assertEquals(1, PlaylistManager.getInstance().size());
            assertEquals("Clip", PlaylistManager.getInstance().first().title);
        } finally {
            youtube.stopStandIn();
        }
    }

    /** A YouTube video a remote requests on the control port (74, or 65 with number -1) plays the streams the extraction stand-in gives. */
    @Test
    public void remoteRequestOfAYouTubeVideoPlaysItsStreams() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            byte[] line = "kara0000001;Clip;;;-1".getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            for (int command : new int[]{74, 65}) {
                PlaylistManager.getInstance().clear();
                screen.playbackController2.videoUrl = screen.playbackController2.mediaPath = null;
                out.write(command);
                out.writeInt(line.length);
                out.write(line);
                out.flush();
                waitFor(() -> screen.playbackController2.videoUrl != null || screen.playbackController2.mediaPath != null);
                String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
                assertEquals(base + "/videoplayback?itag=136", screen.playbackController2.videoUrl);
            }
        } finally {
            youtube.stopStandIn();
        }
    }

    @Test
    public void hubStateTellsTheAudioTrackAndQueue() {
        waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
        // The music track, as the remote's vocal toggle (message 8) leaves it.
        ElveRioPlayerApplication.audioMode = 1;
        try {
            queue(0, 1);
            hub.sendOnMessage(command("request_state_snapshot", new JsonObject()));
            // Each op's last event tells the queue of two (the first song's queue_changed has none).
            for (String op : new String[]{"state_snapshot", "queue_changed"}) {
                waitFor(() -> hub.published(op) != null && hub.published(op).has("queue"));
                assertEquals(op, 1, hub.published(op).get("currentAudioTrack").getAsInt());
                // The queue: the songs after the playing one, as songMap entries.
                JsonArray queue = hub.published(op).getAsJsonArray("queue");
                assertEquals(op, 1, queue.size());
                assertEquals(op, "Binh", queue.get(0).getAsJsonObject().get("singer").getAsString());
            }
        } finally {
            ElveRioPlayerApplication.audioMode = 0;
        }
    }

    /** A remote on the control port (loopback) is told the playing song (81) and, after its handshake (1), the queue. */
    @Test
    public void aRemoteIsToldTheSongAndTheQueue() throws Exception {
        waitFor(() -> "sess_test".equals(screen.hubClient.getSid()));
        queue(0, 1);
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            DataInputStream reply = new DataInputStream(remote.getInputStream());
            remote.getOutputStream().write(81);
            assertEquals(0x40, reply.readByte());
            assertEquals(";Hello World;Anna;;0", new String(reply.readNBytes(reply.readInt()), StandardCharsets.UTF_8));
            remote.getOutputStream().write(1);
            assertEquals(1, reply.readByte());
            // The library file's length, its number, the file, 0, the selected index and repeat.
            reply.skipNBytes(reply.readInt() + 16);
            assertEquals(0x3f, reply.readByte());
            assertEquals(";Blue Sky;Binh;;1", new String(reply.readNBytes(reply.readInt()), StandardCharsets.UTF_8));
        }
    }

    /** The hub requests the songs (by number in the player's index) and they are queued. */
    private void queue(int... songIds) {
        for (int i = 0; i < songIds.length; i++) {
            JsonObject data = new JsonObject();
            data.addProperty("songId", songIds[i]);
            hub.sendOnMessage(command("res", data));
            // Each song's queue_changed is heard before the next request: the stand-in's long
            // polling posts events on parallel connections, so two sent at once may land swapped.
            int queued = i;
            waitFor(() -> hub.published("queue_changed") != null
                    && hub.published("queue_changed").get("queueCount").getAsInt() == queued);
        }
        waitFor(() -> PlaylistManager.getInstance().size() == songIds.length);
    }

    private static JsonObject command(String op, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("v", 1);
        envelope.addProperty("sid", "sess_test");
        envelope.addProperty("kind", "cmd");
        envelope.addProperty("op", op);
        envelope.add("data", data);
        return envelope;
    }

    @Test
    public void launcherBroadcastsAreAnswered() {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("ACTION_SHOW_KARAOKE"));
        app.sendBroadcast(new Intent("ACTION_KARAOKE_PING"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                shown.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent pong = sent.get(sent.size() - 1);
        assertEquals("ACTION_KARAOKE_PONG", pong.getAction());
        assertEquals("vn.evohome.service", pong.getPackage());
    }

    /** Runs the main looper, where the hub client delivers its events, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
