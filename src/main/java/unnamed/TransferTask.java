package unnamed;

import java.io.IOException;

/**
 * The speaker screen's second download tracker (progressTrackerB), kept next to the first so two
 * streams of one song can play while they download; a ProgressTracker in every respect.
 */
public final class TransferTask extends ProgressTracker {
    public TransferTask(DataSource download, long length, int bufferSize, String mimeType, boolean releaseOnStop) throws IOException {
        super(download, length, bufferSize, mimeType, releaseOnStop);
    }
}
