/*
 * An HTTP server on a free loopback port that answers PlayerHubClient with enough of SignalR's
 * JSON hub protocol over long polling. A negotiate request creates a connection id with its own
 * queue of outgoing frames and makes it current. POSTs carry the client's frames, which receive()
 * records and answers by queueing completions. GETs long-poll that queue and return everything
 * queued up to a drop marker. Tests push calls with sendOnMessage and end a connection with
 * dropConnection, both on the current connection, so these must follow the client's first
 * negotiate.
 */
package com.elverio.playerpro.qr;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test-only stand-in for the player hub on loopback: SignalR's JSON protocol over long polling,
 * enough for negotiate, handshake, the hub methods the client calls (StartOrResumeSession,
 * AnnouncePlayer answered, PublishEvent and KeepAlive recorded), OnMessage to the client, and
 * dropping the connection so the client reconnects.
 */
public final class PlayerHubStandIn {
    /**
     * The record separator that ends every SignalR JSON frame. A batch is frames joined end to
     * end, and POST bodies are split on it.
     */
    private static final String RS = "\u001e";
    /** Put into a connection's queue to end its poll with 204, as a server that closed it does. */
    private static final String DROP = "";

    private final HttpServer server;
    private final Map<String, BlockingQueue<String>> outgoing = new ConcurrentHashMap<>();
    private final AtomicInteger connections = new AtomicInteger();
    /**
     * Id of the most recently negotiated connection. It is written on a server thread and read on
     * the test thread, hence volatile.
     */
    private volatile String current;
    /** Every invocation the client made, oldest first. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    public PlayerHubStandIn() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each long poll can block its thread for 30 seconds. A pool lets POSTs and negotiates run
        // while a poll waits.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/hubs/remote", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    int connectionCount() {
        return connections.get();
    }

    public void stop() {
        for (BlockingQueue<String> queue : outgoing.values()) queue.add(DROP);
        server.stop(0);
    }

    /** The data of the last event of that op that the client published. */
    public JsonObject published(String op) {
        // Later matches overwrite earlier ones, so the last published event with that op wins.
        // With none, the result is null.
        JsonObject found = null;
        for (JsonObject message : received) {
            if (!"PublishEvent".equals(message.get("target").getAsString())) continue;
            JsonObject envelope = message.getAsJsonArray("arguments").get(0).getAsJsonObject();
            if (op.equals(envelope.get("op").getAsString())) found = envelope.getAsJsonObject("data");
        }
        return found;
    }

    /** Calls OnMessage on the client with the given envelope. */
    public void sendOnMessage(JsonObject envelope) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("target", "OnMessage");
        com.google.gson.JsonArray arguments = new com.google.gson.JsonArray();
        arguments.add(envelope);
        message.add("arguments", arguments);
        // Compact JSON plus RS, e.g. {"type":1,"target":"OnMessage","arguments":[envelope]}
        // followed by the separator.
        outgoing.get(current).add(message + RS);
    }

    /** Ends the current connection from the server side. */
    void dropConnection() {
        outgoing.get(current).add(DROP);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String method = exchange.getRequestMethod();
        if (path.endsWith("/negotiate")) {
            // Ids run conn1, conn2 in negotiate order, so the counter equals the number of
            // negotiations. The token equals the id, so the client's later requests carry
            // id=connN.
            String id = "conn" + connections.incrementAndGet();
            outgoing.put(id, new LinkedBlockingQueue<>());
            current = id;
            // Only LongPolling with the Text format is offered, so the client has no other
            // transport to pick.
            reply(exchange, 200, "{\"negotiateVersion\":1,\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id
                    + "\",\"availableTransports\":[{\"transport\":\"LongPolling\",\"transferFormats\":[\"Text\"]}]}");
            return;
        }
        // Takes the id value from the query, e.g. "id=conn2&_=5" gives "conn2". A query without
        // id= comes back whole, matches no queue and gets 404.
        String id = query == null ? null : query.replaceAll(".*\\bid=([^&]*).*", "$1");
        BlockingQueue<String> queue = id == null ? null : outgoing.get(id);
        if (queue == null) {
            reply(exchange, 404, "");
            return;
        }
        if ("POST".equals(method)) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String text : body.split(RS)) {
                if (!text.isEmpty()) receive(queue, JsonParser.parseString(text).getAsJsonObject());
            }
            reply(exchange, 200, "");
        } else if ("DELETE".equals(method)) {
            // The client closing its connection: the drop ends its pending poll with 204, and the
            // DELETE itself gets 202.
            queue.add(DROP);
            reply(exchange, 202, "");
        } else if (firstPoll(id)) {
            reply(exchange, 200, "");
        } else {
            try {
                // A 30-second wait with nothing queued ends like a drop, with 204.
                String next = queue.poll(30, TimeUnit.SECONDS);
                if (next == null || next.equals(DROP)) {
                    reply(exchange, 204, "");
                    return;
                }
                StringBuilder batch = new StringBuilder(next);
                // Appends further queued frames but stops before a DROP and leaves it for the next
                // poll. For example, the queue [completion, OnMessage, DROP] gives one reply of
                // two frames, and the next poll gets 204.
                for (String more; (more = queue.peek()) != null && !more.equals(DROP); ) batch.append(queue.poll());
                reply(exchange, 200, batch.toString());
            } catch (InterruptedException e) {
                reply(exchange, 204, "");
            }
        }
    }

    private final Map<String, Boolean> polled = new ConcurrentHashMap<>();

    /** The first GET of a connection only opens it and is answered at once. */
    private boolean firstPoll(String id) {
        // putIfAbsent is atomic, so only one GET per connection counts as the first.
        return polled.putIfAbsent(id, Boolean.TRUE) == null;
    }

    private void receive(BlockingQueue<String> queue, JsonObject message) {
        // The handshake request is answered with the empty handshake response {} plus RS.
        if (message.has("protocol")) {
            queue.add("{}" + RS);
            return;
        }
        // Only invocations (type 1) are recorded. Pings and other message types are ignored.
        if (!message.has("type") || message.get("type").getAsInt() != 1) return;
        received.add(message);
        // Without an invocationId the call expects no completion, so it is only recorded.
        if (!message.has("invocationId")) return;
        String target = message.get("target").getAsString();
        JsonObject completion = new JsonObject();
        completion.addProperty("type", 3);
        completion.add("invocationId", message.get("invocationId"));
        // The same sid and owner token every time, so a resume after reconnecting keeps sess_test.
        if ("StartOrResumeSession".equals(target)) {
            JsonObject result = new JsonObject();
            result.addProperty("ok", true);
            result.addProperty("sid", "sess_test");
            result.addProperty("ownerToken", "owner_test");
            result.addProperty("joinUrl", url() + "/join/sess_test");
            result.addProperty("qrUrl", url() + "/qr/sess_test.png");
            completion.add("result", result);
        } else if ("AnnouncePlayer".equals(target)) {
            completion.addProperty("result", true);
        } else {
            // Any other method invoked with an invocationId gets a completion carrying an error
            // message.
            completion.addProperty("error", "Unknown hub method " + target);
        }
        queue.add(completion + RS);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 204) {
            // A 204 may carry no body, and length -1 tells HttpServer to send none.
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
        // Needed on every path, since the paths with no body never open and close the response
        // stream.
        exchange.close();
    }
}
