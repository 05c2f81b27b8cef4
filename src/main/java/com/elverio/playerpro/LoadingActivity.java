package com.elverio.playerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.net.SocketException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ActivityMessageHandler;
import unnamed.AppBackgroundCache;
import unnamed.AppUpdateTask;
import unnamed.AppUtils;
import unnamed.KaraokeReceiver;
import unnamed.LoadingFinishListener;
import unnamed.RemoteDiscoveryThread;
import unnamed.LoadingLayout;
import unnamed.LoadingPreDrawListener;
import unnamed.LoadingTask;
import unnamed.PlayerInitTask;
import unnamed.UsbUpdateTask;

/**
 * The launcher. It shows the loading screen, has the box's licence checked (UsbUpdateTask), lets
 * SongLoaderTask load the song library, and then hands on to the player screen that the settings
 * choose. Each background step that the loaders wait for has its own lock, condition or latch.
 */
public class LoadingActivity extends Activity {
    /** Read by the tasks only so that this class is initialised before they run. */
    public static int NO_FLAG;

    /** The version code that the licence and update checks report. */
    private static final int VERSION_CODE = 426;

    /** Country-code lookup (LoaderThread 3). */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition lockCondition = lock.newCondition();
    /** Special boxes' observer load (LoaderThread 1). */
    public final ReentrantLock secondaryLock = new ReentrantLock();
    public final Condition secondaryCondition = secondaryLock.newCondition();
    /** Slides and auto downloads (LoaderThread 0). */
    public final ReentrantLock tertiaryLock = new ReentrantLock();
    public final Condition tertiaryCondition = tertiaryLock.newCondition();
    /** Released once the remote settings are applied, and once all of LoaderThread 2 is done. */
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public final CountDownLatch dataLatch = new CountDownLatch(1);

    public ActivityMessageHandler messageHandler;
    public WifiManager wifiManager;
    public FrameLayout rootLayout;
    public StrokeTextView headerText;
    public StrokeTextView infoText;
    public LoadingLayout loadingLayout;
    /** App storage folder that holds the merged song index (songs.idx) and its caches. */
    public String rootDirectory;
    /** A restart within the same process skips the lookups that are already done. */
    public boolean fastLoading;
    public boolean backgroundApplied;
    /** Set when LoaderThread 2 has applied the settings and resources. */
    public boolean integrityChecked;
    /** Set when SongLoaderTask has loaded the library. */
    public boolean updateReady;
    private boolean updateOffered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ElveRioPlayerApplication.appRunning = true;
        fastLoading = !ElveRioPlayerApplication.firstLaunch;
        ElveRioPlayerApplication.firstLaunch = false;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        messageHandler = new ActivityMessageHandler(this, (byte) 2);
        rootDirectory = AppUtils.getStorageRoot(this).getAbsolutePath() + "/com.elverio";

        rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        headerText = new StrokeTextView(this, null);
        infoText = new StrokeTextView(this, null);
        headerText.setTextColor(Color.WHITE);
        headerText.setBorderColor(Color.BLACK);
        infoText.setTextColor(Color.WHITE);
        infoText.setBorderColor(Color.BLACK);
        ProgressBar progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        rootLayout.addView(headerText);
        rootLayout.addView(infoText);
        rootLayout.addView(progress);
        loadingLayout = new LoadingLayout(this, rootLayout, headerText, infoText, progress);
        rootLayout.getViewTreeObserver().addOnPreDrawListener(loadingLayout.layoutUpdater);
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new LoadingPreDrawListener(this));
        setContentView(rootLayout, new ViewGroup.LayoutParams(-1, -1));
        infoText.setText(getVersionText());

        // The app folder and its photo, video and temp folders, which the loaders write into.
        for (String folder : new String[]{"", "/photo", "/video", "/temp"}) {
            new File(rootDirectory + folder).mkdirs();
        }
        new Thread(new LoadingTask(this, (byte) 0)).start();
        // The default thumbnails of songs (0) and of web items (1), from the URLs last saved.
        CountDownLatch thumbnails = new CountDownLatch(2);
        new Thread(new PlayerInitTask(getApplicationContext(), thumbnails, (byte) 0)).start();
        new Thread(new PlayerInitTask(getApplicationContext(), thumbnails, (byte) 1)).start();
        // The preference API and remote support run in the service; boot starts it too.
        KaraBoxService.startKaraBox(this);
        // The licence check; when it passes it starts SongLoaderTask, else showLicenseError.
        new UsbUpdateTask(this, (byte) 0).execute(new Void[0]);
    }

    /** Shows the prepared background and lets the first frame draw. */
    public final void applyBackground() {
        Bitmap background = AppBackgroundCache.appBackgroundBitmap != null
                ? AppBackgroundCache.appBackgroundBitmap : ElveRioPlayerApplication.getBackgroundImage();
        if (background != null) {
            rootLayout.setBackground(new BitmapDrawable(getResources(), background));
        }
        backgroundApplied = true;
        rootLayout.invalidate();
    }

    /** The typefaces that the player screens share; the system faces, as no font is bundled. */
    public final void loadResources() {
        Typeface regular = Typeface.DEFAULT;
        Typeface bold = Typeface.DEFAULT_BOLD;
        ElveRioPlayerApplication.regularTypeface = regular;
        ElveRioPlayerApplication.mediumTypeface = regular;
        ElveRioPlayerApplication.thumbnailTypeface = regular;
        ElveRioPlayerApplication.reviewTypeface = regular;
        ElveRioPlayerApplication.bannerSubtitleTypeface = regular;
        ElveRioPlayerApplication.bannerTitleTypeface = bold;
        ElveRioPlayerApplication.scoreTypeface = bold;
        ElveRioPlayerApplication.F3 = bold;
        ElveRioPlayerApplication.lyricTypeface = bold;
        ElveRioPlayerApplication.lyricsTypeface = bold;
        ElveRioPlayerApplication.lyricsTypefaceBold = bold;
        ElveRioPlayerApplication.lyricsTypefaceItalic = Typeface.create(bold, Typeface.BOLD_ITALIC);
    }

    public final String getVersionText() {
        String name;
        try {
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            name = null;
        }
        return getString(R.string.app_name) + " " + (name != null ? name : String.valueOf(VERSION_CODE));
    }

    /**
     * Called when the settings are applied (SwitchRunnable 11) and when the library is loaded
     * (SongLoaderTask); it goes on only once both are done. A newer app version is offered first,
     * then the licence is checked again and the player screen opens.
     */
    public final void checkLicense() {
        if (!integrityChecked || !updateReady || isFinishing()) {
            return;
        }
        if (!updateOffered && ElveRioPlayerApplication.loadingUpdateAppEnabled && ElveRioPlayerApplication.appUpdatable
                && ElveRioPlayerApplication.latestAppVersionCode > VERSION_CODE
                && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.latestAppVersionLink)) {
            updateOffered = true;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_app)
                    .setMessage(ElveRioPlayerApplication.latestAppVersionName)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, (dialog, which) -> new AppUpdateTask(this)
                            .execute(ElveRioPlayerApplication.latestAppVersionName, ElveRioPlayerApplication.latestAppVersionLink))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> checkLicense())
                    .show();
            return;
        }
        if (ElveRioPlayerApplication.updateReady && JNI.getInstance().ff24(
                AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
            ElveRioPlayerApplication.licensed = true;
            startPlayer();
        } else {
            ElveRioPlayerApplication.licensed = false;
            showLicenseError(0);
        }
    }

    /** After an update that did not install, loading goes on as if it had been declined. */
    public final void retryInstallCheck() {
        checkLicense();
    }

    /**
     * The player screen: the speaker screen for a speaker box (SpeakerV3Activity, the one joined to
     * this program's player hub; SpeakerActivity is another version's, which nothing opens), else by "key_screen_mode": 0 the TV
     * screen, 1 the touch screen (in the orientation of "key_touch_screen_orientation"), 2 the
     * split portrait screen. Named by class name, so the launcher does not depend on the screens.
     */
    public final void startPlayer() {
        String screen;
        int screenMode = AppUtils.getIntPref(0, this, "key_screen_mode");
        if (ElveRioPlayerApplication.isSpeaker || AppUtils.getBooleanPref(this, "key_is_speaker", false)) {
            screen = "SpeakerV3Activity";
        } else if (screenMode == 1) {
            int orientation = AppUtils.getIntPref(0, this, "key_touch_screen_orientation");
            screen = orientation == 1 ? "TouchScreenV2LandscapeActivity"
                    : orientation == 2 ? "TouchScreenV2PortraitActivity" : "TouchScreenV2Activity";
        } else if (screenMode == 2) {
            screen = "TouchScreenSplitPortraitActivity";
        } else {
            screen = "MainActivity";
        }
        // Phone remotes find the player by UDP discovery, answered "Waiting" until the screen is
        // ready; the screen stops it when it closes.
        try {
            ElveRioPlayerApplication.discoveryThread = new RemoteDiscoveryThread();
            ElveRioPlayerApplication.discoveryThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        startActivity(new Intent().setClassName(this, getPackageName() + "." + screen));
        finish();
    }

    /**
     * 0: the licence could not be confirmed, with OK. Any other value is the number of days after
     * the expiry text, with Exit and Activate. Every button ends the app.
     */
    public final void showLicenseError(int days) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false);
        if (days == 0) {
            builder.setMessage(getString(R.string.authentication_error))
                    .setPositiveButton(R.string.ok, new LoadingFinishListener(this, (byte) 0));
        } else {
            builder.setMessage(getString(R.string.app_expire) + ": " + days)
                    .setNegativeButton(R.string.exit, new LoadingFinishListener(this, (byte) 1))
                    .setPositiveButton(R.string.active, new LoadingFinishListener(this, (byte) 2));
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Clears the counts of the last load before SongLoaderTask builds the index again. */
    public static void resetCacheState(File rootDir) {
        rootDir.mkdirs();
        ElveRioPlayerApplication.songCount = 0;
        ElveRioPlayerApplication.songCounts.clear();
        ElveRioPlayerApplication.noSongs = false;
    }

    /** Asks the home-hub service for a PONG; true when it answers within a second. */
    public static boolean pingEvoHomeService() {
        Context context = ElveRioPlayerApplication.appContext;
        CountDownLatch pong = new CountDownLatch(1);
        KaraokeReceiver receiver = new KaraokeReceiver(pong, (byte) 1);
        IntentFilter filter = new IntentFilter("ACTION_KARAOKE_PONG");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        try {
            context.sendBroadcast(new Intent("ACTION_KARAOKE_PING").setPackage("vn.evohome.service"));
            return pong.await(1L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.w("SMART_KARAOKE_PLAYER", "EvoHomeService ping receiver already gone", e);
            }
        }
    }
}
