package unnamed;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.animation.Animation;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared holder class; its constructors pick the role, and each role uses its own fields:
 * the process-wide thumbnail loader and error log (getInstance), a screen's bitmap worker
 * (kind 2), a queue diff callback (adapter, new list), a fragment animation (Animation or
 * Animator), a GL textured-quad drawer (program, kind 16), a dialog keeper for an activity
 * (kind 25), a view helper base (view, kind 0), an action-mode callback, a watch session and
 * a mapped sequence.
 */
public class ImageLoader {

    /** Guards reads of the native thumbnail store and the download hand-back. */
    public static final Object lock = new ReentrantLock();
    public static final Object LOCK = lock;
    public static ImageLoader instance;

    public byte kind;
    public Object condition;
    // Download threads of loadThumbnails not yet done (counted down under the lock).
    public int pending;
    // Error log of the process-wide instance.
    public Object writer;
    public Object dateFormat;
    // Bitmap worker (kind 2).
    public ExecutorService executor;
    public LruCache<String, Bitmap> cache;
    // Diff callback: the adapter holding the old list in `file`, and the new list.
    public Object source;
    public Object oldListHolder;
    public Object newItems;
    // Fragment animation.
    public Animation animation;
    public Animator animator;
    // GL drawer.
    public TextureShaderProgram program;
    // Dialog keeper.
    public Object activity;
    public Object dialog;
    public Object currentDialog;
    // Others.
    public Object target;
    public Object callback;
    public Object controller;
    public Object host;
    public Object videoId;
    public Object playerView;
    public Object sequence;
    public Object transform;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader((byte) 0);
            instance.condition = ((ReentrantLock) lock).newCondition();
            instance.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                File dir = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext), "com.elverio");
                dir.mkdirs();
                instance.writer = new BufferedWriter(new FileWriter(new File(dir, "error_log.txt"), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public ImageLoader(byte kind) {
        this.kind = kind;
        if (kind == 2) {
            this.executor = Executors.newSingleThreadExecutor();
            this.cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    /** Dialog keeper (kind 25) for an activity, or a view helper (kind 0) for its view. */
    public ImageLoader(Object owner, byte kind) {
        this.kind = kind;
        this.activity = owner;
        this.target = owner;
    }

    /** Diff callback comparing the adapter's old list (adapter.file) with the new list. */
    public ImageLoader(DecryptedFileServer adapter, ArrayList newList) {
        this.source = adapter;
        this.oldListHolder = adapter;
        this.newItems = newList;
    }

    public ImageLoader(Animation animation) {
        this.animation = animation;
    }

    public ImageLoader(Animator animator) {
        this.animator = animator;
    }

    /** Draws a full quad of an external texture with the given program. */
    public ImageLoader(TextureShaderProgram program, Object unused, byte kind, boolean flag) {
        this.program = program;
        this.kind = kind;
    }

    /** A watch session: the host view and the video it plays. */
    public ImageLoader(Object host, Object videoId, byte kind) {
        this.kind = kind;
        this.host = host;
        this.playerView = host;
        this.videoId = videoId;
    }

    public static GradientDrawable roundedRect(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable roundedBackground(int color, int radius, int strokeWidth, int strokeColor) {
        return roundedRect(color, radius, strokeWidth, strokeColor);
    }

    /**
     * Downloads the thumbnails of the given records on four threads and returns when every
     * thread has signalled the condition.
     */
    public void loadThumbnails(ArrayList records) {
        int threads = Math.min(4, records.size());
        ReentrantLock reentrantLock = (ReentrantLock) lock;
        reentrantLock.lock();
        try {
            pending = threads;
            for (int t = 0; t < threads; t++) {
                ArrayList part = new ArrayList();
                for (int i = t; i < records.size(); i += threads) {
                    part.add(records.get(i));
                }
                new Thread(new ThumbnailDownloadTask(this, part)).start();
            }
            while (pending > 0) {
                ((java.util.concurrent.locks.Condition) condition).awaitUninterruptibly();
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /** Frees what this instance holds: cached bitmaps, its worker, the log writer, GL program. */
    public void release() {
        if (cache != null) {
            cache.evictAll();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        if (writer != null) {
            try {
                ((BufferedWriter) writer).flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        release();
    }

    public void clear() {
        release();
    }

    public void shutdown() {
        if (program != null) {
            GLES20.glDeleteProgram(program.program);
            program.program = -1;
            return;
        }
        release();
    }

    public void draw(float[] matrix, int textureId) {
        program.draw(textureId);
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, matrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public boolean isSameItem(int oldPos, int newPos) {
        return areItemsTheSame(oldPos, newPos);
    }

    public boolean areItemsTheSame(int oldPos, int newPos) {
        Object oldItem = ((ArrayList) ((DecryptedFileServer) oldListHolder).file).get(oldPos);
        return Objects.equals(oldItem, ((ArrayList) newItems).get(newPos));
    }

    /** Queue items carry no partial-change payload. */
    public Object changePayload(int oldPos, int newPos) {
        return null;
    }

    /** Hands a fetch result to the waiting target. */
    public void deliver(Object result) {
        this.target = result;
    }

    /** View helper base: the platform view has already read its own attributes. */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
    }

    // Action-mode callback role: the screens add no items of their own to a mode's menu and
    // keep no state for it, so finishing and refreshing a mode need nothing more here.
    public void onActionModeFinished(Object mode) {
    }

    public void onActionModeInvalidate(Object mode, MenuBuilder menu) {
        onPrepared(mode, menu);
    }

    public void onFinished(Object mode) {
        onActionModeFinished(mode);
    }

    public void onPrepared(Object mode, MenuBuilder menu) {
    }
}
