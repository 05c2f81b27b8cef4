package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the encoded online song list (ElveRioPlayerApplication.onlineListUrl) into
 * state.path, with its length in state.state, and then wakes the loader waiting on
 * state.condition. On any failure state.path stays null.
 */
public final class OnlineSongFetcher implements Runnable {
    public final OnlineSongState state;

    public OnlineSongFetcher(OnlineSongState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        try (Response response = HttpClientProvider.getInstance().getClient10s()
                .newCall(new Request.Builder().url(ElveRioPlayerApplication.onlineListUrl).build()).execute()) {
            if (response.isSuccessful()) {
                String body = response.body().string();
                state.state = body.length();
                state.path = body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            state.lock.lock();
            try {
                state.condition.signal();
            } finally {
                state.lock.unlock();
            }
        }
    }
}
