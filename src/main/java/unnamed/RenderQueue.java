/*
 * Composites two external-texture video streams onto one EGL window surface, keeping the GL work
 * on a dedicated render thread. The constructor starts that thread and blocks until an init task
 * has run there; other threads reach render state through runOnRenderThread, which waits for a
 * result, or post, which does not. initPrimary and initSecondary each create a GL texture with a
 * SurfaceTexture and Surface once the connection can be made current. updateTextures latches
 * pending frames, drawFrame lays them out in a 2×2 grid and swaps buffers, and scheduleFrame
 * coalesces redraws through a Choreographer. Once released is set, posting and cross-thread calls
 * stop.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class RenderQueue {
    public ImageLoader imageLoader;
    /**
     * Texture transform matrices refreshed by updateTextures and passed to each draw of the
     * matching texture.
     */
    public final float[] primaryMatrix = new float[16];
    public final float[] secondaryMatrix = new float[16];
    public final Handler renderHandler;
    public final HandlerThread renderThread;
    public boolean frameCallbackPending;
    public boolean primaryEnabled;
    public boolean viewAttached;
    public Surface primarySurface;
    public Surface secondarySurface;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public int primaryTextureId;
    public int secondaryTextureId;
    /**
     * Default buffer sizes in pixels given to each SurfaceTexture when it is created; drawViewport
     * also reads the secondary pair for its aspect ratio.
     */
    public int primaryWidth = 1920;
    public int primaryHeight = 1080;
    public int secondaryWidth = 1920;
    public int secondaryHeight = 1080;
    public boolean primaryFrameReady;
    public boolean secondaryFrameReady;
    /**
     * Horizontal stretch applied to the secondary aspect ratio in drawViewport, which floors it at
     * 0.0001.
     */
    public float scale = 1.0f;
    public int layoutMode = 0;
    public Choreographer choreographer;
    public EglCore eglCore;
    public ConnectionCache connection;
    /**
     * The connection most recently made current; detach clears it only when it is the connection
     * being dropped.
     */
    public ConnectionCache lastConnection;
    public TextureView textureView;
    public boolean callbackRequested;
    public final FrameAvailableListener primaryFrameListener = new FrameAvailableListener(this, (byte)0);
    public final FrameAvailableListener secondaryFrameListener = new FrameAvailableListener(this, (byte)1);
    public final TextureListener textureListener = new TextureListener(this, (byte)3);
    public final Handler mainHandler;
    public final FrameTickCallback frameCallback;
    public ActivityActionTask readyAction;
    /**
     * Frames waiting to be latched for each stream; updateTextures drains them and the release
     * methods zero them.
     */
    public int pendingPrimaryFrames;
    public int pendingSecondaryFrames;
    /**
     * Volatile because it is read both on the caller's thread and on the render thread.
     */
    public volatile boolean released;

    public RenderQueue() {
        this.frameCallback = new FrameTickCallback(this, (byte)2);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Priority -4 is the display thread priority.
        this.renderThread = new HandlerThread("SplitVideoCompositor", -4);
        this.renderThread.start();
        this.renderHandler = new Handler(this.renderThread.getLooper());
        // The init task is wrapped as a Callable and run through runOnRenderThread, so the
        // constructing thread waits until it has finished on the render thread.
        FrameCallbackTask initTask = new FrameCallbackTask(this, (byte)2);
        this.runOnRenderThread(Executors.callable(initTask));
    }

    /**
     * Hands a new Surface to the render thread and waits; only a TRUE result posts readyAction on
     * the main thread, while null from a released queue or from a thrown exception counts as not
     * attached.
     */
    public final void attachSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null || this.released) {
            return;
        }
        Surface surface = new Surface(surfaceTexture);
        Boolean attached = (Boolean)this.runOnRenderThread(new AttachCallable(this, surface, (byte)0));
        if (Boolean.TRUE.equals(attached)) {
            ActivityActionTask action = this.readyAction;
            if (action != null) {
                this.mainHandler.post(action);
            }
        }
    }

    public final Object runOnRenderThread(Callable callable) {
        // After release, callers off the render thread get null at once without posting anything.
        if (this.released && Looper.myLooper() != this.renderThread.getLooper()) {
            return null;
        }
        // On the render thread the callable runs inline, since posting and then waiting on the
        // latch from that thread would block the looper that must run it; an exception on this
        // path yields null.
        if (Looper.myLooper() == this.renderThread.getLooper()) {
            try {
                return callable.call();
            }
            catch (Exception exception) {
                return null;
            }
        }
        // Elsewhere a CallableRunner carrying the result holder and the latch is posted, and this
        // thread blocks on the latch.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference result = new AtomicReference();
        this.renderHandler.post(new CallableRunner(result, callable, latch, (byte)0));
        try {
            latch.await();
        }
        catch (InterruptedException interruptedException) {
            // An interrupt restores the thread's flag and returns whatever the holder has, which
            // may still be null.
            Thread.currentThread().interrupt();
        }
        return result.get();
    }

    public final void updateTextures() {
        int i;
        // At most 4 primary and 2 secondary frames are latched per call: with 6 primary frames
        // pending, 4 are latched now and 2 wait for the next call. A RuntimeException from
        // updateTexImage zeroes that stream's pending count and stops its loop.
        for (i = 0; this.primaryTexture != null && this.pendingPrimaryFrames > 0 && i < 4; ++i) {
            try {
                this.primaryTexture.updateTexImage();
                this.primaryTexture.getTransformMatrix(this.primaryMatrix);
                this.primaryFrameReady = true;
            }
            catch (RuntimeException runtimeException) {
                this.pendingPrimaryFrames = 0;
                break;
            }
            --this.pendingPrimaryFrames;
        }
        if (this.pendingSecondaryFrames > 0) {
            i = 0;
            while (this.secondaryTexture != null && this.pendingSecondaryFrames > 0 && i < 2) {
                try {
                    this.secondaryTexture.updateTexImage();
                    this.secondaryTexture.getTransformMatrix(this.secondaryMatrix);
                    this.secondaryFrameReady = true;
                }
                catch (RuntimeException runtimeException) {
                    this.pendingSecondaryFrames = 0;
                    break;
                }
                --this.pendingSecondaryFrames;
                ++i;
            }
        }
    }

    // Draws the secondary texture letterboxed inside the given area, keeping its aspect ratio.
    public final void drawViewport(int left, int bottom, int width, int height) {
        if (width <= 0 || height <= 0 || this.secondaryTextureId == 0) {
            return;
        }
        // Worked example: a 1920×1080 source at scale 1 has aspect 1.78. In a 960×600 cell that is
        // wider than the cell's 1.6, so the view becomes 960×540 and is centred 30 px up from the
        // cell's bottom. Source sizes of 0 or less fall back to 1920×1080.
        int sourceWidth = this.secondaryWidth <= 0 ? 1920 : this.secondaryWidth;
        int sourceHeight = this.secondaryHeight <= 0 ? 1080 : this.secondaryHeight;
        float aspect = Math.max(0.0001f, this.scale) * (float)sourceWidth / Math.max(1.0f, (float)sourceHeight);
        int viewHeight;
        int viewWidth;
        if (aspect > (float)width / Math.max(1.0f, (float)height)) {
            viewHeight = Math.max(1, Math.round((float)width / aspect));
            viewWidth = width;
        } else {
            viewWidth = Math.max(1, Math.round((float)height * aspect));
            viewHeight = height;
        }
        GLES20.glViewport((width - viewWidth) / 2 + left, (height - viewHeight) / 2 + bottom, viewWidth, viewHeight);
        this.imageLoader.draw(this.secondaryMatrix, this.secondaryTextureId);
    }

    public final boolean initPrimary() {
        // An existing surface and texture short-circuit to true, so repeated calls do not replace
        // a live stream.
        if (this.primarySurface != null && this.primaryTexture != null) {
            return true;
        }
        ConnectionCache current = this.connection;
        boolean ready;
        if (current == null) {
            ready = false;
        } else {
            if (this.lastConnection != current) {
                this.lastConnection = current;
            }
            // GL objects can be made only once the connection's context is current on this thread;
            // no connection or a failed makeCurrent returns false.
            ready = current.makeCurrent();
        }
        if (!ready) {
            return false;
        }
        try {
            // The shared drawing helper is created once and reused by both streams.
            if (this.imageLoader == null) {
                this.imageLoader = new ImageLoader(new TextureShaderProgram((byte)1), null, (byte)16, false);
            }
            // The program only verifies that the external-texture shaders build; it is deleted again below.
            int program = GlUtils.createProgram("attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nuniform mat4 uSTMatrix;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).xy;\n}\n",
                    "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n");
            if (program == 0) {
                throw new RuntimeException("Unable to create GL program");
            }
            int positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
            int matrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
            if (positionLocation < 0 || texCoordLocation < 0 || matrixLocation < 0) {
                throw new RuntimeException("Failed to get shader attribute/uniform location");
            }
            float[] vertices = TextureShaderProgram.quadVertices;
            ((Buffer)ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices)).position(0);
            int textureId = TextureShaderProgram.createTexture();
            if (program != 0) {
                Log.d("SMART_KARAOKE_PLAYER", "Deleting GL program " + program);
                GLES20.glDeleteProgram(program);
            }
            this.primaryTextureId = textureId;
            this.primaryTexture = new SurfaceTexture(this.primaryTextureId);
            this.primaryTexture.setDefaultBufferSize(this.primaryWidth, this.primaryHeight);
            // Frame-available callbacks are delivered through the render handler, so they arrive
            // on the render thread.
            this.primaryTexture.setOnFrameAvailableListener(this.primaryFrameListener, this.renderHandler);
            this.primarySurface = new Surface(this.primaryTexture);
            return true;
        }
        catch (RuntimeException runtimeException) {
            // Any failure releases what was already set up, leaving the stream empty, and reports
            // false.
            this.releasePrimary();
            return false;
        }
    }

    /**
     * Same steps as initPrimary for the secondary stream, using its own size, listener and fields.
     */
    public final boolean initSecondary() {
        if (this.secondarySurface != null && this.secondaryTexture != null) {
            return true;
        }
        ConnectionCache current = this.connection;
        boolean ready;
        if (current == null) {
            ready = false;
        } else {
            if (this.lastConnection != current) {
                this.lastConnection = current;
            }
            ready = current.makeCurrent();
        }
        if (!ready) {
            return false;
        }
        try {
            if (this.imageLoader == null) {
                this.imageLoader = new ImageLoader(new TextureShaderProgram((byte)1), null, (byte)16, false);
            }
            // The program only verifies that the external-texture shaders build; it is deleted again below.
            int program = GlUtils.createProgram("attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nuniform mat4 uSTMatrix;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).xy;\n}\n",
                    "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n");
            if (program == 0) {
                throw new RuntimeException("Unable to create GL program");
            }
            int positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
            int matrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
            if (positionLocation < 0 || texCoordLocation < 0 || matrixLocation < 0) {
                throw new RuntimeException("Failed to get shader attribute/uniform location");
            }
            float[] vertices = TextureShaderProgram.quadVertices;
            ((Buffer)ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices)).position(0);
            int textureId = TextureShaderProgram.createTexture();
            if (program != 0) {
                Log.d("SMART_KARAOKE_PLAYER", "Deleting GL program " + program);
                GLES20.glDeleteProgram(program);
            }
            this.secondaryTextureId = textureId;
            this.secondaryTexture = new SurfaceTexture(this.secondaryTextureId);
            this.secondaryTexture.setDefaultBufferSize(this.secondaryWidth, this.secondaryHeight);
            this.secondaryTexture.setOnFrameAvailableListener(this.secondaryFrameListener, this.renderHandler);
            this.secondarySurface = new Surface(this.secondaryTexture);
            return true;
        }
        catch (RuntimeException runtimeException) {
            this.releaseSecondary();
            return false;
        }
    }

    /**
     * Releases the surface, then the texture, then the GL texture; the frame listener is removed
     * first so no callback reaches a released texture. Deleting the GL texture needs the context
     * current on the calling thread. Resetting the pending count and the ready flag stops
     * drawFrame from drawing this stream.
     */
    public final void releasePrimary() {
        if (this.primarySurface != null) {
            this.primarySurface.release();
            this.primarySurface = null;
        }
        if (this.primaryTexture != null) {
            this.primaryTexture.setOnFrameAvailableListener(null);
            this.primaryTexture.release();
            this.primaryTexture = null;
        }
        if (this.primaryTextureId != 0) {
            GLES20.glDeleteTextures((int)1, (int[])new int[]{this.primaryTextureId}, (int)0);
            this.primaryTextureId = 0;
        }
        this.pendingPrimaryFrames = 0;
        this.primaryFrameReady = false;
    }

    /**
     * Cancels a queued Choreographer callback and clears both flags so scheduleFrame can post
     * again, then releases the connection's surface and drops it; drawFrame does nothing until a
     * new connection is set.
     */
    public final void detach() {
        if (this.frameCallbackPending && this.choreographer != null) {
            this.choreographer.removeFrameCallback(this.frameCallback);
        }
        this.frameCallbackPending = false;
        this.callbackRequested = false;
        if (this.lastConnection == this.connection) {
            this.lastConnection = null;
        }
        if (this.connection != null) {
            this.connection.releaseSurface();
            this.connection = null;
        }
    }

    /**
     * Counterpart of releasePrimary for the secondary stream.
     */
    public final void releaseSecondary() {
        if (this.secondarySurface != null) {
            this.secondarySurface.release();
            this.secondarySurface = null;
        }
        if (this.secondaryTexture != null) {
            this.secondaryTexture.setOnFrameAvailableListener(null);
            this.secondaryTexture.release();
            this.secondaryTexture = null;
        }
        if (this.secondaryTextureId != 0) {
            GLES20.glDeleteTextures((int)1, (int[])new int[]{this.secondaryTextureId}, (int)0);
            this.secondaryTextureId = 0;
        }
        this.pendingSecondaryFrames = 0;
        this.secondaryFrameReady = false;
    }

    public final void drawFrame() {
        if (this.imageLoader == null || this.connection == null) {
            return;
        }
        ConnectionCache current = this.connection;
        boolean ready;
        if (current == null) {
            ready = false;
        } else {
            if (this.lastConnection != current) {
                this.lastConnection = current;
            }
            ready = current.makeCurrent();
        }
        if (!ready) {
            return;
        }
        ConnectionCache widthConnection = this.connection;
        EglCore eglCore = (EglCore)widthConnection.target;
        EGLSurface eGLSurface = (EGLSurface)widthConnection.container;
        EGLDisplay eGLDisplay = eglCore.display;
        int[] values = EglCore.queryResult;
        // EGL_WIDTH
        EGL14.eglQuerySurface(eGLDisplay, eGLSurface, 12375, values, 0);
        int width = values[0];
        ConnectionCache heightConnection = this.connection;
        EglCore eglCore2 = (EglCore)heightConnection.target;
        EGLSurface eGLSurface2 = (EGLSurface)heightConnection.container;
        // EGL_HEIGHT
        EGL14.eglQuerySurface(eglCore2.display, eGLSurface2, 12374, values, 0);
        int height = values[0];
        // A surface whose size reads as 0 or less is skipped without clearing or swapping.
        if (width <= 0 || height <= 0) {
            return;
        }
        GLES20.glViewport((int)0, (int)0, (int)width, (int)height);
        // Scissor testing (3089) is turned off so the clear of the colour buffer (16384) covers
        // the whole surface in opaque black.
        GLES20.glDisable((int)3089);
        GLES20.glClearColor((float)0.0f, (float)0.0f, (float)0.0f, (float)1.0f);
        GLES20.glClear((int)16384);
        // Odd sizes give the extra pixel to the right column and the top row: a width of 1081
        // splits into 540 and 541.
        int leftWidth = width / 2;
        int rightWidth = width - leftWidth;
        int bottomHeight = height / 2;
        int topHeight = height - bottomHeight;
        // Mode 1 shows the secondary video in all four quadrants; otherwise the primary fills the top row.
        if (this.layoutMode == 1) {
            if (this.secondaryFrameReady && this.secondaryTextureId != 0) {
                this.drawViewport(0, bottomHeight, leftWidth, topHeight);
                this.drawViewport(leftWidth, bottomHeight, rightWidth, topHeight);
                this.drawViewport(0, 0, leftWidth, bottomHeight);
                this.drawViewport(leftWidth, 0, rightWidth, bottomHeight);
            }
        } else {
            // GL's origin is at the bottom left, so y = bottomHeight is the top row. The primary
            // texture fills both top cells stretched to each cell, unlike the letterboxed
            // secondary.
            if (this.primaryEnabled && this.primaryFrameReady) {
                int textureId = this.primaryTextureId;
                if (textureId != 0) {
                    float[] fArray = this.primaryMatrix;
                    if (leftWidth > 0 && topHeight > 0 && textureId != 0) {
                        GLES20.glViewport(0, bottomHeight, leftWidth, topHeight);
                        this.imageLoader.draw(fArray, textureId);
                    }
                    int currentTextureId = this.primaryTextureId;
                    if (rightWidth > 0 && topHeight > 0 && currentTextureId != 0) {
                        GLES20.glViewport(leftWidth, bottomHeight, rightWidth, topHeight);
                        this.imageLoader.draw(fArray, currentTextureId);
                    }
                }
            }
            if (this.secondaryFrameReady && this.secondaryTextureId != 0) {
                this.drawViewport(0, 0, leftWidth, bottomHeight);
                this.drawViewport(leftWidth, 0, rightWidth, bottomHeight);
            }
        }
        // Buffers swap even when no stream was ready, showing the black clear.
        this.connection.swapBuffers2();
    }

    /**
     * Does nothing after release; on the render thread the runnable runs at once, elsewhere it is
     * queued on the render handler.
     */
    public final void post(Runnable runnable) {
        if (this.released) {
            return;
        }
        if (Looper.myLooper() == this.renderThread.getLooper()) {
            runnable.run();
        } else {
            this.renderHandler.post(runnable);
        }
    }

    /**
     * At most one Choreographer callback is pending at a time; with no Choreographer, frames are
     * latched and drawn at once on the calling thread.
     */
    public final void scheduleFrame() {
        if (this.frameCallbackPending || this.released) {
            return;
        }
        if (this.choreographer == null) {
            this.updateTextures();
            this.drawFrame();
            return;
        }
        this.frameCallbackPending = true;
        this.choreographer.postFrameCallback(this.frameCallback);
    }

    /**
     * The flag change goes out as a task through post, so it is dropped after release.
     */
    public final void setPrimaryEnabled(boolean bl) {
        this.post(new DispatchTask3(this, bl, (byte)2));
    }

}
