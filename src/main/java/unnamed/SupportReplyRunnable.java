/*
 * run picks one of two tasks from kind, which each constructor fixes: kind 0 forwards the four
 * stored values to PlayerHubClient.handleStartOrResumeResult, and any other kind sends a support
 * Result. The Object fields are shared by both tasks and are cast back to the constructor's types
 * in run.
 */
package unnamed;

import com.elverio.playerpro.support.SupportWire;
import android.util.Log;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.StartOrResumeResult;

/// Chạy callback start/resume của PlayerHubClient hoặc gửi Result hỗ trợ từ xa
/// về server qua kết nối hub hiện tại.
public final class SupportReplyRunnable implements Runnable {
    /**
     * client, detail and result change type with kind: for kind 0 detail is a String, and for kind
     * 1 it is the HubConnection the reply was built for.
     */
    public final byte kind;
    public final Object client;
    public final boolean active;
    public final Object detail;
    public final Object result;

    public SupportReplyRunnable(SupportSessionClient client, HubConnection connection,
                                boolean active, SupportWire.Result result) {
        this.kind = 1;
        this.client = client;
        this.detail = connection;
        this.active = active;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                PlayerHubClient.handleStartOrResumeResult((PlayerHubClient) this.client, this.active,
                        (String) this.detail, (StartOrResumeResult) this.result);
                return;
            default: {
                SupportSessionClient client = (SupportSessionClient) this.client;
                HubConnection connection = (HubConnection) this.detail;
                SupportWire.Result result = (SupportWire.Result) this.result;
                // A reply made for an earlier connection is dropped once the client holds a
                // different one, and nothing is sent unless the current connection is CONNECTED.
                if (connection != client.hubConnection) return;
                HubConnection canonical = client.hubConnection;
                if (canonical == null || canonical.getConnectionState() != HubConnectionState.CONNECTED) return;
                try {
                    boolean staleBackground;
                    // Locking the application class keeps the check of supportActive and
                    // the send consistent with other code that holds the same lock.
                    synchronized (ElveRioPlayerApplication.class) {
                        SupportWire.Result sent = result;
                        // When this reply was made inactive and the application flag is also off,
                        // the result is replaced by a SUPPORT_INACTIVE failure with the same rid.
                        if (!active && !ElveRioPlayerApplication.supportActive) {
                            sent = SupportWire.Result.failure(sent.rid, "SUPPORT_INACTIVE",
                                    "Đầu đã rời màn hình hỗ trợ từ xa.");
                        }
                        SupportWire.Error error = sent.error;
                        // staleBackground is true for any SUPPORT_INACTIVE result, whether built
                        // above or passed in.
                        staleBackground = error != null && "SUPPORT_INACTIVE".equals(error.code);
                        connection.send("SendSupportResult", sent);
                    }
                    // Báo SUPPORT_INACTIVE trong khi cờ hỗ trợ từ xa vẫn bật: đánh dấu và đồng bộ lại.
                    if (staleBackground && ElveRioPlayerApplication.supportActive) {
                        client.activeDirty = true;
                        client.runSyncWithBackoff();
                    }
                } catch (Exception ignored) {
                    Log.w("KaraBoxSupport", "Support reply unavailable");
                }
                return;
            }
        }
    }

    public SupportReplyRunnable(PlayerHubClient client, boolean active, String detail,
                                StartOrResumeResult result) {
        this.kind = 0;
        this.client = client;
        this.active = active;
        this.detail = detail;
        this.result = result;
    }
}
