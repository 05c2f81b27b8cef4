/*
 * Gathers device and app identification strings into a lazily created, process-wide instance. The
 * constructor reads the Android ID, telephony IDs, Build fields, the os.arch property, MAC
 * addresses and the package version code. It substitutes JNI.getInstance().ff54() whenever one of
 * the checked values comes back null or empty. All work happens in the constructor, so the first
 * getInstance call pays the whole cost.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

public final class DeviceInfo2 {

	public static final Object LOCK = new Object();
	public static DeviceInfo2 instance = null;

	public final String androidId;
	public final String deviceId;
	public final String subscriberId;
	public final String versionCode;
	public final String wlanAddress;
	public final String ethAddress;
	public final String serial;
	public String model;
	public String manufacturer;
	public String architecture;
	public final String osVersion;
	public final String edition;

	/**
	 * Creation happens under LOCK, so concurrent first callers all receive the same instance.
	 */
	public static DeviceInfo2 getInstance(){
		synchronized (LOCK) {
			if(instance == null) instance = new DeviceInfo2();
			return instance;
		}
	}

	public DeviceInfo2() {
        String android = Settings.Secure.getString(ElveRioPlayerApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(AppUtils.isNullOrEmpty(android)){
			android = JNI.getInstance().ff54();
		}
		androidId = android;

        String id = null;
        // Any exception, for example from a missing phone permission or a null TelephonyManager,
        // is printed and leaves id null, so the fallback below applies.
        try {
            TelephonyManager tm = ((TelephonyManager) ElveRioPlayerApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE));
            id = tm.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		if(AppUtils.isNullOrEmpty(id)){
			id = JNI.getInstance().ff54();
		}
        deviceId = id;

		String subId = null;
		try {
			TelephonyManager tm = ((TelephonyManager) ElveRioPlayerApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE));
			subId = tm.getSubscriberId();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(AppUtils.isNullOrEmpty(subId)){
			subId = JNI.getInstance().ff54();
		}
		subscriberId = subId;

		String manuf = Build.MANUFACTURER;
		manufacturer = manuf;
		if(AppUtils.isNullOrEmpty(manufacturer)){
			manufacturer = JNI.getInstance().ff54();
		}else{
			// Spaces are removed rather than trimmed, so a manufacturer value "Acme Corp" is
			// stored as "AcmeCorp". The model and architecture values below are treated the same
			// way.
			manufacturer = manufacturer.replaceAll(" ", "");
		}

		String mod = Build.MODEL;
		model = mod;
		if(AppUtils.isNullOrEmpty(model)){
			model = JNI.getInstance().ff54();
		}else{
			model = model.replaceAll(" ", "");
		}

		String platform = Build.HARDWARE;

		String architec = System.getProperty("os.arch");
		architecture =  architec;
		if(AppUtils.isNullOrEmpty(architecture)){
			architecture = JNI.getInstance().ff54();
		}else{
			architecture = architecture.replaceAll(" ", "");
		}

		String wlan = JNI.getInstance().ff55();
		String eth = JNI.getInstance().ff56();

		int apiLevel = AppUtils.SDK_LEVEL;
		// Only above API 25, and only when both JNI values equal "unknown" ignoring case, are the
		// addresses read by interface name. Each address found this way is passed back to JNI
		// through ff114 or ff115.
		if(apiLevel > 25 && wlan.equalsIgnoreCase("unknown") && eth.equalsIgnoreCase("unknown")){
			wlan = AppUtils.getMacAddress("wlan0");
			eth = AppUtils.getMacAddress("eth0");
			if(!wlan.equalsIgnoreCase("unknown")){
				JNI.getInstance().ff114(wlan);
			}
			if(!eth.equalsIgnoreCase("unknown")){
				JNI.getInstance().ff115(eth);
			}
		}
		wlanAddress = wlan;
		ethAddress = eth;

		// rtdEdition takes precedence over a24Edition when both are set; when neither is set the
		// PRO label is used.
		if(ElveRioPlayerApplication.rtdEdition){
			edition = "RTD 3.63";
		} else if(ElveRioPlayerApplication.a24Edition){
			edition = "A24 3.63";
		} else {
			edition = "PRO 3.63";
		}

		osVersion = Build.VERSION.RELEASE;

		String serialNo = null;
		// Build.getSerial is used above API 25 and may throw without permission, in which case the
		// ff54 fallback applies. Older levels read the Build.SERIAL field instead.
		if (apiLevel > 25) {
			try {
				serialNo = Build.getSerial();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			serialNo = Build.SERIAL;
		}
		if(AppUtils.isNullOrEmpty(serialNo)){
			serialNo = JNI.getInstance().ff54();
		}
		serial = serialNo;

		String verName = null;
		// The integer versionCode is stored as text, so 42 becomes "42". Unlike the other fields,
		// it stays null with no fallback if the package lookup fails.
		try {
			PackageInfo pInfo = ElveRioPlayerApplication.appContext.getPackageManager().getPackageInfo(ElveRioPlayerApplication.appContext.getPackageName(), 0);
			verName = String.valueOf(pInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionCode = verName;
	}
}
