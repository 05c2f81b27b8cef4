// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.audio.DefaultAudioSink (only what this project uses).
package com.google.android.exoplayer2.audio;

public final class DefaultAudioSink {
}
