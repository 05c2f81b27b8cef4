/*
 * Turns a song-online command envelope into a request holding a normalized release id and a media
 * key built from the song and asset ids, and flags the first-response op variant.
 */
package com.elverio.playerpro.qr;

public final class SongOnlineRequest {
    public final String releaseId;
    public final String mediaKey;
    public final boolean first;

    private SongOnlineRequest(String releaseId, String mediaKey, boolean first) {
        this.releaseId = releaseId;
        this.mediaKey = mediaKey;
        this.first = first;
    }

    public static boolean handles(MsgEnvelope envelope) {
        return envelope != null
                && ("song_online_res".equals(envelope.op)
                || "song_online_res_1st".equals(envelope.op));
    }

    public static SongOnlineRequest parse(MsgEnvelope envelope) {
        // Only command envelopes are parsed; an envelope with a matching op but any other kind
        // yields null.
        if (!handles(envelope) || !"cmd".equals(envelope.kind)) { return null; }
        String releaseId = SongOnlineIdentity.normalizeId(envelope.readString("releaseId", null));
        String mediaKey = SongOnlineIdentity.mediaKey(
                envelope.readString("songId", null),
                envelope.readString("assetId", null));
        // Returns null when either part cannot be resolved, so callers never receive a partial
        // request.
        if (releaseId == null || mediaKey == null) { return null; }
        return new SongOnlineRequest(releaseId, mediaKey, "song_online_res_1st".equals(envelope.op));
    }
}
