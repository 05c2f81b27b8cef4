/*
 * Keeps a SignalR hub connection open for the player, runs the session handshake on it and relays
 * messages both ways. The hub URL is normalized once, and each connection is built from it. Public
 * calls return at once and queue their work on a single-thread io executor. A separate executor
 * runs the blocking reconnect loop, a watchdog checks every 10 s, and a pinger sends KeepAlive
 * every 60 s once a session exists. Threads share the volatile hub, sid, ownerToken and disposed
 * fields, plus two atomic flags that stop overlapping starts and loops. Messages made while
 * offline wait in a bounded queue, and disconnect() ends the client for good.
 */
package com.elverio.playerpro.qr;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.microsoft.signalr.HttpHubConnectionBuilder;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.TransportEnum;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceInfo2;
import unnamed.HubMessageTask;
import unnamed.PlayerHubErrorTask;
import unnamed.PlayerHubTask;
import unnamed.StartOrResumeTask;
import unnamed.StringUtils2;

public class PlayerHubClient {
    private static final String TAG = "SMART_KARAOKE_PLAYER";

    /**
     * Passed to the hub in buildHub; at 45 s it is three times the 15 s keep-alive interval.
     */
    private static final long SERVER_TIMEOUT_MS = 45_000;
    private static final long KEEPALIVE_MS = 15_000;
    /**
     * Bounds each blocking wait on hub.start(), both in runConnectAttempt and in tryConnectOnce.
     */
    private static final long CONNECT_TIMEOUT_MS = 15_000;
    /**
     * Bounds the blocking AnnouncePlayer and StartOrResumeSession invocations.
     */
    private static final long INVOKE_TIMEOUT_MS = 10_000;
    private static final long STOP_TIMEOUT_MS = 5_000;

    /**
     * While the reconnect loop is inside this window it tries to rejoin the existing sid. Once the
     * window has passed it goes straight to resume-or-create.
     */
    private static final long RECONNECT_MAX_ELAPSED_MS = 60_000;
    /**
     * Base delays indexed by attempt number; any attempt past the last index reuses 15000.
     */
    private static final long[] RECONNECT_DELAYS_MS = new long[]{1000, 2000, 4000, 8000, 15000};
    /**
     * Cap on the offline queue; enqueue drops the oldest entry to stay within it.
     */
    private static final int MAX_PENDING = 500;

    private final String hubUrl;

    /**
     * Null until buildHub runs, and set back to null by disconnect. It is volatile because the io,
     * reconnect, watchdog, pinger and SignalR threads all read it.
     */
    private volatile HubConnection hub;
    /**
     * sid and ownerToken are set together, and only from a successful StartOrResumeSession result.
     * Pings, rejoin, resume and publishing all depend on them.
     */
    private volatile String sid;
    private volatile String ownerToken;

    private volatile boolean debug = false;

    /**
     * Single thread, so connect attempts, session handshakes and sends run one at a time in
     * submission order.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Runs the reconnect loop, whose sleeps and blocking calls would otherwise stall the io queue.
     */
    private final ScheduledExecutorService recon = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
    private final CopyOnWriteArrayList<PlayerHubListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * ArrayDeque is not thread-safe, so every access below synchronizes on this object.
     */
    private final Deque<Outbound> pending = new ArrayDeque<>();
    private final Random rnd = new Random();
    private volatile boolean disposed = false;
    /**
     * Claimed by scheduleReconnectLoop and released in runReconnectLoop's finally, so at most one
     * loop runs at a time.
     */
    private final AtomicBoolean reconnectLoopRunning = new AtomicBoolean(false);
    private final Handler ui;
    /**
     * Claimed before any hub.start(). Whoever claims it must release it; runConnectAttempt and
     * tryConnectOnce release it in finally.
     */
    private final AtomicBoolean connectInProgress = new AtomicBoolean(false);
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();

    /**
     * Replaced on every startPingLoop call, and cancelled by disconnect.
     */
    private ScheduledFuture<?> pingTask;

