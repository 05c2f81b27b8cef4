/*
 * Builds a karaoke player's touch-screen view tree entirely in code and keeps per-view data so the
 * tree can be re-scaled later. The constructor fixes a base size and a themed context pinned to
 * 160 dpi, font scale 1.0 and that base size, so every number in buildLayout and createRowView is
 * read in one coordinate space whatever the device. buildLayout returns a fresh root, while
 * createRowView makes adapter rows and hands each one to replaceLayoutParams. That method either
 * applies ViewMetricsSnapshot objects at once, when deferUpdates is set, or stores them in
 * viewHandlers so that notifyViewTree can replay them down the tree. The icon helpers size
 * drawables by the ratio of widthPx/heightPx to the base size, use drawableCache to skip repeated
 * loads, and clearCaches detaches from rootView and empties every weak map.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.MySurfaceView;
import com.elverio.playerpro.Pager;
import com.elverio.playerpro.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The base size and themed context are final, and widthPx, heightPx, rootView, pendingUpdate and
 * deferUpdates are the mutable state. The three WeakHashMaps are keyed by views, so an entry goes
 * away once its view is no longer strongly reachable. Because everything here creates or changes
 * views, calls belong on the UI thread.
 */
public class PlayerLayoutFactory {

    /**
     * Every view built by this class is created with this wrapper, so colors, drawables and
     * dimension resources resolve under the overridden configuration rather than the device's own
     * density and font scale.
     */
    public final ContextThemeWrapper themedContext;

    /**
     * Gets Boolean.TRUE for each row root that replaceLayoutParams registers while deferUpdates is
     * false, and is emptied by clearCaches.
     */
    public final WeakHashMap groupFlags;

    /**
     * Maps a view to the ViewMetricsSnapshot made for it by collectHandlers. notifyViewTree looks
     * views up here, and a second registration of the same view replaces the earlier snapshot.
     */
    public final WeakHashMap viewHandlers;

    /**
     * clearCaches resets this to null together with the maps, so no queued update survives a cache
     * clear.
     */
    public Runnable pendingUpdate;

    /**
     * Holds one DrawableCacheEntry per TextView, shared by the top-icon slot (1) and the
     * check-icon slot (2). isDrawableCached requires the slot to match, so a view that alternates
     * slots reloads its drawable on every switch.
     */
    public final WeakHashMap drawableCache;

    /**
     * clearCaches detaches layoutListener and layoutRunnable from this view when it is non-null.
     * It leaves the reference itself in place.
     */
    public ViewGroup rootView;

    /**
     * Built with this factory in the constructor. clearCaches removes it from rootView so the old
     * root stops calling back after a reset.
     */
    public final LayoutChangeListener layoutListener;

    /**
     * Built with this factory in the constructor. clearCaches cancels any posting of it on
     * rootView through removeCallbacks.
     */
    public final SwitchRunnable layoutRunnable;

    /**
     * Design width, used as the divisor in scaleWidth. The short cast wraps values above 32767
     * (40000 becomes -25536). A zero base makes the division infinite, and Math.round then returns
     * Integer.MAX_VALUE.
     */
    public final short baseWidth;

    /**
     * Design height, used as the divisor in scaleHeight. It has the same short-cast wrap and
     * zero-divisor behaviour as baseWidth.
     */
    public final short baseHeight;

    /**
     * Current target width in pixels. It starts equal to the base, so percentOfWidth(100) equals
     * baseWidth and scaleWidth returns its argument rounded until this value changes.
     */
    public int widthPx;

    /**
     * Current target height. percentOfHeight and scaleHeight read it, and positionListBelow caps
     * list height at a third of it.
     */
    public int heightPx;

    /**
     * Chooses the branch in replaceLayoutParams. When true, snapshots are built and applied
     * immediately without being stored. When false, they are registered in viewHandlers and
     * groupFlags for later replay.
     */
    public boolean deferUpdates;

    /**
     * paramInt1 and paramInt2 are the design width and height; they seed both the fixed base and
     * the initial target size. The configuration copy starts from the activity's current one, so
     * fields not overwritten below, such as locale and night mode, still follow the device.
     */
    public PlayerLayoutFactory(BaseActivity paramBaseActivity, int paramInt1, int paramInt2) {
        this.groupFlags = new WeakHashMap();
        this.viewHandlers = new WeakHashMap();
        this.drawableCache = new WeakHashMap();
        this.layoutListener = new LayoutChangeListener(this, (byte)4);
        this.layoutRunnable = new SwitchRunnable(this, (byte)27);
        this.baseWidth = (short)paramInt1;
        this.baseHeight = (short)paramInt2;
        this.widthPx = paramInt1;
        this.heightPx = paramInt2;
        // Inflate against a fixed mdpi configuration sized to the base dimensions
        Configuration configuration = new Configuration(paramBaseActivity.getResources().getConfiguration());
        // At 160 dpi one dp equals one pixel, so dp dimension resources and drawable intrinsic
        // sizes come out in the same units as the raw integers used by buildLayout and
        // setCheckIcon.
        configuration.densityDpi = 160;
        // Forcing font scale to 1.0 stops the user's system text-size setting from changing
        // sp-based resources in this tree.
        configuration.fontScale = 1.0F;
        configuration.screenWidthDp = paramInt1;
        configuration.screenHeightDp = paramInt2;
        // Smallest width is the shorter base side, for example 800 for a 1280 by 800 base, so
        // width-qualified resources are chosen by the design size and not by the physical screen.
        configuration.smallestScreenWidthDp = Math.min(paramInt1, paramInt2);
        // Only a strictly wider-than-tall base takes the first value; equal width and height take
        // the same branch as a taller-than-wide base.
        configuration.orientation = paramInt1 > paramInt2 ? 2 : 1;
        // The mask clears the low four bits, the screen-size field, and keeps all other
        // screenLayout bits. The size field is then set to 4.
        configuration.screenLayout = configuration.screenLayout & 0xFFFFFFF0 | 0x4;
        ContextThemeWrapper wrapper = new ContextThemeWrapper(paramBaseActivity, R.style.TouchScreenTheme);
        // The override has to be applied before anything reads the wrapper's resources, because
        // ContextThemeWrapper throws IllegalStateException if resources were already created.
        // Assigning the field afterwards keeps that order.
        wrapper.applyOverrideConfiguration(configuration);
        this.themedContext = wrapper;
    }

    /**
     * Walks the view tree and calls notifyDataSetChanged on every BaseAdapter found. It never
     * descends into an AdapterView, because an AdapterView's children are adapter rows. An
     * AdapterView whose adapter is null or not a BaseAdapter is passed over silently. The method
     * is static and touches no factory state.
     */
    public static void notifyAdaptersChanged(View paramView) {
        if (paramView instanceof AdapterView) {
            Adapter adapter = ((AdapterView) paramView).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
                // This returns only from the current recursive call, so the caller's loop
                // continues with the remaining siblings.
                return;
            }
        } else if (paramView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) paramView;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                notifyAdaptersChanged(viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * Replays stored snapshots in pre-order, parent before children. A view with no entry in
     * viewHandlers is skipped, but its children are still visited, so a registered row nested
     * inside an unregistered container is still reached.
     */
    public final void notifyViewTree(View paramView) {
        ViewMetricsSnapshot viewMetricsSnapshot = (ViewMetricsSnapshot)this.viewHandlers.get(paramView);
        if (viewMetricsSnapshot != null)
            viewMetricsSnapshot.applyScaling(paramView);
        // Children of an AdapterView are left out of the walk. Rows made by createRowView get
        // their snapshots through replaceLayoutParams at creation instead.
        if (paramView instanceof ViewGroup && !(paramView instanceof AdapterView)) {
            ViewGroup viewGroup = (ViewGroup) paramView;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                notifyViewTree(viewGroup.getChildAt(index));
            }
        }
    }

