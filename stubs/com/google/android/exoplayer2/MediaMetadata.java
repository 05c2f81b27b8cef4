// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.MediaMetadata (only what this project uses).
package com.google.android.exoplayer2;

public final class MediaMetadata {
}
