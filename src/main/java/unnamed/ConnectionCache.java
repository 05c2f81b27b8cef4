/*
 * Bundles several unrelated helpers behind three Object slots, target, container and worker, whose
 * contents depend on the constructor that built the instance. Depending on that constructor, an
 * instance is an HTTP thumbnail server, an EGL window surface, a fading toast, a styled-attribute
 * reader with font loading, a registry of startup Initializer components, or an emoji matcher over
 * a code-point trie. Each instance method casts the slots to the types its constructor stored, so
 * a method may only be called on an instance built by the matching constructor; any other call
 * fails with ClassCastException. Static helpers serve the HTTP responses, collect focusable views,
 * and delete DeletableSpan ranges as whole units when the user edits text.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.provider.FontsContract;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParserException;

public final class ConnectionCache implements ClipItem {

  public static ConnectionCache fallbackInstance;
  public static final Object secondaryLock = new Object();
  /**
   * Fixed at construction to the first component: the server socket, EglCore, toast view,
   * TypedArray, component map, emoji scanner and so on, depending on the constructor.
   */
  public final Object target;
  /**
   * Mutable second component; releaseSurface resets it to EGL_NO_SURFACE, and loadFont fills it
   * lazily with a reusable TypedValue.
   */
  public Object container;
  /**
   * Guards the first creation of instance in getInstance.
   */
  public static final Object instanceLock = new Object();
  /**
   * Volatile so that a thread seeing a non-null value in the unsynchronized first check of
   * getInstance also sees the fully constructed object.
   */
  public static volatile ConnectionCache instance;
  public Object worker;

  /**
   * Kind 4 builds two PlaybackSettings and makes worker the same object as container; every other
   * kind starts the thumbnail HTTP server.
   */
  public ConnectionCache(byte kind) throws IOException {
    switch (kind) {
      case 4:
        this.target = new PlaybackSettings(1);
        this.container = new PlaybackSettings(0);
        this.worker = this.container;
        break;
      default:
        // Four fixed threads with a 32-slot queue; with the default abort policy, a 33rd waiting
        // task while all four threads are busy is rejected with RejectedExecutionException.
        this.container =
            new ThreadPoolExecutor(
                4,
                4,
                15L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(32),
                new NamedThreadFactory((byte) 12));
        // Binding fails with IOException if the port is already taken, before any thread has been
        // started.
        this.target = new ServerSocket(6768);
        // The listener runs RefreshTask with this instance; stop() closes the socket and then
        // joins this thread.
        Thread t = new Thread(new RefreshTask(this, (byte) 1));
        worker = t;
        t.setPriority(5);
        t.setName("Stream over HTTP");
        // Daemon, so the listener never keeps the process alive by itself.
        t.setDaemon(true);
        t.start();
    }
  }

  /**
   * Writes a complete HTTP/1.1 response, headers then JPEG body, for song index n, or throws
   * IOException through the helper.
   */
  public static void writeThumbnail(OutputStream output, int n) throws IOException {
    // Valid indices run from 0 up to, but not including, the count returned by
    // JNI.getInstance().ff82().
    if (n < 0 || n >= JNI.getInstance().ff82()) {
      DrmFormatBundleHelper.throwIoException("Unknown song");
      return;
    }
    // When the song has a thumbnail URL, the bytes are loaded from it; otherwise they come from
    // the song through the application's thumbnail source.
    String thumbnailUrl = ThumbnailCache.getThumbnailUrl(n);
    byte[] thumbnail;
    if (thumbnailUrl != null) {
      thumbnail = ThumbnailCache.loadThumbnailBytes(thumbnailUrl);
    } else {
      thumbnail =
          ThumbnailCache.getThumbnailBytes(n, ElveRioPlayerApplication.thumbnailSource);
    }

    // Falls back when the bytes are missing or empty, or when they are larger than 102400 bytes
    // and did not come from a URL; a 150000-byte image from the song is replaced, but one from a
    // URL is kept.
    if (thumbnail == null
        || thumbnail.length == 0
        || thumbnailUrl == null && thumbnail.length > 102400) {
      // Prefers the default thumbnail and uses fallbackThumbnail only when the default is null or
      // empty.
      if (ElveRioPlayerApplication.defaultThumbnailBytes == null
          || ElveRioPlayerApplication.defaultThumbnailBytes.length == 0) {
        thumbnail = ElveRioPlayerApplication.fallbackThumbnail;
      } else {
        thumbnail = ElveRioPlayerApplication.defaultThumbnailBytes;
      }
    }

    // Even the fallback may be empty, and then no header is sent at all.
    if (thumbnail != null && thumbnail.length != 0) {
      // Content-Length is the exact byte count, and Connection: close tells the client that the
      // connection ends after this single body.
      String header =
          "HTTP/1.1 200 Thumbnail from Smart Karaoke Player\r\n"
              + "Server: ElveRioPlayer\r\n"
              + "Content-Length: "
              + thumbnail.length
              + "\r\n"
              + "Content-Type: image/jpeg\r\n"
              + "Content-Disposition: inline;filename=\""
              + n
              + ".jpg\"\r"
              + "\n"
              + "Cache-Control: no-store\r\n"
              + "Connection: close\r\n"
              + "\r\n";
      // The header is encoded as US-ASCII and must precede the body; flush pushes both out before
      // the caller closes the stream.
      output.write(header.getBytes("US-ASCII"));
      output.write(thumbnail);
      output.flush();
    } else {
      DrmFormatBundleHelper.throwIoException("Missing thumbnail");
    }
  }

  /**
   * Depth-first, parent-before-children walk that appends matching views to result in layout
   * order; a view that is not visible or not enabled prunes its whole subtree.
   */
  public static void collectFocusable(View view, ArrayList result) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (!view.isEnabled()) return;
    // A ScrollView is never added itself, but its children are still walked.
    if (view instanceof ScrollView) {
      // still traverse children
    } else if (view.isFocusable() && (view.isClickable() || view instanceof EditText)) {
      result.add(view);
      return;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectFocusable(group.getChildAt(i), result);
      }
    }
  }

  /**
   * Removes a whole DeletableSpan in one key press instead of a single character, returning true
   * only when text was deleted.
   */
  public static boolean deleteSpanOnKey(Editable text, KeyEvent event, boolean forward) {
    if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
      int start = Selection.getSelectionStart(text);
      int end = Selection.getSelectionEnd(text);
      // Works only with a collapsed caret; a selection or a missing caret leaves deletion to the
      // default handling.
      if (start == -1 || end == -1 || start != end) return false;

      DeletableSpan[] spans = text.getSpans(start, end, DeletableSpan.class);
      if (spans != null && spans.length > 0) {
        for (DeletableSpan span : spans) {
          int spanStart = text.getSpanStart(span);
          int spanEnd = text.getSpanEnd(span);

          // For a span covering [3,7): backspace at 7 deletes 3..7, forward delete at 3 deletes
          // 3..7, and a caret at 5 deletes the span for either key.
          if ((forward && spanStart == start)
              || (!forward && spanEnd == start)
              || (start > spanStart && start < spanEnd)) {
            text.delete(spanStart, spanEnd);
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Lazy singleton built by double-checked locking; the context passed only matters on the first
   * call, which makes the Context-constructed component registry.
   */
  public static ConnectionCache getInstance(Context context) {
    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new ConnectionCache(context);
        }
      }
    }
    return instance;
  }

  /**
   * Handles a surrounding-text deletion of beforeLength and afterLength around a collapsed caret,
   * widening it to cover every DeletableSpan it touches; returns false and changes nothing on bad
   * input, a non-collapsed selection, a broken surrogate pair or when no span is involved.
   */
  public static boolean deleteSpannedRange(
      EmojiInputConnection connection,
      Editable editable,
      int beforeLength,
      int afterLength,
      boolean graphemeClusterMode) {
    if (editable == null || beforeLength < 0 || afterLength < 0) return false;

    int selectionStart = Selection.getSelectionStart(editable);
    int selectionEnd = Selection.getSelectionEnd(editable);
    if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false;

    int deleteStart = -1;
    int deleteEnd = -1;

    // In this mode the counts are in code points, so a surrogate pair counts as one unit.
    if (graphemeClusterMode) {
      int consumed = 0;
      int remaining = Math.max(beforeLength, 0);
      int length = editable.length();
      boolean highSurrogate = false;

      // Step back by code points; a broken surrogate pair leaves the start at -1.
      if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
        while (true) {
          // Once all requested code points have been stepped over, the current index is the start
          // of the deletion.
          if (remaining == 0) {
            deleteStart = selectionStart;
            break;
          }
          selectionStart--;
          // Running off the front of the text yields 0, unless a low surrogate is still waiting
          // for its high half, which leaves the start at -1.
          if (selectionStart < 0) {
            if (!highSurrogate) {
              deleteStart = 0;
            }
            break;
          }

          // Stepping backwards meets the low half of a pair first; for "a" plus one surrogate pair
          // with the caret at 3 and beforeLength 1, index 2 is the low half, index 1 the high
          // half, and deleteStart becomes 1.
          char c = editable.charAt(selectionStart);
          if (highSurrogate) {
            if (!Character.isHighSurrogate(c)) {
              break;
            }
            remaining--;
            highSurrogate = false;
          } else {
            if (!Character.isSurrogate(c)) {
              remaining--;
            } else if (Character.isHighSurrogate(c)) {
              // A high surrogate met without a following low half is a broken pair, so the walk
              // stops and the start stays -1.
              break;
            } else {
              highSurrogate = true;
            }
          }
        }
      }

      // Resets the counters for the forward walk, which mirrors the backward one.
      remaining = Math.max(afterLength, 0);
      length = editable.length();
      highSurrogate = false;

      // Step forward by code points; a broken surrogate pair leaves the end at -1.
      outer:
      if (selectionEnd >= 0 && length >= selectionEnd && remaining >= 0) {
        while (true) {
          if (remaining == 0) {
            consumed = selectionEnd;
            break outer;
          }
          // Reaching the text end is fine unless a high surrogate is still waiting for its low
          // half.
          if (selectionEnd >= length) {
            consumed = highSurrogate ? -1 : length;
            break outer;
          }

          // Moving forwards meets the high half first; the next char must then be its low half.
          char c = editable.charAt(selectionEnd);
          if (highSurrogate) {
            if (!Character.isLowSurrogate(c)) {
              consumed = -1;
              break outer;
            }
            remaining--;
            selectionEnd++;
            highSurrogate = false;
          } else {
            if (!Character.isSurrogate(c)) {
              remaining--;
              selectionEnd++;
            } else if (Character.isLowSurrogate(c)) {
              consumed = -1;
              break outer;
            } else {
              selectionEnd++;
              highSurrogate = true;
            }
          }
        }
      } else {
        // A caret outside the text also cancels the deletion.
        consumed = -1;
      }

      deleteEnd = consumed;
      // A failure on either side cancels the whole operation.
      if (deleteStart == -1 || deleteEnd == -1) return false;
    } else {
      // Counts are UTF-16 chars here, clamped to the text; a caret at 2 with beforeLength 5 starts
      // the deletion at 0.
      deleteStart = Math.max(selectionStart - beforeLength, 0);
      deleteEnd = Math.min(selectionEnd + afterLength, editable.length());
    }

    // Only DeletableSpan spans in the range are considered; with none the method returns false and
    // leaves the text for other handling.
    DeletableSpan[] spans = editable.getSpans(deleteStart, deleteEnd, DeletableSpan.class);
    if (spans == null || spans.length <= 0) return false;

    // Widens the range to the union with every span so no span is left half-deleted; a range [4,6)
    // and a span [2,5) become [2,6).
    for (DeletableSpan span : spans) {
      deleteStart = Math.min(editable.getSpanStart(span), deleteStart);
      deleteEnd = Math.max(editable.getSpanEnd(span), deleteEnd);
    }

    deleteStart = Math.max(deleteStart, 0);
    deleteEnd = Math.min(deleteEnd, editable.length());
    // The deletion runs inside a batch edit on the connection.
    connection.beginBatchEdit();
    editable.delete(deleteStart, deleteEnd);
    connection.endBatchEdit();
    return true;
  }

  /**
   * Resolves attributes against defStyleAttr with no default style resource; the caller owns the
   * TypedArray and must release it with recycleAttributes.
   */
  public static ConnectionCache obtain(
      Context context, AttributeSet attrs, int[] attrIds, int defStyleAttr) {
    TypedArray ta = context.obtainStyledAttributes(attrs, attrIds, defStyleAttr, 0);
    return new ConnectionCache(context, ta);
  }

  /**
   * Destroys the EGL window surface and releases the Android Surface; both are cleared afterwards,
   * so a second call does neither.
   */
  public void releaseSurface() {
    EglCore core = (EglCore) this.target;
    EGLSurface surface = (EGLSurface) this.container;
    if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
      EGL14.eglDestroySurface(core.display, surface);
    }
    this.container = EGL14.EGL_NO_SURFACE;

    if (this.worker != null) {
      ((Surface) this.worker).release();
      this.worker = null;
    }
  }

  /**
   * Shows message in the toast with a 180 ms fade-and-grow and schedules it to hide after 2500 ms;
   * a null or empty message, or a missing view, does nothing.
   */
  public void showToast(String message) {
    TextView text = (TextView) this.container;
    ViewHideRunnable hideRunnable = (ViewHideRunnable) this.worker;
    View toast = (View) this.target;
    if (!AppUtils.isNullOrEmpty(message)
        && toast != null
        && text != null) {
      // Off the main thread the call is re-posted to the toast view's queue through DispatchTask.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        toast.post(new DispatchTask(this, message, (byte) 12));
      } else {
        text.setText(message);
        // Removing the pending hide makes a new message restart the 2500 ms timer instead of being
        // hidden by the previous one.
        toast.removeCallbacks(hideRunnable);
        // Cancelling stops a running fade-out, so that its end action, which runs only when an
        // animation ends normally, cannot hide the new toast.
        toast.animate().cancel();
        toast.setVisibility(View.VISIBLE);
        // Starts from the same state hideToast leaves: alpha 0, scale 0.96.
        toast.setAlpha(0.0F);
        toast.setScaleX(0.96F);
        toast.setScaleY(0.96F);
        toast.animate()
            .alpha(1.0F)
            .scaleX(1.0F)
            .scaleY(1.0F)
            .setDuration(180L)
            .start();
        // The delay counts from the start of the fade-in, so the toast stays fully visible for
        // about 2320 ms.
        toast.postDelayed(hideRunnable, 2500L);
      }
    }
  }

  /**
   * Presents the frame on the window surface; a failure is logged and returned rather than thrown,
   * and the surface should be current on this thread.
   */
  public boolean swapBuffers2() {
    EglCore core = (EglCore) this.target;
    boolean swapped =
        EGL14.eglSwapBuffers(core.display, (EGLSurface) this.container);
    if (!swapped) {
      Log.d("SMART_KARAOKE_PLAYER", "WARNING: swapBuffers() failed");
    }
    return swapped;
  }

  /**
   * ClipItem accessors read the slots directly: the URI from target, the preview URI from worker,
   * and the description from container.
   */
  @Override
  public Uri getUri() {
    return (Uri) this.target;
  }

  @Override
  public void requestPermission() {

  }

  @Override
  public Uri getPreviewUri() {
    return (Uri) this.worker;
  }

  @Override
  public Object getData() {
    return null;
  }

  /**
   * Shuts the thumbnail server down; any exception is printed and skips the remaining steps.
   */
  public void stop() {
    try {
      ((ServerSocket) this.target).close();
      ThreadPoolExecutor executor = (ThreadPoolExecutor) this.container;
      // shutdownNow interrupts running handlers and returns the queued tasks that never started;
      // each one is a ThumbnailHttpHandler whose client connection is closed here so the client is
      // not left waiting.
      Iterator<Runnable> iterator = executor.shutdownNow().iterator();
      while (iterator.hasNext()) {
        ((ThumbnailHttpHandler) iterator.next()).connection.close();
      }
      ((Thread) this.worker).join();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps, in their original order, the views whose side index from getRowIndex equals targetRow.
   */
  public ArrayList filterByRow(int targetRow, ArrayList items) {
    ArrayList result = new ArrayList();
    Iterator<View> it = items.iterator();
    while (it.hasNext()) {
      View view = it.next();
      if (getRowIndex(view) != targetRow) {
        continue;
      }
      result.add(view);
    }
    return result;
  }

  @Override
  public ClipDescription getDescription() {
    return (ClipDescription) this.container;
  }

  /**
   * Compares horizontal centres on screen: with the container at x=0 and width 1000 (middle 500),
   * a view at x=450 and width 200 has a middle of 550 and gets 1.
   */
  public int getRowIndex(View view) {
    int[] viewLoc = new int[2];
    view.getLocationOnScreen(viewLoc);

    int[] parentLoc = new int[2];
    ViewGroup parent = (ViewGroup) this.container;
    parent.getLocationOnScreen(parentLoc);

    int parentMid = parentLoc[0] + parent.getWidth() / 2;
    int viewMid = viewLoc[0] + view.getWidth() / 2;

    return (viewMid < parentMid) ? 0 : 1;
  }

  /**
   * Collects Bundle keys whose string value equals the androidx_startup resource string, treats
   * each key as a class name, and creates each Initializer among them together with its
   * dependencies.
   */
  public void initializeFromMetadata(Bundle bundle) {

    HashSet set;
    set = (HashSet) this.container;
    Context context = ((Context) this.worker);
    String key = context.getString(R.string.androidx_startup);
    try {
      if (bundle != null) {
        HashSet<Class> initializingSet = new HashSet<Class>();
        for (String k : bundle.keySet()) {
          // Values that are not strings read as null and never match the key.
          String value = bundle.getString(k, null);
          if (key.equals(value)) {
            Class<?> clazz = Class.forName(k);
            // Named classes that are not Initializer types are silently skipped.
            if (Initializer.class.isAssignableFrom(clazz)) {
              Class<? extends Initializer> component = (Class<? extends Initializer>)
                      clazz;
              set.add(component);
            }
          }
        }
        // All top-level calls share one in-progress set, so a cycle anywhere among the components
        // is detected.
        Iterator<Class> iterator = set.iterator();
        while (iterator.hasNext()) {
          Class componentClass = iterator.next();
          initialize(componentClass, initializingSet);
        }
      }
    }
    catch (ClassNotFoundException exception) {
      // A key naming no loadable class aborts the whole scan.
      throw new InitializationException(exception);
    }
  }

  /**
   * Creates cls and, first, its dependencies, depth-first; each class is created once and then
   * served from the map held in target.
   */
  public Object initialize(
      Class cls,
      HashSet set) {
    HashMap componentsMap = (HashMap) ((ConnectionCache) this).target;
    boolean tracingEnabled = DrawableUtils.isTraceEnabled();
    try {
      if (tracingEnabled) {
        DrawableUtils.beginTraceSection(cls.getSimpleName());
      }

      // A class that is already in progress is being requested again by one of its own
      // dependencies, which is a cycle.
      if (set.contains(cls)) {
        StringBuilder sb = new StringBuilder();
        sb.append("Cannot initialize ")
                .append(cls.getName())
                .append(". Cycle detected.");
        throw new IllegalStateException(sb.toString());
      }

      // Memoized: a second request returns the stored component without calling create again.
      boolean containsKey = componentsMap.containsKey(cls);
      Object result;
      if (!containsKey) {
        set.add(cls);
        try {
          // Needs a no-argument constructor; the instance is only used to read its dependencies
          // and call create.
          Constructor ctor = cls.getDeclaredConstructor();
          Object defaultObject = ctor.newInstance();
          Initializer initializer = (Initializer) defaultObject;
          List dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            Iterator deps = dependencies.iterator();
            while (deps.hasNext()) {
              Class dependency = (Class) deps.next();
              // Dependencies are created before create() runs, so a component may rely on them
              // already being in the map.
              if (!componentsMap.containsKey(dependency)) {
                ((ConnectionCache) this).initialize(dependency, set);
              }
            }
          }
          // Every component receives the application context stored by the Context constructor.
          Context context = (Context) ((ConnectionCache) this).worker;
          result = initializer.create(context);
          set.remove(cls);
          componentsMap.put(cls, result);
        }
        catch (Throwable throwable) {
          // Every failure is wrapped here, including a cycle found deeper in the dependency chain,
          // so callers see InitializationException.
          throw new InitializationException(throwable);
        }
      } else {
        result = componentsMap.get(cls);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Focuses rowView, then scrolls into view the nearest ancestor tagged with settings_focus_row
   * below the container, or rowView itself when no such ancestor exists.
   */
  public void requestFocusRow(View rowView) {
    rowView.requestFocus();
    View ancestor = rowView;
    while (ancestor != null && ancestor != (ViewGroup) this.container) {
      if (Boolean.TRUE.equals(ancestor.getTag(R.id.settings_focus_row))) {
        rowView = ancestor;
        break;
      }
      ViewParent parent = ancestor.getParent();
      ancestor = (parent instanceof View) ? (View) parent : null;
    }
    // The rectangle is in the view's own coordinates, covering it fully; false allows a smooth
    // scroll instead of an immediate jump.
    rowView.requestRectangleOnScreen(
        new Rect(0, 0, rowView.getWidth(), rowView.getHeight()), false);
  }

  /**
   * Encodes the focused view's position under the root as child indices, such as "2/0/3" for child
   * 3 of child 0 of the root's child 2.
   */
  public String getFocusPath() {
    ViewGroup root = (ViewGroup) this.container;
    View focused = ((Activity) this.target).getCurrentFocus();
    String path = "";
    while (focused != null && focused != root) {
      if (!(focused.getParent() instanceof ViewGroup)) {
        // A parent that is not a ViewGroup means the path cannot be expressed, so null is
        // returned.
        return null;
      }
      ViewGroup parent = (ViewGroup) focused.getParent();
      int index = parent.indexOfChild(focused);
      // Walking upwards, each index is put in front of the path built so far.
      path = index + (path.isEmpty() ? "" : "/" + path);
      focused = parent;
    }
    // An empty string means the root itself has focus; null means no focus, or focus outside the
    // root.
    return focused == root ? path : null;
  }

  /**
   * Prefers loading a referenced color resource through the compat loader with the stored context;
   * an inline value, or a null result, falls back to the TypedArray's own conversion.
   */
  public ColorStateList getColorStateList(int n) {
    TypedArray ta = (TypedArray) this.target;
    if (ta.hasValue(n)) {
      int idx = ta.getResourceId(n, 0);
      if (idx != 0) {
        ColorStateList csl = ViewUtils.getColorStateListCompat((Context) this.worker, idx);
        if (csl != null) return csl;
      }
    }
    return ta.getColorStateList(n);
  }

  /**
   * A resource reference is always loaded through ViewUtils, even if that returns null; only
   * inline values use the TypedArray.
   */
  public Drawable getDrawable(int index) {
    TypedArray ta = (TypedArray) this.target;
    if (ta.hasValue(index)) {
      int resId = ta.getResourceId(index, 0);
      if (resId != 0) {
        Context ctx = (Context) this.worker;
        return ViewUtils.loadDrawable(ctx, resId);
      }
    }
    return ta.getDrawable(index);
  }

  /**
   * Returns null when the attribute is unset or is not a resource reference; otherwise it loads
   * through the shared DrawableManager, locking the manager for the lookup.
   */
  public Drawable getCachedDrawable(int n) {
    if (!((TypedArray) this.target).hasValue(n)) {
      return null;
    }

    int drawableResId = ((TypedArray) this.target).getResourceId(n, 0);
    if (drawableResId == 0) {
      return null;
    }

    DrawableManager manager = DrawableManager.getInstance();
    Context ctx = (Context) this.worker;
    Drawable drawable;
    synchronized (manager) {
      drawable = manager.resourceManager.getDrawable(ctx, drawableResId, true);
    }
    return drawable;
  }

  /**
   * Resolves a font attribute and reports the result to fontCache on the main thread; the Typeface
   * is also returned when it is available synchronously, otherwise null.
   */
  public Typeface loadFont(int id, int defaultValue, FontCache fontCache) {
    int resId = ((TypedArray) this.target).getResourceId(id, 0);
    Typeface result = null;
    // No resource id, or a restricted context, returns null without any callback.
    if (resId != 0) {
      // A single TypedValue is kept in container and reused by later calls.
      TypedValue value = (TypedValue) this.container;
      if (value == null) {
        value = new TypedValue();
        this.container = value;
      }
      Context ctx = (Context) this.worker;
      if (!ctx.isRestricted()) {
        Resources res = ctx.getResources();
        // Passing true follows references until the final value, whose string is the font's file
        // path.
        res.getValue(resId, value, true);

        CharSequence name = value.string;
        if (name == null) {
          throw new Resources.NotFoundException(
              "Resource \""
                  + res.getResourceName(resId)
                  + "\" ("
                  + Integer.toHexString(resId)
                  + ") is not a Font: "
                  + value);
        }

        String nameStr = name.toString();
        // A path outside res/ is reported as a failure.
        if (!nameStr.startsWith("res/")) {
          fontCache.notifyOnMainThread();
        } else {
          int assetCookie = value.assetCookie;
          // The key includes the style, so the same file requested with a different style is
          // cached separately.
          Typeface cached = (Typeface) FontLoader.typefaceCache.get(
              createResourceKey(res, resId, nameStr, assetCookie, defaultValue));
          if (cached != null) {
            // A hit is posted to the main looper even when already on it, and is also returned
            // directly.
            new Handler(Looper.getMainLooper())
                .post(new CallbackTask(fontCache, cached, (byte) 13));
            result = cached;
          } else {
            try {
              // A .xml file, matched case-insensitively, is a font-family description rather than
              // a font file.
              if (nameStr.toLowerCase().endsWith(".xml")) {
                XmlResourceParser parser = res.getXml(resId);
                FontFamily family = EvoHomeClient.parseFontFamily(parser, res);
                if (family == null) {
                  Log.e("ResourcesCompat", "Failed to find font-family tag");
                  fontCache.notifyOnMainThread();
                  return result;
                }
                result = createFromFamily(
                    ctx, family, res, resId, nameStr, value.assetCookie, defaultValue, fontCache);
                return result;
              }

              // A font file is created synchronously, cached under the same key as the lookup
              // above, and reported.
              int fontAssetCookie = value.assetCookie;
              result = TypefaceFactory.impl.createFromFontFile(ctx, res, resId, nameStr, defaultValue);

              if (result != null) {
                FontLoader.typefaceCache.put(
                    createResourceKey(res, resId, nameStr, fontAssetCookie, defaultValue),
                    result);
              }

              if (result != null) {
                new Handler(Looper.getMainLooper())
                    .post(new CallbackTask(fontCache, result, (byte) 13));
              } else {
                fontCache.notifyOnMainThread();
              }
              return result;
            } catch (XmlPullParserException e) {
              Log.e("ResourcesCompat", "Failed to parse xml resource " + nameStr, e);
            } catch (IOException e) {
              Log.e("ResourcesCompat", "Failed to read xml resource " + nameStr, e);
            }
            // A parse or read error is logged and reported as a failure, and null is returned.
            fontCache.notifyOnMainThread();
          }
        }
      }
    }
    return result;
  }

  /** e.g. "com.elverio.playerpro-res/font/a.ttf-1-2131296256-0": package, path, cookie, id, style. */
  public static String createResourceKey(Resources res, int resId, String path, int cookie, int style) {
    return res.getResourcePackageName(resId) + '-' + path + '-' + cookie + '-' + resId + '-' + style;
  }

  /**
   * A font-family XML names a provider font: it is requested through the platform font contract,
   * so null is returned now and the typeface reaches fontCache on the main thread, kept in the
   * typeface cache under the resource key.
   */
  public static Typeface createFromFamily(Context ctx, FontFamily family, Resources res, int resId,
      String path, int cookie, int style, FontCache fontCache) {
    FontRequest request = family.request;
    String key = createResourceKey(res, resId, path, cookie, style);
    // Callbacks run on the main looper and no cancellation signal is passed.
    FontsContract.requestFonts(ctx,
        new android.provider.FontRequest(request.providerAuthority, request.providerPackage,
            request.query, (List<List<byte[]>>) request.certificates),
        new Handler(Looper.getMainLooper()), null,
        new FontsContract.FontRequestCallback() {
          @Override
          public void onTypefaceRetrieved(Typeface typeface) {
            // Stored under the same key loadFont checks, so later loads of this resource hit the
            // cache.
            FontLoader.typefaceCache.put(key, typeface);
            fontCache.applyTypeface(typeface);
          }

          @Override
          public void onTypefaceRequestFailed(int reason) {
            // The failure reason is dropped; fontCache only learns that loading failed.
            fontCache.notifyOnMainThread();
          }
        });
    return null;
  }

  /**
   * Caches in the low two bits of accessor.version whether the paint can draw text[start, end): 0
   * means not yet checked, 1 no glyph and 2 glyph present; bit 4 is kept unchanged.
   */
  public boolean hasGlyphFor(CharSequence text, int start, int end, FlatTableAccessor accessor) {
    int mask = 3;
    if ((accessor.version & mask) == 0) {
      WaitList waitList = (WaitList) this.worker;
      FlatBufferTable table = accessor.getTable();
      int offset = table.readShortSlot(8);
      if (offset != 0) {
        table.buffer.getShort(offset + table.bufferPosition);
      }

      // Reuses the builder held in WaitList.builderCache, creating and storing one when it is
      // empty.
      StringBuilder sb = WaitList.builderCache
          .get() != null
          ? (StringBuilder) WaitList.builderCache.get()
          : new StringBuilder();
      WaitList.builderCache.set(sb);
      sb.setLength(0);
      int i = start;
      while (i < end) {
        sb.append(text.charAt(i));
        i++;
      }

      boolean result = waitList.paint.hasGlyph(sb.toString());
      // With version 4 and a glyph found, version becomes 4 | 2 = 6, and 6 & 3 == 2 yields true.
      accessor.version = ((accessor.version & 4) | (result ? 2 : 1));
    }
    return (accessor.version & mask) == 2;
  }

  /**
   * Reverses showToast: it cancels the pending hide and any animation, then fades to alpha 0 and
   * scale 0.96 over 180 ms, or jumps there and sets GONE when animate is false or the toast is not
   * visible.
   */
  public void hideToast(boolean animate) {
    View seekBarLayout = (View) this.target;
    TextView seekBar = (TextView) this.container;
    if (seekBarLayout != null && seekBar != null) {
      // Off the main thread the call is re-posted through DispatchTask3 with the same flag.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        seekBarLayout.post(new DispatchTask3(this, animate, (byte) 0));
      } else {
        seekBarLayout.removeCallbacks((ViewHideRunnable) this.worker);
        seekBarLayout.animate().cancel();
        if (animate && seekBarLayout.getVisibility() == View.VISIBLE) {
          seekBarLayout.animate()
              .alpha(0.0F)
              .scaleX(0.96F)
              .scaleY(0.96F)
              .setDuration(180L)
              .withEndAction(new ViewHideRunnable(this, (byte) 1))
              .start();
        } else {
          seekBarLayout.setAlpha(0.0F);
          seekBarLayout.setScaleX(0.96F);
          seekBarLayout.setScaleY(0.96F);
          seekBarLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  public void hideKeyboard() {
    // The string is Context.INPUT_METHOD_SERVICE; the container view supplies the window token.
    InputMethodManager imm = (InputMethodManager) ((Activity) this.target)
        .getSystemService("input_method");
    if (imm != null) {
      imm.hideSoftInputFromWindow(((ViewGroup) this.container).getWindowToken(), 0);
    }
  }

  /**
   * Binds the surface for both drawing and reading, together with the core's context, to the
   * calling thread; returns false when the display is not initialized.
   */
  public boolean makeCurrent() {
    EglCore core = (EglCore) this.target;
    EGLSurface surface = (EGLSurface) this.container;
    EGLDisplay display = core.display;
    if (display == EGL14.EGL_NO_DISPLAY) {
      return false;
    }
    boolean madeCurrent = EGL14.eglMakeCurrent(display, surface, surface, core.context);
    if (madeCurrent) {
      // An interval of 0 means eglSwapBuffers does not wait for the display refresh.
      EGL14.eglSwapInterval(core.display, 0);
    }
    return madeCurrent;
  }

  /**
   * Walks text[start, end) through the emoji trie under the DisplayPlan root, calling callback for
   * each complete sequence until maxTraversals matches are counted or callback returns false; with
   * includeUnknown false, emojis the paint can already draw are skipped.
   */
  public Object processEmoji(
      final CharSequence text,
      final int start,
      final int end,
      int maxTraversals,
      boolean includeUnknown,
      final SpanMatcher callback) {
    EmojiVariationSelectorMatcher matcher =
        new EmojiVariationSelectorMatcher((EmojiNode) ((DisplayPlan) this.container).root);
    int currentPos = start;
    // Start of the sequence currently being matched.
    int matchStart = currentPos;
    // Requires start to lie inside the text.
    int codePoint = Character.codePointAt(text, currentPos);
    int traversalCount = 0;
    boolean foundMatch = true;

    while (currentPos < end && traversalCount < maxTraversals && foundMatch) {
      // Action 1: no match, retry later; action 2: consume the code point into the sequence;
      // action 3: a sequence ended just before the current code point.
      int action;
      EmojiNode nextNode = (EmojiNode) matcher.currentNode.children.get(codePoint);
      if (matcher.state != 2) {
        if (nextNode == null) {
          matcher.reset();
          action = 1;
        } else {
          matcher.state = 2;
          matcher.currentNode = nextNode;
          matcher.depth = 1;
          action = 2;
        }
      } else if (nextNode != null) {
        matcher.currentNode = nextNode;
        matcher.depth++;
        action = 2;
      } else if (codePoint == 65038) {
        matcher.reset();
        action = 1;
      } else if (codePoint != 65039) {
        if (matcher.currentNode.key != null) {
          // A single-code-point emoji counts only when hasVariationSelector() holds; longer
          // sequences count whenever the node has a key.
          if (matcher.depth == 1) {
            if (!matcher.hasVariationSelector()) {
              matcher.reset();
              action = 1;
            } else {
              matcher.matchedNode = matcher.currentNode;
              matcher.reset();
              action = 3;
            }
          } else {
            matcher.matchedNode = matcher.currentNode;
            matcher.reset();
            action = 3;
          }
        } else {
          matcher.reset();
          action = 1;
        }
      } else {
        action = 2;
      }
      matcher.lastCodepoint = codePoint;

      if (action == 1) {
        // Restarts one code point after matchStart, not at currentPos, so a failed longer attempt
        // does not skip a shorter emoji that begins inside it.
        currentPos = matchStart + Character.charCount(Character.codePointAt(text, matchStart));
        if (currentPos < end) {
          codePoint = Character.codePointAt(text, currentPos);
        }
        matchStart = currentPos;
        continue;
      }
      if (action == 2) {
        currentPos += Character.charCount(codePoint);
        if (currentPos < end) {
          codePoint = Character.codePointAt(text, currentPos);
        }
        continue;
      }
      if (action == 3) {
        boolean shouldMatch = includeUnknown
            || !this.hasGlyphFor(text, matchStart, currentPos, matcher.matchedNode.key);
        if (shouldMatch) {
          foundMatch = callback.matches(text, matchStart, currentPos, matcher.matchedNode.key);
          ++traversalCount;
        }
        // currentPos is not advanced: the code point that ended the match is examined again from
        // the trie root as the start of the next sequence.
        matchStart = currentPos;
      }
    }

    // A sequence still open when the range ends is reported if it would have matched under the
    // same rules; the callback's return value is ignored here.
    if (matcher.state == 2
        && matcher.currentNode.key != null
        && (matcher.depth > 1 || matcher.hasVariationSelector())
        && traversalCount < maxTraversals
        && foundMatch
        && (includeUnknown || !this.hasGlyphFor(text, matchStart, currentPos, matcher.currentNode.key))) {
      callback.matches(text, matchStart, currentPos, matcher.currentNode.key);
    }

    return callback.getSource();
  }

  /**
   * After this the TypedArray must not be read, so the colour, drawable and font methods can no
   * longer be used on this instance.
   */
  public void recycleAttributes() {
    ((TypedArray) this.target).recycle();
  }

  /**
   * Creates an EGL window surface for surface on the core's display; container stays
   * EGL_NO_SURFACE until creation succeeds.
   */
  public ConnectionCache(EglCore core, Surface surface) {

    container = EGL14.EGL_NO_SURFACE;
    target = core;
    if (surface == null) {
      DrmFormatBundleHelper.throwIllegalArgumentWithObject(
          surface, "Invalid surface: ");
      throw null;
    }
    // 12344 is EGL_NONE, so the attribute list is empty and the defaults apply.
    int[] attribs = new int[]{12344};
    EGLSurface eglSurface =
        EGL14.eglCreateWindowSurface(core.display, core.config, surface, attribs, 0);
    EglCore.checkEglError("eglCreateWindowSurface");
    container = eglSurface;
    worker = surface;
  }

  /**
   * Looks up the toast view and its text inside seekBarLayout; worker holds the hide runnable that
   * showToast schedules and hideToast cancels.
   */
  public ConnectionCache(View seekBarLayout) {
    Object lambda = new ViewHideRunnable(this, (byte) 0);
    worker = lambda;
    View toastView = null;
    if (seekBarLayout != null) {
      toastView = seekBarLayout.findViewById(R.id.viewMainToast);
    }
    target = toastView;
    TextView toastText =
        (seekBarLayout != null)
            ? (TextView) seekBarLayout.findViewById(R.id.txtMainToast)
            : null;
    container = toastText;
    Object obj = target;
    // Brought to the front so the toast draws above its siblings.
    if (obj != null) ((View) obj).bringToFront();

    // A PlayerLayout skips the text sizing and the posted setup.
    if (seekBarLayout instanceof PlayerLayout) return;

    ViewUtils.applyTextSizing(seekBarLayout, toastText);
    if (seekBarLayout != null) {
      seekBarLayout.post(new DispatchTask(this, seekBarLayout, (byte) 11));
    }
  }

  public ConnectionCache(Object target, Object container, Object worker) {
    this.target = target;
    this.container = container;
    this.worker = worker;
  }

  /**
   * The TypedArray is owned by this instance and released by recycleAttributes; the context is
   * used to load resources.
   */
  public ConnectionCache(
      Context context,
      TypedArray attrs) {
    this.worker = context;
    this.target = attrs;
  }

  public ConnectionCache(Runnable runnable) {

    worker = new CopyOnWriteArrayList<>();
    target = new HashMap<>();
    this.container = runnable;
  }

  public ConnectionCache(Context context, LocationManager locationManager) {

    container = new ValueHolder2();
    worker = context;
    target = locationManager;
  }

  /**
   * Keeps the application context instead of the one passed; container collects discovered
   * Initializer classes and target maps each class to its created component.
   */
  public ConnectionCache(Context context) {
    worker = context.getApplicationContext();
    container = new HashSet<>();
    target = new HashMap<>();
  }

  /**
   * Marks every emoji in emojis as excluded in the trie: each one is matched against its own text,
   * and the callback sets bit 4 on the entry that spans the whole string.
   */
  public ConnectionCache(DisplayPlan plan, LocalKaraokeScanner scanner,
      WaitList waitList, Set emojis) {
    this.target = scanner;
    this.container = plan;
    this.worker = waitList;
    if (!emojis.isEmpty()) {
      Iterator<int[]> iterator = emojis.iterator();
      while (iterator.hasNext()) {
        int[] cps = iterator.next();
        // Builds the emoji text from its code points, so surrogate pairs are formed as needed.
        String emojiStr = new String(cps, 0, cps.length);
        SpanMatcher callback = new SpanMatcher() {
          @Override
          public Object getSource() {
            return this;
          }

          /** The emoji itself, matched whole, is marked excluded (bit 4) and ends the walk. */
          @Override
          public boolean matches(CharSequence text, int start, int end, FlatTableAccessor accessor) {
            if (start == 0 && end == emojiStr.length()) {
              accessor.version |= 4;
              return false;
            }
            return true;
          }
        };
        // maxTraversals of 1 and includeUnknown true make the first full-length match count
        // whether or not the paint can draw it.
        this.processEmoji(emojiStr, 0, emojiStr.length(), 1, true, callback);
      }
    }
  }

  public ConnectionCache(Matcher matcher, String text) {
    target = matcher;
    // MatchGroups receives this instance, whose target is the matcher.
    container = new MatchGroups(this);
  }
}
