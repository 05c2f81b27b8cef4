package com.elverio.playerpro.qr;

/** Reply of the hub method "StartOrResumeSession". */
public class StartOrResumeResult {
    public boolean ok;
    /** Error code from the server when ok is false. */
    public String code;
    public String sid;
    public String ownerToken;
    public String joinUrl;
    public String qrUrl;
    /** True when the server brought an expired session back under a new sid. */
    public boolean resurrected;
}
