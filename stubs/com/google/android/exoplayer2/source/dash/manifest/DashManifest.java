// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.dash.manifest.DashManifest: the MPD's BaseURL entries.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import java.util.List;

public class DashManifest {
    public final List<BaseUrl> baseUrls;

    public DashManifest(List<BaseUrl> baseUrls) {
        this.baseUrls = baseUrls;
    }

    /** The first BaseURL, which the player plays. */
    public Uri baseUri() {
        return baseUrls.isEmpty() ? Uri.EMPTY : Uri.parse(baseUrls.get(0).a);
    }
}
