package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mixcloud for the speaker screen. The search gives result lines "url;[MixCloud] name;duration;
 * picture;-1" and shares MixcloudSearchCache with the room-control search (SocketReplyTask), under
 * the same rules: "nonstop" is searched as "vietmix", and only found results are kept.
 */
public final class LyricsService {
    private static final LyricsService instance = new LyricsService();

    public static LyricsService getInstance() {
        return instance;
    }

    /** The result lines, or null when the search fails. */
    public String search(String query) {
        MixcloudSearchCache cache = MixcloudSearchCache.instance;
        if (cache == null) {
            cache = new MixcloudSearchCache();
            MixcloudSearchCache.instance = cache;
        }
        if (!AppUtils.isNullOrEmpty(query) && query.equalsIgnoreCase("nonstop")) {
            query = "vietmix";
        }
        Iterator it;
        synchronized (cache.results) {
            it = new ArrayList(cache.results).iterator();
        }
        while (it.hasNext()) {
            StringPair entry = (StringPair) it.next();
            if (entry.first.equalsIgnoreCase(query)) {
                return entry.second;
            }
        }
        try {
            String url = String.format("https://api.mixcloud.com/search/?q=%s&type=cloudcast&limit=%d", URLEncoder.encode(query.trim(), "UTF-8"), ElveRioPlayerApplication.searchResultLimit);
            Request request = new Request.Builder().url(url).headers(Headers.of("User-Agent", ElveRioPlayerApplication.userAgent)).build();
            try (Response response = HttpClientProvider.getInstance().newClient15s().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject cloudcast = data.getJSONObject(i);
                    String cloudcastUrl = cloudcast.getString("url");
                    if (AppUtils.isNullOrEmpty(cloudcastUrl)) {
                        continue;
                    }
                    // The first username and slug seen for a cloudcast are kept, as the room-control
                    // search keeps them.
                    if (cloudcast.has("user") && cloudcast.has("slug")) {
                        JSONObject user = cloudcast.getJSONObject("user");
                        if (user.has("username")) {
                            String username = user.getString("username");
                            if (!AppUtils.isNullOrEmpty(username) && !cache.usernames.containsKey(cloudcastUrl)) {
                                cache.usernames.put(cloudcastUrl, username);
                            }
                        }
                        String slug = cloudcast.getString("slug");
                        if (!AppUtils.isNullOrEmpty(slug) && !cache.slugs.containsKey(cloudcastUrl)) {
                            cache.slugs.put(cloudcastUrl, slug);
                        }
                    }
                    String name = cloudcast.getString("name");
                    String title = AppUtils.isNullOrEmpty(name) ? "" : "[MixCloud] " + name.replace(";", "");
                    // audio_length is in seconds, formatDuration takes milliseconds.
                    String duration = AppUtils.formatDuration(cloudcast.getInt("audio_length") * 1000);
                    String picture = cloudcast.getJSONObject("pictures").getString("320wx320h");
                    picture = AppUtils.isNullOrEmpty(picture) ? "" : picture.replace(";", "");
                    if (lines.length() > 0) {
                        lines.append('\n');
                    }
                    lines.append(cloudcastUrl).append(';').append(title).append(';').append(duration).append(';').append(picture).append(';').append(-1);
                }
                if (lines.length() == 0) {
                    return null;
                }
                StringPair entry = new StringPair();
                entry.first = query;
                entry.second = lines.toString();
                synchronized (cache.results) {
                    cache.results.add(entry);
                }
                return entry.second;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The program plays no Mixcloud stream: no screen of it resolves a cloudcast to a stream
     * address, so there is none to give, and the speaker screen reports its Mixcloud error
     * (10007) for such a song.
     */
    public String resolve(String cloudcastUrl) {
        return null;
    }
}
