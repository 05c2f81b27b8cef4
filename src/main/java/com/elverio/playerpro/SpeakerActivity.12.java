package com.elverio.playerpro;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.common.base.Charsets;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.photo.ThumbnailView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import core.DownloadQueue;
import core.HttpMirror;
import core.ItemLoadTask;
import core.LicenseClient;
import core.LicenseResult;
import core.PlayQueue;
import unnamed.PlaybackTimer;
import core.PlayerLock;
import core.SmbManager;
import unnamed.SongItem;
import unnamed.PlaybackListener;
import core.StringUtils;

import collection.SubtitleMap;
import http.HttpClient;
import text.NameFormatter;

public class SpeakerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, com.elverio.playerpro.PlaybackController.PlaybackListener {

    private ImageButton fabButton;
    private LinearLayout controlsBar;
    private Button actionButton;
    private Button actionButtonFour;
    private GridView gridView2;
    private View emptyView;
    private TextView elapsedText;
    private EditText searchInput;
    private EditText searchInput2;

    private int surfaceWidth;
    private View overlay2;

    private AppCompatTextView artistText;

    private View contentView;
    private View overlayView;
    private View closeButton;

    private View loadingView;
    private boolean emptyMode;

    private ItemLoadTask dataSource;

    private List artistResults;

    private LibraryAdapter gridAdapterC;

    private long lastActionTime;

    private AudioManager audioManager;
    private SharedPreferences preferences;

    private boolean dirty;
    private PlaybackTimer activeStream;

    private int playPosition;
    private int maxProgress;


    private String currentSongPath;
    private String deviceName;
    private static final Object searchLock = new Object();