    // ===== Ctor =====
    public PlayerHubClient(String hubUrl, Handler uiHandler) {
        // норм: базовий домен -> /hubs/remote, або повний -> як є
        this.hubUrl = normalizeHubUrl(hubUrl);
        // With no handler given, posted work runs on the main looper.
        this.ui = (uiHandler != null) ? uiHandler : new Handler(Looper.getMainLooper());

        logDebug("Init hubUrl=" + this.hubUrl);

        // First run 10 s after construction, then 10 s after each run ends. The future is kept so
        // disconnect can cancel it.
        watchdogTask = watchdog.scheduleWithFixedDelay(
                new PlayerHubTask(this, (byte) 7),
                10, 10, TimeUnit.SECONDS);
    }

    // ===== Public API =====

    public void addListener(PlayerHubListener l) { if (l != null) listeners.add(l); }
    /**
     * Listeners live in a CopyOnWriteArrayList, so the notify loops iterate a snapshot and never
     * throw when a listener is added or removed meanwhile.
     */
    public void removeListener(PlayerHubListener l) { listeners.remove(l); }

    /**
     * False before the first buildHub, after disconnect, and in any state other than CONNECTED.
     */
    public boolean isConnected() {
        return hub != null && hub.getConnectionState() == HubConnectionState.CONNECTED;
    }
    public String getSid() { return sid; }

    public void setDebug(boolean debug) { this.debug = debug; }

    private ScheduledFuture<?> watchdogTask;

    /**
     * Returns immediately; the work waits behind anything already on the io queue.
     */
    public void connectAsync() { io.execute(new PlayerHubTask(this, (byte) 2)); }

    public void startSession() { io.execute(new PlayerHubTask(this, (byte) 9)); }

    public void publishEvent(MsgEnvelope msg) {
        io.execute(new HubMessageTask(this, msg, (byte) 1));
    }
    /**
     * Runs on io; when offline the result is queued with its target connection id instead of being
     * sent.
     */
    public void sendResultToCaller(String toConnId, MsgEnvelope msg) {
        io.execute(() -> runSendResultToCaller(msg, toConnId));
    }


    /**
     * disposed is set first so guards in the connect, reconnect and watchdog paths stop acting
     * while teardown proceeds. Each step swallows its own errors so the later steps still run.
     * shutdownNow interrupts running tasks, such as a reconnect loop asleep in backoff.
     */
    public void disconnect() {
        disposed = true;
        if (pingTask != null) {
            pingTask.cancel(true);
            pingTask = null;
        }
        try {
            pinger.shutdownNow();
        } catch (Throwable ignored) {
        }

        if (watchdogTask != null) {
            watchdogTask.cancel(true);
            watchdogTask = null;
        }

        try {
            // Waits at most 5 s for the stop; whether it finished in time is not checked.
            if (hub != null) hub.stop().blockingAwait(STOP_TIMEOUT_MS, MILLISECONDS);
        } catch (Throwable ignored) {
        }
        hub = null;

        try {
            io.shutdownNow();
        } catch (Throwable ignored) {
        }
        try {
            recon.shutdownNow();
        } catch (Throwable ignored) {
        }
        try {
            watchdog.shutdownNow();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A send made while offline or one that failed. toConnId is used only for RESULT and is null
     * for PUBLISH.
     */
    public static final class Outbound {
        public enum Kind {PUBLISH, RESULT}

        final Kind kind;
        final MsgEnvelope payload;
        final String toConnId;           // для RESULT

        public Outbound(Kind kind, MsgEnvelope payload, String toConnId) {
            this.kind = kind;
            this.payload = payload;
            this.toConnId = toConnId;
        }
    }

    // =========================
    // ===== Private impl ======
    // =========================

    private static String normalizeHubUrl(String raw) {
        String endpoint = ElveRioPlayerApplication.DEFAULT_HUB_URL;

        if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.CUSTOM_HUB_URL)) {
            endpoint = ElveRioPlayerApplication.CUSTOM_HUB_URL;
        }

        if (raw != null && !raw.trim().isEmpty()) {
            endpoint = raw.trim();
        }

        if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
            endpoint = "https://" + endpoint;
        }

