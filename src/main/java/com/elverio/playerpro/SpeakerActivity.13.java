package com.elverio.playerpro;

import http.HttpHeaders;
import http.HttpRequest;
import http.HttpResponse;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import core.AppHttp;
import core.ItemLoadTask;
import unnamed.PlaybackListener;
import core.StringUtils;
import core.SubtitleStore;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, PlaybackController.PlaybackUiCallback {
    private boolean finishing;
    private boolean flagged;
    private boolean dirty;
    private int surfaceWidth;
    private long lastActionTime;

    private String currentSongPath;
    private AudioManager audioManager;
    private View contentView;
    private View overlayView;
    private View overlay2;

    private EditText searchInput;
    private Button actionButtonOne;
    private Button actionButtonThree;
    private Button actionButtonFour;
    private Button backspaceButton;

    private ItemLoadTask dataSource;

    /**
     * Downloads a watch page into the HTML directory in the background.
     */
    public class WatchPageTask extends AsyncTask {
        private boolean running;

        protected void onLoaded(Void unused) {
        }

        public void cancel() {
            running = false;
        }

        /**
         * Runs on the background thread. params[0] is the video id.
         */
        protected Void fetchWatchPage(String... params) {
            running = true;
            // The host is the first 21 characters of the value from ff126, followed by the watch
            // path and the id in params[0].
            String str = JNI.getInstance().ff126().substring(0, 21) + "/watch?v=" + params[0];
            // The mirror host is used only while useMirrorHost is set. Otherwise the page comes
            // from the public watch URL.
            if (!ElveRioPlayerApplication.useMirrorHost) {
                str = "https://youtube.com/watch?v=" + params[0];
            }
            // The page is saved under htmlDir as <id>.html, using the shared HTTP client and the
            // app user agent.
            StringUtils.downloadToFile(str, ElveRioPlayerApplication.htmlDir + params[0] + ".html", AppHttp.getInstance().getClient(), ElveRioPlayerApplication.userAgent);
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The arguments passed to execute arrive here and are treated as strings.
            return fetchWatchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoaded((Void) result);
        }
    }

    /**
     * Prefetches the opening media for a song so playback can start from the local cache.
     */
    public class MediaDownloadTask extends AsyncTask {
        /**
         * Set true when downloading starts and false by cancel(). Every copy loop and the final
         * video step check it.
         */
        private boolean active;   // controls whether task keeps downloading

        protected void onResult(Void unused) { }  // hook if you want to handle result

        public void cancel() {
            active = false;  // signal loop to stop
        }

        /**
         * params[0] is the .av1 media URL. The method fills the cache with the first audio segment
         * or the subtitle file, and then the first video segment.
         */
        protected Void downloadMedia(String... params) {
            active = true;   // start active
            String url = params[0];
            int chunkSizeBytes = 2048 * 1024;
            // Stream mode 1 takes the subtitle path below only when the subtitle size is known and
            // the API level is 21 or higher. Any other mode, or a failed check, falls back to
            // downloading the first audio segment with a 2 MiB chunk.
            boolean needsFullDownload = ElveRioPlayerApplication.streamMode != 1;
            if (!needsFullDownload) {
                // With a known subtitle size on API 21+, use a larger first chunk and fetch the .ska file
                int subtitlesSize = SubtitleStore.getInstance().getSubtitleSize(url);
                if (StringUtils.sdkInt >= 21 && subtitlesSize > 0) {
                    // The 8 MiB first chunk is used only on the subtitle path. It carries over to
                    // the video request at the end of this method.
                    chunkSizeBytes = 8192 * 1024;
                } else {
                    needsFullDownload = true;
                }
            }
            if (needsFullDownload) {
                HttpResponse response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int audioLength = SubtitleStore.getInstance().getAudioSize(url);
                    // Writes go to a uniquely named temp file. A half-written file never appears
                    // under the cache name, which is only filled by the rename below.
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".opus");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + "_0.opus");
                    boolean segmentExists = false;
                    // Any non-empty first-segment file counts as cached, because its size is a
                    // chunk and not the full audio size.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        segmentExists = true;
                    }
                    if (!segmentExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".opus");
                        // A legacy file holds the whole track, so it is accepted only when its
                        // length equals the full audio size.
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == audioLength) {
                            segmentExists = true;
                        }
                    }
                    if (!segmentExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        // The Range end is inclusive, hence endByte - 1. For example, with
                        // audioLength 1,500,000 and a 2,097,152-byte chunk, the header is
                        // bytes=0-1499999.
                        int endByte = (chunkSizeBytes > audioLength) ? audioLength : chunkSizeBytes;
                        int startByte = 0;
                        int downloadedBytes = 0;
                        // This matches the Range length, so the loop stops once the requested
                        // slice is read. If audioLength is 0, nothing is read and an empty temp
                        // file is renamed into the cache.
                        int expectedBytes = Math.min(chunkSizeBytes, audioLength);
                        HttpHeaders headers = HttpHeaders.of("User-Agent", ElveRioPlayerApplication.userAgent, "Range", String.format("bytes=%d-%d", startByte, endByte - 1));
                        HttpRequest request = new HttpRequest.HttpRequestBuilder()
                                .url(url.replace(".av1", ".opus"))
                                .headers(headers)
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            int bytesRead;
                            // Check active flag inside loop for cancellation
                            while (active && downloadedBytes < expectedBytes) {
                                bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // The cache name is replaced only when the download was not cancelled
                            // and exactly the expected number of bytes arrived. A short read from
                            // an early end of stream leaves the cache untouched.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The streams are closed again here because an exception may skip the closes
                    // inside the try. The response body is also released on every path.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The body is closed even when the response was unsuccessful and its stream
                    // was never read.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            } else {
                // Download the whole .ska file
                HttpResponse response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int subtitleSize = SubtitleStore.getInstance().getSubtitleSize(url);
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".ska");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + ".ska");
                    boolean jsonExists = false;
                    // Unlike the segments, the subtitle file is downloaded whole, so both the
                    // cache copy and the legacy copy must match the known size exactly.
                    if (cacheFile.exists() && cacheFile.length() == subtitleSize) {
                        jsonExists = true;
                    }
                    if (!jsonExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".ska");
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == subtitleSize) {
                            jsonExists = true;
                        }
                    }
                    if (!jsonExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        final int expectedBytes = subtitleSize;
                        int downloadedBytes = 0;
                        HttpRequest request = new HttpRequest.HttpRequestBuilder()
                                .url(url.replace(".av1", ".ska"))
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            while (active && downloadedBytes < expectedBytes) {
                                int bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // Same rule as the audio path: replace the cache only on a complete,
                            // uncancelled download.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
            // Download the first chunk of the .av1 file
            if (active) {
                HttpResponse response = null;
                BufferedOutputStream bos = null;
                try {
                    String correctUrl = StringUtils.urlToFileName(url);
                    int videoLength = SubtitleStore.getInstance().getVideoSize(url);
                    File tempFile = new File(ElveRioPlayerApplication.mediaCacheDir + UUID.randomUUID().toString() + ".av1");
                    File cacheFile = new File(ElveRioPlayerApplication.mediaCacheDir + correctUrl + "_0.av1");
                    boolean alreadyExists = false;
                    // As with audio, any non-empty first video segment is treated as present.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        alreadyExists = true;
                    }
                    if (!alreadyExists) {
                        File legacyCacheFile = new File(ElveRioPlayerApplication.legacyMediaDir + correctUrl + ".av1");
                        if (legacyCacheFile.exists() && legacyCacheFile.length() == videoLength) {
                            alreadyExists = true;
                        }
                    }
                    if (!alreadyExists) {
                        bos = new BufferedOutputStream(new FileOutputStream(tempFile));
                        // Same inclusive-end Range as for audio. For example, with a
                        // 10,000,000-byte video and an 8 MiB chunk, the header is bytes=0-8388607.
                        int endByte = (chunkSizeBytes > videoLength) ? videoLength : chunkSizeBytes;
                        int startByte = 0;
                        int downloadedBytes = 0;
                        int expectedBytes = Math.min(chunkSizeBytes, videoLength);
                        HttpHeaders headers = HttpHeaders.of("User-Agent", ElveRioPlayerApplication.userAgent, "Range", String.format("bytes=%d-%d", startByte, endByte - 1));
                        HttpRequest request = new HttpRequest.HttpRequestBuilder()
                                .url(url)
                                .headers(headers)
                                .build();
                        response = AppHttp.getInstance().getClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            InputStream is = response.body().byteStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[8 * 1024];
                            while (active && downloadedBytes < expectedBytes) {
                                int bytesRead = bis.read(buffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                downloadedBytes += bytesRead;
                                bos.write(buffer, 0, bytesRead);
                            }
                            bos.flush();
                            bos.close();
                            bis.close();
                            // Same rule: replace the cache only on a complete, uncancelled
                            // download.
                            if (active && downloadedBytes == expectedBytes) {
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                tempFile.renameTo(cacheFile);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadMedia((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Void) result);
        }
    }
}
