// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.BundledExtractorsAdapter.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

/**
 * Only keeps the factory; builds no extractor.
 */
public final class BundledExtractorsAdapter implements ProgressiveMediaExtractor {
    public final DefaultExtractorsFactory extractorsFactory;

    public BundledExtractorsAdapter(DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }
}
