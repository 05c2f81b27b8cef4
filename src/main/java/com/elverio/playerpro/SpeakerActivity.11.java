package com.elverio.playerpro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.elverio.photo.ThumbnailView;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.List;
import textutil.TitleCase;

/**
 * Listener for text input, clicks, list taps, touches, seek bar moves, playback events from two
 * playback interfaces and surface lifecycle callbacks; the activity hosts one adapter per song
 * source and a video decoder thread.
 */
public class SpeakerActivity extends AppCompatActivity implements
    TextWatcher,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    View.OnTouchListener,
    SeekBar.OnSeekBarChangeListener,
    core.PlaybackListener,
    SurfaceHolder.Callback,
    com.elverio.playerpro.PlaybackController.PlaybackListener {

    private List<core.SongItem> songList;
    private List<core.SongItem> favoriteList;
    private List<core.SongItem> historyList;
    private List<core.SongItem> artistResults;

    private boolean emptyMode;
    private long lastActionTime;

    private SharedPreferences _preferences;

    private LinearLayout controlsLayout;
    private View contentView;
    private Button actionButton;
    private LinearLayout actionRow;
    private LinearLayout keyboardRow;

    private View footerView;
    private View overlayView;
    private View overlay2;
    private LinearLayout controlsBar;
    private core.ItemLoadTask dataSource;

    private boolean hasError;
    private int deleteCount;

    // Runs disableHotspot() off the UI thread.
    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            SpeakerActivity.this.disableHotspot();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    // Rows for Music Pro songs.
    public class LocalListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return favoriteList != null ? favoriteList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return favoriteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return favoriteList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624129, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624128, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(2131427855);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            core.SongItem item = favoriteList.get(position);
            // The "HIDE" marker in thumbnailUrl keeps a row's space but makes it invisible; 4 and
            // 0 are INVISIBLE and VISIBLE. A recycled row that was hidden has to be made visible
            // again. A null thumbnailUrl would throw here.
            if (item.thumbnailUrl.equals("HIDE")) {
                rowView.setVisibility(4);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(0);
                }
                // Id -2 always gets the second colour. Any other item gets the first colour when
                // its key is empty or not among the downloaded Music Pro items.
                if (item.id != -2 && (core.StringUtils.isEmpty(item.key) || !core.DownloadManager.getInstance().containsMusicPro(item.key))) {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
                }
                String titleText = item.title;
                if (titleText != null) {
                    holder.title.setText(titleText.replace("[Music Pro] ", "").toUpperCase());
                }
                String subtitleText = item.subtitle;
                if (subtitleText != null) {
                    holder.subtitle.setText(subtitleText);
                }
                // Only the first nine positions look in the per-position prefetch cache. Later
                // rows go straight to the URL cache and fall back to an asynchronous load.
                if (position < 9) {
                    Bitmap cached = core.DownloadQueue.getInstance().musicProThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else if (!core.StringUtils.isEmpty(item.thumbnailUrl)) {
                        Bitmap urlThumbnail = core.DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                        if (urlThumbnail != null) {
                            holder.thumbnail.setImageBitmap(urlThumbnail);
                        } else {
                            holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                        }
                    }
                } else if (!core.StringUtils.isEmpty(item.thumbnailUrl)) {
                    Bitmap urlThumbnail = core.DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                    if (urlThumbnail != null) {
                        holder.thumbnail.setImageBitmap(urlThumbnail);
                    } else {
                        holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Rows for the songs reported by the native library, at most 50.
    public class LibraryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // emptyMode shows one hidden placeholder row; otherwise the count from the native
            // library is capped at 50.
            return emptyMode ? 1 : Math.min(JNI.getInstance().ff81(), 50);
        }

        @Override
        public Object getItem(int position) {
            // Items have no object form; callers must go through getItemId or the native accessors
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return JNI.getInstance().ff64(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624153, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624152, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(R.id.label_secondary);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            if (emptyMode) {
                rowView.setVisibility(4);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(0);
                }
                String titleText = JNI.getInstance().ff65(position).toUpperCase();
                String subtitleText = TitleCase.apply(JNI.getInstance().ff66(position))
                        .replace("(Full Hd)", "(Full HD)")
                        .replace("(Dvd)", "(DVD)")
                        .replace("(Midi)", "(MIDI)")
                        .replace("(Mp3)", "(MP3)");
                holder.title.setText(titleText);
                holder.subtitle.setText(subtitleText);
                holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                int songId = JNI.getInstance().ff64(position);
                if (position < 9) {
                    Bitmap cached = core.DownloadQueue.getInstance().libraryThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else {
                        holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                    }
                } else {
                    // Rows from the tenth on read the thumbnail bytes from the native store while
                    // holding the shared native lock. They are decoded at half size in RGB_565 to
                    // keep row memory low; if there are no bytes, the default image is used.
                    byte[] imageBytes;
                    synchronized (core.NativeLock.lock) {
                        imageBytes = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbnailStore);
                    }
                    if (imageBytes != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 2;
                        holder.thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
                    } else {
                        holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Rows for SoundCloud tracks.
    public class SoundCloudAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return historyList != null ? historyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return historyList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624157, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624156, null);
                }
            }
            core.SongItem item = historyList.get(position);
            TextView titleTextView = (TextView) rowView.findViewById(R.id.label_primary);
            TextView subTextView = (TextView) rowView.findViewById(R.id.author);
            // Unlike the other adapters, this one does not reuse a ViewHolder, so it runs
            // findViewById on every bind.
            if (item.id != -2 && (core.StringUtils.isEmpty(item.key) || !core.CacheLookup.getInstance().contains(item.key))) {
                titleTextView.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
            } else {
                titleTextView.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
            }
            String titleText = item.title;
            if (titleText != null) {
                titleTextView.setText(titleText.replace("[SoundCloud] ", "").toUpperCase());
            }
            String subtitleText = item.subtitle;
            if (subtitleText != null) {
                subTextView.setText(subtitleText);
            }
            return rowView;
        }
    }

    // Rows for MixCloud entries.
    public class MixCloudAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return artistResults != null ? artistResults.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return artistResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return artistResults.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624157, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624156, null);
                }
            }
            core.SongItem item = artistResults.get(position);
            TextView titleTextView = (TextView) rowView.findViewById(R.id.label_primary);
            TextView subLabelTextView = (TextView) rowView.findViewById(R.id.author);
            String titleText = item.title;
            if (titleText != null) {
                titleTextView.setText(titleText.replace("[MixCloud] ", "").toUpperCase());
            }
            String subtitleText = item.subtitle;
            if (subtitleText != null) {
                subLabelTextView.setText(subtitleText);
            }
            return rowView;
        }
    }

    // Rows for YouTube entries; items with a library id take their thumbnail from the native library.
    public class YouTubeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return songList != null ? songList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return songList.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder = null;
            if (rowView == null) {
                if (ElveRioPlayerApplication.largeScreen) {
                    rowView = getLayoutInflater().inflate(2131624153, null);
                } else {
                    rowView = getLayoutInflater().inflate(2131624152, null);
                }
                holder = new ViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.album_cover);
                holder.title = (TextView) rowView.findViewById(R.id.label_primary);
                holder.subtitle = (TextView) rowView.findViewById(R.id.label_secondary);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            core.SongItem item = songList.get(position);
            if (item.thumbnailUrl.equals("HIDE")) {
                rowView.setVisibility(4);
            } else {
                if (rowView.getVisibility() == 4) {
                    rowView.setVisibility(0);
                }
                if (item.id != -2 && (core.StringUtils.isEmpty(item.key) || !core.DownloadManager.getInstance().containsYouTube(item.key))) {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131100519));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(SpeakerActivity.this, 2131099704));
                }
                String titleText = item.title;
                if (titleText != null) {
                    holder.title.setText(titleText.replace("[YouTube] ", "").toUpperCase());
                }
                String subtitleText = item.subtitle;
                if (subtitleText != null) {
                    holder.subtitle.setText(TitleCase.apply(subtitleText));
                }

                // Ids from 0 up to, but not including, 1000000 are treated as native library
                // entries, so their thumbnails come from the library store instead of a URL.
                if (item.id >= 0 && item.id < 1000000) {
                    // Library entry: thumbnail from the cache or the native library.
                    if (position < 9) {
                        Bitmap cached = core.DownloadQueue.getInstance().youTubeThumbnail(position);
                        if (cached != null) {
                            holder.thumbnail.setImageBitmap(cached);
                        } else {
                            holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                        }
                    } else {
                        byte[] imageBytes;
                        synchronized (core.NativeLock.lock) {
                            imageBytes = JNI.getInstance().ff94(item.id, ElveRioPlayerApplication.thumbnailStore);
                        }
                        if (imageBytes != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inSampleSize = 2;
                            holder.thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
                        } else {
                            holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                        }
                    }
                } else if (position < 9) {
                    // Other entries: cached thumbnail, else the one at the item's URL.
                    Bitmap cached = core.DownloadQueue.getInstance().youTubeThumbnail(position);
                    if (cached != null) {
                        holder.thumbnail.setImageBitmap(cached);
                    } else if (!core.StringUtils.isEmpty(item.thumbnailUrl)) {
                        Bitmap urlThumbnail = core.DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                        if (urlThumbnail != null) {
                            holder.thumbnail.setImageBitmap(urlThumbnail);
                        } else {
                            holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                        }
                    }
                } else if (!core.StringUtils.isEmpty(item.thumbnailUrl)) {
                    Bitmap urlThumbnail = core.DownloadQueue.getInstance().thumbnailForUrl(item.thumbnailUrl);
                    if (urlThumbnail != null) {
                        holder.thumbnail.setImageBitmap(urlThumbnail);
                    } else {
                        holder.thumbnail.loadImage(item.thumbnailUrl, true, true);
                    }
                }
            }
            return rowView;
        }

        private class ViewHolder {
            public ThumbnailView thumbnail;
            public TextView title;
            public TextView subtitle;
        }
    }

    // Decodes the single video track of a file onto a surface.
    public class VideoDecoderThread extends Thread {
        private MediaCodec codec;
        private MediaExtractor extractor;
        private MediaFormat format;
        private final Object codecLock = new Object();
        private boolean running;
        private final Object pauseLock = new Object();
        private String path;
        private boolean endOfStream;
        private boolean stopped;
        private long seekTimeUs;
        private int lookAheadMs;
        private int lookBehindMs;

        /**
         * Opens a file for video decoding. offset and length both 0 means the whole file;
         * otherwise only the byte range starting at offset is read, as when the media sits inside
         * a larger file. Returns true only when the source has exactly one track, whose format is
         * kept for startDecoder; on any failure the extractor is released and left null.
         */
        public boolean open2(String source, int offset, int length) {
            path = source;
            endOfStream = false;
            stopped = false;
            seekTimeUs = 0L;
            // Display tolerances in milliseconds against the native playback clock: a frame up to
            // lookBehindMs behind it is still shown, and a frame more than lookAheadMs ahead of it
            // is held back. These two device models get a wider look-behind and a negative
            // look-ahead, so their frames are released before the clock reaches them.
            lookBehindMs = 100;
            lookAheadMs = 100;
            if (core.SongTitleMap.getInstance().deviceModel.equalsIgnoreCase("SmartK-ONE")) {
                lookBehindMs = 400;
                lookAheadMs = -100;
            }
            if (core.SongTitleMap.getInstance().deviceModel.equalsIgnoreCase("BTE")) {
                lookBehindMs = 250;
                lookAheadMs = -50;
            }
            try {
                extractor = new MediaExtractor();
                if (offset == 0 && length == 0) {
                    extractor.setDataSource(source);
                } else {
                    // The stream is closed once the extractor has been given its descriptor, so
                    // the extractor must not depend on this stream staying open.
                    FileInputStream fileInputStream = new FileInputStream(source);
                    extractor.setDataSource(fileInputStream.getFD(), (long) offset, (long) length);
                    fileInputStream.close();
                }
                // A source with more than one track is rejected rather than searched, because
                // startDecoder always selects track 0.
                if (extractor.getTrackCount() == 1) {
                    format = extractor.getTrackFormat(0);
                    return true;
                }
            } catch (Throwable ignored) {
            }
            // Reached after a failure or a track count other than 1. If the MediaExtractor
            // constructor itself threw, extractor is still null here.
            extractor.release();
            extractor = null;
            return false;
        }

        /**
         * Only clears the flag; the decode loop notices it at the top of its next pass and then
         * waits on pauseLock.
         */
        public void pauseDecoding() {
            running = false;
        }

        public void resumeDecoding() {
            // The flag is set before notify so the woken loop does not see running false and go
            // back to waiting.
            running = true;
            synchronized (pauseLock) {
                pauseLock.notify();
            }
        }

        /**
         * Sets running, stopped and endOfStream and wakes a paused loop before taking codecLock.
         * The loop then ends without posting message 133, and codec and extractor are released
         * only while the loop is not inside its locked section.
         */
        public void release() {
            running = true;
            stopped = true;
            endOfStream = true;
            synchronized (pauseLock) {
                pauseLock.notify();
            }
            synchronized (codecLock) {
                if (codec != null) {
                    try {
                        // stop() may throw when the codec is already in an error or released
                        // state; release() still runs after it.
                        codec.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    codec.release();
                    codec = null;
                }
                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }
            }
        }

        /**
         * Needs a successful open2 first, since format is read without a null check. Only video
         * MIME types get a decoder. On success running is true, so run() starts decoding at once;
         * on failure codec stays null and run() returns without doing anything.
         */
        public void startDecoder(Surface surface) {
            if (extractor != null) {
                try {
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("video/")) {
                        extractor.selectTrack(0);
                        codec = MediaCodec.createDecoderByType(mime);
                        codec.configure(format, surface, null, 0);
                        codec.start();
                        running = true;
                        onDecoderStarted();
                    }
                } catch (Throwable ignored) {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                }
            }
        }

        @Override
        public void run() {
            // Each pass of the loop, under codecLock, feeds at most one input sample and drains at
            // most one output buffer, with a 10 ms (10000 µs) timeout on each dequeue.
            if (codec != null) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                boolean feedInput = true;
                while (!endOfStream) {
                    // A spurious wakeup or an exception from wait() is not checked again; the loop
                    // just goes on with the current flags.
                    if (!running) {
                        synchronized (pauseLock) {
                            try {
                                pauseLock.wait();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (!stopped) {
                        synchronized (codecLock) {
                            // release() has already torn down the codec, so the loop stops.
                            if (codec == null) {
                                break;
                            }
                            if (feedInput) {
                                int dequeueInputBuffer = codec.dequeueInputBuffer(10000);
                                if (dequeueInputBuffer >= 0) {
                                    ByteBuffer inputBuffer = codec.getInputBuffer(dequeueInputBuffer);
                                    int readSampleData = extractor.readSampleData(inputBuffer, 0);
                                    try {
                                        // advance() is called before the sample's timestamp is
                                        // read, so getSampleTime() returns the time of the next
                                        // sample, not the one just read. End of input is signalled
                                        // with flag 4, BUFFER_FLAG_END_OF_STREAM, and after that
                                        // no more input is fed.
                                        if (!extractor.advance() || readSampleData <= 0) {
                                            endOfStream = true;
                                            codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, 4);
                                            feedInput = false;
                                        } else {
                                            codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, extractor.getSampleTime(), 0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                            int dequeueOutputBuffer = codec.dequeueOutputBuffer(bufferInfo, 10000);
                            // -3, -2 and -1 are INFO_OUTPUT_BUFFERS_CHANGED,
                            // INFO_OUTPUT_FORMAT_CHANGED and INFO_TRY_AGAIN_LATER. Only a
                            // non-negative index is a real frame.
                            if (dequeueOutputBuffer == -3) {
                                codec.getOutputBuffers();
                            } else if (dequeueOutputBuffer != -2 && dequeueOutputBuffer != -1) {
                                // When hasError is set and no seek target of at least 1 s exists
                                // yet, the target is set to 2 s before the native position,
                                // converted from ms to µs. For example, 15000 gives (15000 - 2000)
                                // * 1000 = 13,000,000 µs.
                                if (hasError && seekTimeUs < 1000000) {
                                    seekTimeUs = (JNI.getInstance().ff12() - 2000) * 1000L;
                                }
                                // A frame is dropped without rendering only when all of these
                                // hold: error mode, input still being fed, a positive target the
                                // frame is still before, and the frame more than lookBehindMs
                                // behind the native clock. Every other frame is shown.
                                if (!hasError || !feedInput || seekTimeUs <= 0 || bufferInfo.presentationTimeUs >= seekTimeUs || endOfStream || (JNI.getInstance().ff11() - lookBehindMs) * 1000L <= bufferInfo.presentationTimeUs) {
                                    // Holds a frame that is ahead of the clock by more than
                                    // lookAheadMs until the clock catches up. The wait polls every
                                    // 100 ms while ff18() is true and every 1 ms otherwise, and
                                    // gives up if interrupted.
                                    while (hasError && bufferInfo.presentationTimeUs > (JNI.getInstance().ff11() + lookAheadMs) * 1000L && feedInput && seekTimeUs > 0 && bufferInfo.presentationTimeUs < seekTimeUs && !endOfStream) {
                                        try {
                                            if (JNI.getInstance().ff18()) {
                                                Thread.sleep(100L);
                                            } else {
                                                Thread.sleep(1L);
                                            }
                                        } catch (InterruptedException e2) {
                                            e2.printStackTrace();
                                            break;
                                        }
                                    }
                                    if (!endOfStream) {
                                        // Passing presentationTimeUs as the render time schedules
                                        // the frame for that timestamp on the surface.
                                        codec.releaseOutputBuffer(dequeueOutputBuffer, bufferInfo.presentationTimeUs);
                                    }
                                } else {
                                    codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                                }
                            }
                            // Flag 4 on the output buffer marks the end of the stream, so the
                            // decoder has nothing more to emit.
                            if ((bufferInfo.flags & 4) != 0) {
                                break;
                            }
                        }
                    }
                }
                // Message 133 is posted only for a natural end or an error exit, not after
                // release().
                if (!stopped) {
                    messageHandler.obtainMessage(133).sendToTarget();
                }
            }
        }
    }
}
