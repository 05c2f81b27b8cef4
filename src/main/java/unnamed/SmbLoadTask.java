/*
 * Runs one background job per task instance, chosen by the mode byte, against the screen passed in
 * as host. Mode 0 builds an index from a path while a non-cancellable BusyDialog shows; the dialog
 * is created in onPreExecute, relabelled through onProgressUpdate and dismissed in onPostExecute.
 * Every other mode asks JNI for a string for a song number, opens that file read-only on an SMB
 * DiskShare, and swaps the host's FileStreamServer for one serving it. On the UI thread,
 * onPostExecute then hands the server's URL to that screen's player, but only while the song is
 * still at the head of the PlaylistManager queue. The fields resource and errorMessage carry state
 * from one phase to the next, so the AsyncTask order pre, background, progress, post is relied on.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.KaraokePathActivity;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;

/**
 * Mode 0 builds the song index behind a progress dialog; every other mode opens the
 * song's file on its SMB share and streams it to the player of the matching screen.
 */
final public class SmbLoadTask extends AsyncTask {
   /**
    * Fixed at construction and read by all four callbacks to pick a branch and to decide which
    * activity type host is cast to: 0 KaraokePathActivity, 1 MainActivity, 2 SpeakerV2Activity, 3
    * SpeakerV3Activity, 4 TouchScreenSplitPortraitActivity, 5 TouchScreenV2Activity, 6
    * KaraokePlayerBase, any other value including negatives TouchScreenV2PortraitActivity.
    */
   public final byte mode;
   /**
    * In mode 0, holds the BusyDialog made in onPreExecute. In the other modes it holds the SMB
    * File opened in doInBackground, and stays null when the file is not found or opening fails,
    * which makes onPostExecute skip playback.
    */
   public Object resource;
   /**
    * In mode 0, stays null unless indexing throws, and then holds the exception message. In the
    * other modes it holds the string returned by ff74, which is then used as the share key, the
    * source of the remote path and MIME type, and the argument to buildUrl.
    */
   public String errorMessage;
   /**
    * Must be an instance of the type that mode maps to, or the casts in the callbacks throw
    * ClassCastException.
    */
   public final ActivityHost host;

   /**
    * Stores the two fixed inputs; nothing is opened or shown until the task is executed.
    */
   public SmbLoadTask(ActivityHost host, byte mode) {
      this.mode = mode;
      this.host = host;
   }

   /**
    * Because it is public and static, it gives code outside this class a route to the protected
    * publishProgress of a given task; in mode 0 the array must really be a String[], since
    * onProgressUpdate casts it.
    */
   public static void postProgress(SmbLoadTask task, Object[] values) {
      task.publishProgress(values);
   }

