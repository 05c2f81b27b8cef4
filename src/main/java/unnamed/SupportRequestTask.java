/*
 * Handles one remote-support request received over a SignalR hub connection and queues its reply.
 * run drops the request if the session is closed, the session now uses a different connection, or
 * the connection is not connected. Otherwise it builds a success or failure result, wraps it in a
 * SupportReplyRunnable and hands it to the session scheduler inside a CallbackTask with code 20.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.JsonObject;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.support.SupportWire;

import java.util.concurrent.RejectedExecutionException;

public final class SupportRequestTask implements Runnable {
    public final SupportSessionClient session;
    public final HubConnection connection;
    public final long deadlineNanos;
    public final SupportWire.Request request;

    public SupportRequestTask(
            SupportSessionClient session,
            HubConnection connection,
            long deadlineNanos,
            SupportWire.Request request) {
        this.session = session;
        this.connection = connection;
        this.deadlineNanos = deadlineNanos;
        this.request = request;
    }

    @Override
    public void run() {
        if (session.closed
                || connection != session.hubConnection
                || connection.getConnectionState() != HubConnectionState.CONNECTED) {
            return;
        }
        SupportWire.Result result;
        try {
            // Comparing the difference with zero, instead of the two values directly, keeps the
            // check correct if nanosecond counts wrap around. A request at or past its deadline
            // fails with REQUEST_EXPIRED.
            if (SystemClock.elapsedRealtimeNanos() - deadlineNanos >= 0L) {
                throw new CodedException("REQUEST_EXPIRED", "Yêu cầu đã hết thời gian chờ. Hãy đọc lại cấu hình.");
            }
            // support.status is answered even while support is inactive and reports the
            // supportActive flag. Every other op fails with SUPPORT_INACTIVE until support is
            // active.
            if ("support.status".equals(request.op)) {
                JsonObject data = new JsonObject();
                data.addProperty("active", ElveRioPlayerApplication.supportActive);
                result = SupportWire.Result.success(request.rid, data);
            } else if (!ElveRioPlayerApplication.supportActive) {
                result =
                        SupportWire.Result.failure(
                                request.rid,
                                "SUPPORT_INACTIVE",
                                "Đầu đã rời màn hình hỗ trợ từ xa.");
            } else {
                // Missing or JSON-null data becomes an empty object. Non-object data makes
                // getAsJsonObject throw, which ends in the generic OPERATION_FAILED result.
                JsonObject payload =
                        request.data == null || request.data.isJsonNull()
                                ? new JsonObject()
                                : request.data.getAsJsonObject();
                // The deadline is passed through to handleOperation along with the op name and
                // payload.
                JsonObject data =
                        session.settingsStore.handleOperation(
                                request.op, payload, deadlineNanos);
                result = SupportWire.Result.success(request.rid, data);
            }
        } catch (CodedException error) {
            result = SupportWire.Result.failure(request.rid, error.code, error.getMessage());
        } catch (Exception error) {
            Log.w("KaraBoxSupport", "Support settings failed: " + error.getClass().getSimpleName());
            result =
                    SupportWire.Result.failure(
                            request.rid, "OPERATION_FAILED", "Không thể xử lý cấu hình.");
        }
        boolean status = "support.status".equals(request.op);
        SupportReplyRunnable reply =
                new SupportReplyRunnable(session, connection, status, result);
        // closed is checked again because the operation may have taken time. If the scheduler
        // rejects the task, the reply is dropped without error.
        if (!session.closed) {
            try {
                session.scheduler.execute(new CallbackTask(session, reply, (byte) 20));
            } catch (RejectedExecutionException ignored) {
            }
        }
    }
}
