/*
 * Tests PlayerHubClient against a PlayerHubStandIn HTTP server on loopback that speaks SignalR's
 * JSON protocol over long polling. Before each test, connect() points CUSTOM_HUB_URL at that
 * server, connects the client, starts a session and records the listener's callbacks as strings
 * and envelopes. After each test, close() tears both down. The client delivers callbacks through a
 * main-looper Handler, so waitFor runs the Robolectric main looper while it polls a condition. The
 * tests check three things: a command sent through OnMessage reaching the listener and an event
 * going back, a dropped connection being rejoined, and a song_online_res with empty data parsing
 * to null.
 */
package com.elverio.playerpro.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PlayerHubClient against a hub stand-in on loopback, pointed at through CUSTOM_HUB_URL. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHubClientTest {
    private PlayerHubStandIn hub;
    private PlayerHubClient client;
    /**
     * Copy-on-write lists, so waitFor and the asserts can read them while callbacks append to
     * them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<MsgEnvelope> messages = new CopyOnWriteArrayList<>();

    @Before
    public void connect() throws Exception {
        hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.appContext = RuntimeEnvironment.getApplication();
        // Set before the client is built and connected. close() sets it back to null, so no later
        // test keeps this server's port.
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        // The player makes its client the same way: new PlayerHubClient("", main-looper handler).
        client = new PlayerHubClient("", new Handler(Looper.getMainLooper()));
        // Each callback becomes a string in events, so tests can check order with indexOf and
        // session ids with contains. onMessage keeps whole envelopes instead.
        client.addListener(new PlayerHubListener() {
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { events.add("disconnected"); }
            public void onReconnecting() { events.add("reconnecting"); }
            public void onReconnected() { events.add("reconnected"); }
            public void onStartSessionResult(String sid, String joinUrl, String qrUrl) { events.add("session " + sid); }
            public void onSessionRecreated(String oldSid, String newSid, String joinUrl, String qrUrl) { events.add("recreated"); }
            public void onError(Throwable t) { events.add("error " + t); }
            public void onMessage(MsgEnvelope msg) { messages.add(msg); }
        });
        client.connectAsync();
        waitFor(() -> events.contains("connected"));
        // Called only once connected. The server answers StartOrResumeSession with sid sess_test,
        // which the listener records as "session sess_test".
        client.startSession();
        waitFor(() -> events.contains("session sess_test"));
    }

    @After
    public void close() {
        client.disconnect();
        // stop() queues a drop on every connection so any waiting poll ends with 204, then stops
        // the server.
        hub.stop();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
    }

    @Test
    public void songRequestReachesPlayerAndEventReachesHub() {
        JsonObject data = new JsonObject();
        data.addProperty("songId", 52013);
        data.addProperty("title", "Bài hát thử");
        data.addProperty("youtubeId", "kara0000001");
        // Built the way the hub delivers a song request: version, sid, kind cmd, op res and the
        // song in data. sendOnMessage wraps it in an OnMessage invocation for the client's next
        // poll.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("v", 1);
        envelope.addProperty("sid", "sess_test");
        envelope.addProperty("kind", "cmd");
        envelope.addProperty("op", "res");
        envelope.add("data", data);
        hub.sendOnMessage(envelope);
        waitFor(() -> !messages.isEmpty());
        MsgEnvelope request = messages.get(0);
        assertEquals("res", request.op);
        assertEquals(52013, request.readInt("songId", -1));
        assertEquals("kara0000001", request.readString("youtubeId", ""));

        // The server records this invocation in received. Its first argument is the envelope,
        // whose op serializes as queue_changed. Its second is the owner token that
        // StartOrResumeSession returned, owner_test.
        client.publishEvent(MsgEnvelope.evt(client.getSid(), MsgEnvelope.OP_QUEUE_CHANGED, null));
        waitFor(() -> hub.received.stream().anyMatch(m -> "PublishEvent".equals(m.get("target").getAsString())));
        JsonObject publish = hub.received.stream()
                .filter(m -> "PublishEvent".equals(m.get("target").getAsString())).findFirst().get();
        assertEquals("queue_changed", publish.getAsJsonArray("arguments").get(0).getAsJsonObject().get("op").getAsString());
        assertEquals("owner_test", publish.getAsJsonArray("arguments").get(1).getAsString());
    }

    @Test
    public void droppedConnectionIsRejoined() {
        // The client's waiting poll gets 204. The client then negotiates again, which makes conn2,
        // so the server has counted two connections. Resuming returns the same sid, so it stays
        // sess_test.
        hub.dropConnection();
        waitFor(() -> events.contains("reconnected"));
        // events.toString() is the failure message, so a failure shows the whole callback
        // sequence.
        assertTrue(events.toString(), events.indexOf("disconnected") < events.indexOf("reconnected"));
        assertEquals(2, hub.connectionCount());
        assertTrue(client.isConnected());
        assertEquals("sess_test", client.getSid());
    }

    @Test
    public void songOnlineRequestWithoutSongIsDropped() {
        // No v, sid or song fields. handles() accepts it by op alone, while parse() finds no song
        // and returns null.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("kind", "cmd");
        envelope.addProperty("op", "song_online_res");
        envelope.add("data", new JsonObject());
        hub.sendOnMessage(envelope);
        waitFor(() -> !messages.isEmpty());
        assertTrue(SongOnlineRequest.handles(messages.get(0)));
        assertNull(SongOnlineRequest.parse(messages.get(0)));
    }

    /** Runs the main looper, where the client delivers its events, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // A 20-second limit, so a client that never fires the event fails the test instead of
        // hanging it.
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
