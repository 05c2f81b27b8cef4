/*
 * Keeps a remote-support session alive over a SignalR hub while the app's support switch is on,
 * and tears it down when the switch goes off. A single scheduler thread starts a SupportTickTask
 * at once and again two seconds after each run finishes. syncSession walks the connect, register,
 * publish and keep-alive steps, returning early at the first step that cannot proceed, so a later
 * tick resumes there. Session id, owner token and connection state carry over between ticks, and
 * the latest result is exposed through the volatile status. runSyncWithBackoff turns transport
 * exceptions into a disconnect plus a wait before the next connect.
 */
package unnamed;

import com.elverio.playerpro.support.SupportWire;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SupportSessionClient implements AutoCloseable {

    public final Context context;
    public final DisplayPlan settingsStore;
    public final ScheduledExecutorService scheduler;
    public final ThreadPoolExecutor sendExecutor;

    public volatile HubConnection hubConnection;
    /**
     * Once close sets this it never resets; runSyncWithBackoff and scheduleRefresh check it before
     * doing work.
     */
    public volatile boolean closed;

    public String sessionId;
    public String ownerToken;
    public String deviceId;
    public String serverUrl;
    public boolean registered;
    public boolean lastActive;
    public boolean activeDirty;

    /**
     * Counts consecutive transport failures, is capped at 5 and is cleared after a successful
     * registration; it sets the backoff length.
     */
    public int failureCount;
    /**
     * An elapsedRealtime instant before which syncSession will not open a new connection; 0 means
     * no wait.
     */
    public long retryAtMillis;
    /**
     * The elapsedRealtime of the last registration or successful keep-alive; a gap of 25 s
     * triggers a status publish and a keep-alive.
     */
    public long lastSentMillis;
    /**
     * Starts as the empty, unregistered state and is only ever replaced by a new instance here.
     */
    public volatile SupportState status = new SupportState(false, "", "", "", 0);

    public SupportSessionClient(Context context) {
        // One thread, so ticks, refresh requests and the final task from close run one at a time.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory((byte) 10));
        this.context = context.getApplicationContext();
        this.settingsStore = new DisplayPlan(this.context);
        // One worker with a one-slot queue and AbortPolicy: while a task runs and another waits, a
        // further submission throws RejectedExecutionException instead of queueing.
        this.sendExecutor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(1),
                new NamedThreadFactory((byte) 11),
                new ThreadPoolExecutor.AbortPolicy()
        );

        // Fixed delay rather than fixed rate, so a sync that blocks for up to 12 s on connect
        // pushes the next tick back instead of piling up runs.
        this.scheduler.scheduleWithFixedDelay(
                new SupportTickTask(this, (byte) 1),
                0L,
                2L,
                TimeUnit.SECONDS
        );
    }

    public final void scheduleRefresh() {
        final boolean active = ElveRioPlayerApplication.supportActive;
        // refresh is true exactly when support is off, and it is passed to the request below.
        final boolean refresh = !active;

        // Turning support off blanks the status at once and drops any queued send, without waiting
        // for the scheduler to disconnect.
        if (!active) {
            this.status = new SupportState(false, "", "", "", 0);
            this.sendExecutor.getQueue().clear();
        }

        SupportRefreshRequest refreshRequest = new SupportRefreshRequest(this, refresh, (byte) 1);

        if (!closed) {
            // execute throws RejectedExecutionException once the scheduler has been shut down, and
            // the request is then dropped quietly.
            try {
                this.scheduler.execute(
                    new CallbackTask(
                        this,
                        refreshRequest,
                        (byte) 20
                    )
                );
            } catch (RejectedExecutionException ignored) {
            }
        }
    }

    public final void syncSession() {
        final boolean active = ElveRioPlayerApplication.supportActive;

        // With support off this only tears down an existing connection; with no connection there
        // is nothing to do.
        if (!active) {
            if (hubConnection != null) {
                disconnect();
                return;
            }
        } else {
            final String supportUrl = ViewUtils.getSupportBaseUrl().concat("/hubs/support");
            // A changed address, including the first call when serverUrl is null, drops the
            // connection and forgets the stored session. Registration then starts a new session
            // rather than resuming, and the cleared retry wait lets the new server be tried on
            // this tick.
            if (!supportUrl.equals(serverUrl)) {
                disconnect();

                serverUrl = supportUrl;
                sessionId = null;
                ownerToken = null;
                retryAtMillis = 0L;
            }

            HubConnection connection = hubConnection;
            final long waitSeconds = 12L;

            // A connection that exists but is not CONNECTED, such as one whose start timed out, is
            // discarded and rebuilt.
            if (connection == null || connection.getConnectionState() != HubConnectionState.CONNECTED) {
                status = new SupportState(false, "", "", "", 0);
                registered = false;

                if (!active) {
                    return;
                }

                // Honours the backoff set by runSyncWithBackoff; until that time every tick
                // returns here.
                if (SystemClock.elapsedRealtime() < retryAtMillis) {
                    return;
                }

                disconnect();

                connection = HubConnectionBuilder.create(supportUrl).build();
                // Pings every 15 s and treats 45 s of server silence as a lost connection, which
                // fires the onClosed handler.
                connection.setKeepAliveInterval(15000L);
                connection.setServerTimeout(45000L);
                connection.on(
                    "OnSupportRequest",
                    new SupportRequestAction(this, connection, (byte) 0),
                    SupportWire.Request.class
                );
                connection.on(
                    "OnSupportStatus",
                    new SupportRequestAction(this, connection, (byte) 1),
                    SupportWire.Status.class
                );
                connection.onClosed(new HubClosedHandler(this, connection));

                // Stored before start so that disconnect, called from any later step, can stop it
                // even if start has not finished.
                hubConnection = connection;

                // Waits at most 12 s. On timeout it returns without throwing, so no backoff is
                // applied and the next tick rebuilds the connection.
                if (!connection.start().blockingAwait(waitSeconds, TimeUnit.SECONDS)) {
                    Logger2.warn("Support connect timeout");
                    return;
                }

                // The wait can be long, so support may have been switched off or the client closed
                // meanwhile.
                if (closed || !ElveRioPlayerApplication.supportActive) {
                    disconnect();
                    return;
                }
            }

            // Registration runs once per connection. disconnect clears registered, so each new
            // connection registers again, resuming with sessionId and ownerToken when they are
            // kept.
            if (!registered) {
                SupportWire.StartRequest request = new SupportWire.StartRequest();

                // The device id is worked out once per client object: ANDROID_ID when present and
                // not blank, otherwise a random UUID that lasts only as long as this object.
                if (deviceId == null) {
                    String id = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    deviceId = id;

                    if (id == null || id.trim().isEmpty()) {
                        deviceId = UUID.randomUUID().toString();
                    }
                }

                request.deviceId = deviceId;
                request.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
                request.sid = sessionId;
                request.ownerToken = ownerToken;
                request.active = ElveRioPlayerApplication.supportActive;

                // Blocks up to 10 s; a timeout or hub error throws out of syncSession to the
                // caller.
                SupportWire.Session session = hubConnection.invoke(
                        SupportWire.Session.class,
                        "StartOrResumeSupportSession",
                        new Object[]{request}
                ).timeout(10L, TimeUnit.SECONDS).blockingGet();

                // A reply counts only if it is ok and carries a sid, an owner token and a code of
                // exactly six digits; for example "12345" or "12a456" is rejected.
                if (session == null || !session.ok || session.sid == null || session.ownerToken == null
                        || session.code == null || !session.code.matches("[0-9]{6}")) {
                    // The server no longer accepts the stored session, so start a fresh one next time
                    if (session != null && session.error != null &&
                            ("SESSION_NOT_FOUND".equals(session.error.code) ||
                            "OWNERSHIP_CONFLICT".equals(session.error.code))) {
                        sessionId = null;
                        ownerToken = null;
                    }

                    // Rejection returns without throwing, so no backoff applies, and the next tick
                    // registers again on the same connection; other error codes keep the stored
                    // ids for that retry.
                    Logger2.warn("Support registration rejected");
                    return;
                }

                sessionId = session.sid;
                ownerToken = session.ownerToken;
                registered = true;
                failureCount = 0;
                // Records the active value just sent, so the publish step below skips a redundant
                // update unless activeDirty is set or the 25 s timer asks for one.
                lastActive = request.active;
                lastSentMillis = SystemClock.elapsedRealtime();

                SupportWire.Status sessionStatus = session.status;
                // clientCount is clamped at 0, and a reply without a status counts as 0 clients.
                this.status = new SupportState(
                    true,
                    session.code,
                    session.joinUrl,
                    session.qrUrl,
                    sessionStatus == null ? 0 : Math.max(0, sessionStatus.clientCount)
                );
            }

            // Read again because the blocking calls above may have taken seconds while the switch
            // changed.
            final boolean currentActive = ElveRioPlayerApplication.supportActive;
            if (!currentActive) {
                disconnect();
                return;
            }

            // Example: with lastSentMillis at 100000 ms, a tick at 125000 ms or later publishes
            // the active flag and sends a keep-alive, while one at 124999 ms does neither unless
            // the flag changed or activeDirty is set.
            final boolean shouldPublishActive = SystemClock.elapsedRealtime() - lastSentMillis >= 25000L;
            // currentActive is always true here, so the flag comparison only fires when lastActive
            // was false.
            final boolean activeUpdateNeeded = currentActive != lastActive || activeDirty || shouldPublishActive;

            if (activeUpdateNeeded) {
                SupportWire.ActiveStatus activeStatus = new SupportWire.ActiveStatus(currentActive);

                SupportWire.Ack ack = hubConnection.invoke(
                        SupportWire.Ack.class,
                        "PublishSupportStatus",
                        new Object[]{activeStatus}
                ).timeout(8L, TimeUnit.SECONDS).blockingGet();

                // A failed ack leaves lastActive and activeDirty as they were, so the update is
                // retried on the next tick.
                if (ack == null || !ack.ok) {
                    Logger2.warn("Support session unavailable");
                    return;
                }

                lastActive = currentActive;
                activeDirty = false;
            }

            // Publishing does not advance lastSentMillis, so when the timer triggered it, a
            // keep-alive also goes out in the same tick.
            if (shouldPublishActive) {
                SupportWire.Ack ack = hubConnection.invoke(
                        SupportWire.Ack.class,
                        "KeepSupportAlive",
                        new Object[0]
                ).timeout(8L, TimeUnit.SECONDS).blockingGet();

                if (ack != null && ack.ok) {
                    // Only a successful keep-alive restarts the 25 s timer; a failed one is
                    // retried on every tick until it succeeds.
                    lastSentMillis = SystemClock.elapsedRealtime();
                    return;
                }

                Logger2.warn("Support session unavailable");
                return;
            }
        }
    }

    public final void disconnect() {
        // The field is cleared before stopping so other code sees no connection while stop blocks,
        // and the registration and status are reset too.
        HubConnection conn = hubConnection;
        hubConnection = null;
        registered = false;
        status = new SupportState(false, "", "", "", 0);
        sendExecutor.getQueue().clear();

        if (conn != null) {
            try {
                // Waits up to 3 s for the hub to stop, and any failure is ignored because the
                // connection is being dropped.
                conn.stop().blockingAwait(3L, TimeUnit.SECONDS);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public final void close() {
        // Set first so any sync or refresh that starts after this point returns early.
        closed = true;
        // Attempts to interrupt a running send and discards the queued one.
        sendExecutor.shutdownNow();

        try {
            // Queued before shutdown, which still runs tasks already submitted, so this mode-0
            // task runs after any tick in progress, while the periodic tick is not run again.
            scheduler.execute(new SupportTickTask(this, (byte) 0));
        } catch (RejectedExecutionException ignored) {
        }

        scheduler.shutdown();
    }

    /**
     * Any exception from syncSession drops the connection here and sets retryAtMillis, so
     * syncSession waits before reconnecting.
     */
    public final void runSyncWithBackoff() {
        if (closed) {
            return;
        }

        try {
            syncSession();
        } catch (Exception e) {
            Log.w("KaraBoxSupport", "Support transport failed: ".concat(e.getClass().getSimpleName()));
            disconnect();

            // Exponential backoff, capped at 30 seconds
            failureCount = Math.min(failureCount + 1, 5);
            // Example: the first failure gives 1000 << 1 = 2000 ms, then 4000, 8000 and 16000 ms,
            // and from the fifth on 1000 << 5 = 32000 is capped to 30000 ms.
            long backoffMs = Math.min(
                30000L,
                1000L << failureCount
            );

            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // clock adjustments do not cut the wait short.
            retryAtMillis = SystemClock.elapsedRealtime() + backoffMs;
        }
    }
}
