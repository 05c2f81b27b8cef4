// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor (only what this project uses).
package com.google.android.exoplayer2.extractor.mp4;

public class FragmentedMp4Extractor {
}
