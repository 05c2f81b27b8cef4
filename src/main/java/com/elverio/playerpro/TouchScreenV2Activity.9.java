package com.elverio.playerpro;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.qr.PlayerHubClient;
import com.elverio.playerpro.qr.PlayerHubListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import unnamed.ActivityMessageHandler;
import unnamed.ByteCodec;
import unnamed.StateChangeListener;
import unnamed.DeviceUtils;
import unnamed.BaseActivity;
import unnamed.NonstopDownloadTask;
import unnamed.PlayerHud;
import unnamed.PlaybackListener;
import unnamed.KaraokeVideoPlayer;
import unnamed.PlayerLayoutFactory;
import unnamed.PlaylistManager;
import unnamed.ImageLoader;
import unnamed.StartupTask;
import unnamed.HttpServerThread;
import unnamed.ActivityCallback;
import unnamed.Analytics;
import unnamed.ConnectionCache;
import unnamed.ResultCallback2;
import unnamed.StringUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.ActivityRunnable;
import unnamed.PriorityThread;
import unnamed.ActivityCleanupThread;
import unnamed.DeviceInfo2;
import unnamed.AppUtils;
import unnamed.SoundCloudCatalog;

public class TouchScreenV2Activity extends BaseActivity
		implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener, PlaybackListener, SurfaceHolder.Callback, ResultCallback2, PlayerHubListener, ActivityCallback {

	public int inputMode = 0;
	
	public boolean errorShown;
	
	public int surfaceWidth;
	public int surfaceHeight;
	
	public PlayerLayoutFactory layoutHelper;
	
	public ActivityMessageHandler uiHandler = new ActivityMessageHandler(this, (byte) 8);
	
	public Button actionButton;
	
	public String volumeLabel;

	public ProgressBar progressBar;
	
	public PlayerHud modeListener;

	public View contentView;
	public View contentView2;
	public ThumbnailView thumbnailView;
	public ImageButton keyboardButton;
	public ImageButton keyboard2Button;
	
	public InputMethodManager inputMethodManager;
	public WifiManager wifiManager;
	public ConnectivityManager connectivityManager;
		
	public AudioManager audioManager;
	
	public SharedPreferences sharedPreferences;
	public int keywordMode;
	public String keyword;
	public boolean notifyNative;
	public boolean autoPlayEnabled;
	
	public boolean cloudActive2;
	public boolean isActive2;
	public boolean isSearching;
	public boolean backPressed;
	public boolean isPaused3;
	public String lastSongPath;
	public boolean isInitialized;
	public boolean volumeAdjusting;
	
	public HttpServerThread playbackController;
	public ConnectionCache mediaScanner;
	public ImageLoader backgroundWorker;
	public PlayerHubClient playerHubClient;
	
	public int pendingSeekPosition;
	public int downloadAttempts;
	public int retryAttempts;
	public int maxCacheEntries;
	public int startAttempts;
	public int maxCacheBytes;
	public int pendingCount;
	public boolean busy;
	public boolean nonstopDownloading;
	public String currentFilePath;
	public KaraokeVideoPlayer playerController;
	public ArrayList playlistItems;
	public byte volumeStep;
	public byte maxVolumeStep;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		isActive2 = true;

		cloudActive2 = false;
		autoPlayEnabled = true;
		isSearching = false;
		backPressed = false;
		isPaused3 = false;
		lastSongPath = "";
		
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		Locale locale;
		
		String[] array = AppUtils.WEBVIEW_PACKAGES;
		int languageIndex = getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0);
		if (languageIndex == 0) {
			File languageFile = new File(CryptoReflectionUtils.storagePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/language.txt"));
			if (languageFile.exists()) {
				languageFile.delete();
			}
		}
		String languageCode = languageIndex == 1 ? "en" : "";
		locale = new Locale(languageCode);
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);
		String volumeText = this.getString(com.elverio.playerpro.R.string.volume);
		volumeLabel = volumeText;
		String fileName = "/com.elverio/user.pwd";
		File activationFile = new File(CryptoReflectionUtils.storagePath(ElveRioPlayerApplication.appContext, new StringBuilder(), fileName));
		String key = "smart_karaoke_player";
		String key_code = "key_active_code";

		if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.licenseKey)) {
			File storageRoot2 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext);
			String absolutePath = storageRoot2.getAbsolutePath() + "/com.elverio/sp.txt";
			String content = AppUtils.readTextFile(absolutePath);
			ElveRioPlayerApplication.licenseKey = content;
		}
		
		// A key that decodes takes precedence over the activation file
		byte[] keyBytes;
		// The label block assigns keyBytes on every path: breaking out keeps a decoded license
		// key, and only a failed or empty key falls through to the activation file.
		keyLoaded: {
			String savedKey = ElveRioPlayerApplication.licenseKey;
			if (!AppUtils.isNullOrEmpty(savedKey)) {
				try {
					byte[] bytes = savedKey.getBytes(StandardCharsets.US_ASCII);
					keyBytes = ByteCodec.decode(bytes);
					break keyLoaded;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!activationFile.exists()) {
				keyBytes = null;
			} else {
				long fileLength = activationFile.length();
				// An activation file of 8 bytes or fewer counts as absent, so only a longer file
				// is read whole into the key buffer; a short read or any exception leaves the key
				// null.
				if (fileLength <= 8L) {
					keyBytes = null;
				} else {
					try {
						keyBytes = new byte[(int) activationFile.length()];
						FileInputStream fileInputStream = new FileInputStream(activationFile);
						fileInputStream.read(keyBytes);
					} catch (Exception exception) {
						keyBytes = null;
					}
				}
			}
		}
		
		int activationCode = getSharedPreferences(key, 0).getInt(key_code, 0);
		
		// The native call runs only with a key; the activation code defaults to 0 when the
		// preference was never stored.
		if (keyBytes != null) {
			JNI.getInstance().ff96(keyBytes, keyBytes.length, activationCode);
		}
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The window flags are set before super.onCreate, ahead of any content view being
		// attached.
		super.onCreate(savedInstanceState);
		layoutHelper = new PlayerLayoutFactory(this, 1280, 720);

		layoutHelper.pendingUpdate = new ActivityRunnable(this, (byte) 1);
		
		layoutHelper.collectHandlers(layoutHelper.rootView = layoutHelper.buildLayout(), layoutHelper.viewHandlers);
		layoutHelper.rootView.addOnLayoutChangeListener(layoutHelper.layoutListener);
		this.setContentView(layoutHelper.rootView);
		
		InnerTube.getInstance().checkDynamicPluginUpdateInMainScreen("TouchScreenV2Activity");

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.initViews();
		this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		this.wifiManager = (WifiManager) ElveRioPlayerApplication.appContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) ElveRioPlayerApplication.appContext.getSystemService(CONNECTIVITY_SERVICE);
        this.audioManager = (AudioManager) ElveRioPlayerApplication.appContext.getSystemService(AUDIO_SERVICE);
        // Both parses run only for their exceptions: a missing or non-numeric audio property
        // throws here and aborts onCreate.
        Integer.parseInt(this.audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
        Integer.parseInt(this.audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
        
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ElveRioPlayerApplication.appContext);
        this.inputMode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_keyboard");
        this.keywordMode = AppUtils.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_random");
        
        String nhacmoi = "NhacMoi";
        if (this.keywordMode == -1) {
            if (ElveRioPlayerApplication.defaultNewSongs) {
                AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
                AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", nhacmoi);
            } else {
            	AppUtils.setIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
            }
        }

        // The mode is read again because the block above may have just written it; a stored value
        // of -1 is replaced by 2 or 1 before this read.
        keywordMode = AppUtils.getIntPref(1, ElveRioPlayerApplication.appContext, "key_play_random");
        keyword = "";
        // Any mode above 0 turns on the native random-play call made after startup.
        notifyNative = keywordMode > 0;
        
        String keywordString = "/";
        
        String trimmedString = "";
        
        // Mode 2 wraps the keyword in slashes, so a stored "NhacMoi" becomes "/NhacMoi"; other
        // modes above 1 store the normalized title instead. An empty keyword drops the mode back
        // to 1.
        if (keywordMode > 1) {
            keyword = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword");
            if (!AppUtils.isNullOrEmpty(keyword)) {
            	if (keywordMode == 2) {
            		keyword = CryptoReflectionUtils.join(keywordString, keyword, keywordString);
            	} else {
                	String normalTitle = AppUtils.normalizeTitle(keyword);
                	keyword = normalTitle;
            	}
                
                trimmedString = keyword;
            } else {
            	keyword = "";
                keywordMode = 1;
                trimmedString = "";
            }
        }
        
        // With new songs as the default and no keyword, mode 2 with "/NhacMoi" is forced and
        // saved, matching the form that mode 2 builds above.
        if (notifyNative && (ElveRioPlayerApplication.defaultNewSongs && AppUtils.isNullOrEmpty(trimmedString))) {
        	keywordMode = 2;
        	keyword = "/NhacMoi";
            AppUtils.setIntPref(2, ElveRioPlayerApplication.appContext, "key_play_random");
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_play_random_keyword", nhacmoi);
        }

        ElveRioPlayerApplication.scoringEnabled = this.sharedPreferences.getBoolean("scoring", false);
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("play_random", this.notifyNative);
        editor.putBoolean("scoring", ElveRioPlayerApplication.scoringEnabled);
        editor.commit();

        ElveRioPlayerApplication.hotspotName = this.sharedPreferences.getString("hotspot_name", "KARAOKE"); // Get saved hotspot name
        ElveRioPlayerApplication.hotspotPassword = this.sharedPreferences.getString("hotspot_password", "12345678"); // Get saved password
        ElveRioPlayerApplication.hotspotEnabled = true;
        // The device name is read from the same "hotspot_name" key as the hotspot name, with a
        // different default; an empty stored name falls back to "SKPLAYER".
        if (AppUtils.isNullOrEmpty(ElveRioPlayerApplication.deviceName = this.sharedPreferences.getString("hotspot_name", "SKPLAYER"))) {
            ElveRioPlayerApplication.deviceName = "SKPLAYER";
        }
        
        this.nonstopDownloading = false;
        this.pendingSeekPosition = 0;
        this.pendingCount = 0;
        this.downloadAttempts = 0;
        this.retryAttempts = 0;
        this.maxCacheEntries = 20;
        try {
            // One cache entry per 30 MB of free storage, for example 900 MB free gives 30 entries.
            // If this throws, the earlier value of 20 stays; the result never drops below 2.
            this.maxCacheEntries = (int) (DeviceUtils.getAvailableStorageMb(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()) / 30L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.maxCacheEntries < 2) {
            this.maxCacheEntries = 2;
        }
        this.startAttempts = 0;
        this.maxCacheBytes = 1000000;
        ElveRioPlayerApplication.playedCount = 0;
        this.busy = false;
        ElveRioPlayerApplication.pointCount = 0;
        this.errorShown = false;

        if (ElveRioPlayerApplication.smbMode) {
            this.currentFilePath = CryptoReflectionUtils.storagePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_nonstop.mkv");
        } else {
            this.currentFilePath = StringUtils.concatStrings(new StringBuilder(), ElveRioPlayerApplication.songFolder, "nonstop.mkv");
        }

        // A path that does not exist is cleared to null, so the checks below can fall back to the
        // shared nonstop file.
        if (!new File(this.currentFilePath).exists()) {
            this.currentFilePath = null;
        }
        if (ElveRioPlayerApplication.nonstopEnabled && AppUtils.isNullOrEmpty(this.currentFilePath)) {
            this.currentFilePath = CryptoReflectionUtils.storagePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/nonstop.mkv");
            if (!new File(this.currentFilePath).exists()) {
            	
                this.currentFilePath = null;
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    this.nonstopDownloading = true;
                    new Thread(new NonstopDownloadTask(this, (byte) 0)).start();
                }
            } else if (AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_version") < ElveRioPlayerApplication.nonstopBackgroundUrlVersion) {
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopBackgroundUrl)) {
                    this.nonstopDownloading = true;
                    new Thread(new NonstopDownloadTask(this, (byte) 1)).start();
                }
            }
        }
        ElveRioPlayerApplication.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ElveRioPlayerApplication.systemMaxVolume = ElveRioPlayerApplication.maxVolume;
        String maxVolumeKey = "key_max_volume";

        int maxVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, maxVolumeKey);
        if (maxVolume > 0) {

            ElveRioPlayerApplication.maxVolume = maxVolume;
            // A stream maximum of exactly 75 scales the stored percentage: 100 maps to 75 and
            // anything else to 80 percent, for example 50 gives 40. Other maxima use the stored
            // value as is.
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (maxVolume == 100) {
                    ElveRioPlayerApplication.maxVolume = 75;
                } else {
                    ElveRioPlayerApplication.maxVolume = (maxVolume * 80) / 100;
                }
            }
        }
        this.volumeAdjusting = false;
        this.maxVolumeStep = (byte) 6;
        
        // The default volume starts as a fraction of the system maximum and is overridden by a
        // stored positive value with the same 75-level scaling as above.
        ElveRioPlayerApplication.defaultVolume = (int) (ElveRioPlayerApplication.systemMaxVolume * ElveRioPlayerApplication.defaultVolumeRatio);

        String defaultVolumeKey = "key_default_volume_2";
        int defaultVolume = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, defaultVolumeKey);
        if (defaultVolume > 0) {
            ElveRioPlayerApplication.defaultVolume = defaultVolume;
            if (ElveRioPlayerApplication.systemMaxVolume == 75) {
                if (defaultVolume == 100) {
                    ElveRioPlayerApplication.defaultVolume = 75;
                } else {
                    ElveRioPlayerApplication.defaultVolume = (defaultVolume * 80) / 100;
                }
            }
        }

        // The default volume is capped at the maximum so the starting volume never exceeds it.
        if (ElveRioPlayerApplication.defaultVolume > ElveRioPlayerApplication.maxVolume) {
            ElveRioPlayerApplication.defaultVolume = ElveRioPlayerApplication.maxVolume;
        }

        ElveRioPlayerApplication.currentVolume = ElveRioPlayerApplication.defaultVolume;
        this.volumeStep = (byte) 1;

        // Steps grow with the stream range: up to 20 levels step 1, up to 50 step 2, more step 5,
        // and exactly 75 levels step 8. The later checks override the earlier ones.
        if (ElveRioPlayerApplication.systemMaxVolume > 20) {
            this.volumeStep = (byte) 2;
        }
        if (ElveRioPlayerApplication.systemMaxVolume > 50) {
            this.volumeStep = (byte) 5;
        }
        if (ElveRioPlayerApplication.systemMaxVolume == 75) {
            this.volumeStep = (byte) 8;
        }
        
        // The stream starts muted; currentVolume holds the level to be applied later.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        
        isInitialized = false;
        try {
            // If the server fails to open, the IOException is dropped and playbackController stays
            // null.
            this.playbackController = new HttpServerThread(this.uiHandler);
            this.playbackController.start();
        } catch (IOException ignored) {
        }
        
        ElveRioPlayerApplication.mainScreenStarted = true;

        String ipAddress;
        try {
        	ipAddress = AppUtils.getAnyIpv4Address();
        	
            if (!AppUtils.isNullOrEmpty(ipAddress)) {
                ElveRioPlayerApplication.ipAddress = ipAddress;
                ElveRioPlayerApplication.nextHostNumber = Integer.parseInt(ipAddress.substring(ipAddress.lastIndexOf('.') + 1)) + 1;
            } else {
            	// When no IPv4 address is found, the private address is used and nextHostNumber is
            	// not updated.
            	ipAddress = AppUtils.getPrivateIpv4Address();
            	ElveRioPlayerApplication.ipAddress = ipAddress;
            }
        } catch (Exception e) {
            ElveRioPlayerApplication.nextHostNumber = 0;
            e.printStackTrace();
        }
        try {
            this.mediaScanner = new ConnectionCache((byte) 1);
        } catch (IOException ignored) {
        }
        this.backgroundWorker = new ImageLoader((byte) 2);
        new ActivityCleanupThread(this).start();
        Thread priorityThread = new PriorityThread((byte) 6);
        // Priority 5 is Thread.NORM_PRIORITY.
        priorityThread.setPriority(5);
        priorityThread.start();
        
        this.showResults();
        
        StartupTask startupTask = new StartupTask(this);
        startupTask.execute("");
   
        // This must follow the keyword setup above, since it sends the final mode and keyword.
        if(this.notifyNative) {
           JNI.getInstance().ff63(this.keywordMode, this.keyword);
        }

        DisplayManager displayManager = (DisplayManager) this.getSystemService(DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        for (int i = 0; i < displays.length; i++) {
            Log.d("SMART_KARAOKE_PLAYER", StringUtils.newBuilder("Display ", i, ": ").append(displays[i].getName()).append(" - ")
                    .append(displays[i].getDisplayId()).toString());
        }

        // The first display is taken as the main screen; this assumes getDisplays returns at least
        // one entry. playerController must already be set by the calls above.
        Display display = displays[0];
        Point size = new Point();
        display.getSize(size);
        this.surfaceWidth = size.x;
        this.surfaceHeight = size.y;

        playerController.mainWidth = surfaceWidth;
        playerController.mainHeight = surfaceHeight;

        if (displays.length > 1) {
            
            // By default the last display is used as the secondary screen.
            int displayIndex = displays.length - 1;

            // These boards expose the secondary screen at index 1
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3576_haimei") ||
                    ((DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("C_HT3568") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3568_r") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") ||
                    DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i"))
                    && AppUtils.SDK_LEVEL == 30)
            ) {
                displayIndex = 1;
            }
            
            display = displays[displayIndex];
            size = new Point();
            display.getSize(size);

            playerController.secondaryWidth = size.x;
            playerController.secondaryHeight = size.y;

            StateChangeListener gestureListener = new StateChangeListener(this);
            // The HUD exists only with a second display, so later uses of modeListener check for
            // null.
            this.modeListener = new PlayerHud(this, gestureListener, display);
            
            this.modeListener.show();
        }
        
        if (ElveRioPlayerApplication.startScreen == 0 || ElveRioPlayerApplication.openSongsOnStart) {
            this.switchToSongsTab();
        }
        
        // A queued playlist wins: it is resumed after 3 seconds and no auto-start branch below
        // runs.
        if (((LinkedList) PlaylistManager.getInstance().queue).size() > 0) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1042), 3000L);
        } else if (!ElveRioPlayerApplication.kioskMode && !ElveRioPlayerApplication.defaultNewSongs) {
            if (ElveRioPlayerApplication.autoStationEnabled && !ElveRioPlayerApplication.autoStationStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.autoStationId)) {
                ElveRioPlayerApplication.autoStationStarted = true;
                this.progressBar.setVisibility(View.VISIBLE);
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
            } else if (!ElveRioPlayerApplication.smbMode && ElveRioPlayerApplication.autoPlayLevel >= 1
                    || SoundCloudCatalog.getInstance().items.size() <= 0) {
                // Native random play is used only below level 2 when the native side reports more
                // than 0 and random play is on; otherwise the idle screen is shown.
                if (ElveRioPlayerApplication.autoPlayLevel < 2 && JNI.getInstance().ff82() > 0 && this.notifyNative) {
                    this.progressBar.setVisibility(View.VISIBLE);
                    if (this.modeListener != null) {
                        this.modeListener.showLoading();
                    }
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1021), 3000L);
                } else {
                    if (this.modeListener != null && ElveRioPlayerApplication.getIdleBackground() != null) {
                        this.modeListener.setIdleBackground(ElveRioPlayerApplication.getIdleBackground());
                    }
                    // Any pending 2003 is removed first so only one idle timer is queued.
                    this.uiHandler.removeMessages(2003);
                    this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
                    if (this.modeListener != null) {
                        this.modeListener.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
                    }
                }
            } else {
                // Level 0 with a non-empty catalog counts a start attempt before the delayed auto
                // start.
                this.startAttempts++;
                this.progressBar.setVisibility(View.VISIBLE);
                this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
            }
        } else if (ElveRioPlayerApplication.autoStationEnabled && !ElveRioPlayerApplication.autoStationStarted && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.autoStationId)) {
            ElveRioPlayerApplication.autoStationStarted = true;
            this.progressBar.setVisibility(View.VISIBLE);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
        } else if (ElveRioPlayerApplication.autoPlayLevel < 1 && SoundCloudCatalog.getInstance().items.size() > 0) {
            if (JNI.getInstance().ff82() > 0 && this.notifyNative) {
                this.startAttempts++;
            }
            this.progressBar.setVisibility(View.VISIBLE);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1018), ElveRioPlayerApplication.autoStartDelayMs);
        } else if (ElveRioPlayerApplication.autoPlayLevel < 2 && JNI.getInstance().ff82() > 0 && this.notifyNative) {
            this.progressBar.setVisibility(View.VISIBLE);
            if (this.modeListener != null) {
                this.modeListener.showLoading();
            }
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1021), 3000L);
        } else {
            if (this.modeListener != null && ElveRioPlayerApplication.getIdleBackground() != null) {
                this.modeListener.setIdleBackground(ElveRioPlayerApplication.getIdleBackground());
            }
            this.uiHandler.removeMessages(2003);
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2003), ElveRioPlayerApplication.idleDelayMs);
            if (this.modeListener != null) {
                this.modeListener.showMessage(0, this.getString(com.elverio.playerpro.R.string.please_select_song));
            }
        }

        if (!ElveRioPlayerApplication.smbMode) {
            // Message 2000 is queued after 2 minutes, and only outside SMB mode.
            this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2000), 120000L);
        }


        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2004), ElveRioPlayerApplication.updateCheckIntervalMs);
        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(2005), ElveRioPlayerApplication.deviceInfoDelayMs);
        this.playlistItems = Analytics.getInstance().getList("wo");
        this.uiHandler.sendMessageDelayed(this.uiHandler.obtainMessage(1044), 2000L);

        // The hub connects when QR remote is on or a hub id is set; its callbacks run on the main
        // looper.
        if (this.sharedPreferences.getBoolean("remote_qr", false) || !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.remoteHubId)) {
            Looper looper = Looper.getMainLooper();
            
            Handler handler = new Handler(looper);

            this.playerHubClient = new PlayerHubClient("", handler);

            this.playerHubClient.addListener(this);
            this.playerHubClient.connectAsync();
        }
	}

}