    /**
     * Puts a fresh ViewMetricsSnapshot for the view and each descendant into paramMap, using the
     * same AdapterView cut-off as notifyViewTree. With a LinkedHashMap the entries keep pre-order,
     * so a parent's snapshot comes before its children's. With viewHandlers, an earlier snapshot
     * for the same view is replaced.
     */
    public final void collectHandlers(View paramView, Map paramMap) {
        paramMap.put(paramView, new ViewMetricsSnapshot(this, paramView));
        if (paramView instanceof ViewGroup && !(paramView instanceof AdapterView)) {
            ViewGroup viewGroup = (ViewGroup) paramView;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                collectHandlers(viewGroup.getChildAt(index), paramMap);
            }
        }
    }

    /**
     * Creates a completely new tree on every call and does not store it in rootView; the caller
     * attaches it. Every size is a fixed integer and no scaling against widthPx or heightPx
     * happens here. Because later children of a RelativeLayout draw above earlier ones, the order
     * of the addView calls on root sets the stacking: the columns at the bottom, then the video
     * surface, seek bar, dialogs, message, spinner, and the score overlay on top.
     */
    public RelativeLayout buildLayout() {
        ContextThemeWrapper contextThemeWrapper = this.themedContext;
        RelativeLayout root = new RelativeLayout(contextThemeWrapper);
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        LinearLayout columns = new LinearLayout(contextThemeWrapper);
        columns.setPadding(0, 0, 0, 0);
        columns.setBackgroundResource(R.color.touch_screen_bg);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum is 3.1, split 2.1 to the left pane and 1.0 to the right pane. With a 1920
        // px wide root, the left pane gets about 1300 px (1920 × 2.1 / 3.1) and the right pane
        // about 619 px.
        columns.setWeightSum(3.1F);
        root.addView(columns, new RelativeLayout.LayoutParams(-1, -1));
        ViewGroup leftPane = new RelativeLayout(contextThemeWrapper);
        // Width 0 with a weight lets the LinearLayout assign the pane's width purely from its
        // weight share.
        columns.addView(leftPane, new LinearLayout.LayoutParams(0, -1, 2.1F));
        LinearLayout tabs = new LinearLayout(contextThemeWrapper);
        tabs.setId(R.id.layoutTabs);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setVisibility(View.VISIBLE);
        // Four tabs of weight 3 fill the 12.0 sum, so each gets exactly a quarter. A fifth tab of
        // weight 3 would need the sum raised to 15 to keep equal shares.
        tabs.setWeightSum(12.0F);
        RelativeLayout.LayoutParams tabsParams = new RelativeLayout.LayoutParams(-1, 60);
        // The tab bar is pinned to the bottom of the left pane. Its id layoutTabs is what the
        // pager, the tab shadow and other siblings refer to in their ABOVE rules.
        tabsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabs.setLayoutParams(tabsParams);
        AppCompatButton karaokeTab = new AppCompatButton(contextThemeWrapper, null);
        karaokeTab.setPadding(0, 0, 0, 0);
        // Only the first tab gets the primary background with white text; the other three start on
        // the light background with black text.
        karaokeTab.setBackgroundResource(R.color.colorPrimary);
        karaokeTab.setId(R.id.btnTabHDD);
        karaokeTab.setSoundEffectsEnabled(false);
        karaokeTab.setText("KARAOKE");
        karaokeTab.setTextColor(contextThemeWrapper.getColor(R.color.white));
        // Every text size in this method is given with unit 0 and a fixed number, so none of them
        // follow a system font size.
        karaokeTab.setTextSize(0, 24.0F);
        tabs.addView(karaokeTab, new LinearLayout.LayoutParams(0, -1, 3.0F));
        AppCompatButton youTubeTab = new AppCompatButton(contextThemeWrapper, null);
        youTubeTab.setPadding(0, 0, 0, 0);
        youTubeTab.setBackgroundResource(R.color.light);
        youTubeTab.setId(R.id.btnTabYouTube);
        youTubeTab.setSoundEffectsEnabled(false);
        youTubeTab.setText("YOUTUBE");
        youTubeTab.setTextColor(contextThemeWrapper.getColor(R.color.black));
        youTubeTab.setTextSize(0, 24.0F);
        tabs.addView(youTubeTab, new LinearLayout.LayoutParams(0, -1, 3.0F));
        AppCompatButton soundCloudTab = new AppCompatButton(contextThemeWrapper, null);
        soundCloudTab.setPadding(0, 0, 0, 0);
        soundCloudTab.setBackgroundResource(R.color.light);
        soundCloudTab.setId(R.id.btnTabSoundCloud);
        soundCloudTab.setSoundEffectsEnabled(false);
        soundCloudTab.setText("SOUNDCLOUD");
        soundCloudTab.setTextColor(contextThemeWrapper.getColor(R.color.black));
        soundCloudTab.setTextSize(0, 24.0F);
        tabs.addView(soundCloudTab, new LinearLayout.LayoutParams(0, -1, 3.0F));
        AppCompatButton roomControlTab = new AppCompatButton(contextThemeWrapper, null);
        roomControlTab.setPadding(0, 0, 0, 0);
        roomControlTab.setBackgroundResource(R.color.light);
        roomControlTab.setId(R.id.btnTabRoomControl);
        roomControlTab.setSoundEffectsEnabled(false);
        roomControlTab.setText(R.string.room_control);
        roomControlTab.setTextColor(contextThemeWrapper.getColor(R.color.black));
        // This tab takes its label from a string resource and uses a slightly smaller size, 22,
        // than the three literal-labelled tabs.
        roomControlTab.setTextSize(0, 22.0F);
        tabs.addView(roomControlTab, new LinearLayout.LayoutParams(0, -1, 3.0F));
        leftPane.addView(tabs);
        Pager pager = new Pager(contextThemeWrapper);
        // The scroller and currentScreen fields are set directly before any page is added, so the
        // pager starts on its first child.
        pager.currentScreen = 0;
        pager.scroller = new Scroller(contextThemeWrapper);
        // This layout is replaced when addView is called with pagerParams, so only the width
        // -1/height rule in pagerParams below actually takes effect.
        pager.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        pager.setId(R.id.pager);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(-1, -1);
        // Placing the pager ABOVE layoutTabs makes it fill exactly the space between the pane's
        // top and the tab bar. This works only because both are siblings inside leftPane.
        pagerParams.addRule(RelativeLayout.ABOVE, R.id.layoutTabs);
        leftPane.addView(pager, pagerParams);

        // Karaoke page
        RelativeLayout karaokePage = new RelativeLayout(contextThemeWrapper);
        // pager.addView(karaokePage) below passes no params, so these are the layout params the
        // page is added with.
        karaokePage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        RelativeLayout header = new RelativeLayout(contextThemeWrapper);
        header.setPadding(0, 0, 0, 0);
        header.setBackgroundResource(R.color.colorPrimary);
        header.setId(R.id.header);
        // The second setPadding overrides the zero padding set just before the background. The
        // header is 60 high, and the grid, the suggestion list and the shadow all hang BELOW its
        // id.
        header.setPadding(6, 6, 6, 6);
        karaokePage.addView(header, new RelativeLayout.LayoutParams(-1, 60));
        // Built with the framework's borderless button style attribute, unlike the delete button
        // further down, which gets a plain constructor and an image background.
        IconButton settingsButton1 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        ImageView.ScaleType center = ImageView.ScaleType.CENTER;
        settingsButton1.setScaleType(center);
        settingsButton1.setId(R.id.btnSettings1);
        settingsButton1.setImageResource(R.mipmap.ic_settings);
        RelativeLayout.LayoutParams settingsParams1 = new RelativeLayout.LayoutParams(52, 52);
        settingsParams1.setMargins(0, 0, 16, 0);
        settingsParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The header row is laid out right to left. Settings is pinned to the right edge, keyboard
        // sits LEFT_OF settings, and the search box sits LEFT_OF keyboard, each with a 16 px gap
        // on its right.
        header.addView(settingsButton1, settingsParams1);
        IconButton keyboardButton1 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        keyboardButton1.setScaleType(center);
        keyboardButton1.setId(R.id.btnKeyboard1);
        keyboardButton1.setImageResource(R.mipmap.ic_keyboard);
        RelativeLayout.LayoutParams keyboardParams1 = new RelativeLayout.LayoutParams(52, 52);
        keyboardParams1.setMargins(0, 0, 16, 0);
        keyboardParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        keyboardParams1.addRule(RelativeLayout.LEFT_OF, R.id.btnSettings1);
        header.addView(keyboardButton1, keyboardParams1);
        RelativeLayout searchInput = new RelativeLayout(contextThemeWrapper);
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setBackgroundResource(R.drawable.tb);
        searchInput.setId(R.id.layoutSearchInput);
        // Padding is zeroed, then the background is set, then horizontal padding is applied. The
        // order matters because setting a background whose drawable has its own padding replaces
        // the view's padding, so padding set earlier would be lost.
        searchInput.setPadding(2, searchInput.getPaddingTop(), 2, searchInput.getPaddingBottom());
        RelativeLayout.LayoutParams searchInputParams = new RelativeLayout.LayoutParams(-1, -1);
        searchInputParams.setMargins(0, 0, 16, 0);
        searchInputParams.addRule(RelativeLayout.LEFT_OF, R.id.btnKeyboard1);
        // With width -1 and only a LEFT_OF rule, the search box stretches from the header's left
        // padding up to the keyboard button.
        header.addView(searchInput, searchInputParams);
        IconButton searchButton = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        searchButton.setScaleType(center);
        searchButton.setId(R.id.btnSearch);
        searchButton.setImageResource(R.mipmap.ic_search_tablet);
        RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(48, 48);
        searchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchInput.addView(searchButton, searchButtonParams);
        // The delete icon is set as the background rather than as the image, so it stretches to
        // the 48 by 48 box instead of being placed by the centre scale type.
        IconButton deleteButton = new IconButton(contextThemeWrapper, null);
        deleteButton.setScaleType(center);
        deleteButton.setPadding(0, 0, 0, 0);
        deleteButton.setBackgroundResource(R.mipmap.ic_delete_tablet);
        deleteButton.setId(R.id.btnDelete);
        RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(48, 48);
        deleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchInput.addView(deleteButton, deleteButtonParams);
        SearchEditText2 searchText = new SearchEditText2(contextThemeWrapper, null);
        searchText.setPadding(0, 0, 0, 0);
        searchText.setBackgroundResource(android.R.color.transparent);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setId(R.id.txtSearch);
        searchText.setHint(R.string.search_hint);
        searchText.setImeOptions(268435459);
        // setFilters replaces any existing filters with a single 50-character cap, so pasted or
        // typed text beyond 50 characters is cut off.
        searchText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        searchText.setMaxLines(1);
        searchText.setTextColor(contextThemeWrapper.getColor(R.color.text_black));
        searchText.setHintTextColor(contextThemeWrapper.getColor(R.color.text_light));
        searchText.setTextSize(0, 24.0F);
        // The later setPadding(6, ...) wins over the zero padding set before the transparent
        // background.
        searchText.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams searchTextParams = new RelativeLayout.LayoutParams(-1, -1);
        searchTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchTextParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDelete);
        // With width -1 between RIGHT_OF the search button and LEFT_OF the delete button, the text
        // field takes all the space left between the two 48 px buttons.
        searchTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearch);
        searchInput.addView(searchText, searchTextParams);
        View searchMask = new View(contextThemeWrapper);
        searchMask.setPadding(0, 0, 0, 0);
        searchMask.setBackgroundResource(android.R.color.transparent);
        searchMask.setId(R.id.txtSearchMask);
        RelativeLayout.LayoutParams searchMaskParams = new RelativeLayout.LayoutParams(-1, -1);
        searchMaskParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDelete);
        searchMaskParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearch);
        // The mask has the same rules as the text field and is added after it, so it covers the
        // field's exact area above it in z-order.
        searchInput.addView(searchMask, searchMaskParams);
        GridView songList = new GridView(contextThemeWrapper);
        songList.setId(R.id.lvSongList);
        songList.setVerticalFadingEdgeEnabled(false);
        songList.setHorizontalFadingEdgeEnabled(false);
        songList.setHorizontalSpacing(12);
        // Three columns with 12 px gaps both ways. The grid fills everything BELOW the header.
        songList.setNumColumns(3);
        songList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        songList.setScrollBarStyle(33554432);
        songList.setVerticalScrollBarEnabled(true);
        songList.setHorizontalScrollBarEnabled(false);
        songList.setSoundEffectsEnabled(false);
        songList.setVerticalSpacing(12);
        RelativeLayout.LayoutParams songListParams = new RelativeLayout.LayoutParams(-1, -1);
        songListParams.addRule(RelativeLayout.BELOW, R.id.header);
        // The grid is added before the suggestion list and shadow, so both of those draw over it.
        karaokePage.addView(songList, songListParams);
        ListView suggestionList = new ListView(contextThemeWrapper);
        suggestionList.setPadding(0, 0, 0, 0);
        suggestionList.setBackgroundResource(R.color.list_suggestion_bg);
        suggestionList.setId(R.id.lvSuggestion);
        suggestionList.setCacheColorHint(contextThemeWrapper.getColor(android.R.color.transparent));
        suggestionList.setVerticalFadingEdgeEnabled(false);
        suggestionList.setHorizontalFadingEdgeEnabled(false);
        suggestionList.setFadingEdgeLength(0);
        suggestionList.setFocusable(false);
        suggestionList.setFocusableInTouchMode(false);
        suggestionList.setVerticalScrollBarEnabled(false);
        suggestionList.setHorizontalScrollBarEnabled(false);
        // The suggestion list starts GONE, so it takes no space until shown.
        suggestionList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams suggestionListParams = new RelativeLayout.LayoutParams(-1, 240);
        // A fixed height of 240 and a top margin of -2 tuck the list 2 px up under the header's
        // bottom edge. The 6 px side margins keep it inside the header's own padding.
        suggestionListParams.setMargins(6, -2, 6, 0);
        suggestionListParams.addRule(RelativeLayout.BELOW, R.id.header);
        karaokePage.addView(suggestionList, suggestionListParams);
        View headerShadow = new View(contextThemeWrapper);
        headerShadow.setPadding(0, 0, 0, 0);
        headerShadow.setBackgroundResource(R.drawable.shadow_bottom);
        // A 4 px strip BELOW the header. Added last on the page, it draws over the top of both the
        // grid and the suggestion list.
        RelativeLayout.LayoutParams headerShadowParams = new RelativeLayout.LayoutParams(-1, 4);
        headerShadowParams.addRule(RelativeLayout.BELOW, R.id.header);
        karaokePage.addView(headerShadow, headerShadowParams);
        // Pages are added in the same order as the tabs: karaoke, YouTube, SoundCloud, then the
        // component page.
        pager.addView(karaokePage);

        // YouTube page
        RelativeLayout youTubePage = new RelativeLayout(contextThemeWrapper);
        youTubePage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        RelativeLayout youTubeHeader = new RelativeLayout(contextThemeWrapper);
        youTubeHeader.setPadding(0, 0, 0, 0);
        youTubeHeader.setBackgroundResource(R.color.colorPrimary);
        youTubeHeader.setId(R.id.headerYouTube);
        youTubeHeader.setPadding(6, 6, 6, 6);
        // The YouTube header repeats the karaoke header with its own ids, so the RelativeLayout
        // rules on this page must reference the YouTube ids and not the karaoke ones.
        youTubePage.addView(youTubeHeader, new RelativeLayout.LayoutParams(-1, 60));
        IconButton settingsButton2 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        settingsButton2.setScaleType(center);
        settingsButton2.setId(R.id.btnSettings2);
        settingsButton2.setImageResource(R.mipmap.ic_settings);
        RelativeLayout.LayoutParams settingsParams2 = new RelativeLayout.LayoutParams(52, 52);
        settingsParams2.setMargins(0, 0, 16, 0);
        settingsParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        youTubeHeader.addView(settingsButton2, settingsParams2);
        IconButton keyboardButton2 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        keyboardButton2.setScaleType(center);
        keyboardButton2.setId(R.id.btnKeyboard2);
        keyboardButton2.setImageResource(R.mipmap.ic_keyboard);
        RelativeLayout.LayoutParams keyboardParams2 = new RelativeLayout.LayoutParams(52, 52);
        keyboardParams2.setMargins(0, 0, 16, 0);
        keyboardParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        keyboardParams2.addRule(RelativeLayout.LEFT_OF, R.id.btnSettings2);
        youTubeHeader.addView(keyboardButton2, keyboardParams2);
        LinearLayout youTubeFilter = new LinearLayout(contextThemeWrapper);
        youTubeFilter.setId(R.id.filterYouTube);
        youTubeFilter.setClickable(true);
        youTubeFilter.setOrientation(LinearLayout.HORIZONTAL);
        youTubeFilter.setPadding(12, youTubeFilter.getPaddingTop(), 12, youTubeFilter.getPaddingBottom());
        // The filter uses wrap_content width, so its size follows the switch and label. It sits
        // LEFT_OF the keyboard button.
        RelativeLayout.LayoutParams youTubeFilterParams = new RelativeLayout.LayoutParams(-2, -1);
        youTubeFilterParams.setMargins(0, 0, 16, 0);
        youTubeFilterParams.addRule(RelativeLayout.LEFT_OF, R.id.btnKeyboard2);
        youTubeHeader.addView(youTubeFilter, youTubeFilterParams);
        CustomSwitchButton karaokeSwitch = new CustomSwitchButton(contextThemeWrapper);
        karaokeSwitch.setId(R.id.cbKaraoke);
        // The karaoke switch starts checked.
        karaokeSwitch.setChecked(true);
        LinearLayout.LayoutParams karaokeSwitchParams = new LinearLayout.LayoutParams(-2, -2);
        karaokeSwitchParams.gravity = 16;
        youTubeFilter.addView(karaokeSwitch, karaokeSwitchParams);
        AppCompatTextView karaokeLabel = new AppCompatTextView(contextThemeWrapper, null);
        karaokeLabel.setText("KARAOKE");
        karaokeLabel.setTextColor(contextThemeWrapper.getColor(R.color.white));
        // StringUtils.createTextLayoutParams receives the label, 0, 24.0 and -2, -2 and returns
        // LinearLayout params whose gravity is then set before the label is added.
        LinearLayout.LayoutParams karaokeLabelParams = StringUtils.createTextLayoutParams(karaokeLabel, 0, 24.0F, -2, -2);
        karaokeLabelParams.gravity = 16;
        youTubeFilter.addView(karaokeLabel, karaokeLabelParams);
        RelativeLayout youTubeSearchInput = new RelativeLayout(contextThemeWrapper);
        youTubeSearchInput.setPadding(0, 0, 0, 0);
        youTubeSearchInput.setBackgroundResource(R.drawable.tb);
        youTubeSearchInput.setId(R.id.layoutSearchYouTubeInput);
        youTubeSearchInput.setPadding(2, youTubeSearchInput.getPaddingTop(), 2, youTubeSearchInput.getPaddingBottom());
        RelativeLayout.LayoutParams youTubeSearchInputParams = new RelativeLayout.LayoutParams(-1, -1);
        youTubeSearchInputParams.setMargins(0, 0, 6, 0);
        // The YouTube search box sits LEFT_OF the filter with only a 6 px gap, instead of LEFT_OF
        // the keyboard as on the other pages.
        youTubeSearchInputParams.addRule(RelativeLayout.LEFT_OF, R.id.filterYouTube);
        youTubeHeader.addView(youTubeSearchInput, youTubeSearchInputParams);
        IconButton youTubeSearchButton = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        youTubeSearchButton.setScaleType(center);
        youTubeSearchButton.setId(R.id.btnSearchYouTube);
        youTubeSearchButton.setImageResource(R.mipmap.ic_search_tablet);
        RelativeLayout.LayoutParams youTubeSearchButtonParams = new RelativeLayout.LayoutParams(48, 48);
        youTubeSearchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        youTubeSearchInput.addView(youTubeSearchButton, youTubeSearchButtonParams);
        IconButton youTubeDeleteButton = new IconButton(contextThemeWrapper, null);
        youTubeDeleteButton.setScaleType(center);
        youTubeDeleteButton.setPadding(0, 0, 0, 0);
        youTubeDeleteButton.setBackgroundResource(R.mipmap.ic_delete_tablet);
        youTubeDeleteButton.setId(R.id.btnDeleteYouTube);
        RelativeLayout.LayoutParams youTubeDeleteButtonParams = new RelativeLayout.LayoutParams(48, 48);
        youTubeDeleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        youTubeDeleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        youTubeSearchInput.addView(youTubeDeleteButton, youTubeDeleteButtonParams);
        SearchEditText2 youTubeSearchText = new SearchEditText2(contextThemeWrapper, null);
        youTubeSearchText.setPadding(0, 0, 0, 0);
        youTubeSearchText.setBackgroundResource(android.R.color.transparent);
        youTubeSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
        youTubeSearchText.setId(R.id.txtSearchYouTube);
        youTubeSearchText.setHint(R.string.search_youtube_hint_tablet);
        youTubeSearchText.setImeOptions(268435459);
        youTubeSearchText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        youTubeSearchText.setMaxLines(1);
        youTubeSearchText.setTextColor(contextThemeWrapper.getColor(R.color.text_black));
        youTubeSearchText.setHintTextColor(contextThemeWrapper.getColor(R.color.text_light));
        youTubeSearchText.setTextSize(0, 24.0F);
        youTubeSearchText.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams youTubeSearchTextParams = new RelativeLayout.LayoutParams(-1, -1);
        youTubeSearchTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        youTubeSearchTextParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDeleteYouTube);
        youTubeSearchTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearchYouTube);
        youTubeSearchInput.addView(youTubeSearchText, youTubeSearchTextParams);
        View youTubeSearchMask = new View(contextThemeWrapper);
        youTubeSearchMask.setPadding(0, 0, 0, 0);
        youTubeSearchMask.setBackgroundResource(android.R.color.transparent);
        youTubeSearchMask.setId(R.id.txtSearchYouTubeMask);
        RelativeLayout.LayoutParams youTubeSearchMaskParams = new RelativeLayout.LayoutParams(-1, -1);
        youTubeSearchMaskParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDeleteYouTube);
        youTubeSearchMaskParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearchYouTube);
        // As on the karaoke page, the mask is added last so it covers the text field's area.
        youTubeSearchInput.addView(youTubeSearchMask, youTubeSearchMaskParams);
        GridView youTubeSongList = new GridView(contextThemeWrapper);
        youTubeSongList.setId(R.id.lvSongListYouTube);
        youTubeSongList.setVerticalFadingEdgeEnabled(false);
        youTubeSongList.setHorizontalFadingEdgeEnabled(false);
        youTubeSongList.setHorizontalSpacing(12);
        youTubeSongList.setNumColumns(3);
        youTubeSongList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        youTubeSongList.setScrollBarStyle(33554432);
        youTubeSongList.setVerticalScrollBarEnabled(true);
        youTubeSongList.setHorizontalScrollBarEnabled(false);
        youTubeSongList.setSoundEffectsEnabled(false);
        youTubeSongList.setVerticalSpacing(12);
        RelativeLayout.LayoutParams youTubeSongListParams = new RelativeLayout.LayoutParams(-1, -1);
        youTubeSongListParams.addRule(RelativeLayout.BELOW, R.id.headerYouTube);
        youTubePage.addView(youTubeSongList, youTubeSongListParams);
        ListView youTubeSuggestionList = new ListView(contextThemeWrapper);
        youTubeSuggestionList.setPadding(0, 0, 0, 0);
        youTubeSuggestionList.setBackgroundResource(R.color.list_suggestion_bg);
        youTubeSuggestionList.setId(R.id.lvSuggestion2);
        youTubeSuggestionList.setCacheColorHint(contextThemeWrapper.getColor(android.R.color.transparent));
        youTubeSuggestionList.setVerticalFadingEdgeEnabled(false);
        youTubeSuggestionList.setHorizontalFadingEdgeEnabled(false);
        youTubeSuggestionList.setFadingEdgeLength(0);
        youTubeSuggestionList.setFocusable(false);
        youTubeSuggestionList.setFocusableInTouchMode(false);
        youTubeSuggestionList.setVerticalScrollBarEnabled(false);
        youTubeSuggestionList.setHorizontalScrollBarEnabled(false);
        youTubeSuggestionList.setVisibility(View.GONE);
        RelativeLayout.LayoutParams youTubeSuggestionListParams = new RelativeLayout.LayoutParams(-1, 240);
        youTubeSuggestionListParams.setMargins(6, -2, 6, 0);
        // This suggestion list has its own id, lvSuggestion2, and is anchored BELOW the YouTube
        // header, not the karaoke one.
        youTubeSuggestionListParams.addRule(RelativeLayout.BELOW, R.id.headerYouTube);
        youTubePage.addView(youTubeSuggestionList, youTubeSuggestionListParams);
        View youTubeHeaderShadow = new View(contextThemeWrapper);
        youTubeHeaderShadow.setPadding(0, 0, 0, 0);
        youTubeHeaderShadow.setBackgroundResource(R.drawable.shadow_bottom);
        RelativeLayout.LayoutParams youTubeHeaderShadowParams = new RelativeLayout.LayoutParams(-1, 4);
        youTubeHeaderShadowParams.addRule(RelativeLayout.BELOW, R.id.headerYouTube);
        youTubePage.addView(youTubeHeaderShadow, youTubeHeaderShadowParams);
        pager.addView(youTubePage);

        // SoundCloud page
        RelativeLayout soundCloudPage = new RelativeLayout(contextThemeWrapper);
        soundCloudPage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        RelativeLayout soundCloudHeader = new RelativeLayout(contextThemeWrapper);
        soundCloudHeader.setPadding(0, 0, 0, 0);
        soundCloudHeader.setBackgroundResource(R.color.colorPrimary);
        soundCloudHeader.setId(R.id.headerSoundCloud);
        soundCloudHeader.setPadding(6, 6, 6, 6);
        soundCloudPage.addView(soundCloudHeader, new RelativeLayout.LayoutParams(-1, 60));
        IconButton settingsButton3 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        settingsButton3.setScaleType(center);
        settingsButton3.setId(R.id.btnSettings3);
        settingsButton3.setImageResource(R.mipmap.ic_settings);
        RelativeLayout.LayoutParams settingsParams3 = new RelativeLayout.LayoutParams(52, 52);
        settingsParams3.setMargins(0, 0, 16, 0);
        settingsParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        soundCloudHeader.addView(settingsButton3, settingsParams3);
        IconButton keyboardButton3 = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        keyboardButton3.setScaleType(center);
        keyboardButton3.setId(R.id.btnKeyboard3);
        keyboardButton3.setImageResource(R.mipmap.ic_keyboard);
        RelativeLayout.LayoutParams keyboardParams3 = new RelativeLayout.LayoutParams(52, 52);
        keyboardParams3.setMargins(0, 0, 16, 0);
        keyboardParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        keyboardParams3.addRule(RelativeLayout.LEFT_OF, R.id.btnSettings3);
        soundCloudHeader.addView(keyboardButton3, keyboardParams3);
        RelativeLayout soundCloudSearchInput = new RelativeLayout(contextThemeWrapper);
        soundCloudSearchInput.setPadding(0, 0, 0, 0);
        soundCloudSearchInput.setBackgroundResource(R.drawable.tb);
        // Unlike the other two search boxes, this one gets no id, so no sibling rule can refer to
        // it.
        soundCloudSearchInput.setPadding(2, soundCloudSearchInput.getPaddingTop(), 2, soundCloudSearchInput.getPaddingBottom());
        RelativeLayout.LayoutParams soundCloudSearchInputParams = new RelativeLayout.LayoutParams(-1, -1);
        soundCloudSearchInputParams.setMargins(0, 0, 16, 0);
        soundCloudSearchInputParams.addRule(RelativeLayout.LEFT_OF, R.id.btnKeyboard3);
        soundCloudHeader.addView(soundCloudSearchInput, soundCloudSearchInputParams);
        IconButton soundCloudSearchButton = new IconButton(contextThemeWrapper, null, android.R.attr.borderlessButtonStyle);
        soundCloudSearchButton.setScaleType(center);
        soundCloudSearchButton.setId(R.id.btnSearchSoundCloud);
        soundCloudSearchButton.setImageResource(R.mipmap.ic_search_tablet);
        RelativeLayout.LayoutParams soundCloudSearchButtonParams = new RelativeLayout.LayoutParams(48, 48);
        soundCloudSearchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        soundCloudSearchInput.addView(soundCloudSearchButton, soundCloudSearchButtonParams);
        IconButton soundCloudDeleteButton = new IconButton(contextThemeWrapper, null);
        soundCloudDeleteButton.setScaleType(center);
        soundCloudDeleteButton.setPadding(0, 0, 0, 0);
        soundCloudDeleteButton.setBackgroundResource(R.mipmap.ic_delete_tablet);
        soundCloudDeleteButton.setId(R.id.btnDeleteSoundCloud);
        RelativeLayout.LayoutParams soundCloudDeleteButtonParams = new RelativeLayout.LayoutParams(48, 48);
        soundCloudDeleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        soundCloudDeleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        soundCloudSearchInput.addView(soundCloudDeleteButton, soundCloudDeleteButtonParams);
        SearchEditText2 soundCloudSearchText = new SearchEditText2(contextThemeWrapper, null);
        soundCloudSearchText.setPadding(0, 0, 0, 0);
        soundCloudSearchText.setBackgroundResource(android.R.color.transparent);
        soundCloudSearchText.setInputType(InputType.TYPE_CLASS_TEXT);
        soundCloudSearchText.setId(R.id.txtSearchSoundCloud);
        soundCloudSearchText.setHint(R.string.search_soundcloud_hint);
        soundCloudSearchText.setImeOptions(268435459);
        soundCloudSearchText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        soundCloudSearchText.setMaxLines(1);
        soundCloudSearchText.setTextColor(contextThemeWrapper.getColor(R.color.text_black));
        soundCloudSearchText.setHintTextColor(contextThemeWrapper.getColor(R.color.text_light));
        soundCloudSearchText.setTextSize(0, 24.0F);
        soundCloudSearchText.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams soundCloudSearchTextParams = new RelativeLayout.LayoutParams(-1, -1);
        soundCloudSearchTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        soundCloudSearchTextParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDeleteSoundCloud);
        soundCloudSearchTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearchSoundCloud);
        soundCloudSearchInput.addView(soundCloudSearchText, soundCloudSearchTextParams);
        View soundCloudSearchMask = new View(contextThemeWrapper);
        soundCloudSearchMask.setPadding(0, 0, 0, 0);
        soundCloudSearchMask.setBackgroundResource(android.R.color.transparent);
        soundCloudSearchMask.setId(R.id.txtSearchSoundCloudMask);
        RelativeLayout.LayoutParams soundCloudSearchMaskParams = new RelativeLayout.LayoutParams(-1, -1);
        soundCloudSearchMaskParams.addRule(RelativeLayout.LEFT_OF, R.id.btnDeleteSoundCloud);
        soundCloudSearchMaskParams.addRule(RelativeLayout.RIGHT_OF, R.id.btnSearchSoundCloud);
        soundCloudSearchInput.addView(soundCloudSearchMask, soundCloudSearchMaskParams);
        // SoundCloud results use a single-column ListView with scroll bars, focus and sound
        // effects off, rather than the three-column grid of the other pages. This page has no
        // suggestion list.
        ListView soundCloudSongList = new ListView(contextThemeWrapper);
        soundCloudSongList.setId(R.id.lvSongListSoundCloud);
        soundCloudSongList.setCacheColorHint(contextThemeWrapper.getColor(android.R.color.transparent));
        soundCloudSongList.setVerticalFadingEdgeEnabled(false);
        soundCloudSongList.setHorizontalFadingEdgeEnabled(false);
        soundCloudSongList.setFadingEdgeLength(0);
        soundCloudSongList.setFocusable(false);
        soundCloudSongList.setFocusableInTouchMode(false);
        soundCloudSongList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        soundCloudSongList.setVerticalScrollBarEnabled(false);
        soundCloudSongList.setHorizontalScrollBarEnabled(false);
        soundCloudSongList.setSoundEffectsEnabled(false);
        RelativeLayout.LayoutParams soundCloudSongListParams = new RelativeLayout.LayoutParams(-1, -1);
        soundCloudSongListParams.addRule(RelativeLayout.BELOW, R.id.headerSoundCloud);
        soundCloudPage.addView(soundCloudSongList, soundCloudSongListParams);
        View soundCloudHeaderShadow = new View(contextThemeWrapper);
        soundCloudHeaderShadow.setPadding(0, 0, 0, 0);
        soundCloudHeaderShadow.setBackgroundResource(R.drawable.shadow_bottom);
        RelativeLayout.LayoutParams soundCloudHeaderShadowParams = new RelativeLayout.LayoutParams(-1, 4);
        soundCloudHeaderShadowParams.addRule(RelativeLayout.BELOW, R.id.headerSoundCloud);
        soundCloudPage.addView(soundCloudHeaderShadow, soundCloudHeaderShadowParams);
        pager.addView(soundCloudPage);
        // The fourth page comes from BaseComponent.createComponent and is added with width and
        // height -1, matching the fourth tab.
        pager.addView(BaseComponent.createComponent(contextThemeWrapper), new ViewGroup.LayoutParams(-1, -1));

        LinearLayout searchOnYouTube = new LinearLayout(contextThemeWrapper);
        searchOnYouTube.setId(R.id.layoutSearchOnYouTube);
        searchOnYouTube.setOrientation(LinearLayout.VERTICAL);
        searchOnYouTube.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams searchOnYouTubeParams = new RelativeLayout.LayoutParams(-1, -2);
        // With no vertical rule, the no-results block sits at the top of the left pane, pushed
        // down 96 px. It is added after the pager, so when made visible it draws over the current
        // page.
        searchOnYouTubeParams.setMargins(0, 96, 0, 0);
        leftPane.addView(searchOnYouTube, searchOnYouTubeParams);
        AppCompatTextView noResultsLabel = new AppCompatTextView(contextThemeWrapper, null);
        noResultsLabel.setId(R.id.lblNoResults);
        noResultsLabel.setTextColor(contextThemeWrapper.getColor(R.color.black));
        noResultsLabel.setTextSize(0, 24.0F);
        noResultsLabel.setTypeface(noResultsLabel.getTypeface(), 1);
        LinearLayout.LayoutParams noResultsParams = new LinearLayout.LayoutParams(-2, -2);
        // The label and the 240 by 60 button are both given gravity 1 inside the vertical block,
        // with a 12 px gap above the button.
        noResultsParams.gravity = 1;
        searchOnYouTube.addView(noResultsLabel, noResultsParams);
        AppCompatButton searchOnYouTubeButton = new AppCompatButton(contextThemeWrapper, null);
        searchOnYouTubeButton.setPadding(0, 0, 0, 0);
        searchOnYouTubeButton.setBackgroundResource(R.drawable.btn_selector);
        searchOnYouTubeButton.setId(R.id.btnSearchOnYouTube);
        searchOnYouTubeButton.setText(R.string.search_on_youtube);
        searchOnYouTubeButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        searchOnYouTubeButton.setTextSize(0, 24.0F);
        searchOnYouTubeButton.setTypeface(searchOnYouTubeButton.getTypeface(), 1);
        LinearLayout.LayoutParams searchOnYouTubeButtonParams = new LinearLayout.LayoutParams(240, 60);
        searchOnYouTubeButtonParams.gravity = 1;
        searchOnYouTubeButtonParams.setMargins(0, 12, 0, 0);
        searchOnYouTube.addView(searchOnYouTubeButton, searchOnYouTubeButtonParams);
        View tabsShadow = new View(contextThemeWrapper);
        tabsShadow.setPadding(0, 0, 0, 0);
        tabsShadow.setBackgroundResource(R.drawable.shadow);
        RelativeLayout.LayoutParams tabsShadowParams = new RelativeLayout.LayoutParams(-1, 4);
        // A 4 px shadow directly ABOVE the tab bar.
        tabsShadowParams.addRule(RelativeLayout.ABOVE, R.id.layoutTabs);
        leftPane.addView(tabsShadow, tabsShadowParams);

        // On-screen keyboard
        LinearLayout keyboard = new LinearLayout(contextThemeWrapper);
        keyboard.setId(R.id.layoutKeyboard);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setPadding(0, 0, 0, 0);
        keyboard.setBackgroundResource(R.color.keyboard_background);
        keyboard.setPadding(12, 12, 12, 12);
        keyboard.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams keyboardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The keyboard is bottom-aligned in the left pane and added after the tabs, so once
        // visible it covers the tab bar and the lower part of the pager.
        keyboardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboard.setLayoutParams(keyboardLayoutParams);
        View chineseCandidates = new RecyclerView(contextThemeWrapper, null);
        chineseCandidates.setId(R.id.rvChinese);
        chineseCandidates.setSoundEffectsEnabled(false);
        LinearLayout.LayoutParams chineseCandidatesParams = new LinearLayout.LayoutParams(-1, 40);
        chineseCandidatesParams.bottomMargin = 12;
        // The candidate strip is a RecyclerView 40 high with 12 px below it, the first child of
        // the keyboard.
        keyboard.addView(chineseCandidates, chineseCandidatesParams);
        // Row one is the ten letters QWERTYUIOP. The other rows pad their letters with spacers:
        // row two has 0.5 on each side of nine letters, and row three has 3.0 of spacer and delete
        // weight around seven letters. Row four's explicit weights add to 10.0
        // (1.0+0.5+1.2+0.8+3.0+0.8+1.9+0.8), so if each letter key takes 1.0, every row totals
        // ten.
        EvoHomeClient.addLetters(contextThemeWrapper, EvoHomeClient.createKeyLine(contextThemeWrapper, keyboard, R.id.keyLine1, 0), "QWERTYUIOP");
        LinearLayout keyLine2 = EvoHomeClient.createKeyLine(contextThemeWrapper, keyboard, R.id.keyLine2, 12);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine2, 0.5F);
        EvoHomeClient.addLetters(contextThemeWrapper, keyLine2, "ASDFGHJKL");
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine2, 0.5F);
        LinearLayout keyLine3 = EvoHomeClient.createKeyLine(contextThemeWrapper, keyboard, R.id.keyLine3, 12);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine3, 0.5F);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine3, 1.0F);
        EvoHomeClient.addLetters(contextThemeWrapper, keyLine3, "ZXCVBNM");
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine3, 0.3F);
        // The delete key is 1.2 wide, with a label from resources and an icon.
        EvoHomeClient.addKey(contextThemeWrapper, keyLine3, contextThemeWrapper.getString(R.string.key_delete_text), 1.2F, R.drawable.ic_key_delete2, false);
        LinearLayout keyLine4 = EvoHomeClient.createKeyLine(contextThemeWrapper, keyboard, R.id.keyLine4, 12);
        EvoHomeClient.addKey(contextThemeWrapper, keyLine4, "123", 1.0F, 0, false);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine4, 0.5F);
        EvoHomeClient.addKey(contextThemeWrapper, keyLine4, contextThemeWrapper.getString(R.string.key_language_text), 1.2F, R.drawable.ic_key_globe2, false);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine4, 0.8F);
        EvoHomeClient.addKey(contextThemeWrapper, keyLine4, contextThemeWrapper.getString(R.string.space_vietnamese_text), 3.0F, 0, false);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine4, 0.8F);
        // The search key is the only key passed true as the last argument, and at 1.9 it is the
        // widest key after the 3.0 space bar.
        EvoHomeClient.addKey(contextThemeWrapper, keyLine4, contextThemeWrapper.getString(R.string.key_search_text), 1.9F, R.drawable.ic_key_search2, true);
        EvoHomeClient.addSpacer(contextThemeWrapper, keyLine4, 0.8F);
        leftPane.addView(keyboard);
        View keyboardShadow = new View(contextThemeWrapper);
        keyboardShadow.setPadding(0, 0, 0, 0);
        keyboardShadow.setBackgroundResource(R.drawable.shadow);
        keyboardShadow.setId(R.id.keyboardShadow);
        keyboardShadow.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams keyboardShadowParams = new RelativeLayout.LayoutParams(-1, 4);
        keyboardShadowParams.addRule(RelativeLayout.ABOVE, R.id.layoutKeyboard);
        // The shadow sits ABOVE the keyboard's id and starts invisible like the keyboard.
        leftPane.addView(keyboardShadow, keyboardShadowParams);
        View divider = new View(contextThemeWrapper);
        divider.setPadding(0, 0, 0, 0);
        divider.setBackgroundResource(R.color.touch_screen_bg);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(1, -1);
        // A 1 px strip on the left pane's right edge. Added after the pager and keyboard, it draws
        // over both as the divider between the two panes.
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftPane.addView(divider, dividerParams);
        FrameLayout searchProgress = new FrameLayout(contextThemeWrapper);
        searchProgress.setPadding(0, 0, 0, 0);
        searchProgress.setBackgroundResource(R.drawable.playing_message);
        searchProgress.setId(R.id.searchProgressBar);
        searchProgress.setVisibility(View.INVISIBLE);
        searchProgress.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams searchProgressParams = new RelativeLayout.LayoutParams(-2, -2);
        // The spinner frame is centred in the left pane and starts invisible. Its 6 px padding is
        // set after the background so that the background's own padding does not replace it.
        searchProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftPane.addView(searchProgress, searchProgressParams);
        searchProgress.addView(new ProgressBar(contextThemeWrapper, null, android.R.attr.progressBarStyle),
                new FrameLayout.LayoutParams(-2, -2));

        // Right pane: now playing, controls and queue
        ViewGroup rightPane = new RelativeLayout(contextThemeWrapper);
        // The right pane gets the remaining 1.0 of the 3.1 weight sum.
        columns.addView(rightPane, new LinearLayout.LayoutParams(0, -1, 1.0F));
        View playingThumbnail = new ThumbnailView(contextThemeWrapper);
        playingThumbnail.setId(R.id.imgPlayingThumbnail);
        // The thumbnail uses wrap_content height, so the controls row BELOW it moves with the
        // thumbnail's measured height.
        rightPane.addView(playingThumbnail, new RelativeLayout.LayoutParams(-1, -2));
        LinearLayout controls = new LinearLayout(contextThemeWrapper);
        controls.setPadding(0, 0, 0, 0);
        controls.setBackgroundResource(R.color.white);
        controls.setId(R.id.controls);
        controls.setGravity(16);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        // Six cells of weight 1 fill the 6.0 sum, so each control gets a sixth of the pane. For a
        // 619 px pane, that is about 103 px per button.
        controls.setWeightSum(6.0F);
        controls.setPadding(controls.getPaddingLeft(), 8, controls.getPaddingRight(), 8);
        RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(-1, -2);
        controlsParams.addRule(RelativeLayout.BELOW, R.id.imgPlayingThumbnail);
        controls.setLayoutParams(controlsParams);
        // Each button sits in its own FrameLayout cell, so the weight is applied to the cell and
        // the button fills the cell's width.
        ViewGroup playPauseCell = new FrameLayout(contextThemeWrapper);
        controls.addView(playPauseCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton playPauseButton = new AppCompatButton(contextThemeWrapper, null);
        playPauseButton.setPadding(0, 0, 0, 0);
        playPauseButton.setBackgroundResource(R.drawable.btn_category_selector);
        playPauseButton.setId(R.id.btnPlayPause);
        // The button starts with the pause label and pause icon.
        playPauseButton.setText(R.string.btn_pause_text);
        playPauseButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        playPauseButton.setTextSize(0, 11.0F);
        playPauseButton.setTypeface(playPauseButton.getTypeface(), 1);
        // The icon is placed above the text at its intrinsic size, which is in the same units as
        // the rest of the layout because the context is pinned to 160 dpi.
        playPauseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pause_tablet, 0, 0);
        // The 4 px vertical padding is applied after the background for the same reason as
        // elsewhere: setting a background can replace the padding.
        playPauseButton.setPadding(playPauseButton.getPaddingLeft(), 4, playPauseButton.getPaddingRight(), 4);
        playPauseCell.addView(playPauseButton, new FrameLayout.LayoutParams(-1, -2));
        ViewGroup nextCell = new FrameLayout(contextThemeWrapper);
        controls.addView(nextCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton nextButton = new AppCompatButton(contextThemeWrapper, null);
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setBackgroundResource(R.drawable.btn_category_selector);
        nextButton.setId(R.id.btnNext);
        nextButton.setText(R.string.btn_next_text);
        nextButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        nextButton.setTextSize(0, 11.0F);
        nextButton.setTypeface(nextButton.getTypeface(), 1);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_next_tablet, 0, 0);
        nextButton.setPadding(nextButton.getPaddingLeft(), 4, nextButton.getPaddingRight(), 4);
        nextCell.addView(nextButton, new FrameLayout.LayoutParams(-1, -2));
        ViewGroup replayCell = new FrameLayout(contextThemeWrapper);
        controls.addView(replayCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton replayButton = new AppCompatButton(contextThemeWrapper, null);
        replayButton.setPadding(0, 0, 0, 0);
        replayButton.setBackgroundResource(R.drawable.btn_category_selector);
        replayButton.setId(R.id.btnReplay);
        replayButton.setText(R.string.btn_replay_text);
        replayButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        replayButton.setTextSize(0, 11.0F);
        replayButton.setTypeface(replayButton.getTypeface(), 1);
        replayButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_replay_tablet, 0, 0);
        replayButton.setPadding(replayButton.getPaddingLeft(), 4, replayButton.getPaddingRight(), 4);
        replayCell.addView(replayButton, new FrameLayout.LayoutParams(-1, -2));
        ViewGroup micCell = new FrameLayout(contextThemeWrapper);
        controls.addView(micCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton micButton = new AppCompatButton(contextThemeWrapper, null);
        micButton.setPadding(0, 0, 0, 0);
        micButton.setBackgroundResource(R.drawable.btn_category_selector);
        micButton.setId(R.id.btnMic);
        micButton.setText(R.string.btn_mic_text);
        micButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        micButton.setTextSize(0, 11.0F);
        micButton.setTypeface(micButton.getTypeface(), 1);
        micButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_tablet, 0, 0);
        micButton.setPadding(micButton.getPaddingLeft(), 4, micButton.getPaddingRight(), 4);
        micCell.addView(micButton, new FrameLayout.LayoutParams(-1, -2));
        ViewGroup volumeDownCell = new FrameLayout(contextThemeWrapper);
        controls.addView(volumeDownCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton volumeDownButton = new AppCompatButton(contextThemeWrapper, null);
        volumeDownButton.setPadding(0, 0, 0, 0);
        volumeDownButton.setBackgroundResource(R.drawable.btn_category_selector);
        volumeDownButton.setId(R.id.btnVolumeDown);
        volumeDownButton.setText(R.string.btn_volume_down_text);
        volumeDownButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        volumeDownButton.setTextSize(0, 11.0F);
        volumeDownButton.setTypeface(volumeDownButton.getTypeface(), 1);
        volumeDownButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_volume_down_tablet, 0, 0);
        volumeDownButton.setPadding(volumeDownButton.getPaddingLeft(), 4, volumeDownButton.getPaddingRight(), 4);
        volumeDownCell.addView(volumeDownButton, new FrameLayout.LayoutParams(-1, -2));
        ViewGroup volumeUpCell = new FrameLayout(contextThemeWrapper);
        controls.addView(volumeUpCell, new LinearLayout.LayoutParams(0, -2, 1.0F));
        AppCompatButton volumeUpButton = new AppCompatButton(contextThemeWrapper, null);
        volumeUpButton.setPadding(0, 0, 0, 0);
        volumeUpButton.setBackgroundResource(R.drawable.btn_category_selector);
        volumeUpButton.setId(R.id.btnVolumeUp);
        volumeUpButton.setText(R.string.btn_volume_up_text);
        volumeUpButton.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        volumeUpButton.setTextSize(0, 11.0F);
        volumeUpButton.setTypeface(volumeUpButton.getTypeface(), 1);
        volumeUpButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_volume_up_tablet, 0, 0);
        volumeUpButton.setPadding(volumeUpButton.getPaddingLeft(), 4, volumeUpButton.getPaddingRight(), 4);
        volumeUpCell.addView(volumeUpButton, new FrameLayout.LayoutParams(-1, -2));
        rightPane.addView(controls);
        ViewGroup queueArea = new RelativeLayout(contextThemeWrapper);
        RelativeLayout.LayoutParams queueAreaParams = new RelativeLayout.LayoutParams(-1, -1);
        // The queue area fills everything BELOW the controls row.
        queueAreaParams.addRule(RelativeLayout.BELOW, R.id.controls);
        rightPane.addView(queueArea, queueAreaParams);
        AppCompatTextView upNextLabel = new AppCompatTextView(contextThemeWrapper, null);
        upNextLabel.setId(R.id.lblUpNext);
        upNextLabel.setText(R.string.up_next);
        upNextLabel.setTextColor(contextThemeWrapper.getColor(R.color.colorPrimary));
        upNextLabel.setTextSize(0, 18.0F);
        upNextLabel.setTypeface(upNextLabel.getTypeface(), 1);
        ViewGroup.MarginLayoutParams upNextParams = new RelativeLayout.LayoutParams(-2, -2);
        upNextParams.setMargins(8, 8, 0, 0);
        queueArea.addView(upNextLabel, upNextParams);
        ListView queueList = new ListView(contextThemeWrapper);
        queueList.setId(R.id.lvQueueList);
        queueList.setCacheColorHint(contextThemeWrapper.getColor(android.R.color.transparent));
        queueList.setVerticalFadingEdgeEnabled(false);
        queueList.setHorizontalFadingEdgeEnabled(false);
        queueList.setFadingEdgeLength(0);
        queueList.setFocusable(false);
        queueList.setFocusableInTouchMode(false);
        queueList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        queueList.setVerticalScrollBarEnabled(false);
        queueList.setHorizontalScrollBarEnabled(false);
        queueList.setSoundEffectsEnabled(false);
        RelativeLayout.LayoutParams queueListParams = new RelativeLayout.LayoutParams(-1, -1);
        queueListParams.setMargins(0, 8, 0, 0);
        // The queue list starts 8 px BELOW the "up next" label and takes the rest of the queue
        // area.
        queueListParams.addRule(RelativeLayout.BELOW, R.id.lblUpNext);
        queueArea.addView(queueList, queueListParams);

        View surfaceView = new MySurfaceView(contextThemeWrapper);
        surfaceView.setId(R.id.surfaceView);
        surfaceView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(-1, -1);
        surfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The video surface is added to root after the columns, so it covers the full screen above
        // both panes when made visible. It starts invisible.
        root.addView(surfaceView, surfaceParams);
        RelativeLayout seekLayout = new RelativeLayout(contextThemeWrapper);
        seekLayout.setId(R.id.layoutSeek);
        seekLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams seekLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The seek overlay uses wrap_content and is centred vertically in root. The seek bar is at
        // its bottom, and the time label is stacked ABOVE the seek bar.
        seekLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        seekLayout.setLayoutParams(seekLayoutParams);
        AppCompatSeekBar seekBar = new AppCompatSeekBar(contextThemeWrapper, null);
        seekBar.setId(R.id.seekBar);
        seekBar.setBackgroundTintList(ColorStateList.valueOf(contextThemeWrapper.getColor(R.color.white)));
        seekBar.setForegroundTintList(ColorStateList.valueOf(contextThemeWrapper.getColor(R.color.white)));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(contextThemeWrapper.getColor(R.color.white)));
        // Background, foreground, progress background and thumb are all tinted the same white.
        seekBar.setThumbTintList(ColorStateList.valueOf(contextThemeWrapper.getColor(R.color.white)));
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(-1, -2);
        seekBarParams.setMargins(0, 0, 0, 6);
        seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekLayout.addView(seekBar, seekBarParams);
        AppCompatTextView timeLabel = new AppCompatTextView(contextThemeWrapper, null);
        timeLabel.setId(R.id.lblTime);
        timeLabel.setGravity(17);
        timeLabel.setMaxLines(1);
        timeLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        timeLabel.setTextColor(contextThemeWrapper.getColor(R.color.white));
        timeLabel.setTextSize(0, 20.0F);
        timeLabel.setTypeface(timeLabel.getTypeface(), 1);
        RelativeLayout.LayoutParams timeLabelParams = new RelativeLayout.LayoutParams(-1, -2);
        timeLabelParams.setMargins(0, 0, 0, 2);
        timeLabelParams.addRule(RelativeLayout.ABOVE, R.id.seekBar);
        seekLayout.addView(timeLabel, timeLabelParams);
        root.addView(seekLayout);

        // Dialogs
        RelativeLayout dialogLayer = new RelativeLayout(contextThemeWrapper);
        dialogLayer.setPadding(0, 0, 0, 0);
        dialogLayer.setBackgroundResource(R.drawable.playing_message);
        dialogLayer.setId(R.id.layoutDialog);
        dialogLayer.setVisibility(View.GONE);
        // A full-screen layer that starts GONE and holds the song dialog, the queue dialog and the
        // overlay. Each dialog also starts invisible, so the layer and the dialog visibilities are
        // switched separately.
        root.addView(dialogLayer, new RelativeLayout.LayoutParams(-1, -1));
        LinearLayout songDialog = new LinearLayout(contextThemeWrapper);
        songDialog.setPadding(0, 0, 0, 0);
        songDialog.setBackgroundResource(R.drawable.dialog_bg);
        songDialog.setId(R.id.layoutSongDialog);
        songDialog.setOrientation(LinearLayout.VERTICAL);
        songDialog.setVisibility(View.INVISIBLE);
        // Each dialog is a fixed 540 px wide, centred in the layer, with height following its
        // content.
        RelativeLayout.LayoutParams songDialogParams = new RelativeLayout.LayoutParams(540, -2);
        songDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songDialog.setLayoutParams(songDialogParams);
        ViewGroup songHeader = new RelativeLayout(contextThemeWrapper);
        songDialog.addView(songHeader, new LinearLayout.LayoutParams(-1, -2));
        View songThumbnail = new ThumbnailView(contextThemeWrapper);
        songThumbnail.setId(R.id.imgThumbnail);
        songHeader.addView(songThumbnail, new RelativeLayout.LayoutParams(-1, -2));
        LinearLayout songInfo = new LinearLayout(contextThemeWrapper);
        songInfo.setPadding(0, 0, 0, 0);
        songInfo.setBackgroundResource(R.color.playing_song_info_bg);
        songInfo.setOrientation(LinearLayout.VERTICAL);
        songInfo.setPadding(6, 6, 6, 6);
        songHeader.addView(songInfo, new RelativeLayout.LayoutParams(-1, -2));
        AppCompatTextView songName = new AppCompatTextView(contextThemeWrapper, null);
        songName.setId(R.id.lblName);
        songName.setGravity(17);
        songName.setMaxLines(2);
        songName.setTextColor(contextThemeWrapper.getColor(R.color.white));
        songName.setTextSize(0, 16.0F);
        songName.setTypeface(songName.getTypeface(), 1);
        songInfo.addView(songName, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout songButtons = new LinearLayout(contextThemeWrapper);
        songButtons.setOrientation(LinearLayout.HORIZONTAL);
        // Two buttons of weight 1 against a sum of 2.0 share the row equally. Only the second
        // button has a bottom margin.
        songButtons.setWeightSum(2.0F);
        songDialog.addView(songButtons, new LinearLayout.LayoutParams(-1, -2));
        AppCompatButton reserveButton = new AppCompatButton(contextThemeWrapper, null);
        reserveButton.setPadding(0, 0, 0, 0);
        reserveButton.setBackgroundResource(R.drawable.btn_selector);
        reserveButton.setId(R.id.btnRes);
        reserveButton.setSoundEffectsEnabled(false);
        reserveButton.setText(R.string.res);
        reserveButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        reserveButton.setTextSize(0, 20.0F);
        ViewGroup.MarginLayoutParams reserveParams = new LinearLayout.LayoutParams(0, 52, 1.0F);
        reserveParams.setMargins(12, 12, 12, 0);
        songButtons.addView(reserveButton, reserveParams);
        AppCompatButton reserveFirstButton = new AppCompatButton(contextThemeWrapper, null);
        reserveFirstButton.setPadding(0, 0, 0, 0);
        reserveFirstButton.setBackgroundResource(R.drawable.btn_selector);
        reserveFirstButton.setId(R.id.btnRes1st);
        reserveFirstButton.setSoundEffectsEnabled(false);
        reserveFirstButton.setText(R.string.res1st);
        reserveFirstButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        reserveFirstButton.setTextSize(0, 20.0F);
        ViewGroup.MarginLayoutParams reserveFirstParams = new LinearLayout.LayoutParams(0, 52, 1.0F);
        reserveFirstParams.setMargins(12, 12, 12, 12);
        songButtons.addView(reserveFirstButton, reserveFirstParams);
        dialogLayer.addView(songDialog);
        LinearLayout queueDialog = new LinearLayout(contextThemeWrapper);
        queueDialog.setPadding(0, 0, 0, 0);
        queueDialog.setBackgroundResource(R.drawable.dialog_bg);
        queueDialog.setId(R.id.layoutQueueDialog);
        queueDialog.setOrientation(LinearLayout.VERTICAL);
        queueDialog.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams queueDialogParams = new RelativeLayout.LayoutParams(540, -2);
        queueDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        queueDialog.setLayoutParams(queueDialogParams);
        ViewGroup queueHeader = new RelativeLayout(contextThemeWrapper);
        queueDialog.addView(queueHeader, new LinearLayout.LayoutParams(-1, -2));
        View queueThumbnail = new ThumbnailView(contextThemeWrapper);
        queueThumbnail.setId(R.id.imgThumbnailQueue);
        queueHeader.addView(queueThumbnail, new RelativeLayout.LayoutParams(-1, -2));
        LinearLayout queueInfo = new LinearLayout(contextThemeWrapper);
        queueInfo.setPadding(0, 0, 0, 0);
        queueInfo.setBackgroundResource(R.color.playing_song_info_bg);
        queueInfo.setOrientation(LinearLayout.VERTICAL);
        queueInfo.setPadding(6, 6, 6, 6);
        queueHeader.addView(queueInfo, new RelativeLayout.LayoutParams(-1, -2));
        AppCompatTextView queueName = new AppCompatTextView(contextThemeWrapper, null);
        queueName.setId(R.id.lblNameQueue);
        queueName.setGravity(17);
        queueName.setMaxLines(2);
        queueName.setTextColor(contextThemeWrapper.getColor(R.color.white));
        queueName.setTextSize(0, 16.0F);
        queueName.setTypeface(queueName.getTypeface(), 1);
        queueInfo.addView(queueName, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout queueButtons = new LinearLayout(contextThemeWrapper);
        queueButtons.setOrientation(LinearLayout.HORIZONTAL);
        // Three buttons of weight 1 against a sum of 3.0 share the row equally. Only the last
        // button has a bottom margin.
        queueButtons.setWeightSum(3.0F);
        queueDialog.addView(queueButtons, new LinearLayout.LayoutParams(-1, -2));
        AppCompatButton moveFirstButton = new AppCompatButton(contextThemeWrapper, null);
        moveFirstButton.setPadding(0, 0, 0, 0);
        moveFirstButton.setBackgroundResource(R.drawable.btn_selector);
        moveFirstButton.setId(R.id.btnQueueMoveFirst);
        moveFirstButton.setSoundEffectsEnabled(false);
        moveFirstButton.setText(R.string.queue_move_first);
        moveFirstButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        moveFirstButton.setTextSize(0, 20.0F);
        ViewGroup.MarginLayoutParams moveFirstParams = new LinearLayout.LayoutParams(0, 52, 1.0F);
        moveFirstParams.setMargins(12, 12, 12, 0);
        queueButtons.addView(moveFirstButton, moveFirstParams);
        AppCompatButton moveUpButton = new AppCompatButton(contextThemeWrapper, null);
        moveUpButton.setPadding(0, 0, 0, 0);
        moveUpButton.setBackgroundResource(R.drawable.btn_selector);
        moveUpButton.setId(R.id.btnQueueMoveUp);
        moveUpButton.setSoundEffectsEnabled(false);
        moveUpButton.setText(R.string.queue_move_up);
        moveUpButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        moveUpButton.setTextSize(0, 20.0F);
        ViewGroup.MarginLayoutParams moveUpParams = new LinearLayout.LayoutParams(0, 52, 1.0F);
        moveUpParams.setMargins(12, 12, 12, 0);
        queueButtons.addView(moveUpButton, moveUpParams);
        AppCompatButton removeButton = new AppCompatButton(contextThemeWrapper, null);
        removeButton.setPadding(0, 0, 0, 0);
        removeButton.setBackgroundResource(R.drawable.btn_selector);
        removeButton.setId(R.id.btnQueueRemove);
        removeButton.setSoundEffectsEnabled(false);
        removeButton.setText(R.string.queue_remove);
        removeButton.setTextColor(contextThemeWrapper.getColor(R.color.white));
        removeButton.setTextSize(0, 20.0F);
        ViewGroup.MarginLayoutParams removeParams = new LinearLayout.LayoutParams(0, 52, 1.0F);
        removeParams.setMargins(12, 12, 12, 12);
        queueButtons.addView(removeButton, removeParams);
        dialogLayer.addView(queueDialog);
        // The overlay from EvoHomeClient.createOverlay is added last in the layer, so it draws
        // over both dialogs.
        dialogLayer.addView(EvoHomeClient.createOverlay(contextThemeWrapper));

        RelativeLayout messageView = new RelativeLayout(contextThemeWrapper);
        messageView.setId(R.id.messageView);
        messageView.setVisibility(View.INVISIBLE);
        // The message view has no position rules, so it sits at root's top-left corner with its
        // box centred inside it. It starts invisible.
        messageView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        FrameLayout messageBox = new FrameLayout(contextThemeWrapper);
        messageBox.setPadding(0, 0, 0, 0);
        messageBox.setBackgroundResource(R.drawable.playing_message);
        messageBox.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams messageBoxParams = new RelativeLayout.LayoutParams(-2, -2);
        messageBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.addView(messageBox, messageBoxParams);
        AppCompatTextView messageLabel = new AppCompatTextView(contextThemeWrapper, null);
        messageLabel.setId(R.id.lblMessage);
        messageLabel.setMaxLines(1);
        messageLabel.setTextColor(contextThemeWrapper.getColor(R.color.white));
        messageLabel.setTextSize(0, 16.0F);
        messageLabel.setTypeface(messageLabel.getTypeface(), 1);
        messageBox.addView(messageLabel, new FrameLayout.LayoutParams(-2, -2));
        root.addView(messageView);
        View progressBar = new ProgressBar(contextThemeWrapper, null, android.R.attr.progressBarStyle);
        progressBar.setId(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        // This spinner is also added with no rules, so it sits at root's top-left, and it starts
        // invisible.
        root.addView(progressBar, new RelativeLayout.LayoutParams(-2, -2));

        // Score overlay
        RelativeLayout scoreView = new RelativeLayout(contextThemeWrapper);
        scoreView.setPadding(0, 0, 0, 0);
        scoreView.setBackgroundResource(R.drawable.score_bg);
        scoreView.setId(R.id.score);
        scoreView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams scoreViewParams = new RelativeLayout.LayoutParams(-1, -1);
        scoreViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The score overlay is the last child of root, so when shown it covers everything else. It
        // starts GONE.
        root.addView(scoreView, scoreViewParams);
        LinearLayout scoreContent = new LinearLayout(contextThemeWrapper);
        scoreContent.setGravity(1);
        scoreContent.setOrientation(LinearLayout.VERTICAL);
        // The content is centred vertically including its 120 px bottom padding, so the visible
        // text sits 60 px above the true centre.
        scoreContent.setPadding(scoreContent.getPaddingLeft(), scoreContent.getPaddingTop(), scoreContent.getPaddingRight(), 120);
        RelativeLayout.LayoutParams scoreContentParams = new RelativeLayout.LayoutParams(-1, -2);
        scoreContentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        scoreView.addView(scoreContent, scoreContentParams);
        AppCompatTextView scoreLabel = new AppCompatTextView(contextThemeWrapper, null);
        scoreLabel.setSingleLine(true);
        scoreLabel.setId(R.id.lblScore);
        scoreLabel.setGravity(17);
        scoreLabel.setIncludeFontPadding(false);
        scoreLabel.setMaxLines(1);
        scoreLabel.setTextColor(contextThemeWrapper.getColor(R.color.red));
        scoreLabel.setTextSize(0, 120.0F);
        // Red text at 120 px with a white shadow of radius 6 and no offset, which draws a glow
        // around the digits.
        scoreLabel.setShadowLayer(6.0F, 0.0F, 0.0F, contextThemeWrapper.getColor(R.color.white));
        scoreLabel.setTypeface(scoreLabel.getTypeface(), 1);
        scoreContent.addView(scoreLabel, new LinearLayout.LayoutParams(-1, -2));
        AppCompatTextView reviewLabel = new AppCompatTextView(contextThemeWrapper, null);
        reviewLabel.setId(R.id.lblReview);
        reviewLabel.setGravity(1);
        reviewLabel.setTextColor(contextThemeWrapper.getColor(R.color.score_text));
        reviewLabel.setShadowLayer(4.0F, 0.0F, 0.0F, contextThemeWrapper.getColor(R.color.white));
        scoreContent.addView(reviewLabel, StringUtils.createTextLayoutParams(reviewLabel, 0, 32.0F, -1, -2));
        return root;
    }

    /**
     * Builds one adapter row for the given row type and returns it with layout params that fit
     * parent, or null for an unknown type. EnumUtils.ordinal turns rowType into the case index.
     * Every built row goes through replaceLayoutParams, so its snapshots are either applied or
     * registered before the caller sees it. parent is only used for a type check and the row is
     * never added to it, so the caller must attach the row.
     */
    public final ViewGroup createRowView(int rowType, ViewGroup parent) {
        int ordinal = EnumUtils.ordinal(rowType);
        Context context = this.themedContext;
        ViewGroup row;
        switch (ordinal) {
            case 0: {
                CardView card = new CardView(context, null);
                row = card;
                row.setId(R.id.card_view);
                // The maximum card elevation is set equal to the current elevation.
                card.setMaxCardElevation(card.getCardElevation());
                card.setPreventCornerOverlap(false);
                card.setUseCompatPadding(true);
                card.c.set(0, 0, 0, 0);
                BaseComponent.resetCardBackground(card.e);
                // This layout and the AbsListView one set later are both temporary.
                // replaceLayoutParams keeps only the width -1 and height -2 from whichever layout
                // params the row has last.
                row.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                RelativeLayout content = new RelativeLayout(context);
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), 4);
                row.addView(content, new FrameLayout.LayoutParams(-1, -2));
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                content.addView(column, new RelativeLayout.LayoutParams(-1, -2));
                ThumbnailView thumbnail = new ThumbnailView(context);
                thumbnail.setId(R.id.imgThumbnail);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                column.addView(thumbnail, new LinearLayout.LayoutParams(-1, -2));
                AppCompatTextView title = new AppCompatTextView(context, null);
                title.setId(R.id.lblTitle);
                title.setMaxLines(1);
                title.setTextColor(context.getColor(R.color.text_black));
                title.setTextSize(0, 15.0F);
                title.setTypeface(title.getTypeface(), 1);
                ViewGroup.MarginLayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.setMargins(6, 6, 6, 0);
                column.addView(title, titleParams);
                AppCompatTextView singer = new AppCompatTextView(context, null);
                singer.setId(R.id.lblSinger);
                singer.setMaxLines(1);
                singer.setTextColor(context.getColor(R.color.singer_text_color));
                ViewGroup.MarginLayoutParams singerParams = StringUtils.createTextLayoutParams(singer, 0, 15.0F, -1, -2);
                singerParams.setMargins(6, 0, 6, 0);
                column.addView(singer, singerParams);
                ImageButtonView hddIcon = new ImageButtonView(context);
                hddIcon.setId(R.id.imgHdd);
                hddIcon.setImageResource(R.mipmap.ic_hdd);
                // The storage badge starts GONE in the bottom-right corner of the card content.
                hddIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams hddParams = new RelativeLayout.LayoutParams(20, 20);
                hddParams.setMargins(0, 0, 4, 0);
                hddParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                hddParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                content.addView(hddIcon, hddParams);
                row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                break;
            }
            case 1: {
                row = new RelativeLayout(context);
                row.setPadding(0, 0, 0, 0);
                row.setBackgroundResource(R.color.tablet_song_list_item_bg);
                row.setPadding(8, 8, 8, 8);
                // These RelativeLayout params are replaced a few steps later by AbsListView params
                // with height -2. That later height is the one replaceLayoutParams copies.
                row.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                View thumbnail = new ThumbnailView(context);
                thumbnail.setId(R.id.imgThumbnail);
                row.addView(thumbnail, new RelativeLayout.LayoutParams(128, 72));
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(-1, -2);
                columnParams.setMargins(8, 0, 0, 0);
                columnParams.addRule(RelativeLayout.RIGHT_OF, R.id.imgThumbnail);
                row.addView(column, columnParams);
                AppCompatTextView title = new AppCompatTextView(context, null);
                title.setId(R.id.lblTitle);
                TextUtils.TruncateAt marquee = TextUtils.TruncateAt.MARQUEE;
                // The marquee ellipsis scrolls text only while the TextView is selected. Otherwise
                // long text is simply cut at the marquee edge.
                title.setEllipsize(marquee);
                title.setMaxLines(2);
                title.setTextColor(context.getColor(R.color.text_black));
                title.setTextSize(0, 15.0F);
                title.setTypeface(title.getTypeface(), 1);
                column.addView(title, new LinearLayout.LayoutParams(-1, -2));
                AppCompatTextView singer = new AppCompatTextView(context, null);
                singer.setSingleLine(true);
                singer.setId(R.id.lblSinger);
                singer.setEllipsize(marquee);
                singer.setTextColor(context.getColor(R.color.singer_text_color));
                singer.setTextSize(0, 15.0F);
                ViewGroup.MarginLayoutParams singerParams = new LinearLayout.LayoutParams(-1, -2);
                singerParams.setMargins(0, 4, 0, 0);
                column.addView(singer, singerParams);
                row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                break;
            }
            case 2: {
                row = new RelativeLayout(context);
                row.setPadding(0, 0, 0, 0);
                row.setBackgroundResource(R.color.tablet_song_list_item_bg);
                row.setPadding(8, 8, 8, 8);
                row.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                ThumbnailView thumbnail = new ThumbnailView(context);
                thumbnail.setId(R.id.imgThumbnail);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is a fixed 128 by 72. The text column is placed RIGHT_OF it with
                // an 8 px gap.
                row.addView(thumbnail, new RelativeLayout.LayoutParams(128, 72));
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(-1, -2);
                columnParams.setMargins(8, 0, 0, 0);
                columnParams.addRule(RelativeLayout.RIGHT_OF, R.id.imgThumbnail);
                row.addView(column, columnParams);
                AppCompatTextView title = new AppCompatTextView(context, null);
                title.setId(R.id.lblTitle);
                title.setMaxLines(2);
                title.setTextColor(context.getColor(R.color.text_black));
                title.setTextSize(0, 15.0F);
                title.setTypeface(title.getTypeface(), 1);
                column.addView(title, new LinearLayout.LayoutParams(-1, -2));
                AppCompatTextView duration = new AppCompatTextView(context, null);
                duration.setId(R.id.lblDuration);
                duration.setMaxLines(1);
                duration.setTextColor(context.getColor(R.color.singer_text_color));
                duration.setTextSize(0, 15.0F);
                ViewGroup.MarginLayoutParams durationParams = new LinearLayout.LayoutParams(-1, -2);
                durationParams.setMargins(0, 4, 0, 0);
                column.addView(duration, durationParams);
                ImageButtonView hddIcon = new ImageButtonView(context);
                hddIcon.setId(R.id.imgHdd);
                hddIcon.setImageResource(R.mipmap.ic_hdd);
                hddIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams hddParams = new RelativeLayout.LayoutParams(20, 20);
                hddParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                hddParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The badge here has no right margin, unlike the card row's 4 px, because the
                // row's own 8 px padding already insets it.
                row.addView(hddIcon, hddParams);
                row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                break;
            }
            case 3: {
                row = new RelativeLayout(context);
                row.setPadding(8, 8, 8, 8);
                row.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                AppCompatTextView text = new AppCompatTextView(context, null);
                text.setId(R.id.lblText);
                text.setTextSize(0, 17.0F);
                text.setTextColor(context.getColor(R.color.suggest_text_color));
                row.addView(text, new RelativeLayout.LayoutParams(-1, -2));
                row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                break;
            }
            case 4: {
                row = new RelativeLayout(context);
                row.setSoundEffectsEnabled(false);
                // This row is never given AbsListView params in its case, so replaceLayoutParams
                // copies width -2 and height 40 straight from these RelativeLayout params. The
                // result is a chip 40 high that is as wide as its text plus 16 px on each side.
                row.setLayoutParams(new RelativeLayout.LayoutParams(-2, 40));
                AppCompatTextView character = new AppCompatTextView(context, null);
                character.setPadding(0, 0, 0, 0);
                character.setBackgroundResource(R.drawable.btn_category_selector);
                character.setId(R.id.lblCharacter);
                character.setGravity(17);
                character.setTextColor(context.getColor(R.color.black));
                character.setTextSize(0, 18.0F);
                character.setPadding(16, character.getPaddingTop(), 16, character.getPaddingBottom());
                RelativeLayout.LayoutParams characterParams = new RelativeLayout.LayoutParams(-2, -1);
                characterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                row.addView(character, characterParams);
                break;
            }
            default:
                // The logged name is chosen from the raw rowType: 1 SONG, 2 QUEUE, 3 SOUNDCLOUD, 4
                // SUGGESTION, 5 CHARACTER, and any other value "null". This branch returns before
                // replaceLayoutParams, so nothing is registered and the caller receives null.
                Logger2.report("Unknown row "
                        .concat(rowType != 1
                        ? rowType != 2
                        ? rowType != 3 ? rowType != 4 ? rowType != 5 ? "null" : "CHARACTER" : "SUGGESTION" : "SOUNDCLOUD"
                        : "QUEUE" : "SONG"));
                return null;
        }
        replaceLayoutParams(row, parent);
        return row;
    }

    /**
     * Detaches the layout listener and the posted runnable from rootView first, so neither can
     * fire against the emptied maps. It then drops the pending update and clears all three maps.
     * rootView, widthPx and heightPx are left unchanged.
     */
    public final void clearCaches() {
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            viewGroup.removeOnLayoutChangeListener(this.layoutListener);
            viewGroup.removeCallbacks(this.layoutRunnable);
        }
        this.pendingUpdate = null;
        this.groupFlags.clear();
        this.viewHandlers.clear();
        this.drawableCache.clear();
    }

    // True when the view already carries this drawable at the current scale
    public final boolean isDrawableCached(View paramView, int paramInt1, int paramInt2, int paramInt3, Drawable paramDrawable, int paramInt4) {
        // A match needs the same slot and resource id, the same target size, and the very same
        // Drawable object still on the view, compared by reference through the entry's
        // drawableRef. When the resource id is non-zero but the view currently shows no drawable,
        // the result is false, which forces a reload. Example: after setTopIcon stores an entry at
        // 1280 by 800, a later call at 1920 by 1080 fails the size check and reloads the drawable.
        DrawableCacheEntry drawableCacheEntry = (DrawableCacheEntry)this.drawableCache.get(paramView);
        return drawableCacheEntry != null && drawableCacheEntry.slot == paramInt4 && drawableCacheEntry.resourceId == paramInt1
                && drawableCacheEntry.scaledWidth == paramInt2 && drawableCacheEntry.scaledHeight == paramInt3
                && (paramDrawable != null || paramInt1 == 0) && drawableCacheEntry.drawableRef.get() == paramDrawable;
    }

    /**
     * Returns a rounded share of heightPx. With heightPx 1080, a third (33.333332) gives
     * 359.99999, which rounds to 360.
     */
    public final int percentOfHeight(float paramFloat) {
        return Math.round(this.heightPx * paramFloat / 100.0F);
    }

    /**
     * Empty here. It is public and not final, so a subclass can override it.
     */
    public void onViewBound(View paramView) {}

    // Places the list directly under the anchor view, in the list parent's coordinates
    public void positionListBelow(View paramView, ListView paramListView) {
        // The method does nothing if either view is null or if the anchor has zero width, which is
        // the case before it has been laid out.
        if (paramView != null && paramListView != null && paramView.getWidth() != 0) {
            int top = 0;
            int left = 0;
            // The loop sums getLeft/getTop from the anchor up to, but not including, the list's
            // parent. If the anchor is itself the list's parent, the offsets stay 0. If an
            // ancestor that is not a View is reached first, meaning the list's parent is not above
            // the anchor, the method returns without changing anything.
            for (View current = paramView; current != paramListView.getParent(); current = (View) current.getParent()) {
                left += current.getLeft();
                top += current.getTop();
                if (!(current.getParent() instanceof View)) {
                    return;
                }
            }
            // The space left under the anchor inside the list's parent is clamped to at least 1,
            // so the list never gets zero or negative height.
            int available = Math.max(1, ((View) paramListView.getParent()).getHeight() - top - paramView.getHeight());
            int width = paramView.getWidth();
            // Height is the smaller of a third of heightPx and the space available. Example:
            // heightPx 1080, parent 1000 high, and an anchor 48 high at top 6 gives available 946
            // and height 360, with topMargin 54.
            int height = Math.min(percentOfHeight(33.333332F), available);
            int topMargin = paramView.getHeight() + top;
            ViewGroup.LayoutParams layoutParams = paramListView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams current = (RelativeLayout.LayoutParams) layoutParams;
                // When the current params already match exactly, the method returns early. This
                // avoids setLayoutParams, which requests a new layout, so calling this from layout
                // callbacks does not cause repeated relayouts.
                if (current.width == width && current.height == height && current.leftMargin == left && current.topMargin == topMargin
                        && current.rightMargin == 0 && current.bottomMargin == 0) {
                    return;
                }
            }
            // The new params carry only size and left/top margins, so any RelativeLayout rules the
            // list had before, such as BELOW the header, are dropped.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = left;
            params.topMargin = topMargin;
            paramListView.setLayoutParams(params);
        }
    }

    /**
     * Rewrites the row's params as the parent type expects while keeping only width and height:
     * MarginParams for a RecyclerView parent, and AbsListView.LayoutParams for any other parent,
     * including null. The row must already have layout params, which every case in createRowView
     * sets. Then, depending on deferUpdates, the row's subtree is either scaled immediately or
     * registered.
     */
    public final void replaceLayoutParams(ViewGroup paramViewGroup, ViewGroup paramViewGroup1) {
        ViewGroup.LayoutParams layoutParams = paramViewGroup.getLayoutParams();
        if (paramViewGroup1 instanceof RecyclerView) {
            paramViewGroup.setLayoutParams(new MarginParams(layoutParams.width, layoutParams.height));
        } else {
            paramViewGroup.setLayoutParams(new AbsListView.LayoutParams(layoutParams.width, layoutParams.height));
        }
        if (this.deferUpdates) {
            // A throwaway LinkedHashMap keeps the snapshots in pre-order, so each parent is scaled
            // before its children and nothing is kept in viewHandlers.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            collectHandlers(paramViewGroup, linkedHashMap);
            for (Map.Entry entry : (Set<Map.Entry>)linkedHashMap.entrySet()) {
                ((ViewMetricsSnapshot)entry.getValue()).applyScaling((View)entry.getKey());
            }
        } else {
            // Registered snapshots stay in the weak map until the row is collected or clearCaches
            // runs, and notifyViewTree can apply them again later.
            collectHandlers(paramViewGroup, this.viewHandlers);
            this.groupFlags.put(paramViewGroup, Boolean.TRUE);
        }
    }

    /**
     * Shows or removes a check mark in the TextView's end compound slot, sized by the current
     * scale. The cache entry uses slot 2.
     */
    public final void setCheckIcon(TextView paramTextView, boolean paramBoolean) {
        Drawable current = paramTextView.getCompoundDrawablesRelative()[2];
        // Nothing is done when the mark is off, no end drawable is present and the padding is
        // already 0. That case is already in the wanted state.
        if (paramBoolean || current != null || paramTextView.getCompoundDrawablePadding() != 0) {
            int resourceId;
            if (paramBoolean) {
                resourceId = R.drawable.ic_cached_check_light;
            } else {
                resourceId = 0;
            }
            // The current target size is part of the cache key, so any change to widthPx or
            // heightPx invalidates the stored entry.
            int width = percentOfWidth(100.0F);
            int height = percentOfHeight(100.0F);
            int padding;
            if (paramBoolean) {
                // A 4 px base gap, scaled. At base width 1280 and widthPx 1920, this is round(1920
                // × 4 / 1280) = 6.
                padding = scaleWidth(4.0F);
            } else {
                padding = 0;
            }
            if (!isDrawableCached(paramTextView, resourceId, width, height, current, 2)) {
                Drawable drawable;
                if (paramBoolean) {
                    drawable = this.themedContext.getDrawable(R.drawable.ic_cached_check_light);
                } else {
                    drawable = null;
                }
                if (drawable != null) {
                    // The intrinsic size comes from the 160 dpi context, so it is in base units,
                    // and scaling turns it into target pixels. A 48 px icon at base width 1280
                    // becomes 72 when widthPx is 1920.
                    drawable.setBounds(0, 0, scaleWidth(drawable.getIntrinsicWidth()), scaleHeight(drawable.getIntrinsicHeight()));
                }
                // Only the end slot is passed, so any start, top or bottom compound drawables on
                // the view are cleared.
                paramTextView.setCompoundDrawablesRelative(null, null, drawable, null);
                paramTextView.setCompoundDrawablePadding(padding);
                // A null drawable is also stored, with resource id 0. A later "off" call then
                // matches through the resource-id-0 case and only adjusts padding.
                this.drawableCache.put(paramTextView, new DrawableCacheEntry(resourceId, width, height, drawable, 2));
                return;
            }
            // On a cache hit the drawable is kept and only the padding is corrected, because
            // widthPx could differ from when the entry was built while the cached size still
            // matches.
            if (paramTextView.getCompoundDrawablePadding() != padding) {
                paramTextView.setCompoundDrawablePadding(padding);
            }
        }
    }

    /**
     * Puts drawable paramInt into the top compound slot, scaled by the current size, unless the
     * cache shows the same drawable at the same size is already there. The cache entry uses slot
     * 1. setCompoundDrawables clears the other three slots.
     */
    public final void setTopIcon(TextView paramTextView, int paramInt) {
        int width = percentOfWidth(100.0F);
        int height = percentOfHeight(100.0F);
        if (isDrawableCached(paramTextView, paramInt, width, height, paramTextView.getCompoundDrawables()[1], 1))
            return;
        Drawable drawable = this.themedContext.getDrawable(paramInt);
        // The bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, uses the bounds already on the drawable.
        if (drawable != null)
            drawable.setBounds(0, 0, scaleWidth(drawable.getIntrinsicWidth()), scaleHeight(drawable.getIntrinsicHeight()));
        paramTextView.setCompoundDrawables(null, drawable, null, null);
        this.drawableCache.put(paramTextView, new DrawableCacheEntry(paramInt, width, height, drawable, 1));
    }

    /**
     * Routes by paramInt2. For 1, paramInt1 is a drawable resource id for the top slot. For 2, any
     * non-zero paramInt1 turns the end check mark on. Other values are ignored. paramView must be
     * a TextView for either handled value, or the cast throws ClassCastException.
     */
    public void applyIcon(View paramView, int paramInt1, int paramInt2) {
        if (paramInt2 == 1) {
            setTopIcon((TextView)paramView, paramInt1);
            return;
        }
        if (paramInt2 == 2) {
            setCheckIcon((TextView)paramView, paramInt1 != 0);
        }
    }

    /**
     * Returns a rounded share of widthPx. percentOfWidth(100) returns widthPx itself, which is why
     * the icon helpers use it as a size key.
     */
    public final int percentOfWidth(float paramFloat) {
        return Math.round(this.widthPx * paramFloat / 100.0F);
    }

    /**
     * Converts a base-unit length into target pixels as round(widthPx × value / baseWidth), going
     * through a percentage. Example: 52 at base 1280 and target 1920 gives 78.
     */
    public final int scaleWidth(float paramFloat) {
        return percentOfWidth(paramFloat * 100.0F / this.baseWidth);
    }

    /**
     * The vertical counterpart of scaleWidth: round(heightPx × value / baseHeight). Example: 60 at
     * base 800 and target 1080 gives 81.
     */
    public final int scaleHeight(float paramFloat) {
        return percentOfHeight(paramFloat * 100.0F / this.baseHeight);
    }
}
