/*
 * Answers one request from a RoomControlClient connection and writes the reply back as a tagged
 * frame. Mode 0 looks up a stream URL through FileStore and rewrites its loopback host so the peer
 * can reach it. Mode 1 searches the SoundCloud catalog's playlist data, and any other mode
 * searches Mixcloud through a shared in-memory cache of earlier answers. Each reply is one tag
 * byte, an int byte length and the UTF-8 text, or length 0 when there is no result.
 * RoomControlClient.lock serializes these writes across tasks sharing the stream.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SocketReplyTask implements Runnable {
    /**
     * 0 and 1 select the FileStore and catalog lookups; every other value runs the Mixcloud
     * search.
     */
    public final byte mode;
    public final RoomControlClient connection;
    public final String query;

    public SocketReplyTask(RoomControlClient connection, String str, byte b) {
        this.mode = b;
        this.connection = connection;
        this.query = str;
    }

    private final void sendStreamUrl() {
        String res = FileStore.getInstance().search(this.query, 1, this.connection.pauseRequested);
        if (res != null && this.connection.socket.getInetAddress().getHostAddress().startsWith("192.168.43.")) {
            if (AppUtils.isNullOrEmpty(this.connection.clientIp) || !this.connection.clientIp.startsWith("192.168.43.") || this.connection.clientIp.equals("192.168.43.1")) {
                res = res.replace("127.0.0.1", "192.168.43.1");
            } else {
                res = res.replace("127.0.0.1", this.connection.clientIp);
            }
        } else if (res != null && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.localIpAddress) && !ElveRioPlayerApplication.localIpAddress.equals("127.0.0.1")) {
            res = res.replace("127.0.0.1", ElveRioPlayerApplication.localIpAddress);
        }
        // Holding the shared lock keeps the tag, length and body together, so replies from
        // concurrent tasks do not interleave on dataOut.
        synchronized (RoomControlClient.lock) {
            try {
                this.connection.dataOut.write(62);
                if (res != null) {
                    // The length counts encoded bytes, not characters: 'é' adds 2 to it.
                    byte[] bytes = res.getBytes("UTF-8");
                    this.connection.dataOut.writeInt(bytes.length);
                    this.connection.dataOut.write(bytes);
                } else {
                    // A null result is sent as length 0 with no body, which the receiver cannot
                    // tell apart from an empty string.
                    this.connection.dataOut.writeInt(0);
                }
                this.connection.dataOut.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final void sendMetadata() {
        String searchMeta = SoundCloudCatalog.getTertiary().searchPlaylist(this.query);
        synchronized (RoomControlClient.lock) {
            try {
                // Tag 72 marks this reply; framing and null handling match sendStreamUrl.
                this.connection.dataOut.write(72);
                if (searchMeta != null) {
                    byte[] bytes = searchMeta.getBytes("UTF-8");
                    this.connection.dataOut.writeInt(bytes.length);
                    this.connection.dataOut.write(bytes);
                } else {
                    this.connection.dataOut.writeInt(0);
                }
                this.connection.dataOut.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                sendStreamUrl();
                return;
            case 1:
                sendMetadata();
                return;
            default:
                String mixcloudResult = null;
                MixcloudSearchCache instance = MixcloudSearchCache.instance;
                // The cache is created on first use and kept in the static field, so its results
                // list and both maps outlive this task and are shared by later ones.
                if (instance == null) {
                    instance = new MixcloudSearchCache();
                    MixcloudSearchCache.instance = instance;
                }
                String query = this.query;
                SongTitleMap songTitleMap = instance.slugs;
                SongTitleMap songTitleMap2 = instance.usernames;
                ArrayList results = instance.results;
                // 'nonstop' in any letter case is searched, and cached, as 'vietmix'.
                if (!AppUtils.isNullOrEmpty(query) && query.equalsIgnoreCase("nonstop")) {
                    query = "vietmix";
                }
                // A cached result for the same query is reused; otherwise Mixcloud is searched and the result cached.
                Iterator it;
                synchronized (results) {
                    // The copy is taken under the list's lock, so the scan and any network call
                    // after a miss run without holding it while other tasks add entries.
                    it = new ArrayList(results).iterator();
                }
                while (true) {
                    if (it.hasNext()) {
                        StringPair entry = (StringPair) it.next();
                        // Queries match case-insensitively, and the first cached entry found wins.
                        if (entry.first.equalsIgnoreCase(query)) {
                            mixcloudResult = entry.second;
                            break;
                        }
                    } else {
                        try {
                            OkHttpClient client = HttpClientProvider.getInstance().newClient15s();
                            // The trimmed query is URL-encoded and searchResultLimit caps the
                            // count; try-with-resources closes the response on every path out.
                            try (Response execute = client.newCall(new Request.Builder().url(String.format("https://api.mixcloud.com/search/?q=%s&type=cloudcast&limit=%d", URLEncoder.encode(query.trim(), "UTF-8"), ElveRioPlayerApplication.searchResultLimit)).headers(Headers.of("User-Agent", ElveRioPlayerApplication.userAgent)).build()).execute()) {
                            // A failed status leaves mixcloudResult null, so nothing is cached and
                            // a zero-length reply is sent.
                            if (execute.isSuccessful()) {
                                String body = execute.body().string();
                                JSONArray jSONArray = new JSONObject(body).getJSONArray("data");
                                StringBuilder lines = new StringBuilder();
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                                    String string = jSONObject.getString("url");
                                    if (!AppUtils.isNullOrEmpty(string)) {
                                        if (jSONObject.has("user") && jSONObject.has("slug")) {
                                            JSONObject jSONObject2 = jSONObject.getJSONObject("user");
                                            if (jSONObject2 != null && jSONObject2.has("username")) {
                                                String string2 = jSONObject2.getString("username");
                                                // Usernames and slugs are keyed by the cloudcast
                                                // URL, and the first value stored for a URL is kept.
                                                if (!AppUtils.isNullOrEmpty(string2) && !songTitleMap2.containsKey(string)) {
                                                    songTitleMap2.put(string, string2);
                                                }
                                            }
                                            String string3 = jSONObject.getString("slug");
                                            if (!AppUtils.isNullOrEmpty(string3) && !songTitleMap.containsKey(string)) {
                                                songTitleMap.put(string, string3);
                                            }
                                        }
                                        // A missing audio_length, name or pictures entry throws
                                        // and discards the whole search result through the catch.
                                        int i2 = jSONObject.getInt("audio_length");
                                        String string4 = jSONObject.getString("name");
                                        // ';' separates the fields of each line, so it is stripped
                                        // from the title and picture URL; an empty name gives an
                                        // empty title.
                                        String string5 = !AppUtils.isNullOrEmpty(string4) ? "[MixCloud] " + string4.replace(";", "") : "";
                                        // audio_length is treated as seconds and converted to
                                        // milliseconds: 245 becomes 245000.
                                        String formatDuration = AppUtils.formatDuration(i2 * 1000);
                                        String string6 = jSONObject.getJSONObject("pictures").getString("320wx320h");
                                        if (!AppUtils.isNullOrEmpty(string6)) {
                                            string6 = string6.replace(";", "");
                                        } else {
                                            string6 = "";
                                        }
                                        // Each line reads url;title;duration;picture;-1, and items
                                        // with an empty url are skipped entirely.
                                        lines.append(string).append(';').append(string5).append(';').append(formatDuration).append(';').append(string6).append(';').append(-1);
                                        if (i < jSONArray.length() - 1) {
                                            lines.append('\n');
                                        }
                                    }
                                }
                                // A skipped final item leaves a trailing newline, which is trimmed
                                // here. With no usable items the builder is empty, charAt(-1)
                                // throws, and the catch leaves the result null.
                                if (lines.charAt(lines.length() - 1) == '\n') {
                                    lines.setLength(lines.length() - 1);
                                }
                                mixcloudResult = lines.toString();
                                StringPair newEntry = new StringPair();
                                newEntry.first = query;
                                newEntry.second = mixcloudResult;
                                // Only successful searches are cached, under the possibly
                                // rewritten query.
                                synchronized (results) {
                                    results.add(newEntry);
                                }
                            }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            mixcloudResult = null;
                        }
                        // The loop ends after a single search attempt, so a cache miss triggers at
                        // most one request.
                        break;
                    }
                }
                String searchCloudSearch = mixcloudResult;
                synchronized (RoomControlClient.lock) {
                    try {
                        // Tag 77 marks a Mixcloud reply, written under the same lock and framing
                        // as the other modes.
                        this.connection.dataOut.write(77);
                        if (searchCloudSearch != null) {
                            byte[] bytes2 = searchCloudSearch.getBytes("UTF-8");
                            this.connection.dataOut.writeInt(bytes2.length);
                            this.connection.dataOut.write(bytes2);
                        } else {
                            this.connection.dataOut.writeInt(0);
                        }
                        this.connection.dataOut.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
