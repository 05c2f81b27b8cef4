package com.elverio.playerpro.qr;

/** Events of {@link PlayerHubClient}; the client delivers each one on the UI thread. */
public interface PlayerHubListener {
    void onConnected();

    void onDisconnected();

    void onReconnecting();

    void onReconnected();

    void onStartSessionResult(String sid, String joinUrl, String qrUrl);

    void onSessionRecreated(String oldSid, String newSid, String joinUrl, String qrUrl);

    void onError(Throwable t);

    void onMessage(MsgEnvelope msg);
}
