/*
 * Adapts one stored object to many unrelated callback interfaces. Each method casts the single
 * target field to the type it needs, so a wrapper works only with the methods that match what it
 * was built around; any other method fails with ClassCastException. Grid methods measure, place
 * and remove children of a GridLayoutManager along its orientation, scroll methods drive a
 * NestedScrollView, and menu methods forward to presenters, toolbars and a handler-backed menu
 * state. The player methods share target as a MediaPlayer: playScoreFile sets it, and stopPlayer
 * or a playback failure clears it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.GridLayoutManager;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Multi-purpose adapter: the meaning of the wrapped target depends on which callback is used.
 */
public class ComponentWrapper 
    implements MenuPresenterCallback,
                    ListChangeCallback,
                    FlingTarget,
                    InstallResultCallback,
                    MenuItemHoverCallback,
                    MenuModeCallback,
                    DiagnosticsCallback,
                    SpanMatchCallback,
                    MessageSink,
                    ScrollValueListener {

    /**
     * Its type depends on the constructor and on which methods are then used. It may be a list, an
     * access-ordered map, ScreenDimensions, a MediaPlayer, a layout manager, a view, a menu model
     * or a string.
     */
    public Object target;

    /**
     * Kind 21 gives a map iterated from least to most recently accessed entry; every other kind
     * gives an empty ArrayList.
     */
    public ComponentWrapper(byte kind) {
        switch (kind) {
            case 21:
                // access-ordered map
                target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                target = new ArrayList<>();
                return;
        }
    }

    /**
     * Returns the item count adjusted by the layout's position offset.
     */
    public int getItemCount() {
        // The count is the manager's current child count, with no offset applied.
        GridLayoutManager manager = (GridLayoutManager) this.target;
        // The stand-in grid keeps a child for every adapter item.
        return manager.getChildCount();
    }

    /**
     * Returns the end or start edge of the view at the given position, depending on the flow direction.
     */
    public int getViewStart(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.getChildAt(i);
        // The result is the raw top or left of the child, without the decorations and margins that
        // getViewSize includes.
        return manager.getOrientation() == RecyclerView.VERTICAL ? view.getTop() : view.getLeft();
    }

    public int getViewSize(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.getChildAt(i);
        Rect rect = new Rect();
        // The bounds include item decorations and margins, so the size is the full space the child
        // takes in the grid.
        manager.getDecoratedBoundsWithMargins(rect, view);
        // The orientation chooses between the vertical and horizontal measure.
        if (!(manager.getOrientation() == RecyclerView.VERTICAL)) {
            return rect.width();
        }
        return rect.height();
    }

    public int toScaledX(double d) {
        // The double is narrowed to float before it is handed to percentOfHeight.
        return ((ScreenDimensions)this.target).percentOfHeight((float)d);
    }

    /**
     * Returns false when no player is held. A player that throws IllegalStateException is stopped
     * and released, and target is cleared, so later calls return false straight away.
     */
    public boolean isPlaying() {
        MediaPlayer mediaPlayer = (MediaPlayer) this.target;
        if (mediaPlayer == null) return false;
        try {
            return mediaPlayer.isPlaying();
        }
        catch (IllegalStateException e) {
            stopPlayer();
            return false;
        }
    }

    public void resetLayout() {
        ((View)this.target).requestLayout();
    }

    /**
     * Only one player is held at a time, because any current one is stopped first. Returns true
     * only when the score file exists as a regular file and is prepared and started without an
     * exception; a null context or a missing file returns false.
     */
    public boolean playScoreFile(Context ctx) {
        stopPlayer();
        if (ctx != null) {
            String fn = CryptoReflectionUtils.appendAbsolutePath(ctx, new StringBuilder(), "/com.elverio/score.mp3");
            File f = new File(fn);
            if (f.exists() && f.isFile()) {
                MediaPlayer mp = null;
                try {
                    mp = new MediaPlayer();
                    AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    mp.setAudioAttributes(aa);
                    mp.setDataSource(fn);
                    mp.setLooping(false);
                    mp.setOnCompletionListener(new PlayerCompletionListener(this));
                    mp.setOnErrorListener(new PlayerErrorListener(this));
                    // prepare runs synchronously, so start below never runs on an unprepared
                    // player.
                    mp.prepare();
                    // Storing the player before start means that if start throws, the catch block
                    // still finds it as the target and clears it.
                    this.target = mp;
                    mp.start();
                    return true;
                } catch (Exception e) {
                    // The target is cleared only while it still refers to this failed player.
                    if ((MediaPlayer)this.target == mp)
                        this.target = null;
                    // mp may still be null here if the MediaPlayer constructor threw, and
                    // releasePlayer tolerates that.
                    releasePlayer(mp);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * i must be a current child index of the grid.
     */
    public void attachChildAt(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.getChildAt(i);
        // The child leaves the grid; the stand-in grid binds it again when it is needed.
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * The listeners are detached first so the callbacks set in playScoreFile no longer reach this
     * wrapper. stop and release sit in separate try blocks, so release is still attempted when
     * isPlaying or stop throws.
     */
    public static void releasePlayer(MediaPlayer mp) {
        if (mp == null) return;
        try {
            mp.setOnCompletionListener(null);
            mp.setOnErrorListener(null);

            if (mp.isPlaying()) {
                mp.stop();
            }
        } catch (Exception ignored) {}
        try {
            mp.release();
        } catch (Exception ignored) {}
    }

    /**
     * target is cleared before the release, so isPlaying reports false from now on even if the
     * release fails.
     */
    public void stopPlayer() {
        MediaPlayer mp = (MediaPlayer)this.target;
        target = null;
        if (mp != null)
            releasePlayer(mp);
    }

    /**
     * The double is narrowed to float before it is handed to percentOfWidth.
     */
    public int toScaledY(double d) {
        return ((ScreenDimensions)this.target).percentOfWidth((float)d);
    }

    /**
     * The four range callbacks for inserted, changed, moved and removed ranges forward their
     * arguments unchanged to the observable held in the source of the DecryptedFileServer target.
     */
    public void onRangeInserted(int i, int i2) {
        ((DispatchingObservable) ((DecryptedFileServer) target).source).dispatchItemRangeInserted(i, i2);
    }

    @Override
    public void onItemChanged(MenuBuilder menu, boolean z) {
        // For a submenu, the whole menu tree of its parent is closed first; the change is then
        // reported to the presenter's callback when one is set.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel)menu).parentMenu.rootMenu().close(false);
        }
        MenuPresenterCallback callback = ((MenuPresenterBase)target).callback;
        if (callback != null) {
            callback.onItemChanged(menu, z);
        }
    }

    @Override
    public boolean onMenuPrepared(MenuBuilder menu, MenuItem item) {
        ActionMenuView amv = (ActionMenuView)this.target;
        // Without a click handler on the menu view, no provider is asked and the result is false.
        MenuItemClickHandler rem = (MenuItemClickHandler) amv.E;
        if (rem != null) {
            ToolbarMenuCloseListener iml = (ToolbarMenuCloseListener)rem;
            // Returns true as soon as any registered menu provider of the toolbar handles the item.
            Iterator iterator = iml.toolbar.L.iterator();
            while (iterator.hasNext()) {
                if (((MenuItemClickHandler)iterator.next()).onMenuItemClick(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The arguments are ignored.
     */
    public void onMessage(String str, String debugMsg, String str3) { }

    /**
     * Removes only the pending handler work whose token is this menu, which is the token
     * onMenuChanged uses when it posts.
     */
    @Override
    public void onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        ((ActivityMenuState)this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onParams(Map settingsMap) {
        DiagnosticsPanel panel = (DiagnosticsPanel) target;
        // The facts arrive on the run's worker thread; the panel shows them on the main thread.
        if (!panel.destroyed) {
            panel.mainHandler.post(() -> {
                panel.deviceInfo.putAll(settingsMap);
                panel.bindDeviceInfo();
            });
        }
    }

    /**
     * Writes the fixed diagnostic name to the debug log under the ProfileInstaller tag.
     */
    public void onDiagnostic() {
        String str = "DIAGNOSTIC_PROFILE_IS_COMPRESSED";

        Log.d("ProfileInstaller", str);
    }

    /**
     * Turns the result code into its name, with 9 and unknown codes giving an empty string. Codes
     * 6, 7 and 8 are logged as errors with obj cast to Throwable, and all others go to the debug
     * log. For example, i = 4 logs RESULT_NOT_WRITABLE at debug level, and the receiver's result
     * code becomes 4.
     */
    public void onInstallResult(int i, Object obj) {
        String str;
        switch (i) {
            case 1: str = "RESULT_INSTALL_SUCCESS"; break;
            case 2: str = "RESULT_ALREADY_INSTALLED"; break;
            case 3: str = "RESULT_UNSUPPORTED_ART_VERSION"; break;
            case 4: str = "RESULT_NOT_WRITABLE"; break;
            case 5: str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
            case 6: str = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
            case 7: str = "RESULT_IO_EXCEPTION"; break;
            case 8: str = "RESULT_PARSE_EXCEPTION"; break;
            case 10: str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
            case 11: str = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
            default: str = "";
        }
        switch (i) {
            case 6:
            case 7:
            case 8: Log.e("ProfileInstaller", str, (Throwable)obj); break;
            default: Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver)target).setResultCode(i);
    }

    public void onRangeChanged(int i, int i2) {
        ((DispatchingObservable) ((DecryptedFileServer) target).source).dispatchItemRangeChanged(i, i2);
    }

    /**
     * target must be Iterable, such as the list made by the byte constructor.
     */
    public Iterator iterator() {
        return ((Iterable)this.target).iterator();
    }

    /**
     * Returns the wrapper itself, not its target.
     */
    public Object asObject() {
        return this;
    }

    public void onTextEvent(String s, int i, int i2, String str) { }

    public void onRangeMoved(int i, int i2) {
        ((DispatchingObservable) ((DecryptedFileServer) target).source).dispatchItemRangeMoved(i, i2);
    }

    public void setLevel(int i) { }

    @Override
    public void onMenuChanged(MenuBuilder oldMenu, ActionMenuHost newMenu) {
        ActivityMenuState menuState = (ActivityMenuState)this.target;
        // All pending work is cleared, whatever its token, before a search for the old menu
        // begins.
        menuState.handler.removeCallbacksAndMessages(null);
        ArrayList menuList = menuState.menus;
        int index = -1;
        int i = 0;
        // The linear scan stops at the first request whose sink is the old menu; index stays -1
        // when none matches.
        while (true) {
            if (i >= menuList.size()) {
                break;
            }
            else if (oldMenu == ((PageRequest)menuList.get(i)).sink) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index != -1) {
            ActivityMenuState menuState1 = menuState;
            int nextIndex = index +1;
            // The request after the match is taken, or null when the match is last. For example,
            // with three requests and a match at index 2, nextIndex is 3, so null is passed.
            PageRequest nextPageRequest = nextIndex < menuList.size() ? (PageRequest) menuList.get(nextIndex) : null;
            long timeMs = 200L;
            // The task runs 200 ms from now, with oldMenu as its token so that onMenuItemSelected
            // can cancel it.
            menuState1.handler.postAtTime(new SearchResultTask(this, nextPageRequest, newMenu, oldMenu, (byte) 0), oldMenu, SystemClock.uptimeMillis() + timeMs);
        }
    }

    public static ComponentWrapper ofCollectionItem(int i, int i2, int i3, int i4) {
        // The four ints are, in order, the row index, row span, column index and column span, with
        // heading and selected both false.
        return new ComponentWrapper(AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, false));
    }

    @Override
    public boolean accept(float f) {
        // A zero velocity starts no fling and returns false.
        if (f == 0.0f) {
            return false;
        }
        // The current scroller animation is aborted before the new fling, and the velocity is
        // truncated, so 1234.9 becomes 1234.
        reset();
        ((NestedScrollView)this.target).fling((int) f);
        return true;
    }

    public void onRangeRemoved(int i, int i2) {
        ((DispatchingObservable) ((DecryptedFileServer) target).source).dispatchItemRangeRemoved(i, i2);
    }

    @Override
    public void onViewAttached(MenuBuilder menu) {
        // Forwards to the toolbar close listener only when one is set.
        ToolbarMenuCloseListener menuCloseListener = (ToolbarMenuCloseListener) ((ActionMenuView)this.target).y;
        if (menuCloseListener != null) {
            menuCloseListener.onViewAttached(menu);
        }
    }

    @Override
    public boolean onSpanFilter(CharSequence charSequence, int i, int i2, MatchedSpan span) {
        // target is the string to match against the characters from i up to i2. A mismatch returns
        // true and leaves the span untouched.
        if (!TextUtils.equals(charSequence.subSequence(i, i2), (String)this.target)) {
            return true;
        } else {
            // Keeps the low two flag bits, sets the bit of value 4 and clears every other bit. For
            // example, flags 11 become 7.
            span.flags = span.flags & 0x3 | 4;
            return false;
        }
    }

    public void setMode(int i) { }

    @Override
    public float getScrollFactor() {
        // The result is the negated vertical scroll factor of the scroll view.
        return -((NestedScrollView)this.target).getVerticalScrollFactorCompat();
    }

    public void onPositionChanged(int i, float f) { }

    @Override
    public boolean onSubMenuOpened(MenuBuilder menu) {
        MenuPresenterBase presenter = (MenuPresenterBase)this.target;
        // The presenter's own menu is never forwarded. Any other menu is cast to SubMenuModel and
        // passed to the callback, and the result is false when no callback is set.
        if (menu != presenter.menu) {
            ActionMenuHost item = ((SubMenuModel)menu).item;
            MenuPresenterCallback callback = presenter.callback;
            if (callback != null) {
                return callback.onSubMenuOpened(menu);
            }
        }
        return false;
    }

    @Override
    public void reset() {
        ((NestedScrollView)this.target).mScroller.abortAnimation();
    }

    public ScriptHandlerWrapper addDocumentStartScript(String script, Set allowedOrigins) {
        PlayerWebView webView = (PlayerWebView)this.target;
        // The feature check comes first; otherwise the message goes to Logger2.throwUnsupported,
        // and null is returned if that call returns.
        if (WebViewFeatureSupport.isSupported("DOCUMENT_START_SCRIPT")) {
            WebViewProviderFactory factory;
            try {
                // The platform provider factory is proxied through reflection. If that fails, a
                // local factory built with kind 0 is used instead.
                factory = new AppBridge(ViewUtils.createProxy(WebViewProviderFactoryBoundaryInterface.class, ViewUtils.getWebViewProviderFactory()));
            } catch (ReflectiveOperationException e) {
                factory = new LocalKaraokeScanner((byte) 0);
            }
            // allowedOrigins is copied into a String array, so its elements must be strings.
            ScriptHandlerBoundaryInterface handler = (ScriptHandlerBoundaryInterface) ViewUtils.createProxy(ScriptHandlerBoundaryInterface.class,
                    factory.createProvider(webView).addDocumentStartJavaScript(script, (String[]) allowedOrigins.toArray(new String[0])));
            return new ScriptHandlerWrapper(handler);
        }
        Logger2.throwUnsupported("This method is not supported by the current version of the framework and the current WebView APK");
        return null;
    }

    public int fillChild(int i, boolean z, Object[] objArr, boolean z2) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        // The stand-in grid has already added and bound the child at position i.
        View visibleChild = manager.getChildAt(i);
        // objArr is an out parameter and needs room for at least one element. The return value is
        // the child's measured extent along the layout direction.
        objArr[0] = visibleChild;
        return manager.getOrientation() == RecyclerView.VERTICAL ? visibleChild.getMeasuredHeight() : visibleChild.getMeasuredWidth();
    }

    public void layoutChild(Object obj, int position, int length, int rowIndex, int edge) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = (View) obj;
        // The view runs length along the layout direction from edge, in row rowIndex across it.
        int across = manager.getOrientation() == RecyclerView.VERTICAL ? view.getMeasuredWidth() : view.getMeasuredHeight();
        if (manager.getOrientation() == RecyclerView.VERTICAL) {
            // For example, in a vertical grid where the child is 100 wide, rowIndex 2, edge 300
            // and length 50 give the bounds 200, 300, 300, 350.
            view.layout(rowIndex * across, edge, (rowIndex + 1) * across, edge + length);
        } else {
            view.layout(edge, rowIndex * across, edge + length, (rowIndex + 1) * across);
        }
    }

    /**
     * The object is stored as the target unchanged.
     */
    public ComponentWrapper(Object obj) {
        target = obj;
    }

    /**
     * target stays null until a method that assigns it is called, such as playScoreFile.
     */
    public ComponentWrapper() { }

    public ComponentWrapper(int width, int height) {
        // The screen size is wrapped so that toScaledX and toScaledY can scale against it.
        target = new ScreenDimensions(width, height, (byte) 4);
    }
}
