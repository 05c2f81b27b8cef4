package com.elverio.playerpro.qr;

/** Normalises the identifiers of an online song request. */
final class SongOnlineIdentity {
    private SongOnlineIdentity() {
    }

    /** The trimmed id, or null when it is missing or blank. */
    static String normalizeId(String id) {
        if (id == null) return null;
        String trimmed = id.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /** The song id names the media; a request without one falls back to its asset id. */
    static String mediaKey(String songId, String assetId) {
        String key = normalizeId(songId);
        return key != null ? key : normalizeId(assetId);
    }
}
