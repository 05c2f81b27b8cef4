package unnamed;

import android.content.Context;

/**
 * Takes the progress lines of a running library scan and shows them as the scan job's message,
 * under the scanner's lock so a status reader sees either the old or the new text.
 */
public final class ScanProgressListener implements MultiStringCallback, ResultListener {
    public final RemoteLibraryScanner manager;
    public final Context context;
    public final ScanJob job;

    public ScanProgressListener(RemoteLibraryScanner manager, Context context, ScanJob job) {
        this.manager = manager;
        this.context = context;
        this.job = job;
    }

    @Override
    public void notifyValues(String... values) {
        onResult(BaseComponent.formatProgress(context.getResources(), values));
    }

    @Override
    public void onResult(String message) {
        synchronized (manager.lock) {
            job.message = message;
        }
    }
}
