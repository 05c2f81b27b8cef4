package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.JNI;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One online search FileStore runs on a worker thread (FileStore.awaitSearch). Kind 0 asks the
 * search cache server for the result lines stored under the query; kind 1 reads YouTube's result
 * pages. query has its spaces turned into '+'.
 */
public final class SearchTask {
    public final FileStore store;
    public final String query;
    public final byte kind;

    public SearchTask(FileStore store, String query, byte kind) {
        this.store = store;
        this.query = query;
        this.kind = kind;
    }

    public final String execute2() throws Exception {
        if (kind != 0) {
            String result = store.fetchPages(query);
            if (result != null) store.lastQuery = query;
            return result;
        }
        // The key is masked and sent the way DispatchTask (kind 21) stores results with the put
        // address; the stored value comes back masked the same way.
        String key = query.toLowerCase();
        String maskedKey = AppUtils.decryptPayload(key);
        if (AppUtils.isNullOrEmpty(maskedKey)) return null;
        FormBody form = new FormBody.Builder()
                .add("key", maskedKey)
                .add("key_length", String.valueOf(key.length()))
                .add("key_encrypted_length", String.valueOf(maskedKey.length()))
                .build();
        try (Response response = store.httpClient.newCall(new Request.Builder()
                .url(ElveRioPlayerApplication.searchCacheGetUrl).post(form).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            String body = response.body().string().trim();
            return body.isEmpty() ? null : AppUtils.decryptXor(body, JNI.getInstance().ff125());
        }
    }
}