    public class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            disableHotspot();
            return null;
        }

        protected void onPostExecute(Void result) {}
    }

    public class CleanupThread extends Thread {

        public CleanupThread() {
            setPriority(Thread.NORM_PRIORITY);
        }

        public void run() {

            OutputStreamWriter out = new OutputStreamWriter(System.out);
            try {
                out.close();
            } catch (IOException e) {
            }

            LicenseResult license = new LicenseClient().check(ElveRioPlayerApplication.getDeviceId());
            // The active code is stored only when it is positive.
            if (license.activeCode > 0) {
                StringUtils.savePreference(ElveRioPlayerApplication.getContext(), "key_active_code", license.activeCode);
            }

            // Any status other than 2 deletes every cached .skk file and notifies the handler with
            // the active code.
            if (license.status != 2) {

                File dir = new File(StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath() + "/com.elverio");
                File[] candidates = dir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".skk");
                    }
                });

                // listFiles returns null when the directory is missing or unreadable. That case is
                // skipped.
                if (candidates != null && candidates.length > 0) {
                    for (File candidate : candidates) {
                        candidate.delete();
                    }
                }

                if (messageHandler != null) {
                    messageHandler.obtainMessage(109, license.activeCode, 0).sendToTarget();
                }
            }
        }
    }

    public class ReleaseThread extends Thread {

        public ReleaseThread() {
            setPriority(Thread.NORM_PRIORITY);
        }

        public void run() {

            OutputStreamWriter out = new OutputStreamWriter(System.out);
            try {
                out.close();
            } catch (IOException e) {
            }

            new LicenseClient().release();
        }
    }

    public class ThumbnailLoadTask extends AsyncTask<String, Void, Void> {

        protected Void loadThumbnails(String... params) {

            int maxIndex;
            int songId;
            byte[] thumbBytes;

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            JNI.getInstance().ff62(StringUtils.normalize(params[0]));

            maxIndex = JNI.getInstance().ff81();
            // At most nine results are processed, even when JNI reports more.
            maxIndex = Math.min(maxIndex, 9);

            for (int i = 0; i < maxIndex; i++) {
                songId = JNI.getInstance().ff64(i);
                // Calls to ff94 are serialized on PlayerLock.lock, the same lock used in getView,
                // so the calls never run concurrently.
                synchronized (PlayerLock.lock) {
                    thumbBytes = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbKey);
                }

                // Only non-empty images under 100 KiB (102400 bytes) are queued. Others are
                // skipped.
                if (thumbBytes != null && thumbBytes.length > 0 && thumbBytes.length < 102400) {
                    DownloadQueue.getInstance().enqueue(i, thumbBytes, 2);
                }
            }

            return null;
        }

        protected void showResults(Void unused) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }

            emptyMode = false;

            gridAdapterC.notifyDataSetChanged();

            if (gridView2.getCount() > 0) {
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");
            } else if (searchInput2.getText().length() > 3) {
                emptyView.setVisibility(View.VISIBLE);
                elapsedText.setText(getString(R.string.PLAYER_NO_RESULT) + ": \"" + searchInput2.getText().toString() + "\"");
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                elapsedText.setText("");

            }
        }

        @Override
        protected Void doInBackground(String... params) {
            return loadThumbnails(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {
            // emptyMode is set and the adapter refreshed before the search starts, and the
            // download queue is stopped so results from the previous search are not delivered.
            loadingView.setVisibility(View.VISIBLE);
            emptyMode = true;
            gridAdapterC.notifyDataSetChanged();

            // Stop download queue
            DownloadQueue.getInstance().stop();
        }
    }

    public class SongDownloadTask extends AsyncTask<Integer, Void, Integer> {

        private String remotePath;
        private com.hierynomus.smbj.share.File remoteFile;
        private boolean cancelled;
        private boolean buffering;
        private boolean complete;

        protected Integer downloadSong(Integer... params) {

            String remoteFilePath;
            int fileSize;
            byte[] buffer;

            long startCursor;
            long offset;
            long fileLength;

            int localSize = 0;
            int intSync;
            int transferredBytes;
            int maxReadSize;
            int hashOffset;
            int headerStart;
            int amuLength;

            String token;
            boolean hasToken;

            buffering = true;
            cancelled = false;
            complete = false;

            // playPosition cycles from 0 to maxProgress. When it wraps to 0, the cache directory
            // is cleared before a new file is written.
            playPosition += 1;
            if (playPosition > maxProgress) {
                playPosition = 0;
                clearCacheDirectory();
            }

            int index = params[0];
            String songPath = JNI.getInstance().ff73(index);
            remotePath = JNI.getInstance().ff74(index);

            // The last four characters of the remote path, taken as its extension, are replaced in
            // songPath by ".ska" to form the cache file name.
            String offlineFileName = songPath.replace(remotePath.substring(remotePath.length() - 4), ".ska");

            deviceName = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + offlineFileName;

            try {
                DiskShare smbRoot = SmbManager.getInstance().getShare(remotePath);
                remoteFilePath = SmbManager.getSharePath(remotePath);

                if (smbRoot.fileExists(remoteFilePath)) {
                    // These delayed messages are sent before the transfer begins and removed once
                    // it finishes, so they fire only if loading takes longer than 30 seconds.
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 30000L);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 30000L);

                    fileLength = smbRoot.getFileInformation(remoteFilePath).getStandardInformation().getEndOfFile();
                    remoteFile = smbRoot.openFile(remoteFilePath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                            SMB2CreateDisposition.FILE_OPEN, null);

                    File localFile = new File(deviceName);
                    if (localFile.exists()) {
                        localSize = (int) localFile.length();
                    }

                    buffer = new byte[4];
                    // The last four bytes of the remote file hold the size of the trailer block
                    // that sits just before them.
                    remoteFile.read(buffer, fileLength - 4, 0, 4);
                    intSync = StringUtils.bytesToInt(buffer);

                    // The trailer block starts 4 + intSync bytes before the end of the file. For
                    // example, with a 10000-byte file and intSync 96, headerStart is 9900.
                    headerStart = (int) fileLength - (4 + intSync);
                    remoteFile.read(buffer, (headerStart + 8), 0, 4);
                    hashOffset = StringUtils.bytesToInt(buffer);
                    // The value at headerStart + 8 is relative to headerStart, so it is added to
                    // headerStart to give an absolute position in the file.
                    offset = headerStart + hashOffset;

                    remoteFile.read(buffer, (headerStart + 12), 0, 4);
                    // The value at headerStart + 12 is the number of bytes to copy from the offset
                    // when the mirror download does not complete.
                    fileSize = StringUtils.bytesToInt(buffer);

                    buffer = new byte[8];
                    remoteFile.read(buffer, 0, 0, 8);

                    // The first eight bytes of the file are compared with the token that JNI
                    // returns, ignoring case; the result decides whether a length field at byte 24
                    // is read.
                    token = new String(buffer, Charsets.a);
                    hasToken = token.equalsIgnoreCase(JNI.getInstance().ff113());

                    amuLength = 0;

                    if (hasToken) {
                        buffer = new byte[4];
                        remoteFile.read(buffer, 24, 0, 4);
                        amuLength = StringUtils.bytesToInt(buffer);
                        // When the token matches, fileLength is reduced by both the trailer and
                        // amuLength. For example, 10000 - 100 - 500 gives 9400, which is later
                        // passed to PlaybackTimer.
                        fileLength = fileLength - (4 + intSync) - amuLength;
                    }

                    // The file is processed only when the token and the length field agree: no
                    // token with no length, or a token with a positive length. Any other
                    // combination skips loading, so activeStream stays as it was.
                    if ((!hasToken && amuLength == 0) || (hasToken && amuLength > 0)) {

                        if (HttpMirror.getInstance().isAvailable()) {
                            // A local copy whose size equals the full trailer block, 4 + intSync,
                            // is treated as already downloaded, and the HTTP fetch is skipped.
                            if ((4 + intSync) == localSize && localSize != 0) {
                                complete = true;
                            } else {
                                if (localFile.exists()) {
                                    localFile.delete();
                                }

                                try {
                                    buffer = new byte[65536];

                                    HttpClient client = HttpMirror.getInstance().getClient();
                                    String url = HttpMirror.getUrl(remotePath);
                                    Map map = new SubtitleMap();
                                    // Requests the file from headerStart to the end, so the mirror
                                    // sends only the trailer block.
                                    map.put("Range", String.format("bytes=%d-", headerStart));
                                    InputStream inputStream = new BufferedInputStream(client.openStream(url, map));

                                    if (localFile.exists()) {
                                        localFile.delete();
                                    }

                                    FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                                    BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                                    int bytesRead;
                                    transferredBytes = 0;

                                    // Stops at end of stream, on cancellation, or once the byte
                                    // count passes intSync + 6.
                                    while (!cancelled && (transferredBytes < intSync + 6)) {
                                        bytesRead = inputStream.read(buffer);
                                        if (bytesRead == -1) {
                                            break;
                                        }

                                        outputStream.write(buffer, 0, bytesRead);

                                        transferredBytes += bytesRead;

                                        if (buffering) {
                                            buffering = false;
                                        }
                                    }

                                    outputStream.flush();
                                    outputStream.close();
                                    inputStream.close();

                                    if (transferredBytes == 4 + intSync) {
                                        complete = true;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        maxReadSize = smbRoot.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

                        if (!complete) {
                            // The SMB copy is skipped when the local file already has the expected
                            // fileSize and is not empty.
                            if (fileSize != localSize || localSize == 0) {
                                if (localFile.exists()) {
                                    localFile.delete();
                                }

                                OutputStream outputStream = new FileOutputStream(localFile);

                                buffer = new byte[maxReadSize];
                                int bytesToRead, bytesRead;
                                startCursor = offset;

                                while (!cancelled && fileSize > 0) {
                                    // Each read is capped at the negotiated SMB maximum read size,
                                    // so one request never asks for more than the connection
                                    // allows.
                                    bytesToRead = Math.min(fileSize, maxReadSize);
                                    bytesRead = remoteFile.read(buffer, startCursor, 0, bytesToRead);
                                    startCursor += bytesRead;

                                    if (bytesRead < 0) {
                                        break;
                                    }

                                    outputStream.write(buffer, 0, bytesRead);
                                    fileSize -= bytesRead;

                                    if (buffering) {
                                        buffering = false;
                                    }
                                }

                                outputStream.flush();
                                outputStream.close();
                            }
                        }

                        if (!cancelled) {
                            String mp3Path = StringUtils.getMp3Path(remotePath);
                            try {
                                if (activeStream != null) {
                                    activeStream.close();
                                    activeStream = null;
                                }
                                // Any previous stream is closed before it is replaced, so only one
                                // PlaybackTimer is held at a time. The remote file handle is kept
                                // open for it.
                                activeStream = new PlaybackTimer(remoteFile, amuLength, fileLength, maxReadSize, mp3Path);
                            } catch (IOException e) {}
                        }
                    }
                } else {
                    SmbManager.getInstance().disconnect(remotePath);
                }
            } catch (Exception ex) {
                SmbManager.getInstance().disconnect(remotePath);
                ex.printStackTrace();
            }

            // Always runs, whether the load succeeded or failed, so the pending delayed messages
            // never outlive this call.
            buffering = false;
            messageHandler.removeMessages(122);
            messageHandler.removeMessages(124);

            // Returns the JNI value for the index. onSongReady compares it with the head of the
            // play queue to discard results for songs that are no longer first.
            return JNI.getInstance().ff78(index);
        }

        public boolean isBuffering() {
            return buffering;
        }

        public void onCancel() {}

        protected void onSongReady(Integer hashCode) {

            // Results are ignored after cancellation, after the handler is gone, or when the queue
            // is empty.
            if (cancelled || messageHandler == null || PlayQueue.getInstance().isEmpty()) {
                return;
            }
            // Only the song at the head of the queue is played. A finished download for any other
            // song is dropped.
            if (hashCode != JNI.getInstance().ff78(PlayQueue.getInstance().get(0).id)) {
                return;
            }

            if (remoteFile != null && activeStream != null) {
                try {
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(122), 5000L);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(124), 5000L);
                    playFileIfExists(activeStream.getStreamUrl(remotePath), deviceName, complete);
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(103, 1, 0), 5000L);
                } catch (IOException ex) {}
            } else {
                // A missing file handle or stream means the load failed, so the SMB connection is
                // dropped and error 10004 is reported.
                SmbManager.getInstance().disconnect(remotePath);
                onError(10004);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return downloadSong(params);
        }

        @Override
        protected void onPostExecute(Integer hashCode) {
            onSongReady(hashCode);
        }
    }

    public class PrefetchTask extends AsyncTask<Integer, Void, Void> {

        private boolean running;

        protected Void prefetchFile(Integer... params) {
            running = true;

            int index = params[0];
            String songPath = JNI.getInstance().ff73(index);
            String remotePath = JNI.getInstance().ff74(index);
            String offlineFileName = songPath.replace(remotePath.substring(remotePath.length() - 4), ".ska");

            DiskShare smbRoot = SmbManager.getInstance().getShare(remotePath);
            String localPath = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + offlineFileName;
            // The SMB copy is written to a random temporary name and renamed only when it
            // finishes, so an interrupted prefetch never leaves a partial file under the cache
            // name.
            String devicePath = StringUtils.getStorageDir(ElveRioPlayerApplication.getContext()).getAbsolutePath()
                    + "/com.elverio/temp/" + UUID.randomUUID().toString() + ".ska";

            try {
                File localFile = new File(localPath);
                boolean nonceMatches = true;

                // Prefetching does nothing when the cache file already exists.
                if (!localFile.exists()) {
                    String remoteSkaFilePath = SmbManager.getSharePath(remotePath);
                    if (smbRoot.fileExists(remoteSkaFilePath)) {
                        long fileLength = smbRoot.getFileInformation(remoteSkaFilePath).getStandardInformation().getEndOfFile();

                        com.hierynomus.smbj.share.File smbFileRead = smbRoot.openFile(remoteSkaFilePath, EnumSet.of(AccessMask.GENERIC_READ),
                                null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                        byte[] buffer = new byte[4];
                        smbFileRead.read(buffer, fileLength - 4, 0, 4);
                        int headerSize = StringUtils.bytesToInt(buffer);
                        int totalHeader = 4 + headerSize;

                        File deviceFile = new File(devicePath);
                        FileOutputStream out;

                        int startCursor = (int) fileLength - totalHeader;
                        int totalRead = 0;

                        if (HttpMirror.getInstance().isAvailable()) {
                            if (localFile.exists()) {
                                localFile.delete();
                            }

                            byte[] downloadBuffer = new byte[65536];
                            HttpClient client = HttpMirror.getInstance().getClient();
                            String url = HttpMirror.getUrl(remotePath);
                            Map map = new SubtitleMap();
                            map.put("Range", String.format("bytes=%d-", startCursor));
                            InputStream inputStream = new BufferedInputStream(client.openStream(url, map));

                            FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                            BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                            int bytesRead;
                            // running is cleared by cancel(), which stops the transfer between
                            // reads.
                            while (running && (totalRead < headerSize + 6)) {
                                bytesRead = inputStream.read(downloadBuffer);
                                if (bytesRead == -1) {
                                    break;
                                }
                                outputStream.write(downloadBuffer, 0, bytesRead);

                                totalRead += bytesRead;
                            }

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();

                            // nonceMatches becomes false unless exactly 4 + headerSize bytes
                            // arrived, and that sends the prefetch on to the SMB path.
                            if (totalRead != totalHeader) {
                                nonceMatches = false;
                            }
                        } else {
                            nonceMatches = false;
                        }

                        if (!nonceMatches) {
                            out = new FileOutputStream(deviceFile);

                            smbFileRead.read(buffer, startCursor + 8, 0, 4);
                            int cursor = StringUtils.bytesToInt(buffer);
                            int offset = startCursor + cursor;
                            smbFileRead.read(buffer, startCursor + 12, 0, 4);
                            int toRead = StringUtils.bytesToInt(buffer);

                            int maxReadSize = smbRoot.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();

                            buffer = new byte[maxReadSize];
                            int bytesToRead, bytesRead;
                            while ((toRead > 0) && running) {
                                bytesToRead = Math.min(toRead, maxReadSize);
                                bytesRead = smbFileRead.read(buffer, offset, 0, bytesToRead);
                                offset += bytesRead;

                                if (bytesRead < 0) {
                                    break;
                                }

                                out.write(buffer, 0, bytesRead);

                                toRead -= bytesRead;
                            }

                            out.flush();
                            out.close();
                        }

                        smbFileRead.close();

                        // The temporary file replaces the cache file only when the SMB path ran to
                        // completion and no cache file has appeared meanwhile. Otherwise it is
                        // deleted.
                        if (running && !nonceMatches) {
                            if (!localFile.exists()) {
                                deviceFile.renameTo(localFile);
                            } else {
                                deviceFile.delete();
                            }
                        } else {
                            deviceFile.delete();
                        }
                    }
                }
            } catch (Exception ir) {
                ir.printStackTrace();
            }

            return null;
        }

        public void cancel() {
            running = false;
        }

        protected void onPrefetchDone(Void result) {}

        @Override
        protected Void doInBackground(Integer... params) {
            return prefetchFile(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onPrefetchDone(result);
        }
    }

    public class SongListAdapter extends BaseAdapter {

        private SongItem[] items;

        public void setItems(SongItem[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * List item class
         */
        private class SongViewHolder {
            public ThumbnailView thumbnail;
            public TextView titleView;
            public TextView subtitleView;
        }

        @Override
        public int getCount() {
            // A null item array counts as an empty list.
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.length > 0) {
                return items[position];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Assumes setItems has been called with a non-null array. A null array throws here.
            return items[position].id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View rowView;
            SongViewHolder holder;

            if (view == null) {
                if (ElveRioPlayerApplication.kidsMode) {
                    rowView = getLayoutInflater()
                            .inflate(R.layout.list_item_streaming_kids, null);
                } else {
                    rowView = getLayoutInflater()
                            .inflate(R.layout.list_item_streaming, null);
                }

                holder = new SongViewHolder();
                holder.thumbnail = (ThumbnailView) rowView.findViewById(R.id.itemThumbnail);
                holder.titleView = (TextView) rowView.findViewById(R.id.songTitle);
                holder.subtitleView = (TextView) rowView.findViewById(R.id.songSubtitle);
                rowView.setTag(holder);
            } else {
                rowView = view;
                holder = (SongViewHolder) view.getTag();
            }

            SongItem currentItem = items[position];
            int songId = currentItem.id;

            // Ids from 0 to 999999 are looked up through JNI. Any other id uses the title, artist
            // and thumbnail URL stored on the item itself.
            if (songId >= 0 && songId < 1000000) {
                String songTitle = JNI.getInstance().ff69(songId).toUpperCase();
                String songArtist = NameFormatter.format(JNI.getInstance().ff70(songId));
                byte[] imageData;

                holder.titleView.setText(songTitle);
                holder.subtitleView.setText(songArtist);
                holder.titleView.setTextColor(ContextCompat.getColor(ElveRioPlayerApplication.getContext(), R.color.menu_text));

                synchronized (PlayerLock.lock) {
                    imageData = JNI.getInstance().ff94(songId, ElveRioPlayerApplication.thumbKey);
                }

                if (imageData != null && imageData.length > 0 && imageData.length < 102400) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Decoding at half size in RGB_565 uses about an eighth of the memory of a
                    // full-size ARGB_8888 bitmap.
                    options.inSampleSize = 2;
                    Bitmap coverArt = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                    holder.thumbnail.setImageBitmap(coverArt);
                } else {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.defaultThumbnail);
                }
            } else {
                holder.titleView.setText(currentItem.title.toUpperCase());
                holder.subtitleView.setText(NameFormatter.format(currentItem.artist));
                holder.titleView.setTextColor(ContextCompat.getColor(ElveRioPlayerApplication.getContext(), R.color.menu_text));

                // The prefix check is done on a lowercased title, so it matches whatever the case
                // of the prefix.
                if (currentItem.title.toLowerCase().startsWith("[soundcloud]")) {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.soundCloudThumbnail);
                } else if (currentItem.title.toLowerCase().startsWith("[mixcloud]")) {
                    holder.thumbnail.setImageBitmap(ElveRioPlayerApplication.mixCloudThumbnail);
                } else {
                    // Without a thumbnail URL the image is not reset, so a recycled row keeps its
                    // previous picture.
                    if (!StringUtils.isEmpty(currentItem.thumbnailUrl)) {
                        holder.thumbnail.loadImage(currentItem.thumbnailUrl, true, true);
                    }
                }
            }

            return rowView;
        }
    }
}
