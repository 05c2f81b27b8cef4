/*
 * Reads a track's layout from an SMB share on a worker thread and passes it to the screen given as
 * target. doInBackground turns the track id in params[0] into a path through JNI ff74, opens the
 * file through RemoteStorage's DiskShare, and reads a trailing index block and an optional header
 * into this object's fields; it returns JNI ff78 of the id. onPostExecute then runs on the UI
 * thread, checks that the result still matches the head of PlaylistManager's list and that every
 * field is positive, and either hands the values to the screen's player or reports error 10004.
 * The mode byte fixes which screen class target is cast to, and which handler and message codes
 * are used.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.common.base.Charsets;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.io.File;
import java.util.EnumSet;
import java.util.LinkedList;

/**
 * Raw AsyncTask: params and result are plain Object, so callers must pass an Integer track id
 * first, and the result is cast back to Integer in onPostExecute.
 */
public final class ShareTrackLoader extends AsyncTask {
   /**
    * Reset in onPreExecute; while true, onPostExecute ignores the result entirely, so setting it
    * after execute() but before completion suppresses both playback and error reporting.
    */
   public boolean cancelled;
   /**
    * Selects the branch in both doInBackground and onPostExecute: 0 MainActivity, 1
    * SpeakerV2Activity, 2 TouchScreenSplitPortraitActivity, 3 TouchScreenV2Activity, 4
    * KaraokePlayerBase, any other value TouchScreenV2PortraitActivity; target must be of that
    * class or the casts throw ClassCastException.
    */
   public final byte mode;
   /**
    * Screen whose handler, load counter, cache limit and player are used by both halves of the
    * task.
    */
   public final ActivityHost target;
   /**
    * Value read at byte 24 when the file's first 8 bytes match the ff113 signature; it stays 0
    * otherwise, which makes onPostExecute reject the load.
    */
   public long headerSize;
   /**
    * Track path from JNI ff74; reused to disconnect the share on failure, both in the background
    * catch and in onPostExecute's error branch.
    */
   public String path;
   /**
    * Absolute file position: indexOffset plus the first 4-byte value of the index block.
    */
   public long indexOffsetA;
   /**
    * Second 4-byte value of the index block, stored as read without adding indexOffset.
    */
   public long indexLengthA;
   /**
    * Absolute file position: indexOffset plus the third 4-byte value of the index block.
    */
   public long indexOffsetB;
   /**
    * Fourth 4-byte value of the index block, stored as read.
    */
   public long indexLengthB;
   /**
    * Filled only when the header signature matches, as indexOffset minus headerSize; for example,
    * indexOffset 900 and headerSize 64 give 836.
    */
   public long dataStart;
   /**
    * Built from path by NasConnectionState.buildFileUrl and passed as the first argument to the
    * player's source setter; it must be non-empty for playback to start.
    */
   public String key;

   /**
    * Only stores its arguments; nothing is read until execute() runs doInBackground.
    */
   public ShareTrackLoader(final ActivityHost activity, final byte mode) {
      this.mode = mode;
      this.target = activity;
   }

   /**
    * Runs on the UI thread before doInBackground and resets cancelled, so a flag set before
    * execute() has no effect.
    */
   @Override
   public final void onPreExecute() {
      cancelled = false;
   }

