/*
 * A Runnable tagged with a kind and two untyped objects; run switches on the kind to do one small
 * job. The jobs are menu and activity callbacks, a reflective activity stop, GL surface setup and
 * frame counting for video rendering, translation work handed back to the UI thread, and two
 * single-request HTTP responders with byte-range support. The default branch posts a decoded
 * key/value pair to a cache URL. The two socket constructors start a daemon thread that runs the
 * task at once; the others leave scheduling to the caller. run casts payload and extra without
 * checks, so each kind must be built with the types its branch expects.
 */
package unnamed;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.video.VideoSize;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runnable that performs one of several small tasks, selected by {@link #kind}.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch of run. Each kind expects payload and extra of specific types, and a
     * mismatched pair throws ClassCastException when run casts them.
     */
    public final byte kind;
    public final Object payload;
    public final Object extra;

    /** Starts a daemon thread that answers one HTTP request from the given socket. */
    public DispatchTask(FileStreamServer server, java.net.Socket clientSocket) {
        // All fields are assigned before the thread starts because run reads them on the new
        // thread. The daemon flag keeps this thread from holding the process alive.
        this.kind = 16;
        this.payload = server;
        this.extra = clientSocket;
        Thread t = new Thread(this, "Http response");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Reads the HTTP request headers from the socket. Returns true if a valid
     * GET request with headers was read; false otherwise. Also writes error
     * responses for malformed requests.
     */
    public static boolean readHttpRequest(java.net.Socket clientSocket, java.io.BufferedReader reader, java.util.Properties headers) throws InterruptedException {
        // Only the request line is validated: it needs a first token equal to GET and a second URI
        // token. An empty line gets a 400 response, a non-GET method returns false with no
        // response, and a missing URI gets 400.
        try {
            String inLine = reader.readLine();

            if (inLine != null) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(inLine);
                if (!st.hasMoreTokens()) {
                    DecryptedFileServer.sendError(clientSocket, "400 Bad Request", "Syntax error");
                    return false;
                }

                String method = st.nextToken();
                if (!method.equals("GET")) {
                    return false;
                }

                if (!st.hasMoreTokens()) {
                    DecryptedFileServer.sendError(clientSocket, "400 Bad Request", "Missing URI");
                    return false;
                }

                // Header lines are collected until the reader runs dry. Each line with a colon is
                // split at its first colon, with the name trimmed and lowercased and the value
                // trimmed. Lines without a colon, such as the blank line ending the headers, are
                // skipped, and a repeated name keeps its last value.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    int p = line.indexOf(':');
                    if (p >= 0) {
                        headers.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
                    }
                }
                return true;
            }
            return false;
        } catch (java.io.IOException ioe) {
            DecryptedFileServer.sendError(clientSocket, "500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            return false;
        }
    }

    /**
     * Reads HTTP range request headers from the socket. Returns true if a valid
     * GET request with headers was read; false otherwise. Also writes error
     * responses for malformed requests.
     */
    public static boolean readHttpRangeRequest(java.net.Socket clientSocket, java.io.BufferedReader reader, java.util.Properties headers) throws InterruptedException {
        try {
            // Same parse as readHttpRequest, but errors are written through FileStreamServer
            // instead of DecryptedFileServer.
            String inLine = reader.readLine();

            if (inLine != null) {
                java.util.StringTokenizer st = new java.util.StringTokenizer(inLine);
                if (!st.hasMoreTokens()) {
                    FileStreamServer.sendTextResponse(clientSocket, "400 Bad Request", "Syntax error");
                    return false;
                }

                String method = st.nextToken();
                if (!method.equals("GET")) {
                    return false;
                }

                if (!st.hasMoreTokens()) {
                    FileStreamServer.sendTextResponse(clientSocket, "400 Bad Request", "Missing URI");
                    return false;
                }

                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    int p = line.indexOf(':');
                    if (p >= 0) {
                        headers.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
                    }
                }
                return true;
            }
            return false;
        } catch (java.io.IOException ioe) {
            FileStreamServer.sendTextResponse(clientSocket, "500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            return false;
        }
    }

    /**
     * Runs the branch chosen by kind on whatever thread executes this task. Kinds 5 and 16 close
     * their socket in a finally block, so the socket is closed on every exit path, including the
     * early breaks.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ProviderFactory transitionHolder = (ProviderFactory) extra;
                MenuPresenter menuPresenter = (MenuPresenter) payload;
                // The menu's close callback is notified first, and only when both the menu and its
                // callback exist.
                MenuBuilder mb = menuPresenter.menu;
                
                if (mb != null) {
                    MenuCloseCallback mcb = mb.closeCallback;
                    if (mcb != null) mcb.onMenuClosed(mb);
                }
                
                View anchorView = (View) menuPresenter.anchorView;
                // The popup is handled only while the anchor is attached to a window. A popup
                // already showing is just recorded. Otherwise it is shown and recorded when it has
                // an anchor view, and left alone when it has none.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    if (transitionHolder.isPopupShowing()) {
                        menuPresenter.transitionHolder = transitionHolder;
                    } else if (transitionHolder.anchorView != null) {
                        transitionHolder.show(0, 0, false, false);
                        menuPresenter.transitionHolder = transitionHolder;
                    }
                }
                
                // pending is cleared on every path, including when the anchor is detached.
                menuPresenter.pending = null;
                break;
            }
            case 1:
                ((LifecycleHolder) extra).recreatingToken = payload;
                break;
            case 2:
                ((Application) extra).unregisterActivityLifecycleCallbacks((LifecycleHolder) payload);
                break;
            // Stops the activity through reflection. It uses the method that also takes a reason
            // string, and falls back to the legacy two-argument method when stopWithReason is
            // null.
            case 3: {
                Object iBinder = payload;
                Object ai = extra;
        
                try {
                    Method m = ActivityRecreator.stopWithReason;
                    if (m != null) {
                        m.invoke(ai, new Object[] {
                                iBinder,
                                Boolean.FALSE,
                                "AppCompat recreation"
                        });
                    } else {
                        ActivityRecreator.stopLegacy.invoke(ai, new Object[] {
                                iBinder,
                                Boolean.FALSE
                        });
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Any other RuntimeException, including subclasses, is dropped
                    // silently. Other throwables, such as reflection errors, are logged.
                    if (e.getClass() == RuntimeException.class &&
                            e.getMessage() != null &&
                            e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                break;
            }
            case 4:
                // Applies the Typeface from payload to the bridge's mRes object, which must be a
                // TypefaceTarget.
                AppBridge appBridge = (AppBridge) extra;
                ((TypefaceTarget) appBridge.mRes).applyTypeface((Typeface) payload);
                break;
            case 5: {
                // HTTP response handling
                java.net.Socket clientSocket = (java.net.Socket) extra;
                // Serves one HTTP request for the responder's file. It reads the request, answers
                // with the whole file (200) or a single byte range (206), then closes the socket.
                DecryptedFileServer responder = (DecryptedFileServer) payload;
                // The shared RandomAccessFile is seeked below, so each seek and the read that follows
                // hold its lock.
                RandomAccessFile raf = (RandomAccessFile) responder.file;
                java.io.File file = (java.io.File) responder.source;
                
                try {
                    java.io.InputStream is = clientSocket.getInputStream();
                    if (is == null) break;
                    
                    // Only this first read of up to 32768 bytes is parsed, so the request line and
                    // headers must arrive in it. The same buffer is handed on to sendResponse.
                    byte[] buf = new byte[32768];
                    int rd = is.read(buf, 0, buf.length);
                    if (rd <= 0) break;
                    
                    java.io.ByteArrayInputStream hbis = new java.io.ByteArrayInputStream(buf, 0, rd);
                    java.io.BufferedReader hin = new java.io.BufferedReader(new java.io.InputStreamReader(hbis));
                    
                    java.util.Properties pre = new java.util.Properties();
                    if (!readHttpRequest(clientSocket, hin, pre)) break;
                    
                    String range = pre.getProperty("range");
                    java.util.Properties response = new java.util.Properties();
                    
                    // Content-Length starts as the full file length; a range response replaces it
                    // with the range length.
                    if (file.length() != -1) {
                        response.put("Content-Length", String.valueOf(file.length()));
                    }
                    response.put("Accept-Ranges", "bytes");
                    
                    String status;
                    int len;
                    long seekTo = 0;
                    
                    // With no Range header the whole file is sent from offset 0, with len being
                    // the file length cast to int.
                    if (range == null) {
                        status = "200 OK";
                        len = (int) file.length();
                        seekTo = 0;
                    } else {
                        if (!range.startsWith("bytes=")) {
                            DecryptedFileServer.sendError(clientSocket, "416 Range not satisfiable", null);
                            break;
                        }
                        
                        String ranges = range.substring("bytes=".length());
                        long start, end;
                        
                        // Only the first range is parsed, and the start needs digits before the
                        // dash. With a 1000-byte file, bytes=100- gives start 100 and end -1,
                        // which becomes 999, so len is 900. bytes=-500 has its dash at index 0 and
                        // so serves bytes 0-999.
                        int minusPos = ranges.indexOf('-');
                        if (minusPos > 0) {
                            // The end is only read when the start parsed
                            try {
                                start = Long.parseLong(ranges.substring(0, minusPos));
                                try {
                                    end = Long.parseLong(ranges.substring(minusPos + 1));
                                } catch (NumberFormatException nfe) {
                                    end = -1;
                                }
                            } catch (NumberFormatException nfe) {
                                start = 0;
                                end = -1;
                            }
                        } else {
                            start = 0;
                            end = -1;
                        }
                        
                        // A start at or past the end of the file cannot be served and gets 416.
                        if (start >= file.length()) {
                            DecryptedFileServer.sendError(clientSocket, "416 Range not satisfiable", null);
                            break;
                        }
                        
                        // A missing, unparsable or too large end is clamped to the last byte of
                        // the file.
                        if (end < 0 || end >= file.length()) {
                            end = file.length() - 1;
                        }
                        
                        // The span is capped so len fits an int. A span above Integer.MAX_VALUE is
                        // cut to exactly Integer.MAX_VALUE bytes, and the reported end moves to
                        // match.
                        if (end - start + 1 > Integer.MAX_VALUE) {
                            end = start + Integer.MAX_VALUE - 1;
                        }
                        len = (int) (end - start + 1);
                        // The length is kept non-negative
                        if (len < 0) {
                            // For example bytes=500-100 gives end - start + 1 = -399; it is sent
                            // as len 0 while Content-Range still reads 500-100.
                            len = 0;
                        }
                        
                        status = "206 Partial Content";
                        // The seek is done just before sendResponse, which reads len bytes from the
                        // current position.
                        seekTo = start;
                        response.put("Content-Length", "" + len);
                        response.put("Content-Range", "bytes " + start + "-" + end + "/" + file.length());
                    }
                    
                    synchronized (raf) {
                        raf.seek(seekTo);
                        DecryptedFileServer.sendResponse(clientSocket, status, (String) responder.path, response, raf, len, buf, null);
                    }
                    // The input stream is closed only after a successful send; the finally block
                    // below closes the socket on every path.
                    is.close();
                } catch (java.io.IOException ioe) {
                    // The 500 reply is best effort. Any failure while writing it is dropped so the
                    // socket is still closed.
                    try {
                        DecryptedFileServer.sendError(clientSocket, "500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                    } catch (Throwable ignored) {
                        // Ignore
                    }
                } catch (InterruptedException ie) {
                    // Ignore
                } finally {
                    try {
                        clientSocket.close();
                    } catch (java.io.IOException ignored) {
                        // Ignore
                    }
                }
                break;
            }
            case 6: {
                ArrayList pendingOperations = (ArrayList) extra;
                PendingOperation operation = (PendingOperation) payload;
                // The operation is applied only while it is still in the pending list, so one
                // removed earlier is skipped; remove drops the first equal entry.
                if (pendingOperations.contains(operation)) {
                    pendingOperations.remove(operation);
                    UiHelpers.applyVisibility(operation.owner.getView(), operation.state);
                }
                break;
            }
            case 7:
                // Forwards a frame-available event for the SurfaceTexture in extra to the playback
                // controller.
                MediaPlaybackController mil = (MediaPlaybackController) payload;
                mil.onFrameAvailable((SurfaceTexture) extra);
                break;
            case 8: {
                java.util.concurrent.CountDownLatch countDownLatch = (java.util.concurrent.CountDownLatch) payload;
                // The latch is counted down in finally, so a thread waiting on it is released even
                // when the runnable throws.
                try {
                    ((Runnable) extra).run();
                } finally {
                    countDownLatch.countDown();
                }
                break;
            }
            case 9: {
                MediaPlaybackController lifecycleOwner = (MediaPlaybackController) payload;
                
                // Any previous session is released before the new window surface becomes current.
                if (lifecycleOwner.session != null) {
                    lifecycleOwner.releaseSession();
                }

                // The new session wraps the Surface from extra, is made current, and is also
                // recorded as previousSession.
                ConnectionCache windowSurface = new ConnectionCache(null, (Surface) extra);
                lifecycleOwner.session = windowSurface;
                int n = lifecycleOwner.videoWidth;
                int n2 = lifecycleOwner.videoHeight;
                windowSurface.makeCurrent();
                lifecycleOwner.previousSession = windowSurface;

                // The shader program and texture are created only when missing, so a reused
                // controller keeps its existing texture.
                if (lifecycleOwner.renderHelper != null && lifecycleOwner.textureId != 0) {
                    // intentionally empty
                } else {
                    TextureShaderProgram textureFactory = new TextureShaderProgram((byte) 1);
                    lifecycleOwner.renderHelper = new ImageLoader(textureFactory, null, (byte)16, false);
                    lifecycleOwner.textureId = TextureShaderProgram.createTexture();
                }

                if (lifecycleOwner.surfaceTexture == null) {
                    // The SurfaceTexture is bound to the texture name, so textureId must be set
                    // before this point.
                    SurfaceTexture videoTexture = new SurfaceTexture(lifecycleOwner.textureId);
                    lifecycleOwner.surfaceTexture = videoTexture;
                    // The default buffer size is set only when both video dimensions are positive;
                    // otherwise the texture keeps its default.
                    if (n > 0 && n2 > 0) {
                        videoTexture.setDefaultBufferSize(n, n2);
                    }
                    // Frame callbacks go to the controller itself and are delivered on
                    // playbackHandler.
                    lifecycleOwner.surfaceTexture.setOnFrameAvailableListener(lifecycleOwner, lifecycleOwner.playbackHandler);
                }

                // An existing Surface is kept; a new one is built on the current SurfaceTexture
                // only when none exists.
                if (lifecycleOwner.surface == null) {
                    lifecycleOwner.surface = new Surface(lifecycleOwner.surfaceTexture);
                }

                // The GL viewport is matched to the video size only when both dimensions are
                // positive.
                if (n > 0 && n2 > 0) {
                    GLES20.glViewport(0, 0, n, n2);
                }
                break;
            }
            case 10: {
                MainActivity mainActivity = (MainActivity) payload;
                String string = (String) extra;
                mainActivity.showInfoOverlay(string);
                break;
            }
            case 11:
                // Applies text sizing to the TextView stored as the ConnectionCache's container,
                // using the view in extra.
                ViewUtils.applyTextSizing((View) extra, (TextView) ((ConnectionCache) payload).container);
                break;
            case 12:
                ((ConnectionCache) payload).showToast((String) extra);
                break;
            case 13: {
                // Passes payload unchanged to the consumer in extra.
                ValueConsumer consumer = (ValueConsumer) extra;
                consumer.accept(payload);
                break;
            }
            case 14: {
                RenderQueue playerManager = ((FrameAvailableListener) payload).player;
                // Frames that arrive after the queue is released are ignored.
                if (playerManager.released) break;

                SurfaceTexture surfaceTexture = (SurfaceTexture) extra;
                // Only frames from the current primary texture count. The pending count is capped
                // at 3, so five frames before a draw leave it at 3, yet scheduleFrame still runs
                // for each frame.
                if (surfaceTexture == playerManager.primaryTexture) {
                    int n = playerManager.pendingPrimaryFrames;
                    if (n < 3) {
                        playerManager.pendingPrimaryFrames = n + 1;
                    }
                    playerManager.scheduleFrame();
                }
                break;
            }
            case 15: {
                RenderQueue playerManager = ((FrameAvailableListener) payload).player;
                if (playerManager.released) break;

                SurfaceTexture surfaceTexture = (SurfaceTexture) extra;
                // Same as kind 14, but for the secondary texture and its own counter.
                if (surfaceTexture == playerManager.secondaryTexture) {
                    int n = playerManager.pendingSecondaryFrames;
                    if (n < 3) {
                        playerManager.pendingSecondaryFrames = n + 1;
                    }
                    playerManager.scheduleFrame();
                }
                break;
            }
            case 17: {
                // Translates the string in extra while holding the activity class lock and stores
                // the result as the activity's playlistSuggestions. It then posts a RefreshTask
                // with tag 6 to the UI thread.
                ActivityWrapper wrapper = (ActivityWrapper) payload;
        
                synchronized (TouchScreenSplitPortraitActivity.LOCK) {
                    TranslationService ts = TranslationService.getInstance();
                    TouchScreenSplitPortraitActivity m = (TouchScreenSplitPortraitActivity)
                            wrapper.activity;
                    m.playlistSuggestions = ts.translate((String) extra);

                    TouchScreenSplitPortraitActivity owner =
                            (TouchScreenSplitPortraitActivity)
                                    wrapper.activity;

                    owner.runOnUiThread(new RefreshTask(this, (byte) 6));
                }
                break;
            }
            case 18:
                applyTitleOnUiThread();
                break;
            case 19: {
                ScrollingAndPagingSession session = (ScrollingAndPagingSession) payload;
                Surface surface = (Surface) extra;
                
                // A null surface is a no-op. Otherwise the surface is handed to fitViewport and
                // then released. Each step swallows RuntimeException separately, so release still
                // runs when setSurface fails.
                if (surface != null) {
                    try {
                        session.fitViewport.setSurface(surface);
                    } catch (RuntimeException e) {
                    }
                    try {
                        surface.release();
                    } catch (RuntimeException e) {
                    }
                }
                break;
            }
            case 20: {
                ScrollingAndPagingSession session = (ScrollingAndPagingSession) payload;
                VideoSize videoSize = (VideoSize) extra;
        
                // The stored size is updated first because the buffer-size call below reads these
                // fields.
                session.videoWidth  = videoSize.width;
                session.videoHeight = videoSize.height;
                session.pixelRatio  = videoSize.pixelWidthHeightRatio;
        
                if (session.surfaceTexture != null
                        && session.videoWidth  > 0
                        && session.videoHeight > 0) {
                    session.surfaceTexture.setDefaultBufferSize(
                            session.videoWidth, session.videoHeight);
                }
        
                // Rendering is restarted only for a live, unpaused session that has a texture.
                // renderState is raised to at least 1 and is never lowered here.
                if (!session.paused
                        && !session.released
                        && session.surfaceTexture != null) {
                    if (session.renderState < 1) {
                        session.renderState = 1;
                    }
            
                    // frameScheduled is set before posting so a second size change does not queue
                    // another frame callback. Without a Choreographer, startRendering is called
                    // instead.
                    if (!session.frameScheduled && !session.released) {
                        Choreographer choreographer = session.choreographer;
                        if (choreographer == null) {
                            session.startRendering();
                        } else {
                            session.frameScheduled = true;
                            choreographer.postFrameCallback(session.frameCallback);
                        }
                    }
                }
                break;
            }
            case 16: {
                // HTTP range request handling for the streamed file
                java.net.Socket clientSocket = (java.net.Socket) extra;
                // Serves one HTTP request for the server's file under the same range rules as kind
                // 5. Here the start offset is passed to sendResponse rather than seeking a shared
                // file.
                FileStreamServer server = (FileStreamServer) payload;
                // server.fileLength is used as the total length of the streamed file in headers and
                // range checks.
                long fileLen = server.fileLength;
                
                try {
                    java.io.InputStream is = clientSocket.getInputStream();
                    if (is == null) break;
                    
                    // The read buffer is sized by server.bufferSize and is reused later to copy the
                    // response body.
                    byte[] buf = new byte[server.bufferSize];
                    int rd = is.read(buf, 0, buf.length);
                    if (rd <= 0) break;
                    
                    java.io.ByteArrayInputStream hbis = new java.io.ByteArrayInputStream(buf, 0, rd);
                    java.io.BufferedReader hin = new java.io.BufferedReader(new java.io.InputStreamReader(hbis));
                    
                    java.util.Properties pre = new java.util.Properties();
                    if (!readHttpRangeRequest(clientSocket, hin, pre)) break;
                    
                    String range = pre.getProperty("range");
                    java.util.Properties response = new java.util.Properties();
                    
                    // A fileLength of -1 leaves out the initial Content-Length header. Any Range
                    // start of 0 or more is then at least -1, so it gets 416.
                    if (fileLen != -1) {
                        response.put("Content-Length", String.valueOf(fileLen));
                    }
                    response.put("Accept-Ranges", "bytes");
                    
                    String status;
                    long startFrom = 0;
                    int len;
                    
                    if (range == null) {
                        status = "200 OK";
                        // Without a Range header, startFrom stays 0 and the whole length is sent.
                        len = (int) fileLen;
                    } else {
                        if (!range.startsWith("bytes=")) {
                            FileStreamServer.sendTextResponse(clientSocket, "416 Range not satisfiable", null);
                            break;
                        }
                        
                        String ranges = range.substring("bytes=".length());
                        long start, end;
                        
                        int minusPos = ranges.indexOf('-');
                        // Range parsing matches kind 5. For example bytes=100- on a 1000-byte file
                        // yields startFrom 100, end 999, len 900 and Content-Range bytes
                        // 100-999/1000.
                        if (minusPos > 0) {
                            // The end is only read when the start parsed
                            try {
                                start = Long.parseLong(ranges.substring(0, minusPos));
                                try {
                                    end = Long.parseLong(ranges.substring(minusPos + 1));
                                } catch (NumberFormatException nfe) {
                                    end = -1;
                                }
                            } catch (NumberFormatException nfe) {
                                start = 0;
                                end = -1;
                            }
                        } else {
                            start = 0;
                            end = -1;
                        }
                        
                        if (start >= fileLen) {
                            FileStreamServer.sendTextResponse(clientSocket, "416 Range not satisfiable", null);
                            break;
                        }
                        
                        startFrom = start;
                        if (end < 0 || end >= fileLen) {
                            end = fileLen - 1;
                        }
                        
                        // Capped so len fits an int. A reversed range such as bytes=500-100 yields
                        // a negative length, which becomes 0.
                        if (end - start + 1 > Integer.MAX_VALUE) {
                            end = start + Integer.MAX_VALUE - 1;
                        }
                        len = (int) (end - start + 1);
                        if (len < 0) {
                            len = 0;
                        }
                        
                        status = "206 Partial Content";
                        response.put("Content-Length", "" + len);
                        response.put("Content-Range", "bytes " + start + "-" + end + "/" + fileLen);
                    }
                    
                    // buf, which still holds the request bytes, is reused as the copy buffer for
                    // the body.
                    FileStreamServer.sendResponse(clientSocket, status, server.contentType, response,
                            server.file, startFrom, len, buf, null);
                    is.close();
                } catch (java.io.IOException ioe) {
                    try {
                        FileStreamServer.sendTextResponse(clientSocket, "500 Internal Server Error",
                                "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                    } catch (Throwable ignored) {
                        // Ignore
                    }
                } catch (InterruptedException ie) {
                    // Ignore
                } finally {
                    try {
                        clientSocket.close();
                    } catch (java.io.IOException ignored) {
                        // Ignore
                    }
                }
                break;
            }
            default: {
                // Posts a key/value pair to the application's search cache URL. The key from extra
                // is lowercased and the value from payload is used as is; an empty key or value
                // ends the task.
                String k = ((String) extra).toLowerCase();
                String v = (String) payload;

                if (AppUtils.isNullOrEmpty(k) || AppUtils.isNullOrEmpty(v)) {
                    break;
                }

                try {
                    OkHttpClient client = HttpClientProvider.getInstance().getClient5s();

                    // Spaces in the key become '+' before decoding, and the key is lowercased
                    // again. If either decoded string comes back empty, nothing is sent.
                    String encryptedKey = AppUtils.decryptPayload(k.replace(" ","+").toLowerCase());
                    String encryptedValue = AppUtils.decryptPayload(v);

                    if (AppUtils.isNullOrEmpty(encryptedKey) || AppUtils.isNullOrEmpty(encryptedValue)) {
                        break;
                    }

                    // The form carries both decoded strings plus the length of the raw and of the
                    // decoded form of each.
                    FormBody formBody = new FormBody.Builder()
                            .add("key", encryptedKey)
                            .add("value", encryptedValue)
                            .add("key_length", String.valueOf(k.length()))
                            .add("key_encrypted_length", String.valueOf(encryptedKey.length()))
                            .add("value_length", String.valueOf(v.length()))
                            .add("value_encrypted_length", String.valueOf(encryptedValue.length()))
                            .build();

                    // The call runs synchronously on the current thread using the client from
                    // getClient5s. The response is closed without its body being read, and any
                    // exception is only printed.
                    Response response = client.newCall(new Request.Builder()
                            .url(ElveRioPlayerApplication.searchCachePutUrl)
                            .post(formBody)
                            .build()).execute();

                    if (response != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Stores the arguments without scheduling anything; the caller decides where run executes.
     */
    public DispatchTask(Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    // The boolean only tells this overload apart; the first two arguments come in the other order
    public DispatchTask(Object extra, Object payload, byte kind, boolean swapped) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * The first argument is not stored; the Serializable second argument becomes extra.
     */
    public DispatchTask(Object ignored, Serializable extra, Object payload, byte kind) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }

    /** Starts a daemon thread that answers one HTTP request for the responder's file. */
    public DispatchTask(DecryptedFileServer responder, Socket clientSocket) {
        // As with the socket constructor above, the fields are set before the daemon thread starts
        // because run reads them on that thread.
        this.kind = 5;
        this.payload = responder;
        this.extra = clientSocket;
        Thread t = new Thread(this, "Http response");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Kind 18 work: under the activity class lock, translates the string in extra into the primary
     * adapter's items, then posts a RefreshTask with tag 15 to the UI thread.
     */
    private void applyTitleOnUiThread() {
        synchronized (TouchScreenV2PortraitActivity.lock) {
            TranslationService ts = TranslationService.getInstance();
            TouchScreenV2PortraitActivity m = (TouchScreenV2PortraitActivity)
                    ((ActivityWrapper) payload).activity;
            m.primaryAdapter.items = ts.translate((String) extra);

            TouchScreenV2PortraitActivity owner =
                    (TouchScreenV2PortraitActivity)
                            ((ActivityWrapper) payload).activity;

            owner.runOnUiThread(new RefreshTask(this, (byte) 15));
        }
    }
}
