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
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.GridLayoutManager;
import androidx.profileinstaller.ProfileInstallReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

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
                    SelfProvider,
                    MessageSink,
                    ScrollValueListener {

    public Object target;

    /**
     * Kind 21 makes the target an access-ordered map; every other kind makes it an ItemList.
     */
    public ComponentWrapper(byte kind) {
        switch (kind) {
            case 21:
                // access-ordered map
                target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                target = new ItemList((byte) 14);
                return;
        }
    }

    /**
     * Returns the item count adjusted by the layout's position offset.
     */
    public int getItemCount() {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        // Adds the position offset w back, so counts are in adapter positions while s() and d1()
        // take positions minus w.
        return manager.v.b() + manager.w;
    }

    /**
     * Returns the end or start edge of the view at the given position, depending on the flow direction.
     */
    public int getViewStart(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.s(i - manager.w);
        // Bit 0x40000 of the flags picks the end edge instead of the start edge.
        int flags = manager.C & 0x40000;
        EdgeMeasurer helper = manager.t;
        if (flags != 0) {
            return helper.endOf(view);
        }
        return helper.startOf(view);
    }

    public int getViewSize(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.s(i - manager.w);
        Rect rect = GridLayoutManager.h0_2;
        manager.B(rect, view);
        // The field s chooses between the vertical and horizontal measure.
        if (!manager.s) {
            return rect.width();
        }
        return rect.height();
    }

    public int toScaledX(double d) {
        return ((ScreenDimensions)this.target).percentOfHeight((float)d);
    }

    /**
     * An IllegalStateException means the player is in an unusable state, so it is released and
     * counted as not playing.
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
        ((LayoutOwner)this.target).layout.M();
    }

    /**
     * Any previous player is released first so only one plays at a time; returns false when the
     * context is null or the file is missing.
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
                    mp.prepare();
                    // The player is stored before start() so the completion and error listeners
                    // can release it through this wrapper.
                    this.target = mp;
                    mp.start();
                    return true;
                } catch (Exception e) {
                    // Clears the field only if it still holds the failed player, then releases
                    // that player.
                    if ((MediaPlayer)this.target == mp)
                        this.target = null;
                    releasePlayer(mp);
                    return false;
                }
            }
        }
        return false;
    }

    public void attachChildAt(int i) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View view = manager.s(i - manager.w);
        int i2 = manager.C;
        ViewRecycler recycler = manager.B;
        // The low two flag bits equal to 1 select the recycler-aware removal path.
        if ((i2 & 3) == 1) {
            manager.D0(recycler, manager.a.j(view), view);
        } else {
            manager.x0(view, recycler);
        }
    }

    /**
     * Listeners are cleared first so no callbacks arrive during teardown; stop and release are
     * tried separately so release still runs if stop throws.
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

    public void stopPlayer() {
        MediaPlayer mp = (MediaPlayer)this.target;
        // The field is cleared before releasing, so isPlaying never sees a released player.
        target = null;
        if (mp != null)
            releasePlayer(mp);
    }

    public int toScaledY(double d) {
        return ((ScreenDimensions)this.target).percentOfWidth((float)d);
    }

    @Override
    public void onRangeInserted(int i, int i2) {
        ((RangeObserver) ((AdapterBridge)target).observer).notifyInserted(i, i2);
    }

    @Override
    public void onItemChanged(MenuBuilder menu, boolean z) {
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
        MenuItemClickHandler rem = amv.E;
        if (rem != null) {
            ToolbarMenuCloseListener iml = (ToolbarMenuCloseListener)rem;
            // Returns true as soon as any registered listener's owner reports true.
            Iterator iterator = ((CopyOnWriteArrayList<ToolbarListenerEntry>) iml.toolbar.L.c).iterator();
            while (iterator.hasNext()) {
                if (((ToolbarListenerEntry)iterator.next()).owner.o()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMessage(String str, String debugMsg, String str3) { }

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

    @Override
    public void onDiagnostic() {
        String str = "DIAGNOSTIC_PROFILE_IS_COMPRESSED";

        Log.d("ProfileInstaller", str);
    }

    @Override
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
        // Only the not-found, I/O and parse results carry a Throwable and are logged as errors;
        // everything else is logged at debug level.
        switch (i) {
            case 6:
            case 7:
            case 8: Log.e("ProfileInstaller", str, (Throwable)obj); break;
            default: Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver)target).setResultCode(i);
    }

    @Override
    public void onRangeChanged(int i, int i2) {
        ((RangeObserver) ((AdapterBridge)this.target).observer).notifyChanged(i, i2);
    }

    @Override
    public Iterator iterator() {
        return ((Iterable)this.target).iterator();
    }

    @Override
    public Object asObject() {
        return this;
    }

    @Override
    public void onTextEvent(String s, int i, int i2, String str) { }

    @Override
    public void onRangeMoved(int i, int i2) {
        ((RangeObserver) ((AdapterBridge)this.target).observer).notifyMoved(i, i2);
    }

    @Override
    public void setLevel(int i) { }

    @Override
    public void onMenuChanged(MenuBuilder oldMenu, ActionMenuHost newMenu) {
        // All pending messages are cleared, then a new task is posted for the menu that follows
        // oldMenu, or for null when oldMenu is last.
        ActivityMenuState menuState = (ActivityMenuState)this.target;
        menuState.handler.removeCallbacksAndMessages(null);
        ArrayList menuList = menuState.menus;
        int index = -1;
        int i = 0;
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
            PageRequest nextPageRequest = nextIndex < menuList.size() ? (PageRequest) menuList.get(nextIndex) : null;
            long timeMs = 200L;
            // The task is tokened by oldMenu and runs 200 ms after now in uptime, so
            // onMenuItemSelected can cancel it.
            menuState1.handler.postAtTime(new SearchResultTask(this, nextPageRequest, newMenu, oldMenu, (byte) 0), oldMenu, SystemClock.uptimeMillis() + timeMs);
        }
    }

    public static ComponentWrapper ofCollectionItem(int i, int i2, int i3, int i4) {
        return new ComponentWrapper(AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, false));
    }

    @Override
    public boolean accept(float f) {
        // A zero velocity is refused; otherwise any running scroll animation is aborted before the
        // fling starts.
        if (f == 0.0f) {
            return false;
        }
        reset();
        ((NestedScrollView)this.target).j((int) f);
        return true;
    }

    @Override
    public void onRangeRemoved(int i, int i2) {
        ((RangeObserver) ((AdapterBridge)this.target).observer).notifyRemoved(i, i2);
    }

    @Override
    public void onViewAttached(MenuBuilder menu) {
        ToolbarMenuCloseListener menuCloseListener = ((ActionMenuView)this.target).y;
        if (menuCloseListener != null) {
            menuCloseListener.onViewAttached(menu);
        }
    }

    @Override
    public boolean onSpanFilter(CharSequence charSequence, int i, int i2, MatchedSpan span) {
        // A span whose text differs from the target string is kept; a matching span gets bit 4 set
        // with only the low two bits kept, and is rejected.
        if (!TextUtils.equals(charSequence.subSequence(i, i2), (String)this.target)) {
            return true;
        } else {
            span.flags = span.flags & 0x3 | 4;
            return false;
        }
    }

    @Override
    public void setMode(int i) { }

    @Override
    public float getScrollFactor() {
        // Negated, so the scroll direction is inverted relative to the view's factor.
        return -((NestedScrollView)this.target).getVerticalScrollFactorCompat();
    }

    @Override
    public void onPositionChanged(int i, float f) { }

    @Override
    public boolean onSubMenuOpened(MenuBuilder menu) {
        MenuPresenterBase presenter = (MenuPresenterBase)this.target;
        // Only submenus forward to the callback; the presenter's own root menu returns false.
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
        ((NestedScrollView)this.target).d.abortAnimation();
    }

    public ScriptHandlerWrapper addDocumentStartScript(String script, Set allowedOrigins) {
        PlayerWebView webView = (PlayerWebView)this.target;
        int version = WebViewVersion.code;
        // Without document-start script support this reports an unsupported feature and returns
        // null.
        if (WebViewFeatures.documentStartScript.isSupported()) {
            ScriptHandlerBoundaryInterface handler = (ScriptHandlerBoundaryInterface) BoundaryCasts.castTo(ScriptHandlerBoundaryInterface.class,
                    WebViewGlue.factory.providerFor(webView).addDocumentStartJavaScript(script, (String[]) allowedOrigins.toArray(new String[0])));
            return new ScriptHandlerWrapper(handler);
        }
        FeatureErrors.unsupported("This method is not supported by the current version of the framework and the current WebView APK");
        return null;
    }

    /**
     * Adds and sets up the child at adapter position i, stores it in objArr[0], and returns its
     * size along the layout direction.
     */
    public int fillChild(int i, boolean z, Object[] objArr, boolean z2) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        View visibleChild = manager.d1(i - manager.w);
        GridLayoutParams layoutParams = (GridLayoutParams) visibleChild.getLayoutParams();
        // Children whose holder flag k() is set skip attach and focus handling but are still
        // returned and measured.
        if (!layoutParams.a.k()) {
            // z chooses append (-1) or prepend (0); z2 is the third argument passed to b().
            if (z2) {
                if (z) {
                    manager.b(visibleChild, -1, true);
                } else {
                    manager.b(visibleChild, 0, true);
                }
            } else if (z) {
                manager.b(visibleChild, -1, false);
            } else {
                manager.b(visibleChild, 0, false);
            }
            int visibility = manager.J;
            if (visibility != -1) {
                visibleChild.setVisibility(visibility);
            }
            PendingMoveScroller scroller = manager.H;
            if (scroller != null) {
                GridLayoutManager manager2 = scroller.layoutManager;
                // Moves focus one step of U per pending move, stopping at the first position with
                // no view; only visible, focusable-when-needed views use up a move.
                if (!scroller.staggeredGrid && scroller.pendingMoves != 0) {
                    int position;
                    if (scroller.pendingMoves > 0) {
                        position = manager2.F + manager2.U;
                    } else {
                        position = manager2.F - manager2.U;
                    }
                    View view = null;
                    // move the focus across the pending moves while the target views exist
                    while (scroller.pendingMoves != 0) {
                        View candidate = scroller.b.n.s(position);
                        if (candidate == null) {
                            break;
                        }
                        if (candidate.getVisibility() == View.VISIBLE && (!manager2.Q() || candidate.hasFocusable())) {
                            manager2.F = position;
                            if (scroller.pendingMoves > 0) {
                                scroller.pendingMoves--;
                            } else {
                                scroller.pendingMoves++;
                            }
                            view = candidate;
                        }
                        if (scroller.pendingMoves > 0) {
                            position += manager2.U;
                        } else {
                            position -= manager2.U;
                        }
                    }
                    if (view != null && manager2.Q()) {
                        // Bit 0x20 is set only for the duration of requestFocus and cleared right
                        // after.
                        manager2.C |= 0x20;
                        view.requestFocus();
                        manager2.C &= ~0x20;
                    }
                }
            }
            int flags = manager.C;
            if ((flags & 3) != 1) {
                if (i == manager.F && manager.H == null) {
                    manager.T0();
                }
            } else if ((flags & 4) == 0) {
                int inSelection = flags & 0x10;
                if (inSelection == 0 && i == manager.F) {
                    manager.T0();
                } else if (inSelection != 0 && i >= manager.F && visibleChild.hasFocusable()) {
                    manager.F = i;
                    manager.C &= ~0x10;
                    manager.T0();
                }
            }
            manager.i1(visibleChild);
        }
        objArr[0] = visibleChild;
        return manager.s ? GridLayoutManager.W0(visibleChild) : GridLayoutManager.X0(visibleChild);
    }

    public void layoutChild(Object obj, int position, int length, int rowIndex, int edge) {
        GridLayoutManager manager = (GridLayoutManager) this.target;
        DisplayPlan displayPlan = manager.Y;
        View view = (View) obj;
        // The sentinel MIN_VALUE or MAX_VALUE edge is swapped for the start padding, or for total
        // size minus end padding when W.c is set.
        if (edge == Integer.MIN_VALUE || edge == Integer.MAX_VALUE) {
            if (!manager.W.c) {
                edge = ((AnchorPosition)displayPlan.mainAxis).startPadding;
            } else {
                AnchorPosition xmPosition = ((AnchorPosition)displayPlan.mainAxis);
                edge = xmPosition.totalSize - xmPosition.endPadding;
            }
        }
        int start;
        int end;
        // When W.c is set the view grows back from edge: edge 500 and length 120 give start 380,
        // end 500.
        if (!manager.W.c) {
            end = length + edge;
            start = edge;
        } else {
            start = edge - length;
            end = edge;
        }
        int a12 = manager.a1(rowIndex) + ((AnchorPosition)displayPlan.secondaryAxis).startPadding - manager.K;
        Viewpoint viewpoint = manager.d0;
        if (viewpoint.buffer != null) {
            String num = Integer.toString(position);
            // Saved view state is looked up by the position as a decimal string key.
            SparseArray sparseArray = (SparseArray) ((BoundedCache) viewpoint.buffer).get(num);
            if (sparseArray != null) {
                view.restoreHierarchyState(sparseArray);
            }
        }
        manager.g1(view, rowIndex, start, end, a12);
        if (!manager.v.g) {
            manager.B1();
        }
        if ((manager.C & 3) != 1) {
            PendingMoveScroller scroller = manager.H;
            if (scroller != null) {
                GridLayoutManager manager2 = scroller.layoutManager;
                if (scroller.staggeredGrid && scroller.pendingMoves != 0) {
                    scroller.pendingMoves = manager2.m1(scroller.pendingMoves, true);
                }
                int i7 = scroller.pendingMoves;
                // The pending scroll finishes when no moves remain, or when the edge in the
                // direction of movement is reached.
                if (i7 == 0 || (i7 > 0 && manager2.e1()) || (scroller.pendingMoves < 0 && (manager2.H() == 0 || manager2.r.F(0) != null))) {
                    scroller.a = manager2.F;
                    scroller.h();
                }
            }
        }
    }

    public ComponentWrapper(Object obj) {
        target = obj;
    }

    public ComponentWrapper() { }

    public ComponentWrapper(int width, int height) {
        target = new ScreenDimensions(width, height, (byte) 4);
    }
}
