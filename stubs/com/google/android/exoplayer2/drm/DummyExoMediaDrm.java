// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DummyExoMediaDrm (only what this project uses).
package com.google.android.exoplayer2.drm;

public final class DummyExoMediaDrm implements ExoMediaDrm {
}
