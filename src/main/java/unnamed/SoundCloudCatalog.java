/*
 * Supplies SoundCloud track lists, stream URLs, slide images and song-file deletion. Three lazily
 * created instances each own an items list. refreshSlides fills that list with local slide image
 * paths, which getItem and getRandomItem read back. searchPlaylist instead uses it as a per-query
 * cache of StringPair2 entries whose second part holds the newline-separated track lines built by
 * appendTrack. The static helpers share the JSON accessors optNonEmpty and artworkUrl and fetch
 * through HttpClientProvider clients.
 */
package unnamed;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileFilter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SoundCloudCatalog {

    public static SoundCloudCatalog defaultInstance = null;

    public static SoundCloudCatalog secondaryInstance = null;

    public static SoundCloudCatalog tertiaryInstance = null;

    /**
     * The element type depends on which method fills the list: path strings from refreshSlides, or
     * StringPair2 entries from searchPlaylist.
     */
    public final ArrayList items;

    public SoundCloudCatalog(byte b) {
        switch (b) {
            case 1:
                this.items = new ArrayList();
                return;
            case 2:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    // appends one track as a line "id;[SoundCloud] title;duration;artwork;-1"
    public static void appendTrack(StringBuilder sb, JSONObject jSONObject) {
        try {
            String optString = jSONObject.optString("id", "");
            if (AppUtils.isNullOrEmpty(optString) || !jSONObject.has("duration")) {
                return;
            }
            String optString2 = jSONObject.optString("title", "");
            // Also drops empty titles, titles containing related tracks: in any letter case, and
            // tracks whose policy is SNIP.
            if (AppUtils.isNullOrEmpty(optString2) || optString2.toLowerCase().contains("related tracks:") || "SNIP".equalsIgnoreCase(optNonEmpty(jSONObject, "policy"))) {
                return;
            }
            String str = artworkUrl(jSONObject);
            // A newline is added only before the second and later lines, so the result has no
            // leading or trailing newline.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(optString);
            sb.append(';');
            sb.append("[SoundCloud] ");
            // Semicolons and newlines in the title become spaces, so a title cannot add fields or
            // lines; e.g. id 42 titled A;B yields 42;[SoundCloud] A B followed by the duration,
            // artwork and -1 fields.
            sb.append(optString2.replace(";", " ").replace("\n", " "));
            sb.append(';');
            sb.append(AppUtils.formatDuration(jSONObject.getInt("duration")));
            sb.append(';');
            sb.append(str);
            sb.append(";-1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String optNonEmpty(JSONObject jSONObject, String str) {
        String optString;
        // Null for a missing object, an absent or JSON-null key, or an empty value.
        if (jSONObject == null || jSONObject.isNull(str) || AppUtils.isNullOrEmpty(optString = jSONObject.optString(str, null))) {
            return null;
        }
        return optString;
    }

    // falls back to the uploader's avatar when the track has no artwork
    public static String artworkUrl(JSONObject jSONObject) {
        String artwork = optNonEmpty(jSONObject, "artwork_url");
        if (AppUtils.isNullOrEmpty(artwork)) {
            JSONObject optJSONObject = jSONObject.optJSONObject("user");
            String avatar = optJSONObject == null ? null : optNonEmpty(optJSONObject, "avatar_url");
            // Avatars whose URL contains default_avatar count as no artwork.
            if (!AppUtils.isNullOrEmpty(avatar) && !avatar.contains("default_avatar")) {
                artwork = avatar;
            }
        }
        if (AppUtils.isNullOrEmpty(artwork)) {
            return "";
        }
        // Swaps the -large. size token for -t300x300. and strips semicolons, which separate fields
        // in the track line; no artwork gives an empty field.
        return artwork.replace("-large.", "-t300x300.").replace(";", "");
    }

    public static String resolveStreamUrl(String str) {
        try {
            // First request: the track's JSON, whose media.transcodings lists the available
            // encodings.
            String response = AppUtils.fetchText("https://api-v2.soundcloud.com/tracks/" + str + "?client_id=" + ElveRioPlayerApplication.soundCloudClientId, HttpClientProvider.getInstance().getClient5s());
            if (!AppUtils.isNullOrEmpty(response)) {
                JSONArray jSONArray = new JSONObject(response).getJSONObject("media").getJSONArray("transcodings");
                if (jSONArray != null && jSONArray.length() > 0) {
                    String str2 = null;
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        String string = jSONObject.getString("url");
                        String string2 = jSONObject.getString("preset");
                        // Takes the first transcoding whose url contains progressive and whose
                        // preset contains mp3.
                        if (string.contains("progressive") && string2.contains("mp3")) {
                            str2 = string;
                            break;
                        }
                    }
                    if (!AppUtils.isNullOrEmpty(str2)) {
                        // Second request: the chosen transcoding URL returns JSON whose url field
                        // is the playable stream address.
                        String response2 = AppUtils.fetchText(str2 + "?client_id=" + ElveRioPlayerApplication.soundCloudClientId, HttpClientProvider.getInstance().getClient5s());
                        if (!AppUtils.isNullOrEmpty(response2)) {
                            return new JSONObject(response2).getString("url");
                        }
                    }
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteSongFiles(ArrayList arrayList) {
        // Each song is handled in its own try block, so one failure does not stop the others.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SongItem song = (SongItem) it.next();
            try {
                if (song.songId < 1000000) {
                    String path = JNI.getInstance().ff74(song.songId);
                    if (ElveRioPlayerApplication.useElveRioFolder && !path.startsWith("http")) {
                        // A leading # marks a path relative to songRootPath.
                        if (path.charAt(0) == '#') {
                            path = ElveRioPlayerApplication.songRootPath + path.substring(1);
                        } else {
                            // 14 is the length of /elverio/, so the remainder after that
                            // folder is kept.
                            path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/elverio/") + 14);
                        }
                    }
                    // When both flags are set, both remappings apply in turn.
                    if (ElveRioPlayerApplication.useAppFolder && !path.startsWith("http")) {
                        if (path.charAt(0) == '#') {
                            path = ElveRioPlayerApplication.songRootPath + path.substring(1);
                        } else if (path.contains("KaraokeAndroid4K")) {
                            // 18 and 16 are the lengths of the two marker folder names including
                            // their slashes, so only the part after the marker is appended to
                            // songRootPath.
                            path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/KaraokeAndroid4K/") + 18);
                        } else {
                            path = ElveRioPlayerApplication.songRootPath + path.substring(path.indexOf("/KaraokeAndroid/") + 16);
                        }
                    }
                    // smb paths are removed through RemoteStorage and anything else as a local
                    // file; the result of delete() is not checked.
                    if (path.startsWith("smb://")) {
                        RemoteStorage.getInstance().connect(path).rm(RemoteStorage.getPath(path));
                    } else {
                        new File(path).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SoundCloudCatalog getDefault() {
        // Each accessor creates its instance on the first call and returns the same one
        // afterwards.
        SoundCloudCatalog slidesCatalog = defaultInstance;
        if (slidesCatalog == null) {
            slidesCatalog = new SoundCloudCatalog((byte) 0);
            defaultInstance = slidesCatalog;
        }
        return slidesCatalog;
    }

    public static SoundCloudCatalog getSecondary() {
        SoundCloudCatalog slidesCatalog = secondaryInstance;
        if (slidesCatalog == null) {
            slidesCatalog = new SoundCloudCatalog((byte) 1);
            secondaryInstance = slidesCatalog;
        }
        return slidesCatalog;
    }

    public static SoundCloudCatalog getTertiary() {
        SoundCloudCatalog slidesCatalog = tertiaryInstance;
        if (slidesCatalog == null) {
            slidesCatalog = new SoundCloudCatalog((byte) 2);
            tertiaryInstance = slidesCatalog;
        }
        return slidesCatalog;
    }

    public final int getCount() {
        return this.items.size();
    }

    // downloads the configured slide images and deletes cached slides no longer listed
    public final void refreshSlides() {
        // Items are cleared first, so only slides that are cached or downloaded in this pass stay
        // listed.
        ArrayList arrayList = this.items;
        arrayList.clear();
        ArrayList arrayList2 = ElveRioPlayerApplication.slideImageUrls;
        // With no configured URLs the list stays empty and no cleanup runs.
        if (arrayList2 != null && arrayList2.size() > 0) {
            ArrayList arrayList3 = new ArrayList();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // URLs outside these host prefixes are skipped entirely and never added to the
                // kept names.
                if (str.startsWith("http://slides-host.example/") || str.startsWith("http://media-mirror.example/") || str.contains(".slides-host.example/") || str.startsWith("http://slides-host.s3.amazonaws.com/")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ElveRioPlayerApplication.tempDir);
                    sb.append(UUID.randomUUID().toString());
                    sb.append(".jpg");
                    String sb2 = sb.toString();
                    StringBuilder sb3 = new StringBuilder();
                    // The cache name is a hash of the URL plus .jpg, so the same URL maps to the
                    // same file on every refresh.
                    sb3.append(AppUtils.hashString(str));
                    sb3.append(".jpg");
                    String sb4 = sb3.toString();
                    arrayList3.add(sb4);
                    String sb6 = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.slideDir, sb4);
                    File file = new File(sb6);
                    // A cached file of at least 1000 bytes is reused; otherwise downloadAndReplace
                    // receives the URL, a random temp .jpg path and the slide path, and the slide
                    // is listed only if it returns true.
                    if ((file.exists() && file.length() >= 1000) || AppUtils.downloadAndReplace(str, sb2, sb6, HttpClientProvider.getInstance().getClient10s())) {
                        arrayList.add(sb6);
                    }
                }
            }
            try {
                StringBuilder sb7 = new StringBuilder();
                sb7.append(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath());
                sb7.append("/com.elverio/slide");
                // The filter is built from the names of every accepted URL, including any whose
                // download failed; files it accepts in the slide folder under the storage root are
                // deleted.
                File[] listFiles = new File(sb7.toString()).listFiles((FileFilter) new PrefixFileFilter(arrayList3, (byte) 0));
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        file2.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String getItem(int i) {
        ArrayList arrayList = this.items;
        if (i < 0 || i >= arrayList.size()) {
            return null;
        }
        return (String) arrayList.get(i);
    }

    public final String getRandomItem() {
        ArrayList arrayList = this.items;
        if (arrayList.size() > 0) {
            // A new Random on each call picks an index; an empty list gives null.
            return (String) arrayList.get(new Random().nextInt(arrayList.size()));
        }
        return null;
    }

    // returns cached results for the query, otherwise searches and caches the track lines
    public final String searchPlaylist(String str) {
        ArrayList arrayList = this.items;
        // nonstop and music in any letter case, as well as empty queries, all fall back to the
        // default query.
        if (!AppUtils.isNullOrEmpty(str) && (str.equalsIgnoreCase("nonstop") || str.equalsIgnoreCase("music"))) {
            str = ElveRioPlayerApplication.soundCloudDefaultQuery;
        }
        if (AppUtils.isNullOrEmpty(str)) {
            str = ElveRioPlayerApplication.soundCloudDefaultQuery;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            StringPair2 pair = (StringPair2) it.next();
            String str2 = pair.first;
            String str3 = pair.second;
            // A cache match ignores letter case and skips entries with an empty result.
            if (str2.equalsIgnoreCase(str) && !AppUtils.isNullOrEmpty(str3)) {
                return str3;
            }
        }
        try {
            ReentrantLock reentrantLock = new ReentrantLock();
            Condition newCondition = reentrantLock.newCondition();
            String[] strArr = new String[1];
            // URLEncoder encodes spaces as +, which is then turned into %20: slow jazz becomes
            // slow%20jazz.
            String replace = URLEncoder.encode(str, "UTF-8").replace("+", "%20");
            // The search thread gets the encoded query, a one-slot array for its response text,
            // and the lock and condition it signals on.
            new Thread(new TrackSearchTask(replace, strArr, reentrantLock, newCondition)).start();
            reentrantLock.lock();
            try {
                // Waits at most youtubeSearchTimeoutSeconds; after a timeout or interruption the
                // slot is read as it stands, and an empty slot means no result.
                newCondition.await(ElveRioPlayerApplication.youtubeSearchTimeoutSeconds, TimeUnit.SECONDS);
            } catch (Exception unused) {
            } finally {
                reentrantLock.unlock();
            }
            if (!AppUtils.isNullOrEmpty(strArr[0])) {
                JSONArray jSONArray = new JSONObject(strArr[0]).getJSONArray("collection");
                StringBuilder sb = new StringBuilder();
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // Collection entries with a tracks array are playlists whose tracks are each
                    // appended; other entries are treated as single tracks.
                    if (jSONObject.has("tracks")) {
                        JSONArray jSONArray2 = jSONObject.getJSONArray("tracks");
                        int i2 = 0;
                        while (i2 < jSONArray2.length()) {
                            appendTrack(sb, jSONArray2.getJSONObject(i2));
                            i2++;
                        }
                    } else {
                        appendTrack(sb, jSONObject);
                    }
                    i++;
                }
                String sb2 = sb.toString();
                // Only a non-empty result is cached under the resolved query and returned;
                // otherwise null is returned, nothing is cached, and a later call searches again.
                if (!AppUtils.isNullOrEmpty(sb2)) {
                    StringPair2 pair2 = new StringPair2();
                    pair2.first = str;
                    pair2.second = sb2;
                    arrayList.add(pair2);
                    return sb2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
