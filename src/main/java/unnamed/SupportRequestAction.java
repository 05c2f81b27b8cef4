/*
 * Handles two kinds of hub messages for a support session. A non-zero kind applies a status update
 * to the client's SupportState. Kind 0 checks an incoming request. An invalid request, or any
 * operation other than support.status while support is inactive, gets a failure reply scheduled on
 * client.scheduler. Otherwise the request is queued on client.sendExecutor with a deadline, and a
 * full or refused executor yields a BUSY reply. Messages from a connection that is no longer the
 * client's current one, or that arrive after close, are ignored.
 */
package unnamed;

import com.elverio.playerpro.support.SupportWire;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.microsoft.signalr.Action1;
import com.microsoft.signalr.HubConnection;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public final class SupportRequestAction implements Action1 {

    public final byte kind;

    public final SupportSessionClient client;

    public final HubConnection connection;

    public SupportRequestAction(SupportSessionClient supportSessionClient, HubConnection hubConnection, byte b) {
        this.kind = b;
        this.client = supportSessionClient;
        this.connection = hubConnection;
    }

    @Override // com.microsoft.signalr.Action1
    public final void invoke(Object obj) {
        if (this.kind != 0) {
            SupportWire.Status status = (SupportWire.Status) obj;
            // A status from a stale connection, after close, or a null status leaves the state
            // untouched.
            if (this.client.hubConnection == this.connection && !this.client.closed && status != null) {
                SupportState state = this.client.status;
                // The state is replaced whole. Session fields are kept and only the client count
                // changes, clamped so that, for example, -1 becomes 0.
                this.client.status = new SupportState(state.sessionId, state.pairingCode, state.hostName, state.startedAt, Math.max(0, status.clientCount));
            }
            return;
        }
        SupportWire.Request request = (SupportWire.Request) obj;
        // No reply is sent here, since a reply needs the request's rid.
        if (this.client.closed || this.connection != this.client.hubConnection || request == null || request.rid == null) {
            return;
        }
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The deadline is fixed on arrival, so queueing time counts against the budget. Example: a
        // budget of 5000 ms at 2,000,000,000 ns gives 7,000,000,000 ns.
        long deadline = TimeUnit.MILLISECONDS.toNanos((long) request.executionBudgetMillis()) + elapsedRealtimeNanos;
        JsonElement data = request.data;
        // The request must be version 1, have an op of at most 80 characters and a rid of at most
        // 128, and carry data that is absent, JSON null or an object. Arrays and primitives fail.
        if (request.v != 1 || request.op == null || request.op.length() > 80 || request.rid.length() > 128 || !(data == null || data.isJsonNull() || request.data.isJsonObject())) {
            SupportReplyRunnable reply = new SupportReplyRunnable(this.client, this.connection, false, SupportWire.Result.failure(request.rid, "INVALID_REQUEST", "Yêu cầu không hợp lệ."));
            if (!this.client.closed) {
                try {
                    // The reply goes out through the scheduler. If that executor refuses the task,
                    // the reply is lost without notice.
                    this.client.scheduler.execute(new CallbackTask(this.client, reply, (byte) 20));
                } catch (RejectedExecutionException ignored) {
                    // Executor already shut down; the reply is dropped.
                }
            }
            return;
        }
        // support.status is answered even when the support screen is not active, so a caller can
        // still query state.
        if (!"support.status".equals(request.op) && !ElveRioPlayerApplication.supportActive) {
            SupportReplyRunnable reply = new SupportReplyRunnable(this.client, this.connection, false, SupportWire.Result.failure(request.rid, "SUPPORT_INACTIVE", "Đầu đã rời màn hình hỗ trợ từ xa."));
            if (this.client.closed) {
                return;
            }
            try {
                this.client.scheduler.execute(new CallbackTask(this.client, reply, (byte) 20));
            } catch (RejectedExecutionException ignored) {
                // Executor already shut down; the reply is dropped.
            }
            return;
        }
        try {
            // RejectedExecutionException from sendExecutor becomes a BUSY failure for the same rid
            // instead of escaping the hub callback.
            this.client.sendExecutor.execute(new SupportRequestTask(this.client, this.connection, deadline, request));
        } catch (RejectedExecutionException e) {
            SupportReplyRunnable reply = new SupportReplyRunnable(this.client, this.connection, false, SupportWire.Result.failure(request.rid, "BUSY", "Đầu đang xử lý yêu cầu khác."));
            if (this.client.closed) {
                return;
            }
            try {
                this.client.scheduler.execute(new CallbackTask(this.client, reply, (byte) 20));
            } catch (RejectedExecutionException ignored) {
                // Executor already shut down; the reply is dropped.
            }
        }
    }
}
