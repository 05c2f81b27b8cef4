// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.analytics.PlayerId (only what this project uses).
package com.google.android.exoplayer2.analytics;

public final class PlayerId {
}
