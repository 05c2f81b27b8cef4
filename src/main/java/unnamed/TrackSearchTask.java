/*
 * Runs a track search over HTTP on a worker thread and returns the raw response body through a
 * shared one-element array. It then wakes a waiting thread through the given lock and condition.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Request;
import okhttp3.Response;

public final class TrackSearchTask implements Runnable {
    public final Condition condition;
    public final ReentrantLock lock;
    public final String query;
    public final String[] resultHolder;

    public TrackSearchTask(String str, String[] strArr, ReentrantLock reentrantLock, Condition condition) {
        this.query = str;
        this.resultHolder = strArr;
        this.lock = reentrantLock;
        this.condition = condition;
    }

    @Override
    public final void run() {
        Response response = null;
        try {
            response = HttpClientProvider.getInstance().getClient15s().newCall(new Request.Builder().url(String.format("https://api-v2.soundcloud.com/search/tracks?limit=%d&q=%s&client_id=%s", new Object[]{Integer.valueOf(ElveRioPlayerApplication.soundcloudSearchResultMax), this.query, ElveRioPlayerApplication.soundCloudClientId})).build()).execute();
            if (response.isSuccessful()) {
                // Only a successful response writes slot 0; any failure or exception leaves the
                // slot as the caller set it.
                this.resultHolder[0] = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed in every outcome so that the connection is released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        // The condition is signalled even after a failure so the waiter is not left blocked.
        // signal wakes one waiter and must be called while holding the lock.
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            this.condition.signal();
        } finally {
            reentrantLock.unlock();
        }
    }
}