   /**
    * Runs on the worker thread. Mode 0 expects params[0] to be a String path; other modes expect
    * params[0] to be an Integer song number, and unboxing a null there throws.
    */
   @Override
   public final Object doInBackground(Object[] params) {
      byte mode = this.mode;
      ActivityHost host = this.host;
      // Cases 1 to 6 and default repeat the same steps and differ only in host type and in which
      // host field keeps the FileStreamServer.
      switch(mode) {
      case 0: {
         Object[] paths = params;

         // Only IndexingException is caught, so any other exception escapes the task; in that case
         // onPostExecute is not called and the dialog is not dismissed.
         try {
            // The ConfigStore gets this task and the byte 12, which links it to this task and so
            // lets progress flow back to the dialog.
            CardUtils.buildIndex((String) paths[0], new ConfigStore(this, (byte)12));
         } catch (IndexingException e) {
            // A non-null value here is what makes onPostExecute take the error branch and show the
            // toast.
            this.errorMessage = e.getMessage();
         }

         // Mode 0's result is unused; onPostExecute reads only errorMessage and resource.
         return null;
      }
      case 1: {
         Object[] songs = params;
         // The cast happens before the try block, so a host of the wrong type fails the whole task
         // rather than being printed and ignored.
         MainActivity activity = (MainActivity) host;
         int song = (Integer) songs[0];
         // The same string is used four times below, so it is read once here; if it is null, later
         // calls can throw, which the broad catch below swallows.
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            // Picks the DiskShare from the song string, and remotePath then derives the path
            // inside that share from the same string.
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            // When the file is missing, nothing is opened, resource stays null, and the old server
            // on the host keeps running.
            if(share.fileExists(path)) {
               // The end-of-file position is the byte length of the file, handed to the stream
               // server as the total size.
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               // Opens read-only with FILE_OPEN, so a missing file fails instead of being created;
               // SMB2ShareAccess.ALL lets other clients keep reading, writing or deleting it while
               // it streams.
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               // The MIME type comes from the same song string and is passed to the new server.
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  // Any server left from an earlier song is stopped and cleared first, so at most
                  // one FileStreamServer hangs off this screen's field at a time.
                  FileStreamServer server = activity.downloadTask;
                  if(server != null) {
                     server.stop();
                     activity.downloadTask = null;
                  }

                  // The server gets the max read size negotiated on this share's connection, as
                  // taken from tree connect to session to connection to protocol.
                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  // The new server takes ownership of the opened File and its size; if building it
                  // throws IOException, the catch closes the File, but resource still points to
                  // it.
                  activity.downloadTask = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            // Any SMB or lookup failure is only printed; the method still returns a value, so
            // onPostExecute runs and finds resource or the server null.
            e.printStackTrace();
         }

         // The result is a number for the song, which onPostExecute compares with the same
         // function applied to the head of the playlist so it can spot stale tasks.
         return JNI.getInstance().ff78(song);
      }
      // Same steps as mode 1, with the server held in SpeakerV2Activity.streamServer.
      case 2: {
         Object[] songs = params;
         SpeakerV2Activity activity = (SpeakerV2Activity) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  // The old server is stopped before the new one is assigned, as in mode 1.
                  FileStreamServer server = activity.streamServer;
                  if(server != null) {
                     server.stop();
                     activity.streamServer = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.streamServer = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      // Same steps as mode 1, with the server held in SpeakerV3Activity.fileServer.
      case 3: {
         Object[] songs = params;
         SpeakerV3Activity activity = (SpeakerV3Activity) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  FileStreamServer server = activity.fileServer;
                  if(server != null) {
                     server.stop();
                     activity.fileServer = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.fileServer = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      // Same steps as mode 1, with the server held in
      // TouchScreenSplitPortraitActivity.pendingTask.
      case 4: {
         Object[] songs = params;
         TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  FileStreamServer server = activity.pendingTask;
                  if(server != null) {
                     server.stop();
                     activity.pendingTask = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.pendingTask = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      // Same steps as mode 1, with the server held in TouchScreenV2Activity.downloadTask.
      case 5: {
         Object[] songs = params;
         TouchScreenV2Activity activity = (TouchScreenV2Activity) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  FileStreamServer server = activity.downloadTask;
                  if(server != null) {
                     server.stop();
                     activity.downloadTask = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.downloadTask = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      // Same steps as mode 1, with the server held in KaraokePlayerBase.streamServer.
      case 6: {
         Object[] songs = params;
         KaraokePlayerBase activity = (KaraokePlayerBase) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  FileStreamServer server = activity.streamServer;
                  if(server != null) {
                     server.stop();
                     activity.streamServer = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.streamServer = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      // Any mode above 6, or negative, lands here and treats host as
      // TouchScreenV2PortraitActivity.
      default: {
         Object[] songs = params;
         TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) host;
         int song = (Integer) songs[0];
         this.errorMessage = JNI.getInstance().ff74(song);

         try {
            DiskShare share = RemoteStorage.getInstance().getShare(this.errorMessage);
            String path = RemoteStorage.remotePath(this.errorMessage);
            if(share.fileExists(path)) {
               long size = share.getFileInformation(path).getStandardInformation().getEndOfFile();
               this.resource = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
               String mimeType = StringUtils2.getVideoMimeType(this.errorMessage);

               try {
                  FileStreamServer server = activity.downloadTask;
                  if(server != null) {
                     server.stop();
                     activity.downloadTask = null;
                  }

                  int maxReadSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                  activity.downloadTask = new FileStreamServer((File) this.resource, size, maxReadSize, mimeType);
               } catch (IOException e) {
                  ((File) this.resource).close();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return JNI.getInstance().ff78(song);
      }
      }
   }

   /**
    * Runs on the UI thread after doInBackground and reads the fields it left behind.
    */
   @Override
   public final void onPostExecute(Object result) {
      byte mode = this.mode;
      ActivityHost host = this.host;
      switch(mode) {
      case 0: {
         KaraokePathActivity activity = (KaraokePathActivity) host;
         // The dialog is dismissed on both branches, because resource still holds the BusyDialog
         // set in onPreExecute.
         if(this.errorMessage != null) {
            ((BusyDialog) this.resource).dismiss();
            // Duration 1 is Toast.LENGTH_LONG; the text is the IndexingException message.
            Toast.makeText(activity, this.errorMessage, 1).show();
            int initialIndex = KaraokePathActivity.INITIAL_INDEX;
            activity.finishIfLibrary();
         } else {
            // This global flag is cleared only when indexing succeeds, so after a failure it keeps
            // whatever value it had before.
            ElveRioPlayerApplication.indexPending = false;
            ((BusyDialog) this.resource).dismiss();
            // The index build may have changed what the path list shows, so the adapter is told to
            // redraw.
            activity.pathAdapter.notifyDataSetChanged();
            // Both outcomes end by calling finishIfLibrary, so the screen leaves or stays under
            // the same rule either way.
            activity.finishIfLibrary();
         }
         return;
      }
      case 1: {
         // A null result would throw when unboxed in the comparison below.
         Integer song = (Integer) result;
         MainActivity activity = (MainActivity) host;
         // Playback starts only if the screen's handler still exists, the queue is not empty, this
         // task's song matches the song at the head of the queue, and both the File and the server
         // were created. Example: if the queue head changed while the file was opening, the
         // numbers differ and the stale stream is not played.
         if(activity.uiHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.downloadTask != null) {
            try {
               // The track choice is skipped while isPlayingLocal is set; otherwise isBusy decides
               // between track 0 with audio mode 1 and track 1 with audio mode 0.
               if(!activity.isPlayingLocal) {
                  if(activity.isBusy) {
                     // isAutoPlay and isAutoPlay2 are kept opposite, so the switch runs only when
                     // the state changes. Example: isBusy true and isAutoPlay false sets track 0,
                     // mode 1 and applyLevel(1), and a second call in the same state changes
                     // nothing.
                     if(!activity.isAutoPlay) {
                        activity.isAutoPlay = true;
                        activity.isAutoPlay2 = false;
                        ElveRioPlayerApplication.audioMode = 1;
                        activity.playbackController2.trackIndex = 0;
                        activity.applyLevel((byte)1);
                     }
                  } else if(!activity.isAutoPlay2) {
                     activity.isAutoPlay = false;
                     activity.isAutoPlay2 = true;
                     ElveRioPlayerApplication.audioMode = 0;
                     activity.playbackController2.trackIndex = 1;
                     activity.applyLevel((byte)0);
                  }
               }
               // The player is pointed at the local server's URL for the song string, not at the
               // SMB path directly.
               activity.playbackController2.prepareNetworkUrl(activity.downloadTask.buildUrl(this.errorMessage));
               Handler handler = activity.uiHandler;
               // Message 4003 with arg1 1 is queued for 5000 ms later; if buildUrl or
               // prepareNetworkUrl throws IOException, it is not queued.
               handler.sendMessageDelayed(handler.obtainMessage(4003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      case 2: {
         Integer song = (Integer) result;
         SpeakerV2Activity activity = (SpeakerV2Activity) host;
         if(activity.handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.streamServer != null) {
            try {
               // queueAdvancing picks track 0 with audio mode 1, and otherwise track 1 with mode
               // 0; queuePlayPending and repeatOne stay opposite so each switch applies once, and
               // sendAudioChannel sends the new global mode.
               if(activity.queueAdvancing) {
                  if(!activity.queuePlayPending) {
                     activity.queuePlayPending = true;
                     activity.repeatOne = false;
                     ElveRioPlayerApplication.audioMode = 1;
                     activity.videoPlayer.setSelectedTrack(0);
                     activity.sendAudioChannel((byte)ElveRioPlayerApplication.audioMode);
                  }
               } else if(!activity.repeatOne) {
                  activity.queuePlayPending = false;
                  activity.repeatOne = true;
                  ElveRioPlayerApplication.audioMode = 0;
                  activity.videoPlayer.setSelectedTrack(1);
                  activity.sendAudioChannel((byte)ElveRioPlayerApplication.audioMode);
               }
               // The video player streams from the server URL, and after that message 3003 is
               // queued 5000 ms out.
               activity.videoPlayer.setSourcePath(activity.streamServer.buildUrl(this.errorMessage));
               Handler handler = activity.handler;
               handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      case 3: {
         Integer song = (Integer) result;
         SpeakerV3Activity activity = (SpeakerV3Activity) host;
         Handler handler = activity.msgHandler;
         if(handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.fileServer != null) {
            // No flag pair is toggled here and no track index is set; only the vocal mode is
            // applied before the player is pointed at the server URL.
            try {
               // The vocal track picked on this screen (btnMic) goes to the streamed song too.
               activity.setVocalMode((byte) ElveRioPlayerApplication.vocalTrack);
               activity.karaokePlayer.prepareNetworkUrl(activity.fileServer.buildUrl(this.errorMessage));
               handler.sendMessageDelayed(handler.obtainMessage(3003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      case 4: {
         Integer song = (Integer) result;
         TouchScreenSplitPortraitActivity activity = (TouchScreenSplitPortraitActivity) host;
         Handler handler = activity.uiHandler;
         if(handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.pendingTask != null) {
            try {
               // exitFlag picks track 0 with preferPrimaryTrack true and audio mode 1, and
               // otherwise track 1 with preferPrimaryTrack false and mode 0. Both are written
               // straight into the MediaPlaybackController fields before setAudioMode.
               if(activity.exitFlag) {
                  if(!activity.autoPlayEnabled2) {
                     activity.autoPlayEnabled2 = true;
                     activity.autoAdvanceQueue = false;
                     ElveRioPlayerApplication.audioMode = 1;
                     MediaPlaybackController player = activity.audioPlayer;
                     player.selectedTrack = 0;
                     player.preferPrimaryTrack = true;
                     activity.setAudioMode((byte)1);
                  }
               } else if(!activity.autoAdvanceQueue) {
                  activity.autoPlayEnabled2 = false;
                  activity.autoAdvanceQueue = true;
                  ElveRioPlayerApplication.audioMode = 0;
                  MediaPlaybackController player = activity.audioPlayer;
                  player.selectedTrack = 1;
                  player.preferPrimaryTrack = false;
                  activity.setAudioMode((byte)0);
               }
               // playFile gets the server URL, and message 1003 follows after 5000 ms.
               activity.audioPlayer.playFile(activity.pendingTask.buildUrl(this.errorMessage));
               handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      case 5: {
         Integer song = (Integer) result;
         TouchScreenV2Activity activity = (TouchScreenV2Activity) host;
         if(activity.uiHandler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.downloadTask != null) {
            try {
               // isFinishing picks track 0 with mode 1, and otherwise track 1 with mode 0;
               // autoAdvance2 and skipNext stay opposite so repeated calls in one state do
               // nothing.
               if(activity.isFinishing) {
                  if(!activity.autoAdvance2) {
                     activity.autoAdvance2 = true;
                     activity.skipNext = false;
                     ElveRioPlayerApplication.audioMode = 1;
                     activity.playerController.setSelectedTrack(0);
                     activity.setSongMode((byte)ElveRioPlayerApplication.audioMode);
                  }
               } else if(!activity.skipNext) {
                  activity.autoAdvance2 = false;
                  activity.skipNext = true;
                  ElveRioPlayerApplication.audioMode = 0;
                  activity.playerController.setSelectedTrack(1);
                  activity.setSongMode((byte)ElveRioPlayerApplication.audioMode);
               }
               activity.playerController.setSourcePath(activity.downloadTask.buildUrl(this.errorMessage));
               Handler handler = activity.uiHandler;
               handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      case 6: {
         Integer song = (Integer) result;
         KaraokePlayerBase activity = (KaraokePlayerBase) host;
         Handler handler = activity.messageHandler;
         if(handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.streamServer != null) {
            try {
               // karaokeMode picks track 0 with mode 1, and otherwise track 1 with mode 0;
               // karaokeModeApplied and vocalModeApplied guard against applying the same switch
               // twice.
               if(activity.karaokeMode) {
                  if(!activity.karaokeModeApplied) {
                     activity.karaokeModeApplied = true;
                     activity.vocalModeApplied = false;
                     ElveRioPlayerApplication.audioMode = 1;
                     activity.playerController.setSelectedTrack(0);
                     activity.setSongMode((byte)ElveRioPlayerApplication.audioMode);
                  }
               } else if(!activity.vocalModeApplied) {
                  activity.karaokeModeApplied = false;
                  activity.vocalModeApplied = true;
                  ElveRioPlayerApplication.audioMode = 0;
                  activity.playerController.setSelectedTrack(1);
                  activity.setSongMode((byte)ElveRioPlayerApplication.audioMode);
               }
               activity.playerController.setSourcePath(activity.streamServer.buildUrl(this.errorMessage));
               handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      default: {
         Integer song = (Integer) result;
         TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) host;
         Handler handler = activity.messageHandler;
         if(handler != null && !((LinkedList) PlaylistManager.getInstance().items).isEmpty()
               && song.intValue() == JNI.getInstance().ff78(PlaylistManager.getInstance().getAt(0).songId) && (File) this.resource != null
               && activity.downloadTask != null) {
            try {
               // isEnabled picks track 0 with mode 1, and otherwise track 1 with mode 0; the new
               // global mode is passed to sendRemoteCommand.
               if(activity.isEnabled) {
                  if(!activity.autoPlay) {
                     activity.autoPlay = true;
                     activity.isQueuePending = false;
                     ElveRioPlayerApplication.audioMode = 1;
                     activity.playerController.setSelectedTrack(0);
                     activity.sendRemoteCommand((byte)ElveRioPlayerApplication.audioMode);
                  }
               } else if(!activity.isQueuePending) {
                  activity.autoPlay = false;
                  activity.isQueuePending = true;
                  ElveRioPlayerApplication.audioMode = 0;
                  activity.playerController.setSelectedTrack(1);
                  activity.sendRemoteCommand((byte)ElveRioPlayerApplication.audioMode);
               }
               activity.playerController.setSourcePath(activity.downloadTask.buildUrl(this.errorMessage));
               handler.sendMessageDelayed(handler.obtainMessage(1003, 1, 0), 5000L);
            } catch (IOException e) {
            }
         }
         return;
      }
      }
   }

   /**
    * Runs on the UI thread before doInBackground, so the dialog exists before any progress
    * arrives.
    */
   @Override
   public void onPreExecute() {
      switch(this.mode) {
      case 0: {
         Activity activity = (KaraokePathActivity) this.host;
         // The dialog goes into resource so that onProgressUpdate and onPostExecute can reach it
         // from this same task.
         ProgressDialog dialog = new BusyDialog(activity);
         this.resource = dialog;
         // The first label is the creating_index string; progress updates replace it later.
         dialog.setMessage(activity.getResources().getString(R.string.creating_index));
         ((BusyDialog) this.resource).setCanceledOnTouchOutside(false);
         ((BusyDialog) this.resource).setCancelable(false);
         ((BusyDialog) this.resource).show();
         // Turning off outside touches and the back key keeps the dialog up until onPostExecute
         // dismisses it.
         return;
      }
      // Streaming modes show nothing before they start.
      default:
         super.onPreExecute();
         return;
      }
   }

   /**
    * Runs on the UI thread for each publishProgress call, including ones made through
    * postProgress.
    */
   @Override
   public void onProgressUpdate(Object[] values) {
      switch(this.mode) {
      case 0: {
         // The cast needs the published array's runtime type to be String[]; an Object[] holding
         // strings would throw ClassCastException.
         String[] progress = (String[]) values;
         ((BusyDialog) this.resource).setMessage(BaseComponent.formatProgress(((KaraokePathActivity) this.host).getResources(), progress));
         return;
      }
      // Streaming modes never publish progress through this class, so they fall through to the
      // base handler.
      default:
         super.onProgressUpdate(values);
         return;
      }
   }
}
