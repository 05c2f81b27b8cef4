// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.text.CueGroup (only what this project uses).
package com.google.android.exoplayer2.text;

public final class CueGroup {
}