   /**
    * Runs on the worker thread. The branches for modes 0 to 3 and the default repeat the same
    * sequence inline with different screen fields and message codes, and mode 4 runs it in
    * loadTrack. Each branch returns ff78 of the id even when the file is missing or a share call
    * throws.
    */
   @Override
   public final Object doInBackground(final Object[] params) {
      switch (mode) {
         case 0: {
            Object[] trackIds = params;
            MainActivity tpa = (MainActivity) target;
            // Per-screen load counter: every load bumps it, and once it exceeds retryDelay it
            // resets to 0 and MainActivity.clearCacheFiles runs. Starting from 0 with retryDelay
            // 3, the fourth load triggers it.
            tpa.dayCountback++;
            if (tpa.dayCountback > tpa.retryDelay) {
               tpa.dayCountback = 0;
               MainActivity.clearCacheFiles();
            }
            // params[0] must be an Integer; an empty array throws ArrayIndexOutOfBoundsException
            // and another type throws ClassCastException, both after the counter was bumped.
            int trackId = (Integer) trackIds[0];
            // The path returned for this id drives everything below: the share to connect, the
            // remote path and the key.
            path = JNI.getInstance().ff74(trackId);
            boolean debugMode = ElveRioPlayerApplication.debugMode;
            // The key is built before connecting, so it is set even when the file turns out to be
            // missing; onPostExecute then rejects the load through the zero layout fields.
            this.key = NasConnectionState.buildFileUrl(path);
            try {
               DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
               String smbPath = RemoteStorage.remotePath(path);
               // A missing file disconnects the share at once and leaves every layout field at its
               // default 0, so onPostExecute takes the error branch.
               if (!diskShare.fileExists(smbPath)) {
                  RemoteStorage.getStorage().disconnectShare(path);
               } else {
                  Handler mShareHandler = ((MainActivity) target).uiHandler;
                  // Both messages are posted with a 30 s delay before the slow reads and removed
                  // after the try block, so they only reach uiHandler if the load takes longer
                  // than that.
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(4022), 30000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(4024), 30000);
                  FileAllInformation fi = diskShare.getFileInformation(smbPath);
                  // The end-of-file value from the standard information is the file size used to
                  // locate the trailer.
                  long fileLength = fi.getStandardInformation().getEndOfFile();
                  // Opened for reading with every share-access bit set, so other clients may keep
                  // using the file; FILE_OPEN fails if the file disappeared after the existence
                  // check, which lands in the catch.
                  com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                          SMB2CreateDisposition.FILE_OPEN, null);

                  // the last 4 bytes hold the length of the index block that precedes them
                  byte[] board = new byte[4];
                  // smbj's read(buffer, fileOffset, bufferOffset, length) fills board from the
                  // given file position; the same 4-byte buffer is reused for each field below.
                  f.read(board, fileLength - 4, 0, 4);
                  // Trailer arithmetic: with fileLength 1000 and a trailer value of 96,
                  // indexOffset = 1000 - (4 + 96) = 900, the first byte of the index block.
                  long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                  f.read(board, indexOffset, 0, 4);
                  // Offsets in the index block are relative to its start, so a stored 20 becomes
                  // absolute position 920; the lengths at +4 and +12 are kept as read.
                  this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 4, 0, 4);
                  this.indexLengthA = AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 8, 0, 4);
                  this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 12, 0, 4);
                  this.indexLengthB = AppUtils.bytesToIntLE(board);
                  // Set to 0 before the header check, so a file without the signature ends with
                  // headerSize 0, which onPostExecute rejects.
                  this.headerSize = 0;
                  //header info
                  board = new byte[8];
                  f.read(board, 0, 0, 8);
                  // The first 8 bytes, decoded as US-ASCII, must equal the ff113 string ignoring
                  // case; only then are headerSize and dataStart filled in.
                  if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                     board = new byte[4];
                     // headerSize sits at byte offset 24 of the file; dataStart then lies
                     // headerSize bytes before the index block, for example 900 - 64 = 836.
                     f.read(board, 24, 0, 4);
                     this.headerSize = AppUtils.bytesToIntLE(board);
                     this.dataStart = indexOffset - headerSize;
                  }
                  f.close();
               }
            } catch (final Exception e) {
               // Any exception from connecting, querying, opening or reading disconnects the share
               // and is swallowed; a failure before the header read leaves headerSize at 0, so
               // onPostExecute reports the error.
               RemoteStorage.getStorage().disconnectShare(path);
               e.printStackTrace();
            }
            Handler mShareHandler = ((MainActivity) target).uiHandler;
            // Runs whether the load succeeded, found no file or threw, and cancels both 30 s
            // messages if they have not fired yet.
            mShareHandler.removeMessages(4022);
            mShareHandler.removeMessages(4024);
            // Returns ff78 of the id rather than the id itself; onPostExecute compares it with
            // ff78 of the first playlist item's id.
            return JNI.getInstance().ff78(trackId);
         }


         case 1: {
            Object[] trackId = params;

            SpeakerV2Activity activity = (SpeakerV2Activity) target;
            // The same sweep as mode 0, but with maxCacheSongs as the counter and fileChunkCount
            // as the limit, and every entry of cacheDir is deleted inline instead of through
            // MainActivity.
            activity.maxCacheSongs++;
            if (activity.maxCacheSongs > activity.fileChunkCount) {
               activity.maxCacheSongs = 0;
               try {
                  final File dir = new File(ElveRioPlayerApplication.cacheDir);
                  // listFiles returns null when cacheDir is not a readable directory, hence the
                  // check; delete removes only files and empty directories, and a false result is
                  // ignored.
                  File[] toRemove = dir.listFiles();
                  if (toRemove != null) {
                     for (final File file : toRemove) {
                        file.delete();
                     }
                  }
               } catch (final Exception e) {
                  e.printStackTrace();
               }
            }
            int trackId2 = (Integer) trackId[0];
            path = JNI.getInstance().ff74(trackId2);
            boolean debugMode = ElveRioPlayerApplication.debugMode;
            this.key = NasConnectionState.buildFileUrl(path);
            try {
               DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
               String smbPath = RemoteStorage.remotePath(path);
               if (!diskShare.fileExists(smbPath)) {
                  RemoteStorage.getStorage().disconnectShare(path);
               } else {
                  Handler mShareHandler = activity.handler;
                  // Mode 1 posts its 30 s messages with codes 3022 and 3024 on activity.handler
                  // and removes them again once loading ends.
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(3022), 30000L);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(3024), 30000L);
                  FileAllInformation fi = diskShare.getFileInformation(smbPath);
                  long fileLength = fi.getStandardInformation().getEndOfFile();
                  com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                          SMB2CreateDisposition.FILE_OPEN, null);

                  // the last 4 bytes hold the length of the index block that precedes them
                  byte[] board = new byte[4];
                  // The trailer and index parsing matches mode 0 byte for byte; only the screen,
                  // handler and message codes differ.
                  f.read(board, fileLength - 4, 0, 4);
                  long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                  f.read(board, indexOffset, 0, 4);
                  this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 4, 0, 4);
                  this.indexLengthA = AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 8, 0, 4);
                  this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 12, 0, 4);
                  this.indexLengthB = AppUtils.bytesToIntLE(board);
                  this.headerSize = 0;
                  //header info
                  board = new byte[8];
                  f.read(board, 0, 0, 8);
                  if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                     board = new byte[4];
                     f.read(board, 24, 0, 4);
                     this.headerSize = AppUtils.bytesToIntLE(board);
                     this.dataStart = indexOffset - headerSize;
                  }
                  f.close();
               }
            } catch (final Exception e) {
               RemoteStorage.getStorage().disconnectShare(path);
               e.printStackTrace();
            }
            Handler handler = activity.handler;
            handler.removeMessages(3022);
            handler.removeMessages(3024);
            return JNI.getInstance().ff78(trackId2);

         }


         case 2: {
            Object[] trackId = params;

            TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) target;
            // Fetched once here and used both to post codes 1022 and 1024 and to remove them at
            // the end.
            Handler mShareHandler = activity.uiHandler;

            // pageCount is this screen's load counter and altIndex its limit; exceeding the limit
            // resets the counter and empties cacheDir.
            activity.pageCount++;
            if (activity.pageCount > activity.altIndex) {
               activity.pageCount = 0;
               try {
                  final File dir = new File(ElveRioPlayerApplication.cacheDir);
                  File[] toRemove = dir.listFiles();
                  if (toRemove != null) {
                     for (final File file : toRemove) {
                        file.delete();
                     }
                  }
               } catch (final Exception e) {
                  e.printStackTrace();
               }
            }
            int trackId2 = (Integer) trackId[0];
            path = JNI.getInstance().ff74(trackId2);
            boolean debugMode = ElveRioPlayerApplication.debugMode;
            this.key = NasConnectionState.buildFileUrl(path);
            try {
               DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
               String smbPath = RemoteStorage.remotePath(path);
               if (!diskShare.fileExists(smbPath)) {
                  RemoteStorage.getStorage().disconnectShare(path);
               } else {
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 30000L);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 30000L);
                  FileAllInformation fi = diskShare.getFileInformation(smbPath);
                  long fileLength = fi.getStandardInformation().getEndOfFile();
                  com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                          SMB2CreateDisposition.FILE_OPEN, null);

                  // the last 4 bytes hold the length of the index block that precedes them
                  byte[] board = new byte[4];
                  f.read(board, fileLength - 4, 0, 4);
                  // Same index arithmetic: a trailer value of 196 in a 2000-byte file puts the
                  // block at 2000 - 200 = 1800.
                  long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                  f.read(board, indexOffset, 0, 4);
                  this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 4, 0, 4);
                  this.indexLengthA = AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 8, 0, 4);
                  this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 12, 0, 4);
                  this.indexLengthB = AppUtils.bytesToIntLE(board);
                  this.headerSize = 0;
                  //header info
                  board = new byte[8];
                  f.read(board, 0, 0, 8);
                  if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                     board = new byte[4];
                     f.read(board, 24, 0, 4);
                     this.headerSize = AppUtils.bytesToIntLE(board);
                     this.dataStart = indexOffset - headerSize;
                  }
                  f.close();
               }
            } catch (final Exception e) {
               RemoteStorage.getStorage().disconnectShare(path);
               e.printStackTrace();
            }
            mShareHandler.removeMessages(1022);
            mShareHandler.removeMessages(1024);
            return JNI.getInstance().ff78(trackId2);

         }


         case 3: {
            Object[] trackId = params;

            TouchScreenV2Activity activity = (TouchScreenV2Activity) target;

            // retryAttempts counts loads on TouchScreenV2Activity and maxCacheEntries bounds it;
            // each sweep resets the count to 0.
            activity.retryAttempts++;
            if (activity.retryAttempts > activity.maxCacheEntries) {
               activity.retryAttempts = 0;
               try {
                  final File dir = new File(ElveRioPlayerApplication.cacheDir);
                  File[] toRemove = dir.listFiles();
                  if (toRemove != null) {
                     for (final File file : toRemove) {
                        file.delete();
                     }
                  }
               } catch (final Exception e) {
                  e.printStackTrace();
               }
            }
            int trackId2 = (Integer) trackId[0];
            path = JNI.getInstance().ff74(trackId2);
            boolean debugMode = ElveRioPlayerApplication.debugMode;
            this.key = NasConnectionState.buildFileUrl(path);
            try {
               DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
               String smbPath = RemoteStorage.remotePath(path);
               if (!diskShare.fileExists(smbPath)) {
                  RemoteStorage.getStorage().disconnectShare(path);
               } else {
                  Handler mShareHandler = activity.uiHandler;
                  // Codes 1022 and 1024 are shared with mode 2, mode 4 and the default branch;
                  // here they go to uiHandler.
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 30000L);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 30000L);
                  FileAllInformation fi = diskShare.getFileInformation(smbPath);
                  long fileLength = fi.getStandardInformation().getEndOfFile();
                  com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                          SMB2CreateDisposition.FILE_OPEN, null);

                  // the last 4 bytes hold the length of the index block that precedes them
                  byte[] board = new byte[4];
                  f.read(board, fileLength - 4, 0, 4);
                  long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                  f.read(board, indexOffset, 0, 4);
                  this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 4, 0, 4);
                  this.indexLengthA = AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 8, 0, 4);
                  this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 12, 0, 4);
                  this.indexLengthB = AppUtils.bytesToIntLE(board);
                  this.headerSize = 0;
                  //header info
                  board = new byte[8];
                  f.read(board, 0, 0, 8);
                  if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                     board = new byte[4];
                     f.read(board, 24, 0, 4);
                     this.headerSize = AppUtils.bytesToIntLE(board);
                     this.dataStart = indexOffset - headerSize;
                  }
                  f.close();
               }
            } catch (final Exception e) {
               RemoteStorage.getStorage().disconnectShare(path);
               e.printStackTrace();
            }
            // Removal uses the same uiHandler that posted, so both pending messages are cleared on
            // every outcome.
            Handler handler = activity.uiHandler;
            handler.removeMessages(1022);
            handler.removeMessages(1024);
            return JNI.getInstance().ff78(trackId2);

         }


         // Mode 4 runs the same background sequence in loadTrack against KaraokePlayerBase.
         case 4:
            return loadTrack(params);


         // Any other mode value, including negative bytes, lands here and targets
         // TouchScreenV2PortraitActivity.
         default: {
            Object[] trackId = params;

            TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) target;
            Handler mShareHandler = activity.messageHandler;

            // errorCount and frameCount serve as this screen's load counter and sweep limit.
            activity.errorCount++;
            if (activity.errorCount > activity.frameCount) {
               activity.errorCount = 0;
               try {
                  final File dir = new File(ElveRioPlayerApplication.cacheDir);
                  File[] toRemove = dir.listFiles();
                  if (toRemove != null) {
                     for (final File file : toRemove) {
                        file.delete();
                     }
                  }
               } catch (final Exception e) {
                  e.printStackTrace();
               }
            }
            int trackId2 = (Integer) trackId[0];
            path = JNI.getInstance().ff74(trackId2);
            boolean debugMode = ElveRioPlayerApplication.debugMode;
            this.key = NasConnectionState.buildFileUrl(path);
            try {
               DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
               String smbPath = RemoteStorage.remotePath(path);
               if (!diskShare.fileExists(smbPath)) {
                  RemoteStorage.getStorage().disconnectShare(path);
               } else {
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 30000L);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 30000L);
                  FileAllInformation fi = diskShare.getFileInformation(smbPath);
                  long fileLength = fi.getStandardInformation().getEndOfFile();
                  com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                          SMB2CreateDisposition.FILE_OPEN, null);

                  // the last 4 bytes hold the length of the index block that precedes them
                  byte[] board = new byte[4];
                  f.read(board, fileLength - 4, 0, 4);
                  // For example, fileLength 5000 with a trailer value of 196 gives indexOffset
                  // 5000 - 200 = 4800.
                  long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
                  f.read(board, indexOffset, 0, 4);
                  this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 4, 0, 4);
                  this.indexLengthA = AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 8, 0, 4);
                  this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
                  f.read(board, indexOffset + 12, 0, 4);
                  this.indexLengthB = AppUtils.bytesToIntLE(board);
                  this.headerSize = 0;
                  //header info
                  board = new byte[8];
                  f.read(board, 0, 0, 8);
                  if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
                     board = new byte[4];
                     f.read(board, 24, 0, 4);
                     this.headerSize = AppUtils.bytesToIntLE(board);
                     this.dataStart = indexOffset - headerSize;
                  }
                  f.close();
               }
            } catch (final Exception e) {
               RemoteStorage.getStorage().disconnectShare(path);
               e.printStackTrace();
            }
            // Both 30 s messages go through messageHandler, the same handler that posted them.
            mShareHandler.removeMessages(1022);
            mShareHandler.removeMessages(1024);
            return JNI.getInstance().ff78(trackId2);

         }
      }
   }

   /**
    * Mode 4's background load for KaraokePlayerBase: the same sweep, lookup, trailer and header
    * parse as the inline branches, using messageHandler with codes 1022 and 1024 and sweepCounter
    * against bufferSeconds.
    */
   private Object loadTrack(final Object[] trackIds) {
      KaraokePlayerBase activity = (KaraokePlayerBase) target;
      activity.sweepCounter++;
      Handler mShareHandler = activity.messageHandler;
      // With bufferSeconds 2 and a counter starting at 0, the first two loads pass, and the third
      // resets sweepCounter to 0 and deletes cacheDir's entries.
      if (activity.sweepCounter > activity.bufferSeconds) {
         activity.sweepCounter = 0;
         try {
            final File dir = new File(ElveRioPlayerApplication.cacheDir);
            File[] toRemove = dir.listFiles();
            if (toRemove != null) {
               for (final File file : toRemove) {
                  file.delete();
               }
            }
         } catch (final Exception e) {
            e.printStackTrace();
         }
      }
      int trackId = (Integer) trackIds[0];
      path = JNI.getInstance().ff74(trackId);
      boolean debugMode = ElveRioPlayerApplication.debugMode;
      this.key = NasConnectionState.buildFileUrl(path);
      try {
         DiskShare diskShare = RemoteStorage.getStorage().connectShare(path);
         String smbPath = RemoteStorage.remotePath(path);
         if (!diskShare.fileExists(smbPath)) {
            RemoteStorage.getStorage().disconnectShare(path);
         } else {
            mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 30000L);
            mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 30000L);
            FileAllInformation fi = diskShare.getFileInformation(smbPath);
            long fileLength = fi.getStandardInformation().getEndOfFile();
            com.hierynomus.smbj.share.File f = diskShare.openFile(smbPath, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN, null);

            // the last 4 bytes hold the length of the index block that precedes them
            byte[] board = new byte[4];
            f.read(board, fileLength - 4, 0, 4);
            // Another example: fileLength 4096 with a trailer value of 60 puts the index block at
            // 4096 - 64 = 4032 and its four fields at 4032, 4036, 4040 and 4044.
            long indexOffset = fileLength - (4 + AppUtils.bytesToIntLE(board));
            f.read(board, indexOffset, 0, 4);
            this.indexOffsetA = indexOffset + AppUtils.bytesToIntLE(board);
            f.read(board, indexOffset + 4, 0, 4);
            this.indexLengthA = AppUtils.bytesToIntLE(board);
            f.read(board, indexOffset + 8, 0, 4);
            this.indexOffsetB = indexOffset + AppUtils.bytesToIntLE(board);
            f.read(board, indexOffset + 12, 0, 4);
            this.indexLengthB = AppUtils.bytesToIntLE(board);
            this.headerSize = 0;
            //header info
            board = new byte[8];
            f.read(board, 0, 0, 8);
            // Without the signature, headerSize stays 0 and dataStart keeps its default, so
            // onPostExecute fails the load.
            if (new String(board, Charsets.US_ASCII).equalsIgnoreCase(JNI.getInstance().ff113())) {
               board = new byte[4];
               f.read(board, 24, 0, 4);
               this.headerSize = AppUtils.bytesToIntLE(board);
               this.dataStart = indexOffset - headerSize;
            }
            f.close();
         }
      } catch (final Exception e) {
         // The share is disconnected on any failure, but the return value does not change, so
         // onPostExecute decides from the fields alone.
         RemoteStorage.getStorage().disconnectShare(path);
         e.printStackTrace();
      }
      mShareHandler.removeMessages(1022);
      mShareHandler.removeMessages(1024);
      return JNI.getInstance().ff78(trackId);
   }

   /**
    * Runs on the UI thread with doInBackground's result, and the fields written there are visible
    * here. Each branch acts only if cancelled is false, the screen's handler is non-null, the
    * playlist is non-empty and the result equals ff78 of the first item's id; otherwise it returns
    * without any message or error.
    */
   @Override
   public final void onPostExecute(final Object o) {
      switch (mode) {
         case 0: {
            final Integer trackId = (Integer) o;
            final MainActivity tpa = (MainActivity) target;
            // A result for a track that is no longer first in the playlist, or one that arrives
            // after cancelled was set or the handler was cleared, is dropped silently.
            if ((!cancelled) && tpa.uiHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               // All six layout values must be positive and key non-empty; a missing file, a read
               // that failed before the header, or an unrecognised header leaves headerSize at 0
               // and lands in the else branch.
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = tpa.uiHandler;
                  // The 4022 and 4024 messages that were cancelled after loading are posted again,
                  // with a 5 s delay, once the layout is accepted.
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(4022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(4024), 5000);
                  // Marks the head item, the same one whose id passed the check above, as
                  // resolved.
                  PlaylistManager.getInstance().first().resolved = true;
                  // Arguments go in field order: key, headerSize, dataStart, then the offset and
                  // length of each index region.
                  tpa.playbackController2.setStreamSource(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  // 4003 carries arg1 = 1 and arg2 = 0 and is delayed 5 s, like the two messages
                  // above.
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(4003, 1, 0), 5000);
               } else {
                  // A rejected layout disconnects the share for this path and reports code 10004
                  // to the screen with a null second argument.
                  RemoteStorage.getStorage().disconnectShare(path);
                  tpa.onPlayerError(10004, null);
               }
            }

            return;
         }


         case 1: {
            final Integer trackId = (Integer) o;
            SpeakerV2Activity activity = ((SpeakerV2Activity) target);
            // Mode 1 applies the same gate with activity.handler and uses codes 3022, 3024 and
            // 3003.
            if ((!cancelled) && activity.handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = activity.handler;
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(3022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(3024), 5000);
                  PlaylistManager.getInstance().first().resolved = true;
                  // The speaker screen receives the layout through videoPlayer.setRangedUrl in the
                  // same argument order.
                  activity.videoPlayer.setRangedUrl(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(3003, 1, 0), 5000);
               } else {
                  RemoteStorage.getStorage().disconnectShare(path);
                  // The error path reports 10004 through onPlayError.
                  activity.onPlayError(10004, null);
               }
            }

            return;
         }


         case 2: {
            final Integer trackId = (Integer) o;
            TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) target;
            // Mode 2 uses the same gate on uiHandler, with codes 1022, 1024 and 1003.
            if (!cancelled && activity.uiHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = activity.uiHandler;
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 5000);
                  // This screen sets the head item's prepared flag rather than resolved.
                  PlaylistManager.getInstance().first().prepared = true;
                  // The layout goes to audioPlayer.playRemoteTracks in the same argument order.
                  activity.audioPlayer.playRemoteTracks(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1003, 1, 0), 5000);
               } else {
                  RemoteStorage.getStorage().disconnectShare(path);
                  activity.onPlaybackError(10004, null);
               }
            }

            return;
         }


         case 3: {
            final Integer trackId = (Integer) o;
            TouchScreenV2Activity activity = (TouchScreenV2Activity) target;
            // The same flow for TouchScreenV2Activity, again setting prepared.
            if (!cancelled && activity.uiHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = activity.uiHandler;
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 5000);
                  PlaylistManager.getInstance().first().prepared = true;
                  // The layout goes to playerController.setRangedUrl, and errors go to
                  // onPlayError2.
                  activity.playerController.setRangedUrl(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1003, 1, 0), 5000);
               } else {
                  RemoteStorage.getStorage().disconnectShare(path);
                  activity.onPlayError2(10004, null);
               }
            }

            return;
         }


         case 4: {
            final Integer trackId = (Integer) o;
            KaraokePlayerBase player = (KaraokePlayerBase) target;
            // KaraokePlayerBase is gated on messageHandler, the handler its background load used.
            if (!cancelled && player.messageHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = player.messageHandler;
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 5000);
                  PlaylistManager.getInstance().first().prepared = true;
                  // The layout goes to the shared playerController with the 1003 message following
                  // 5 s later.
                  player.playerController.setRangedUrl(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1003, 1, 0), 5000);
               } else {
                  RemoteStorage.getStorage().disconnectShare(path);
                  player.onPlayError(10004, null);
               }
            }

            return;
         }


         default: {
            final Integer trackId = (Integer) o;
            TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) target;
            // The portrait screen is gated on messageHandler, like mode 4.
            if (!cancelled && activity.messageHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty() && trackId == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).id)) {
               if (!AppUtils.isNullOrEmpty(key) && headerSize > 0 && dataStart > 0 && indexOffsetA > 0 && indexLengthA > 0 && indexOffsetB > 0 && indexLengthB > 0) {
                  Handler mShareHandler = activity.messageHandler;
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1022), 5000);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1024), 5000);
                  // The head item is marked through isStreamReady instead of resolved or prepared.
                  PlaylistManager.getInstance().first().isStreamReady = true;
                  activity.playerController.setRangedUrl(key, headerSize, dataStart, indexOffsetA, indexLengthA, indexOffsetB, indexLengthB);
                  mShareHandler.sendMessageDelayed(mShareHandler.obtainMessage(1003, 1, 0), 5000);
               } else {
                  RemoteStorage.getStorage().disconnectShare(path);
                  // A rejected layout reports 10004 through onPlaybackError after disconnecting
                  // the share.
                  activity.onPlaybackError(10004, null);
               }
            }

            return;
         }
      }
   }
}
