package com.elverio.playerpro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.AppUtils;
import unnamed.HttpClientProvider;
import unnamed.IndexRecord;
import unnamed.SoundCloudCatalog;
import unnamed.StringPair2;

/**
 * A song library for the screens' tests, written and handed to the native index (the stand-in in
 * stubs/jni/karaoke.c) as the loader does.
 */
public class SongIndex {
    /**
     * Holds a port as another program would. The address is reused, as the program's own server
     * does, so an earlier test's closed connections to the port don't keep it from binding; a
     * screen just closed may still hold it a moment, until its server's accept thread lets go.
     */
    static ServerSocket takePort(int port) throws IOException {
        for (int attempt = 1; ; attempt++) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress(port));
                return socket;
            } catch (BindException e) {
                socket.close();
                if (attempt == 40) throw e;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /** A one-track MIDI file with nothing but its end of track. */
    static final byte[] MIDI = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0};

    /**
     * Writes the songs (code, title, artist and, for a song kept online, its address) as MIDI files
     * of songMs (as the media player reports them) and their songs.idx in root, and hands the index
     * to the native loader as the last step of SongLoaderTask does.
     */
    static void library(File root, int songMs, String[]... library) throws IOException {
        root.mkdirs();
        try (FileWriter index = new FileWriter(new File(root, "songs.idx"))) {
            for (String[] song : library) {
                File file = new File(root, song[0] + ".mid");
                Files.write(file.toPath(), MIDI);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(songMs, 0));
                IndexRecord record = new IndexRecord();
                record.code = song[0];
                record.title = song[1];
                record.artist = song[2];
                record.name = song[2].toLowerCase();
                record.path = song.length > 3 ? song[3] : file.getAbsolutePath();
                record.fileName = file.getName();
                AppUtils.buildNameKeys(record);
                AppUtils.buildSearchKeys(record);
                index.write(record.toLine());
            }
        }
        JNI.getInstance().ff60(library.length, new int[]{library.length}, 1,
                root + "/songs.idx", root + "/songs.dat", root + "/skplayer.pwd");
        // Covers cached for an earlier test's library in this JVM go, as a new start has none.
        unnamed.ThumbnailLoader.memoryCache.evictAll();
    }

    /**
     * The loader's part for a speaker screen: three songs indexed, an empty queue, no random play
     * between requests, the song count as the loader leaves it, and the local search task run at
     * once (its result comes back through the main looper).
     */
    static void speakerLibrary() throws IOException {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String[][] library = {{"10001", "Love Song", "Anna"}, {"10002", "Blue Night", "Binh"}, {"10003", "Love Again", "Chi"}};
        library(new File(context.getFilesDir(), "karaoke"), 10_000, library);
        unnamed.PlaylistManager.getInstance().clear();
        AppUtils.setIntPref(0, context, "key_play_random");
        ElveRioPlayerApplication.songCount = library.length;
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The config's song cloud on (a cloud karaoke with its list, as RemoteConfig applies it) and a
     * library of one song kept online at an http address, "Cloud Song" by Anna: plays it (pick
     * queues it on the screen) and gives the tag the song log (a new start's) gives it.
     */
    static String cloudSongLog(Pick pick) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        AppUtils.setBooleanPref(context, "key_is_cloud_karaoke", true);
        AppUtils.setStringPref(context, "key_song_cloud_list_url", "http://127.0.0.1:9/songs");
        unnamed.RemoteConfig.applyAllSettings();
        try {
            library(new File(context.getFilesDir(), "karaoke"), 10_000,
                    new String[]{"10001", "Cloud Song", "Anna", "http://127.0.0.1:9/10001.mid"});
            unnamed.NasConnectionState.songLog = null;
            pick.play();
            File log = new File(AppUtils.getStorageRoot(context), "com.elverio/songlog.txt");
            return Files.readAllLines(log.toPath()).get(0).split("\t")[0];
        } finally {
            ElveRioPlayerApplication.isCloudKaraoke = false;
        }
    }

    /** A guest's steps on a screen. */
    interface Pick {
        void play() throws Exception;
    }

    /**
     * SoundCloud's API answered on the program's HTTP client (a stand-in): a search lists tracks 4242
     * "Night Mix" and 4343 "Day Mix", track 4343 is 404 and any other resolves to an mp3; closing the
     * result undoes it.
     */
    static AutoCloseable soundCloudApi() {
        HttpClientProvider http = HttpClientProvider.getInstance();
        OkHttpClient.Builder builder = http.builder;
        http.builder = new OkHttpClient.Builder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            String body = url.contains("/search/tracks") ? "{\"collection\":[{\"id\":4242,\"title\":\"Night Mix\",\"duration\":200000},{\"id\":4343,\"title\":\"Day Mix\",\"duration\":180000}]}"
                    : url.contains("/tracks/") ? "{\"media\":{\"transcodings\":[{\"url\":\"https://api-v2.soundcloud.com/media/1/progressive\",\"preset\":\"mp3_0_0\"}]}}"
                    : "{\"url\":\"http://127.0.0.1:9/123456.mp3\"}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(url.contains("/tracks/4343?") ? 404 : 200).message("OK")
                    .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        });
        http.client5s = http.client15s = null;
        return () -> {
            http.builder = builder;
            http.client5s = http.client15s = null;
        };
    }

    /**
     * SoundCloud's API answered by its stand-in (soundCloudApi), the given track left in
     * the catalog by a former search of the default keyword, so the SoundCloud tab lists it; closing
     * the result undoes it all.
     */
    static AutoCloseable soundCloudTrack(String track) {
        ElveRioPlayerApplication.soundCloudDefaultQuery = "rock";
        // The requests' user agent: the platform's (http.agent), which the test's JVM lacks.
        ElveRioPlayerApplication.userAgent = "agent";
        StringPair2 former = new StringPair2();
        former.first = "rock";
        former.second = track;
        SoundCloudCatalog.getTertiary().items.add(former);
        AutoCloseable api = soundCloudApi();
        return () -> {
            SoundCloudCatalog.getTertiary().items.remove(former);
            ElveRioPlayerApplication.soundCloudDefaultQuery = ElveRioPlayerApplication.userAgent = null;
            api.close();
        };
    }
}