        // Removes only one trailing slash.
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }

        // Any URL with "/hubs/" somewhere in it is kept as given, so a full hub path passes
        // through unchanged.
        if (!endpoint.matches(".*/hubs/.*")) {
            endpoint += "/hubs/remote";
        }

        return endpoint;
    }

    /**
     * Each call creates a new connection and replaces hub. It picks a transport: 1 means
     * WebSockets, 2 means long polling, and 0 or any other value keeps the library's negotiated
     * default.
     */
    private void buildHub() {
        HttpHubConnectionBuilder b = HubConnectionBuilder.create(hubUrl);

        switch (ElveRioPlayerApplication.hubTransportType) {
            case 0:
                break;
            case 1:
                b.withTransport(TransportEnum.WEBSOCKETS);
                break;
            case 2:
                b.withTransport(TransportEnum.LONG_POLLING);
                break;
        }

        hub = b.build();

        hub.setKeepAliveInterval(KEEPALIVE_MS);
        hub.setServerTimeout(SERVER_TIMEOUT_MS);

        // вхідні
        hub.on("OnMessage", this::handleIncomingMessage, MsgEnvelope.class);

        // Every close, with or without an exception, posts a task to the UI and asks for a
        // reconnect loop. That request is a no-op once disposed or while a loop is running.
        hub.onClosed(ex -> {
            logDebug("onClosed: " + (ex != null ? ex.toString() : "null"));
            postUI(new PlayerHubTask(this, (byte) 1));
            scheduleReconnectLoop();
        });
    }

    // Періодична перевірка: якщо хаб відключений і ніхто не відновлює з'єднання — запускаємо reconnect
    private void watchdogTick() {
        try {
            if (!disposed && hub != null && hub.getConnectionState() == HubConnectionState.DISCONNECTED
                    && !connectInProgress.get() && !reconnectLoopRunning.get()) {
                logDebug("watchdog: DISCONNECTED -> scheduleReconnectLoop()");
                scheduleReconnectLoop();
            }
        } catch (Throwable t) {
            logDebug("watchdog EX: " + t);
        }
    }

    /**
     * The first call builds the hub. Later calls proceed only from DISCONNECTED, so a connecting
     * or connected hub is left alone.
     */
    private void runConnectAsync() {
        if (disposed) {
            logDebug("connectAsync: disposed");
            return;
        }
        if (hub == null) {
            logDebug("connectAsync: build HubConnection");
            buildHub();
        } else {
            HubConnectionState state = hub.getConnectionState();
            if (state != HubConnectionState.DISCONNECTED) {
                logDebug("connectAsync: hub state=" + state);
                return;
            }
        }
        startConnect();
    }

    /**
     * The CAS makes a second caller back off while an attempt is pending. The queued task runs on
     * io after the current task finishes.
     */
    private void startConnect() {
        if (disposed) {
            logDebug("startConnect: disposed");
            return;
        }
        if (!connectInProgress.compareAndSet(false, true)) {
            logDebug("startConnect: skip (in-progress)");
            return;
        }
        io.execute(new PlayerHubTask(this, (byte) 10));
    }

    private void scheduleReconnectLoop() {
        if (disposed) {
            logDebug("reconnect: disposed");
            return;
        }
        // A loop already running absorbs the request; it checks the state again on each iteration.
        if (!reconnectLoopRunning.compareAndSet(false, true)) {
            logDebug("reconnect: already running");
            return;
        }
        recon.execute(new PlayerHubTask(this, (byte) 6));
    }

    /**
     * Returns true at once if already connected, without claiming the flag. It returns false if
     * another start holds the flag. Otherwise it blocks up to 15 s, and true requires both
     * completion in time and a CONNECTED state.
     */
    private boolean tryConnectOnce() {
        if (disposed) return false;

        if (hub == null) {
            logDebug("tryConnectOnce: hub is null -> buildHub()");
            buildHub();
        }

        if (hub.getConnectionState() == HubConnectionState.CONNECTED) return true;

        // запобігаємо double-start
        if (!connectInProgress.compareAndSet(false, true)) {
            logDebug("tryConnectOnce: connectInProgress -> skip");
            return false;
        }

        logDebug("tryConnectOnce -> hub.start()");
        try {
            boolean ok = hub.start().blockingAwait(CONNECT_TIMEOUT_MS, MILLISECONDS);
            logDebug("tryConnectOnce result=" + ok);
            return ok && hub.getConnectionState() == HubConnectionState.CONNECTED;
        } catch (Throwable t) {
            logDebug("tryConnectOnce EX: " + t);
            return false;
        } finally {
            connectInProgress.set(false);
        }
    }

    /**
     * Cancels the previous schedule so only one ping series runs. The first ping goes out
     * immediately, then 60 s after each one finishes.
     */
    private void startPingLoop() {
        // анульюємо попередній, якщо був
        if (pingTask != null) pingTask.cancel(true);
        pingTask = pinger.scheduleWithFixedDelay(
                new PlayerHubTask(this, (byte) 8),
                0, 60, TimeUnit.SECONDS);
    }

    private void sendKeepAlivePing() {
        try {
            // No ping is sent until a session has supplied both sid and ownerToken.
            if (!isConnected() || sid == null || ownerToken == null) return;
            logDebug("ping sid=" + sid);
            hub.send("KeepAlive", sid, ownerToken);
        } catch (Throwable t) {
            logDebug("ping EX: " + t);
        }
    }

    /**
     * Expects hub already built, as runConnectAsync ensures. A timeout or exception hands recovery
     * to the reconnect loop instead of retrying here.
     */
    private void runConnectAttempt() {
        logDebug("startConnect -> hub.start()");
        try {
            boolean ok = hub.start().blockingAwait(CONNECT_TIMEOUT_MS, MILLISECONDS);
            logDebug("Connected=" + ok);

            if (ok) {
                postUI(new PlayerHubTask(this, (byte) 0));
            } else {
                logDebug("Connect failed: timeout");
                scheduleReconnectLoop();
            }
        } catch (Throwable t) {
            logDebug("Connect failed EX: " + t);
            scheduleReconnectLoop();
        } finally {
            // ✅ звільняємо прапорець після спроби
            connectInProgress.set(false);
        }
    }

    /**
     * Keeps trying with backoff until it connects or disposed is set. Inside 60 s a connect is
     * followed by AnnouncePlayer for the current sid; if that is accepted, the queue is flushed. A
     * rejected rejoin falls back to resume or a new session.
     */
    private void runReconnectLoop() {
        logDebug("reconnect loop ENTER");
        try {
            long started = System.currentTimeMillis();
            int attempt = 0;

            // Posted once at loop entry, before the first attempt.
            postUI(new PlayerHubTask(this, (byte) 4));

            while (!disposed) {
                long elapsed = System.currentTimeMillis() - started;
                logDebug("attempt=" + attempt + " elapsed=" + elapsed + "ms state="
                        + (hub != null ? hub.getConnectionState() : HubConnectionState.DISCONNECTED));

                // Elapsed time is measured against the wall clock taken at entry, so sleeps count
                // toward the 60 s.
                if (elapsed > RECONNECT_MAX_ELAPSED_MS) {
                    logDebug("timeout -> tryConnectOnce + resumeSameSidOrCreateNew");
                    if (tryConnectOnce()) {
                        resumeSameSidOrCreateNew();
                    } else {
                        // Past the window, failed attempts keep backing off, and attempt is raised
                        // after its delay is computed.
                        sleep(backoff(attempt++));
                        continue;
                    }
                    return;
                }

                if (tryConnectOnce()) {
                    logDebug("connected -> tryRejoinPlayer");
                    if (tryRejoinPlayer()) {
                        flushPending();
                        postUI(new PlayerHubTask(this, (byte) 5));
                        return;
                    }
                    logDebug("rejoin failed -> resumeSameSidOrCreateNew");
                    resumeSameSidOrCreateNew();
                    return;
                }

                long d = backoff(attempt);
                logDebug("not connected; sleep " + d + "ms");
                sleep(d);
                attempt++;
            }
        } catch (Throwable ex) {
            logDebug("reconnect loop EX: " + ex);
        } finally {
            reconnectLoopRunning.set(false);
            logDebug("reconnect loop EXIT");
        }
    }

    /**
     * Needs both sid and ownerToken. A null or false reply, a 10 s timeout or any exception all
     * count as rejected.
     */
    private boolean tryRejoinPlayer() {
        try {
            if (sid == null || ownerToken == null) {
                logDebug("tryRejoinPlayer: no sid/owner");
                return false;
            }
            logDebug("tryRejoinPlayer -> AnnouncePlayer(" + sid + ")");
            Boolean ok = hub.invoke(Boolean.class, "AnnouncePlayer", sid, ownerToken)
                    .timeout(INVOKE_TIMEOUT_MS, MILLISECONDS)
                    .blockingGet();
            logDebug("tryRejoinPlayer result=" + ok);
            return ok != null && ok;
        } catch (Throwable t) {
            logDebug("tryRejoinPlayer EX: " + t);
            return false;
        }
    }

    /**
     * With credentials the resume is queued on io; without them a brand-new session is requested
     * instead.
     */
    private void resumeSameSidOrCreateNew() {
        if (sid != null && ownerToken != null) {
            io.execute(new PlayerHubTask(this, (byte) 3));
            return;
        }
        logDebug("resumeSameSidOrCreateNew: no sid/owner -> startSession()");
        startSession();
    }

    /**
     * The request carries a null sid and token so the server starts a fresh session. It is filled
     * from preferences, app state and device info. A result with ok set stores the new
     * credentials, discards queued messages, and restarts pings; any other result is posted as a
     * failure.
     */
    private void runStartSession() {
        logDebug("startSession()");
        try {
            StartOrResumeRequest req = new StartOrResumeRequest(null, null);
            req.deviceId = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
            req.androidSdkInt = StringUtils2.SDK_LEVEL;
            req.versionCode = 426;
            req.appSession = StringUtils2.readTextFile(StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/app_session.txt");
            // An app_session value that is empty or over 50 characters is sent as "".
            if (StringUtils2.isNullOrEmpty(req.appSession) || req.appSession.length() > 50) {
                req.appSession = "";
            }
            // 1 when external storage is in use, otherwise 0.
            req.storageType = (ElveRioPlayerApplication.useExternalStorage) ? 1 : 0;
            req.songCount = ElveRioPlayerApplication.songCount;
            req.youtubeOfflineCount = ElveRioPlayerApplication.indexCount;
            req.countryCode = ElveRioPlayerApplication.countryCode;
            req.modelNumber = DeviceInfo2.getInstance().model;
            req.manufacturer = DeviceInfo2.getInstance().manufacturer;

            StartOrResumeResult res = hub.invoke(
                            StartOrResumeResult.class,
                            "StartOrResumeSession",
                            req
                    )
                    .timeout(INVOKE_TIMEOUT_MS, MILLISECONDS)
                    .blockingGet();

            logDebug("startSession -> ok=" + (res != null && res.ok));
            if (res != null && res.ok) {
                sid = res.sid;
                ownerToken = res.ownerToken;

                // Messages queued before this session are dropped rather than sent under it.
                clearPending();
                startPingLoop();
                postUI(new StartOrResumeTask(this, res, (byte) 1));
            } else {
                postUI(new StartOrResumeTask(this, res, (byte) 0));
            }

        } catch (Throwable t) {
            logDebug("startSession EX: " + t);
            postUI(new PlayerHubErrorTask(this, t, (byte) 0));
        }
    }

    /**
     * Sends the current sid and token. If the reply is not ok it falls back to startSession, and
     * exceptions are posted as errors.
     */
    private void runResumeSession() {
        logDebug("resumeSameSidOrCreateNew sid=" + sid);

        try {
            // Captured before sid is overwritten so the listeners can compare old and new.
            String oldSid = sid;
            StartOrResumeRequest req = new StartOrResumeRequest(sid, ownerToken);
            StartOrResumeResult res = hub.invoke(
                            StartOrResumeResult.class,
                            "StartOrResumeSession",
                            req
                    )
                    .timeout(INVOKE_TIMEOUT_MS, MILLISECONDS)
                    .blockingGet();

            boolean ok = (res != null && res.ok);
            boolean resurrected = (res != null && res.resurrected);
            logDebug("resume -> ok=" + ok + " resurrected=" + resurrected);

            if (!ok) {
                logDebug("resume fail -> startSession()");
                startSession();
                return;
            }

            sid = res.sid;
            ownerToken = res.ownerToken;

            clearPending();

            startPingLoop();

            postUI(() -> {
                // && binds tighter than ||. Example: old "A" and new "B" fire onSessionRecreated,
                // then onReconnected. Old "A", new "A" and not resurrected fire only
                // onReconnected. A null oldSid fires the recreate event only when resurrected.
                if (resurrected || oldSid != null && !oldSid.equals(res.sid)) {
                    for (PlayerHubListener l : listeners) {
                        l.onSessionRecreated(oldSid, res.sid, res.joinUrl, res.qrUrl);
                    }
                }
                for (PlayerHubListener l : listeners) l.onReconnected();
            });

        } catch (Throwable t) {
            logDebug("resume EX: " + t);
            postUI(new PlayerHubErrorTask(this, t, (byte) 1));
        }
    }

    /** What a successful resume tells the listeners on the UI thread (as runResumeSession posts it). */
    public static void handleStartOrResumeResult(PlayerHubClient client, boolean resurrected, String oldSid, StartOrResumeResult res) {
        // res must be non-null here, since res.sid is read whenever the first condition is
        // checked.
        if (resurrected || oldSid != null && !oldSid.equals(res.sid)) {
            for (PlayerHubListener l : client.listeners) l.onSessionRecreated(oldSid, res.sid, res.joinUrl, res.qrUrl);
        }
        for (PlayerHubListener l : client.listeners) l.onReconnected();
    }

    /** Entry points of the task classes (unnamed/PlayerHubTask, PlayerHubErrorTask, StartOrResumeTask, HubMessageTask). */
    public static void notifyConnected(PlayerHubClient c) { for (PlayerHubListener l : c.listeners) l.onConnected(); }
    public static void notifyDisconnected(PlayerHubClient c) { for (PlayerHubListener l : c.listeners) l.onDisconnected(); }
    public static void notifyReconnecting(PlayerHubClient c) { for (PlayerHubListener l : c.listeners) l.onReconnecting(); }
    public static void notifyReconnected(PlayerHubClient c) { for (PlayerHubListener l : c.listeners) l.onReconnected(); }
    public static void runConnectAsync(PlayerHubClient c) { c.runConnectAsync(); }
    public static void runResumeSession(PlayerHubClient c) { c.runResumeSession(); }
    public static void runReconnectLoop(PlayerHubClient c) { c.runReconnectLoop(); }
    public static void runWatchdogCheck(PlayerHubClient c) { c.watchdogTick(); }
    public static void sendKeepAlivePing(PlayerHubClient c) { c.sendKeepAlivePing(); }
    public static void runStartSession(PlayerHubClient c) { c.runStartSession(); }
    public static void runConnectAttempt(PlayerHubClient c) { c.runConnectAttempt(); }
    /**
     * All three error variants end in notifyPublishError, which passes the throwable to each
     * listener's onError.
     */
    public static void notifyRosterUpdateError(PlayerHubClient c, Throwable t) { notifyPublishError(c, t); }
    public static void notifyResumeError(PlayerHubClient c, Throwable t) { notifyPublishError(c, t); }
    public static void notifyParticipantsChanged(PlayerHubClient c, Throwable t) { notifyPublishError(c, t); }
    public static void notifyPublishError(PlayerHubClient c, Throwable t) { for (PlayerHubListener l : c.listeners) l.onError(t); }
    public static void notifySessionStarted(PlayerHubClient c, StartOrResumeResult res) {
        for (PlayerHubListener l : c.listeners) l.onStartSessionResult(res.sid, res.joinUrl, res.qrUrl);
    }
    public static void notifyStartSessionFailed(PlayerHubClient c, StartOrResumeResult res) {
        // A null result becomes the message "START_FAILED"; otherwise the server's code is used.
        RuntimeException e = new RuntimeException(res != null ? res.code : "START_FAILED");
        notifyPublishError(c, e);
    }
    public static void processEnvelope(PlayerHubClient c, MsgEnvelope msg) { for (PlayerHubListener l : c.listeners) l.onMessage(msg); }
    /**
     * Goes down the outbound publish path, not to the listeners.
     */
    public static void forwardEnvelope(PlayerHubClient c, MsgEnvelope msg) { c.runPublishEvent(msg); }

    /**
     * Offline messages are queued. A send that throws is queued again at the tail, behind anything
     * added meanwhile, and an error task is posted.
     */
    private void runPublishEvent(MsgEnvelope msg) {
        if (!isConnected()) {
            logDebug("publishEvent queued (offline) op=" + msg.op);
            enqueue(new Outbound(Outbound.Kind.PUBLISH, msg, null));
            return;
        }
        try {
            logDebug("publishEvent send op=" + msg.op);
            hub.send("PublishEvent", msg, ownerToken);
        } catch (Throwable t) {
            logDebug("publishEvent EX: " + t);
            enqueue(new Outbound(Outbound.Kind.PUBLISH, msg, null));
            postUI(new PlayerHubErrorTask(this, t, (byte) 3));
        }
    }

    private void runSendResultToCaller(MsgEnvelope msg, String toConnId) {
        if (!isConnected()) {
            logDebug("sendResultToCaller queued (offline) op=" + msg.op);
            enqueue(new Outbound(Outbound.Kind.RESULT, msg, toConnId));
            return;
        }
        try {
            logDebug("sendResultToCaller send op=" + msg.op + " to=" + toConnId);
            // The target connection id goes before the message, the reverse of PublishEvent's
            // argument order.
            hub.send("SendResultToCaller", toConnId, msg);
        } catch (Throwable t) {
            logDebug("sendResultToCaller EX: " + t);
            enqueue(new Outbound(Outbound.Kind.RESULT, msg, toConnId));
            postUI(new PlayerHubErrorTask(this, t, (byte) 2));
        }
    }

    // обробка вхідних від сервера
    public void handleIncomingMessage(MsgEnvelope msg) {
        if (msg == null) {
            logDebug("OnMessage null");
            return;
        }
        logDebug("OnMessage kind=" + msg.kind + " op=" + msg.op);
        postUI(new HubMessageTask(this, msg, (byte) 0));
    }

    // === Queue ===
    private void enqueue(Outbound m) {
        // At 500 entries the oldest is removed before the new one is added, so the size stays at
        // 500 and the newest messages are kept.
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) pending.pollFirst();
            pending.addLast(m);
        }
    }
    private void clearPending() { synchronized (pending) { pending.clear(); } }

    /**
     * Sends nothing while offline. Sends run in queue order, and each entry is removed only after
     * its send did not throw. The flush stops at the first failure, or at a PUBLISH while
     * ownerToken is null, leaving that entry at the head. RESULT entries need no token.
     */
    private void flushPending() {
        // The lock is held for the whole flush, so enqueue calls wait until it ends.
        synchronized (pending) {
            if (!isConnected() || pending.isEmpty()) return;
            while (!pending.isEmpty()) {
                Outbound m = pending.peekFirst();
                try {
                    if (m.kind == Outbound.Kind.PUBLISH) {
                        if (ownerToken == null) {
                            logDebug("flushPending: ownerToken is null, postpone PUBLISH");
                            break;
                        }
                        hub.send("PublishEvent", m.payload, ownerToken);
                    } else {
                        hub.send("SendResultToCaller", m.toConnId, m.payload);
                    }
                    pending.pollFirst();
                } catch (Throwable t) {
                    logDebug("flush EX: " + t);
                    break;
                }
            }
        }
    }

    // Експоненційний бек-офф з невеликим джитером
    private long backoff(int attempt) {
        // Example: attempt 2 gives base 4000 and jitter 1333, and nextInt(1334) adds 0 to 1333 ms,
        // for 4000 to 5333 ms. Math.max keeps the bound passed to nextInt at 2 or more.
        long base = RECONNECT_DELAYS_MS[Math.min(attempt, RECONNECT_DELAYS_MS.length - 1)];
        int jitter = (int) Math.max(1, base / 3);
        return base + rnd.nextInt(jitter + 1);
    }

    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag instead of dropping it, so the caller can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    // ===== Utils =====
    private void postUI(Runnable r) { ui.post(r); }

    /**
     * Nothing is logged unless setDebug(true) was called.
     */
    private void logDebug(String msg) { if (debug) Log.d(TAG, msg); }
}
