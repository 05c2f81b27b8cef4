// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.HttpUtil.
package com.google.android.exoplayer2.upstream;

public final class HttpUtil {
    /** Document size from a Content-Range header ("bytes a-b/size"), or -1. */
    public static long getDocumentSize(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        try {
            return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
