/*
 * Static helpers for a karaoke player: they read and write one SharedPreferences file, render
 * lyric cover images, move files over the network with OkHttp, pick local IPv4 addresses, and
 * build search keys for IndexRecord entries. Cover rendering runs in sequence: loadLyricLines (or
 * the JNI lyric bytes) yields the first two lyric lines, which are drawn over a background and
 * compressed to JPEG. Every preference accessor opens the same "smart_karaoke_player" file in
 * private mode, so values written by one method are read by the others. Several methods read
 * static fields of ElveRioPlayerApplication (stripFileNamePrefix, userAgent, appContext). No
 * method depends on another having been called first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.common.io.BaseEncoding;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every member is static, and an abstract class cannot be instantiated, so the class only serves
 * as a namespace for these helpers.
 */
public abstract class AppUtils {

	/**
	 * Equals Build.VERSION.SDK_INT, except that it reports 26 when the device says 25 but its
	 * codename starts with 'O'. Code that compares against this value then treats such builds as
	 * API 26.
	 */
	public static final int SDK_LEVEL = Build.VERSION.SDK_INT == 25 && Build.VERSION.CODENAME.charAt(0) == 'O' ? 26 : Build.VERSION.SDK_INT;
	
	/**
	 * Candidate package names that getWebViewInfo tries in array order. They are used only when
	 * the platform reports no current WebView provider and the Chrome fallback does not apply or
	 * fails.
	 */
	public static final String[] WEBVIEW_PACKAGES = {
		"",
		"",
		""
	};
	
	/**
	 * Paired by index with NORMALIZE_REPLACEMENTS. normalizeTitle passes entries 1 to 7 to
	 * String.replaceAll, so each pattern is a regular expression and each replacement follows
	 * replaceAll's group-reference syntax.
	 */
	public static final String[] NORMALIZE_PATTERNS = {
		" +", "", "", "", "", "", "", ""
	};

	public static final String[] NORMALIZE_REPLACEMENTS = {
		" ", "", "", "", "", "", "", ""
	};
	
	/**
	 * Builds a 640x360 JPEG of a resource background with the first two lyric lines of the song at
	 * path. It returns null when loadLyricLines finds no usable pair, and also when any Throwable
	 * is thrown, including OutOfMemoryError while decoding or compressing.
	 */
	public static byte[] renderResourceCover(Context context, Paint paintFont1, Paint paintFont2, Paint paintOutline1, Paint paintOutline2, int resId, String path) {
		ByteArrayOutputStream out = null;
		byte[] bytes = null;
		
		try {
			Bitmap backBmp = BitmapFactory.decodeResource(context.getResources(), resId);
	        Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bmp);
	        // The lyric lookup happens only after both bitmaps exist, so a song without lyrics
	        // still pays for decoding the background before null is returned.
	        String[] lines = loadLyricLines(path);
	        
	        if(lines == null) {
	        	return null;
	        }
	        
	        out = new ByteArrayOutputStream();
	        // The background is drawn with its top-left corner at the canvas origin. paintFont1 is
	        // used only here, as the bitmap paint.
	        canvas.drawBitmap(backBmp, 0, 0, paintFont1);
	        String currLine = lines[0];
	        String nextLine = lines[1];
	        Rect currLineBounds = new Rect();
	        paintFont2.getTextBounds(currLine, 0, currLine.length(), currLineBounds);
	        Rect nextLineBounds = new Rect();
	        paintFont2.getTextBounds(nextLine, 0, nextLine.length(), nextLineBounds);
	        
	        // Each line is layered four times: two paintOutline2 copies shifted 1 and 2 px right
	        // and down act as a shadow, then paintOutline1 and paintFont2 are drawn at the base
	        // position. The current line is left-aligned at x=20 with its baseline at y=280.
	        canvas.drawText(currLine, 20+1, 281, paintOutline2);
	        canvas.drawText(currLine, 20+2, 282, paintOutline2);
	        canvas.drawText(currLine, 20, 280, paintOutline1);
	        canvas.drawText(currLine, 20, 280, paintFont2);
	        
	        // The next line is right-aligned 20 px from the right edge through its measured
	        // bounds. For bounds.right=300, x = 640-20-300 = 320, and the shadow copies land at
	        // 321 and 322.
	        canvas.drawText(nextLine, 640-20+1-nextLineBounds.right, 335, paintOutline2);
	        canvas.drawText(nextLine, 640-20+2-nextLineBounds.right, 336, paintOutline2);
	        canvas.drawText(nextLine, 640-20-nextLineBounds.right, 334, paintOutline1);
	        canvas.drawText(nextLine, 640-20-nextLineBounds.right, 334, paintFont2);
	        
	        // JPEG quality is 86. The bytes are copied out of the stream before the bitmaps are
	        // recycled, so the returned array does not depend on them.
	        bmp.compress(Bitmap.CompressFormat.JPEG, 86, out);
	        out.flush();
	        bytes = out.toByteArray();
	        out.close();
	        bmp.recycle();
	        backBmp.recycle();
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(Exception ex) {}
			}
		}

		return bytes;
	}
	
	/**
	 * Same layout as renderResourceCover. Here the background comes from the bytes JNI.ff101
	 * returns for path, and the lyric text from JNI.ff103. A null from ff103 or any Throwable
	 * gives null.
	 */
	public static byte[] renderJniCover(Paint paintFont1, Paint paintFont2, Paint paintOutline1, Paint paintOutline2, String path) {
		ByteArrayOutputStream out = null;
		byte[] bytes = null;
		
		try {
			byte[] imgData = JNI.getInstance().ff101(path);
			// If ff101 returns null, reading imgData.length throws, and the Throwable catch turns
			// that into a null result.
			Bitmap backBmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
	        Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bmp);
	        
	        byte[] lyricBytes = JNI.getInstance().ff103(path);
	        
	        if(lyricBytes == null) {
	        	return null;
	        }
	        
	        // The lyric bytes are read as UTF-8 and must split into exactly two newline-separated
	        // pieces. "a\nb" works, but "a\nb\n" splits into three pieces (the last empty), and
	        // the method returns null.
	        String[] lines = splitTrimmed(new String(lyricBytes, "UTF-8"), '\n');
	        
	        if(lines.length != 2) {
	        	return null;
	        }
	        
	        out = new ByteArrayOutputStream();
	        canvas.drawBitmap(backBmp, 0, 0, paintFont1);
	        String currLine = lines[0];
	        String nextLine = lines[1];
	        Rect currLineBounds = new Rect();
	        paintFont2.getTextBounds(currLine, 0, currLine.length(), currLineBounds);
	        Rect nextLineBounds = new Rect();
	        paintFont2.getTextBounds(nextLine, 0, nextLine.length(), nextLineBounds);
	        
	        canvas.drawText(currLine, 20+1, 281, paintOutline2);
	        canvas.drawText(currLine, 20+2, 282, paintOutline2);
	        canvas.drawText(currLine, 20, 280, paintOutline1);
	        canvas.drawText(currLine, 20, 280, paintFont2);
	        
	        canvas.drawText(nextLine, 640-20+1-nextLineBounds.right, 335, paintOutline2);
	        canvas.drawText(nextLine, 640-20+2-nextLineBounds.right, 336, paintOutline2);
	        canvas.drawText(nextLine, 640-20-nextLineBounds.right, 334, paintOutline1);
	        canvas.drawText(nextLine, 640-20-nextLineBounds.right, 334, paintFont2);
	        
	        bmp.compress(Bitmap.CompressFormat.JPEG, 86, out);
	        out.flush();
	        bytes = out.toByteArray();
	        out.close();
	        bmp.recycle();
	        backBmp.recycle();
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(Exception ex) {}
			}
		}

		return bytes;
	}

	/**
	 * The preference helpers all open the same private file. Getters return the supplied default,
	 * or 0 for getIntPrefOrZero, when the key is absent.
	 */
	public static int getIntPref(int defValue, Context context, String key) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getInt(key, defValue);
	}
	
	public static int getIntPrefOrZero(Context context, String key) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getInt(key, 0);
	}
	
	/**
	 * commit() writes synchronously on the calling thread. Its boolean result is discarded, so a
	 * failed write is not reported to the caller.
	 */
	public static void setIntPref(int newValue, Context context, String key) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).edit();
		prefs.putInt(key, newValue);
		prefs.commit();
	}
	
	public static void setBooleanPref(Context context, String key, boolean newValue) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).edit();
		prefs.putBoolean(key, newValue);
		prefs.commit();
	}
	
	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	public static void setStringPref(Context context, String key, String newValue) {
		SharedPreferences.Editor pref = context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).edit();
		pref.putString(key, newValue);
		pref.commit();
	}
	
	public static String getStringPref(Context context, String key) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getString(key, "");
	}
	
	/**
	 * Stored under "key_startup_volume_percent" as a float. When the key has never been set, 0.8
	 * is returned.
	 */
	public static float getStartupVolume(Context context) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getFloat("key_startup_volume_percent", 0.8f);
	}
	
	public static void setStartupVolume(Context context, float percent) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).edit();
		prefs.putFloat("key_startup_volume_percent", percent);
		prefs.commit();
	}
	
	public static boolean isUseIpVersionConfig(Context context) {
		return context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE).getBoolean("key_use_ip_version_config", false);
	}
	
	/**
	 * Below API 29 this returns the shared external storage root; from API 29 on it returns the
	 * app-private files directory. Paths built on it, such as the one in getDefaultPlaylist,
	 * therefore resolve to different places depending on the device version.
	 */
	public static File getStorageRoot(Context context) {
		if(Build.VERSION.SDK_INT < 29) {
			return Environment.getExternalStorageDirectory();
		}
		
		return context.getFilesDir();
	}
	
	public static String getPrivateIpv4Address() {
		try {
			ArrayList<String> ipAdds = new ArrayList<String>();

			for(NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if(!addr.isLoopbackAddress()) {
						if(addr instanceof Inet4Address) {
							// Upper-casing leaves the dotted decimal text of an IPv4 address
							// unchanged.
							ipAdds.add(addr.getHostAddress().toUpperCase());
						}
					}
				}
			}

			if(ipAdds.size() > 0) {
				if(ipAdds.size() == 1) {
					return ipAdds.get(0);
				}
			} else {
				return "";
			}

			for(String ip : ipAdds) {
				if(ip.startsWith("192")) {
					return ip;
				}
			}

			return ipAdds.get(0);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Returns the first non-loopback IPv4 address, in interface enumeration order, whose interface
	 * name and address text pass the two string checks. If none passes, or enumeration throws, the
	 * result is empty.
	 */
	public static String getAnyIpv4Address() {
		try {
			for(NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if(intf.getName().contains("")) {
					for(InetAddress addr : Collections.list(intf.getInetAddresses())) {
						if(!addr.isLoopbackAddress()) {
							if(addr instanceof Inet4Address) {
								String ip = addr.getHostAddress().toUpperCase();

								if(ip.startsWith("")) {
									return ip;
								}
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Only interfaces whose name contains "wlan" are searched. The first non-loopback IPv4 address
	 * there that passes the prefix check is returned, otherwise an empty string.
	 */
	public static String getWlanIpv4Address() {
		try {
			for(NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if(intf.getName().contains("wlan")) {
					for(InetAddress addr : Collections.list(intf.getInetAddresses())) {
						if(!addr.isLoopbackAddress()) {
							if(addr instanceof Inet4Address) {
								String ip = addr.getHostAddress().toUpperCase();

								if(ip.startsWith("")) {
									return ip;
								}
							}
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Uses the same collection and single-address shortcut as getPrivateIpv4Address. With several
	 * addresses, a case-insensitive match against a fixed literal is preferred first, then the
	 * first address starting with "192", then the first collected.
	 */
	public static String getLocalIpv4Address() {
		try {
			ArrayList<String> ipAdds = new ArrayList<String>();

			for(NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if(!addr.isLoopbackAddress()) {
						if(addr instanceof Inet4Address) {
							ipAdds.add(addr.getHostAddress().toUpperCase());
						}
					}
				}
			}

			if(ipAdds.size() > 0) {
				if(ipAdds.size() == 1) {
					return ipAdds.get(0);
				}
			} else {
				return "";
			}

			for(String ip : ipAdds) {
				if(ip.equalsIgnoreCase("")) {
					return ip;
				}
			}

			for(String ip : ipAdds) {
				if(ip.startsWith("192")) {
					return ip;
				}
			}

			return ipAdds.get(0);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Finds the interface whose name equals interfaceName, ignoring case, and formats its hardware
	 * address. It returns "unknown" when no interface matches, when the interface reports no
	 * hardware address, or when anything throws.
	 */
	public static String getMacAddress(String interfaceName) {
		try {
			for(NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if(!intf.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				
				byte[] mac = intf.getHardwareAddress();
				
				if(mac == null) {
					return "unknown";
				}
				
				StringBuilder strBuilder = new StringBuilder();
				
				for(int i = 0; i < mac.length; i++) {
					strBuilder.append(String.format("", mac[i]));
				}
				
				// The last formatted character is dropped, colons are removed, and the first 12
				// characters are kept in lower case. If fewer than 12 remain, substring throws and
				// the catch returns "unknown".
				if(strBuilder.length() > 0) {
					strBuilder.deleteCharAt(strBuilder.length() - 1);
				}
				
				return strBuilder.toString().replace(":", "").substring(0, 12).toLowerCase();
			}
			
			return "unknown";
		} catch(Exception e) {
			e.printStackTrace();
			return "unknown";
		}
	}
	
	/**
	 * A single suffix test picks "video/dvd". Every other path, whatever its extension, is
	 * reported as "video/x-matroska".
	 */
	public static String getVideoMimeType(String path) {
		if(path.endsWith("")) {
			return "video/dvd";
		}
		
		return "video/x-matroska";
	}
	
	/**
	 * Compares only the last three characters, case-insensitively. No dot is required before them,
	 * so "Song.MKV" and "songmp3" both match. A leading '.' rejects hidden bare names, but a full
	 * path starts with '/' and is not affected by that test. Strings of three characters or fewer
	 * are never media.
	 */
	public static boolean isMediaFile(String path) {
		int len = path.length();
		
		if(len > 3 && path.charAt(0) != '.') {
			char c1 = Character.toLowerCase(path.charAt(len - 3));
			char c2 = Character.toLowerCase(path.charAt(len - 2));
			char c3 = Character.toLowerCase(path.charAt(len - 1));
			
			if((c1 == 's' && c2 == 'k' && c3 == 'p') ||
			   (c1 == 's' && c2 == 'k' && c3 == 'v') ||
			   (c1 == 's' && c2 == 'f' && c3 == 'd') ||
			   (c1 == 'm' && c2 == 'k' && c3 == 'v') ||
			   (c1 == 'm' && c2 == 'p' && c3 == '4') ||
			   (c1 == 'v' && c2 == 'o' && c3 == 'b') ||
			   (c1 == 's' && c2 == '4' && c3 == 'k') ||
			   (c1 == 'm' && c2 == 'p' && c3 == '3') ||
			   (c1 == 'm' && c2 == 'i' && c3 == 'd')) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same suffix rule as isMediaFile, restricted to mkv, mp4 and skp.
	 */
	public static boolean isVideoFile(String path) {
		int len = path.length();
		
		if(len > 3 && path.charAt(0) != '.') {
			char c1 = Character.toLowerCase(path.charAt(len - 3));
			char c2 = Character.toLowerCase(path.charAt(len - 2));
			char c3 = Character.toLowerCase(path.charAt(len - 1));
			
			if((c1 == 'm' && c2 == 'k' && c3 == 'v') ||
			   (c1 == 'm' && c2 == 'p' && c3 == '4') ||
			   (c1 == 's' && c2 == 'k' && c3 == 'p')) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same suffix rule, accepting only "yts".
	 */
	public static boolean isYtsFile(String path) {
		int len = path.length();
		
		if(len > 3 && path.charAt(0) != '.') {
			char c1 = Character.toLowerCase(path.charAt(len - 3));
			char c2 = Character.toLowerCase(path.charAt(len - 2));
			char c3 = Character.toLowerCase(path.charAt(len - 1));
			
			if((c1 == 'y' && c2 == 't' && c3 == 's'))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Expects "min:sec:ms" and returns milliseconds. For example, "01:02:345" gives 60000 + 2000 +
	 * 345 = 62345. Any other number of parts gives 0. Non-numeric parts throw
	 * NumberFormatException to the caller. Minutes are not capped at 59.
	 */
	public static int parseTimestamp(String time) {
		String[] timeVals = time.split(":");
		
		if(timeVals.length == 3) {
			int min = Integer.parseInt(timeVals[0]);
			int sec = Integer.parseInt(timeVals[1]);
			int mil = Integer.parseInt(timeVals[2]);
			return (min * 60000) + (sec * 1000) + mil;
		}
		
		return 0;
	}
	
	/**
	 * Counts '\n' bytes in 64000-byte chunks. A final line without a trailing newline is not
	 * counted once any newline exists: "a\nb" gives 1, "a\nb\n" gives 1, and an empty file gives
	 * 0.
	 */
	public static int countLines(File file) throws IOException {
	    InputStream in = new BufferedInputStream(new FileInputStream(file));
	    
	    try {
	        byte[] c = new byte[64000];
	        int count = 0;
	        int readChars = 0;
	        boolean isEmpty = true;
	        
	        while ((readChars = in.read(c)) != -1) {
	            for (int i = 0; i < readChars; ++i) {
	                if (c[i] == '\n') {
	                    ++count;
	                }
	            }
	            
	            isEmpty = false;
	        }
	        
	        // a non-empty file without any line break still counts as one line
	        return count != 0 || isEmpty ? count : 1;
	    } finally {
	    	in.close();
	    }
	}
	
	/**
	 * Finds the lyric file that belongs to a song path, turns its text into the format LyricTrack
	 * parses, and returns the first two lyric lines, or null. ".mid" songs use a UTF-16 .txt file.
	 * Other songs try a .txt file, then an .xml file, then a third text file in clock mode. Every
	 * exception is caught and yields null.
	 */
	public static String[] loadLyricLines(String psfPath) {
		FileInputStream fileIs = null;
		InputStreamReader fileReader = null;
		BufferedReader reader = null;
		
		try {
			StringBuilder strBuilder = new StringBuilder();
			String line = null;
			boolean clockModel = false;
			
			// String.replace swaps every ".mid" occurrence in the path, including occurrences in
			// folder names. This branch does not check that the file exists, so a missing file
			// throws FileNotFoundException and the method returns null.
			if(psfPath.endsWith(".mid")) {
				String lyricPath = psfPath.replace(".mid", ".txt");
				
				if(ElveRioPlayerApplication.stripFileNamePrefix) {
					// drop the fixed-length prefix of the file name
					int slash = lyricPath.lastIndexOf("/");
					// Example: "/music/123456 - Song.txt" keeps " - Song.txt", trims it to "-
					// Song.txt", then drops the dash to give "/music/Song.txt". A file name
					// shorter than six characters, or nothing left after the cut, throws, and the
					// method returns null.
					String convPath = lyricPath.substring(slash+7).trim(); 
					
					if(convPath.charAt(0) == '-') {
						convPath = convPath.substring(1).trim();
					}
					
					lyricPath = lyricPath.substring(0, slash+1) + convPath; 
				}
				
				File lyricFile = new File(lyricPath);
				fileIs = new FileInputStream(lyricFile);
				// Java's "UTF-16" decoder follows a byte-order mark when one is present and
				// assumes big-endian when none is.
				fileReader = new InputStreamReader(fileIs, "UTF-16");
				reader = new BufferedReader(fileReader);
				
				while((line = reader.readLine()) != null) {
					strBuilder.append(line).append('\n');
				}
				
				fileIs.close();
				fileReader.close();
				reader.close();
			} else {
				// This branch builds the .txt candidate and applies the same optional prefix
				// stripping as the ".mid" branch. Only this candidate is checked with exists()
				// before it is read.
				String lyricPath = psfPath.replace("", ".txt");
				
				if(ElveRioPlayerApplication.stripFileNamePrefix) {
					int slash = lyricPath.lastIndexOf("/");
					String convPath = lyricPath.substring(slash+7).trim();
					
					if(convPath.charAt(0) == '-') {
						convPath = convPath.substring(1).trim();
					}
					
					lyricPath = lyricPath.substring(0, slash+1) + convPath;
				}
				
				File lyricFile1 = new File(lyricPath);
				File lyricFile2 = null;
				
				if(lyricFile1.exists()) {
					fileIs = new FileInputStream(lyricFile1);
					fileReader = new InputStreamReader(fileIs, "UTF-16");
					reader = new BufferedReader(fileReader);
					
					while((line = reader.readLine()) != null) {
						strBuilder.append(line).append('\n');
					}
					
					fileIs.close();
					fileReader.close();
					reader.close();
				} else {
					// The .xml candidate is derived from the original psfPath, not from the .txt
					// path already computed, and is stripped the same way.
					lyricPath = psfPath.replace("", ".xml");
					
					splitTrimmed(psfPath, '|');
					
					if(ElveRioPlayerApplication.stripFileNamePrefix) {
						int slash = lyricPath.lastIndexOf("/");
						String convPath = lyricPath.substring(slash+7).trim();
						
						if(convPath.charAt(0) == '-') {
							convPath = convPath.substring(1).trim();
						}
						
						lyricPath = lyricPath.substring(0, slash+1) + convPath;
					}
						
					lyricFile1 = new File(lyricPath);
					
					if(!lyricFile1.exists()) {
						// The flag is set before the third candidate is opened; it later sends the
						// collected text to parseClockTimes instead of the bracket-based parsers.
						clockModel = true;
						lyricPath = psfPath.replace("", "");
						
						if(ElveRioPlayerApplication.stripFileNamePrefix) {
							int slash = lyricPath.lastIndexOf("/");
							String convPath = lyricPath.substring(slash+7).trim();
							
							if(convPath.charAt(0) == '-') {
								convPath = convPath.substring(1).trim();
							}
							
							lyricPath = lyricPath.substring(0, slash+1) + convPath;
						}
						
						lyricFile2 = new File(lyricPath);
						fileIs = new FileInputStream(lyricFile2);
						fileReader = new InputStreamReader(fileIs, "UTF-16");
						reader = new BufferedReader(fileReader);
						
						while((line = reader.readLine()) != null) {
							// Angle-bracket tags become square brackets, and a trailing timestamp
							// is cut off. For example, "<00:01:20>Hello<00:02:00>" becomes
							// "[00:01:20]Hello[00:02:00]", and the text from the last '[' on is
							// dropped, leaving "[00:01:20]Hello".
							line = line.trim();
							line = line.replace('<', '[');
							line = line.replace('>', ']');
							int startIdx = line.lastIndexOf("[");
							int endIdx = line.lastIndexOf("]");
							int partIdx = line.lastIndexOf("]* [");
							
							// When "]* [" occurs, text before it is discarded. partIdx+3 points at
							// the '[' that opens the following timestamp, so that timestamp is
							// kept. The substring then runs to the last '[' if the line ends in
							// ']', or else to the end of the line.
							if(partIdx >= 0)
							{
								if(endIdx == line.length() - 1) {
									line = line.substring(partIdx+3, startIdx);
								} else {
									line = line.substring(partIdx+3);
								}
							} else {
								if(endIdx == line.length() - 1) {
									line = line.substring(0, startIdx);
								}
							}
							
							// The asterisks are removed only after the "]* [" marker has been used
							// to find the cut position.
							line = line.replace("*", "");
							strBuilder.append(line).append('\n');
						}
						
						fileIs.close();
						fileReader.close();
						reader.close();
					} else {
						// External general and parameter entities are switched off before parsing.
						// A parser that rejects these features throws
						// ParserConfigurationException, which is ignored, and parsing continues
						// with its defaults.
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						
						try {
							dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch(ParserConfigurationException e) {
							// not every parser supports these features
						}
						
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						Document doc = dBuilder.parse(lyricFile1);
						// Each "param" element becomes one output line. Each element child is a
						// timed fragment whose start time comes from an attribute in "min:sec:ms"
						// form.
						NodeList params = doc.getElementsByTagName("param");
						int prevTime = 0;
						
						for(int i = 0; i < params.getLength(); i++) {
							Node paramNode = params.item(i);
							NodeList lyricParams = paramNode.getChildNodes();
							boolean isBlank = true;
							boolean startLine = false;
							
							for(int j = 0; j < lyricParams.getLength(); j++) {
								if(lyricParams.item(j).getNodeType() == Node.ELEMENT_NODE) {
									Element node = (Element)lyricParams.item(j);
									int time = parseTimestamp(node.getAttribute(""));
									
									// The check runs at most once per param after the first. When
									// a param's first element starts more than 15000 ms after the
									// last timestamp written, an extra empty line is inserted
									// before it.
									if(i > 0) {
										if(!startLine) {
											startLine = true;
											
											if(time - prevTime > 15000) {
												strBuilder.append('\n');
											}
										}
									}
									
									String txt = node.getTextContent();
									
									// Whitespace-only fragments are skipped entirely. Fragments
									// that contain a '*', or that match the second contains()
									// test, are skipped after the gap check, and they do not
									// change prevTime.
									if(!isBlank(txt)) {
										if(j == 0) {
											isBlank = false;
										}
										
										boolean firstSpace = txt.charAt(0) == ' ';
										
										if(txt.contains("*") || txt.contains("")) {
											continue;
										}
										
										// A fragment that follows a fragment without a trailing
										// space, and that itself does not start with a space,
										// continues the same word. The separator space is removed
										// and the text is appended without a new timestamp.
										if(!isBlank && !firstSpace) {
											strBuilder.setLength(strBuilder.length() - 1);
											strBuilder.append(txt.replace(" ", "")).append(' ');
										} else {
											// Otherwise the fragment starts a new word, written as
											// "[ms]text " with all inner spaces removed, and
											// prevTime moves to this fragment's time for the 15 s
											// gap test.
											strBuilder.append('[').append(time).append(']').append(txt.replace(" ", "")).append(' ');
											prevTime = time;
										}
										
										// From here on, isBlank means "the previous fragment ended
										// with a space". This value decides whether the next
										// fragment joins the current word.
										isBlank = txt.charAt(txt.length() - 1) == ' ';
									}
								}
							}
							
							// Removes the last character of the builder, which is the trailing
							// space after the last word. Params are separated by '\n', but none is
							// added after the last one.
							strBuilder.setLength(strBuilder.length() - 1);
							
							if(i < params.getLength() - 1) {
								strBuilder.append('\n');
							}
						}
					}
				}
			}
			
			// The parser is chosen by the content: clock mode uses parseClockTimes, text starting
			// with '[' uses parseNumericTimes, text starting with '0' uses parseCacheFormatB, and
			// anything else uses parseCacheFormatA.
			String strContent = strBuilder.toString();
			
			if(!isNullOrEmpty(strContent)) {
				LyricTrack karaContainer = new LyricTrack();
				List<String> lyricLines = karaContainer.lineTextList;
				boolean success = false;
				
				if(clockModel) {
					success = karaContainer.parseClockTimes(strContent);
				} else {
					if(strContent.charAt(0) == '[') {
						success = karaContainer.parseNumericTimes(strContent);
					} else {
						if(strContent.charAt(0) != '0') {
							success = karaContainer.parseCacheFormatA(strContent);
						} else {
							success = karaContainer.parseCacheFormatB(strContent);
						}
					}
				}
				
				// A pair is returned only when parsing succeeds and LyricTrack holds at least two
				// lines, both non-empty. Anything less falls through to null.
				if(success) {
					String line1 = karaContainer.lineCount > 0 ? lyricLines.get(0) : null;
					String line2 = karaContainer.lineCount > 1 ? lyricLines.get(1) : null;
					
					if(!isNullOrEmpty(line1) && !isNullOrEmpty(line2)) {
						return new String[] { line1, line2 };
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// On success the streams are already closed, and closing them again here has no
			// effect. After an exception, this block is what releases them.
			if(fileIs != null) {
				try {
					fileIs.close();
				} catch(Exception e) {}
			}
			
			if(fileReader != null) {
				try {
					fileReader.close();
				} catch(Exception e) {}
			}
			
			if(reader != null) {
				try {
					reader.close();
				} catch(Exception e) {}
			}
		}
		
		return null;
	}
	
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * Uses trim(), so strings made only of characters up to U+0020, such as spaces, tabs and
	 * newlines, count as blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	
	public static boolean isIpv4Host(String host) {
		if(host == null) {
			return false;
		}
		
		host = host.trim();
		
		if(host.isEmpty()) {
			return false;
		}
		
		// String.split drops trailing empty strings, so "1.2.3.4." still yields four parts and is
		// accepted. Integer.parseInt also accepts a leading '+' and leading zeros.
		String[] parts = host.split("\\.");
		
		if(parts.length != 4) {
			return false;
		}
		
		for(int i = 0; i < 4; i++) {
			try {
				int part = Integer.parseInt(parts[i]);
				
				if(i == 0 || i == 3) {
					if(part < 1 || part > 254) {
						return false;
					}
				} else {
					if(part < 0 || part > 255) {
						return false;
					}
				}
			} catch(NumberFormatException e) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the integer after the first '=' of the first '&'-separated part that contains
	 * "clen=". For example, "a=1&clen=5000" gives 5000. A part such as "xclen=7" also matches.
	 * Missing parameters, non-numeric values and values beyond the int range all give 0.
	 */
	public static int parseClenParam(String url) {
		try {
			String[] parts = url.split("&");
			
			for(int i = 0; i < parts.length; i++) {
				if(parts[i].contains("clen=")) {
					return Integer.parseInt(parts[i].split("=")[1]);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Same digest as hashString, lower-cased. toHex already emits lower-case digits, and the
	 * hashCode fallback is decimal, so both methods return the same text.
	 */
	public static String hashStringLowerCase(String value) {
		String digestHex = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently where that charset differs.
			md.update(value.getBytes());
			byte byteData[] = md.digest();
			digestHex = toHex(byteData);
		} catch(NoSuchAlgorithmException e) {
			// If the named algorithm is unavailable, the result is the decimal String.hashCode
			// instead, which can be negative, for example "-1234".
			digestHex = String.valueOf(value.hashCode());
		}
		
		return digestHex.toLowerCase();
	}
	
	public static String hashString(String value) {
		String digestHex = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("");
			md.update(value.getBytes());
			byte byteData[] = md.digest();
			digestHex = toHex(byteData);
		} catch(NoSuchAlgorithmException e) {
			digestHex = String.valueOf(value.hashCode());
		}
		
		return digestHex;
	}
	
	/**
	 * Each byte becomes two lower-case hex digits. Masking with 0xff keeps negative bytes
	 * positive, so -1 gives "ff", and a leading zero is added for small values, so 0x0A gives
	 * "0a".
	 */
	public static String toHex(byte[] data) {
		StringBuilder strBuilder = new StringBuilder();
		
		for(int i = 0; i < data.length; i++) {
			String hex = Integer.toHexString(0xff & data[i]);
			
			if(hex.length() == 1) {
				strBuilder.append('0');
			}
			
			strBuilder.append(hex);
		}
		
		return strBuilder.toString();
	}
	
	/**
	 * Produces two search keys from rec.name: nameKey is the name with spaces removed, and
	 * nameInitials holds the first character of each space-separated word. "Le Thu Ha" gives
	 * "LeThuHa" and "LTH". Only ' ' separates words; tabs do not.
	 */
	public static void buildNameKeys(IndexRecord rec) {
		char[] nameKey = new char[rec.name.length()];
		char[] initKey = new char[rec.name.length()];
		int ki = 0;
		int ii = 0;
		// Starting with ' ' makes the first non-space character count as an initial.
		char prevCh = ' ';
		
		for(int i = 0; i < rec.name.length(); i++) {
			char ch = rec.name.charAt(i);
			
			if(ch != ' ') {
				nameKey[ki++] = ch;
				
				if(prevCh == ' ') {
					initKey[ii++] = ch;
				}
			}
			
			prevCh = ch;
		}
		
		rec.nameKey = new String(nameKey, 0, ki);
		rec.nameInitials = new String(initKey, 0, ii);
	}
	
	/**
	 * Fills the three title search fields of rec. An empty title gives three empty fields.
	 * Otherwise the converted title keeps its spaces in titleNormalized, while titleKey and
	 * titleInitials are built the same way as in buildNameKeys.
	 */
	public static void buildSearchKeys(IndexRecord rec) {
		if(rec.title.length() == 0) {
			rec.titleNormalized = "";
			rec.titleKey = "";
			rec.titleInitials = "";
			return;
		}
		
		// Steps run in this order: lower-case, TextNormalizer.foldToAscii, map 'đ' (U+0111) to
		// 'd', then remove Khmer vowels and signs. Lower-casing first also turns an upper-case 'Đ'
		// into the 'đ' handled here.
		String convKey = stripKhmerVowels(TextNormalizer.foldToAscii(rec.title.toLowerCase()).replace('\u0111', 'd'));
		char[] nameKey = new char[convKey.length()];
		char[] initKey = new char[convKey.length()];
		int ki = 0;
		int ii = 0;
		char prevCh = ' ';
		
		for(int i = 0, n = convKey.length(); i < n; i++) {
			char ch = convKey.charAt(i);
			
			if(ch != ' ') {
				nameKey[ki++] = ch;
				
				if(prevCh == ' ') {
					initKey[ii++] = ch;
				}
			}
			
			prevCh = ch;
		}
		
		rec.titleNormalized = convKey;
		rec.titleKey = new String(nameKey, 0, ki);
		rec.titleInitials = new String(initKey, 0, ii);
	}
	
	/**
	 * Splits at the first '-': "Adele - Hello" gives artist "Adele" and title "Hello", but "Jay-Z
	 * - Song" gives "Jay" and "Z - Song". With no dash, or a dash at index 0, the whole trimmed
	 * text becomes the artist and the title is empty.
	 */
	public static void splitArtistTitle(IndexRecord rec, String filePath) {
		int dashIndex = -1;
		
		for(int i = 0; i < filePath.length(); i++) {
			if(filePath.charAt(i) == '-') {
				dashIndex = i;
				break;
			}
		}
		
		if(dashIndex <= 0) {
			rec.artist = filePath.trim();
			rec.title = "";
		} else {
			rec.artist = filePath.substring(0, dashIndex).trim();
			
			if(dashIndex < filePath.length() - 1) {
				rec.title = filePath.substring(dashIndex + 1).trim();
			} else {
				rec.title = "";
			}
		}
	}
	
	/**
	 * Reads the first four bytes as a little-endian int; the array must hold at least four bytes.
	 * {1,0,0,0} gives 1, and {0,0,0,0x80} gives Integer.MIN_VALUE.
	 */
	public static int bytesToIntLE(byte[] data) {
		return ((data[3] & 0xFF) << 24) | 
				((data[2] & 0xFF) << 16) | 
				((data[1] & 0xFF) << 8)  | 
				((data[0] & 0xFF));
	}
	
	/**
	 * Case-insensitive membership test. The list must not be null. A null value matches nothing,
	 * because equalsIgnoreCase(null) is false.
	 */
	public static boolean containsIgnoreCase(String value, ArrayList<String> list) {
		if(list.size() > 0) {
			for(String item : list) {
				if(item.equalsIgnoreCase(value)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * A null list gives false. Each element is unboxed for the comparison, so a null element
	 * throws NullPointerException.
	 */
	public static boolean containsInt(int wantedInt, List<Integer> intList) {
		if(intList != null && intList.size() > 0) {
			for(Integer num : intList) {
				if(num == wantedInt) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Splits on ';' and trims spaces from each token, then compares exactly and case-sensitively.
	 * "a; b ;c" contains "b". Empty segments from ";;" become empty tokens.
	 */
	public static boolean containsInSemicolonList(String semicolonList, String wantedToken) {
		if(isNullOrEmpty(semicolonList)) {
			return false;
		}
		
		String[] tokens = splitTrimmed(semicolonList, ';');
		
		if(tokens.length > 0) {
			for(String token : tokens) {
				if(token.equals(wantedToken)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Null and empty input both give an empty string. Every character outside the skipped range is
	 * copied in order.
	 */
	public static String stripKhmerVowels(String input) {
		if(input == null) {
			return "";
		}
		
		int n = input.length();
		
		if(n == 0) {
			return "";
		}
		
		char[] filteredChars = new char[n];
		int idx = 0;
		
		for(int i = 0; i < n; i++) {
			// skip Khmer dependent vowels and signs (U+17B6..U+17DF)
			if(input.charAt(i) < '\u17b6' || input.charAt(i) > '\u17df') {
				filteredChars[idx++] = input.charAt(i);
			}
		}
		
		return new String(filteredChars, 0, idx);
	}
	
	/**
	 * Returns the SHA-256 of each signing certificate of packageName as lower-case hex, sorted and
	 * joined with TextNormalizer.joinWithComma. A null context, empty package name, missing
	 * signing data or any exception, such as an unknown package, gives an empty result.
	 */
	public static String getSignatureHash(Context context, String packageName) {
		try {
			if(context == null || isNullOrEmpty(packageName)) {
				return "";
			}

			PackageManager pm = context.getPackageManager();
			android.content.pm.Signature[] signatures;

			// API 28 and later read the current APK signers from SigningInfo. Older versions use
			// the legacy signatures array.
			if(Build.VERSION.SDK_INT >= 28) {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
				SigningInfo signingInfo = packageInfo.signingInfo;

				if(signingInfo == null) {
					return "";
				}

				signatures = signingInfo.getApkContentsSigners();
			} else {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				signatures = packageInfo.signatures;
			}

			if(signatures == null || signatures.length == 0) {
				return "";
			}

			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			ArrayList<String> hashes = new ArrayList<String>();

			for(android.content.pm.Signature signature : signatures) {
				BaseEncoding encoding = BaseEncoding.base16().lowerCase();
				byte[] hash = digest.digest(signature.toByteArray());
				hashes.add(encoding.encode(hash));
				digest.reset();
			}

			// Sorting makes the joined text independent of the order in which the platform returns
			// the signers.
			Collections.sort(hashes);
			return TextNormalizer.joinWithComma(hashes);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Lower-cases, trims and removes every space before applying the regex pairs 1 to 7 in order.
	 * Each step sees the output of the previous one, so reordering the pairs can change the
	 * result.
	 */
	public static String normalizeTitle(String title) {
		title = title.toLowerCase().trim();
		title = title.replace(" ", "");
		title = title.replaceAll(NORMALIZE_PATTERNS[1], NORMALIZE_REPLACEMENTS[1]);
		title = title.replaceAll(NORMALIZE_PATTERNS[2], NORMALIZE_REPLACEMENTS[2]);
		title = title.replaceAll(NORMALIZE_PATTERNS[3], NORMALIZE_REPLACEMENTS[3]);
		title = title.replaceAll(NORMALIZE_PATTERNS[4], NORMALIZE_REPLACEMENTS[4]);
		title = title.replaceAll(NORMALIZE_PATTERNS[5], NORMALIZE_REPLACEMENTS[5]);
		title = title.replaceAll(NORMALIZE_PATTERNS[6], NORMALIZE_REPLACEMENTS[6]);
		title = title.replaceAll(NORMALIZE_PATTERNS[7], NORMALIZE_REPLACEMENTS[7]);
		return title;
	}
	
	/**
	 * Finds the WebView provider package and returns its version code, package name and version
	 * name. When nothing is found, or on any exception, the result is WebViewInfo(-1, "", "").
	 */
	public static WebViewInfo getWebViewInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo webViewPackage = null;
			
			if(Build.VERSION.SDK_INT >= 26) {
				webViewPackage = WebView.getCurrentWebViewPackage();
			}
			
			// On API 24–25, where the platform call above is not made, the Chrome package is tried
			// first. A missing package leaves webViewPackage null so that the candidate list is
			// tried next.
			if(webViewPackage == null && Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
				try {
					webViewPackage = pm.getPackageInfo("com.android.chrome", 0);
				} catch(PackageManager.NameNotFoundException e) {}
			}
			
			if(webViewPackage == null) {
				for(String candidate : WEBVIEW_PACKAGES) {
					try {
						PackageInfo pkgInfo = pm.getPackageInfo(candidate, 0);
						if(pkgInfo != null) {
							webViewPackage = pkgInfo;
							break;
						}
					} catch(PackageManager.NameNotFoundException e) {}
				}
			}
			
			if(webViewPackage == null) {
				return new WebViewInfo(-1L, "", "");
			}
			
			String packageName = webViewPackage.packageName;
			long versionCode;
			
			// getLongVersionCode exists only from API 28. Older versions read the int versionCode
			// field, which widens to long.
			if(Build.VERSION.SDK_INT >= 28) {
				versionCode = webViewPackage.getLongVersionCode();
			} else {
				versionCode = webViewPackage.versionCode;
			}
			
			String versionName = webViewPackage.versionName;
			return new WebViewInfo(versionCode, packageName, versionName);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return new WebViewInfo(-1L, "", "");
	}
	
	/**
	 * Parses the DASH manifest XML with ExoPlayer's DashManifestParser, encoding the text as UTF-8
	 * and using a fixed base Uri. Any parse failure gives null.
	 */
	public static DashManifest parseDashManifest(String manifestXml) {
		try {
			DashManifestParser parser = new DashManifestParser();
			return parser.parse(Uri.parse(""), new ByteArrayInputStream(manifestXml.getBytes("UTF-8")));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String normalizeHost(String input) {
		String host = "";
		String port = "";
		
		if(input != null) {
			input = input.trim();
			
			if(!input.isEmpty()) {
				int schemeIdx = input.indexOf("://");
				
				if(schemeIdx >= 0) {
					input = input.substring(schemeIdx + 3);
				}
				
				int slashIdx = input.indexOf('/');
				
				if(slashIdx >= 0) {
					input = input.substring(0, slashIdx);
				}
				
				String hostCandidate = "";
				String portCandidate = "";
				
				if(!input.isEmpty()) {
					int colonIdx = input.lastIndexOf(':');
					
					if(colonIdx > -1) {
						// Differing first and last colon positions mean at least two colons. Such
						// input is rejected outright, not parsed.
						if(input.indexOf(':') != colonIdx) {
							return "";
						}
						
						hostCandidate = input.substring(0, colonIdx).trim();
						portCandidate = input.substring(colonIdx + 1).trim();
					} else {
						hostCandidate = input;
					}
					
					if(!AppUtils.isIpv4Host(hostCandidate)) {
						return "";
					}
				}
				
				if(!isNullOrEmpty(hostCandidate)) {
					port = hostCandidate;
					int parsedPort = -1;
					
					if(!input.isEmpty()) {
						int colonIdx = input.lastIndexOf(':');
						
						if(colonIdx > -1 && input.indexOf(':') == colonIdx) {
							hostCandidate = input.substring(0, colonIdx).trim();
							portCandidate = input.substring(colonIdx + 1).trim();
							
							if(AppUtils.isIpv4Host(hostCandidate) && !portCandidate.isEmpty()) {
								try {
									parsedPort = Integer.parseInt(portCandidate);
									
									if(parsedPort < 1 || parsedPort > 65535) {
										parsedPort = -1;
									}
								} catch(NumberFormatException e) {
									parsedPort = -1;
								}
							}
						}
					}
					
					if(parsedPort > 0) {
						port += ":" + parsedPort;
					}
				} else {
					return "";
				}
			}
		}
		
		if(port.isEmpty()) {
			return "";
		}
		
		// The host-plus-port text is split once more at its single colon. Only the part before it
		// is returned, after a final isIpv4Host check.
		int colonIndex = port.lastIndexOf(':');
		
		if(colonIndex > -1 && port.indexOf(':') != colonIndex) {
			return "";
		}
		
		String portValue = colonIndex > -1 ? port.substring(0, colonIndex).trim() : port;		
		String ip = AppUtils.isIpv4Host(portValue) ? portValue : ""; 
		host = ip;
		
		return host;
	}
	
	/**
	 * Takes the UTF-8 bytes of the string, decodes them with ByteCodec and XORs them with the
	 * ASCII key. A decode failure leaves decoded null; the length access then throws and the outer
	 * catch returns null.
	 */
	public static String decryptXor(String base64, String key) {
		try {
			byte[] encoded = base64.getBytes("UTF-8");
			byte[] decoded = null;
			
			try {
				decoded = ByteCodec.decode(encoded);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			byte[] keyBytes = key.getBytes("US-ASCII");
			byte[] result = new byte[decoded.length];
			
			for(int idx = 0; idx < decoded.length; idx++) {
				// The key repeats cyclically: with a 3-byte key, byte 4 uses key byte 1. An empty
				// key makes the modulo throw, and the result is null. The output string uses the
				// platform default charset.
				result[idx] = (byte)(decoded[idx] ^ keyBytes[idx % keyBytes.length]);
			}
			
			return new String(result);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Works in the opposite order to decryptXor. The raw UTF-8 bytes are XORed with the ASCII key
	 * from JNI.ff125 first, then passed through ByteCodec.encode. Any failure along the way gives
	 * null.
	 */
	public static String decryptPayload(String payloadBase64) {
		try {
			byte[] payload = payloadBase64.getBytes("UTF-8");
			byte[] keyBytes = (JNI.getInstance().ff125()).getBytes("US-ASCII");
			byte[] mixed = new byte[payload.length];
			
			for(int idx = 0; idx < payload.length; idx++) {
				mixed[idx] = (byte)(payload[idx] ^ keyBytes[idx % keyBytes.length]);
			}
			
			byte[] encoded = null;
			
			try {
				encoded = ByteCodec.encode(mixed);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return new String(encoded);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Sends a GET with the app's User-Agent and returns the body text for a 2xx response. Other
	 * statuses and exceptions give null. The finally block closes the body on every path.
	 */
	public static String fetchText(String url, OkHttpClient client) {
		Response resp = null;
		
		try {
			// headers() replaces the builder's headers, so only this User-Agent is set explicitly.
			// Headers.of throws on a null value, which the catch turns into null.
			Headers headers = Headers.of("User-Agent", ElveRioPlayerApplication.userAgent);
			resp = client.newCall(new Request.Builder().url(url).headers(headers).build()).execute();
			
			if(resp.isSuccessful()) {
				return resp.body().string();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(resp != null && resp.body() != null) {
				resp.body().close();
			}
		}
		
		return null;
	}
	
	/**
	 * Downloads the URL produced by ViewUtils.youtubeThumbnailUrl for url, allowing at most 4 MiB
	 * (4194304 bytes). It returns null for an empty url, a non-2xx response, oversize content,
	 * thread interruption or any IO or runtime failure.
	 */
	public static byte[] fetchBytesLimited(String url, OkHttpClient client) {
		if(isNullOrEmpty(url)) {
			return null;
		}

		try {
			Request request = new Request.Builder()
					.url(ViewUtils.youtubeThumbnailUrl(url))
					.build();

			Call call = client.newCall(request);
			// This is OkHttp's whole-call timeout. It bounds connecting, waiting and reading the
			// body together at 5 seconds for this call only.
			call.timeout().timeout(5L, TimeUnit.SECONDS);

			try (Response response = call.execute()) {
				if(!response.isSuccessful() || response.body() == null) {
					return null;
				}

				// A declared length over the limit is rejected before reading. An unknown length,
				// reported as -1, passes this test and is caught by the running check below.
				if(response.body().contentLength() > 4194304L) {
					return null;
				}

				try (InputStream in = response.body().byteStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int read;

					while((read = in.read(buffer)) != -1) {
						// The size check runs before each write. With 4,190,000 bytes buffered, an
						// 8192-byte read would exceed 4,194,304, so null is returned without
						// writing it.
						if(Thread.currentThread().isInterrupted()
								|| out.size() + read > 4194304) {
							return null;
						}

						out.write(buffer, 0, read);
					}

					return out.toByteArray();
				}
			}
		} catch(IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * FileWriter truncates any existing file and uses the platform default charset. Failures are
	 * only printed, so the caller cannot tell whether the write succeeded.
	 */
	public static void writeTextFile(String content, String path) {
		BufferedWriter writer = null;
		
		try {
			 writer = new BufferedWriter(new FileWriter(path));
			 writer.write(content);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the file's lines joined by '\n', so "\r\n" endings become '\n'. A missing file gives
	 * an empty string. After a read error, whatever was read before the error is returned.
	 */
	public static String readTextFile(String path) {
		BufferedReader reader = null;
		StringBuilder strBuilder = new StringBuilder();
		
		try {
			File file = new File(path);
			
			if(file.exists()) {
				reader = new BufferedReader(new FileReader(path));
				String line = null;
				
				while((line = reader.readLine()) != null) {
					strBuilder.append(line).append("\n");
				}
				
				// Removes only the single newline added after the last line, so the file's final
				// newline does not show up in the result.
				if(strBuilder.length() > 0) {
					if(strBuilder.charAt(strBuilder.length() - 1) == '\n') {
						strBuilder.setLength(strBuilder.length() - 1);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return strBuilder.toString();
	}
	
	/**
	 * The first song folder of the library (the first line of path.txt), or "" when the library
	 * has no folder.
	 */
	public static String getDefaultPlaylist() {
		File file = new File(getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/path.txt");
		if (!file.exists()) {
			return "";
		}
		// Reads as UTF-8. Leading blank lines are skipped, and the first non-blank line is
		// returned trimmed.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!isBlank(line)) {
					return line.trim();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Sends an asynchronous HEAD request to the YouTube home page on the 5-second client and
	 * returns at once. The outcome goes to the AppBridge callback built around ui, which OkHttp
	 * calls on its own dispatcher thread.
	 */
	public static void checkYoutubeReachable(final UiEventDispatcher ui) {
		Request request = new Request.Builder()
		.url("https://www.youtube.com/")
		.head()
		.build();
		
		HttpClientProvider.getInstance().getClient5s().newCall(request).enqueue(new AppBridge(ui));
	}
	
	/**
	 * The array is sized from File.length() cast to int and filled by a single read() call. A
	 * missing file makes the FileInputStream constructor throw, and the method returns null.
	 */
	public static byte[] readFileBytes(String path) {
	    File file = new File(path);
	    FileInputStream fin = null;
	    
	    try {
	        byte[] bytes = new byte[(int)file.length()];
	        fin = new FileInputStream(file);
	        fin.read(bytes);
	        fin.close();
	        return bytes;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	return null;
	    }
	}
	
	/**
	 * Up to API 29, the default toast view is restyled: its first child is treated as a TextView,
	 * centered, set to 24 sp, and the toast is placed at the screen center. Later versions show
	 * the plain toast. Any Throwable is swallowed.
	 */
	public static void showToast(int duration, Context context, String text) {
		try {
			Toast toast = Toast.makeText(context, text, duration);
			
			if(Build.VERSION.SDK_INT <= 29) {
				TextView textView = (TextView)((ViewGroup)toast.getView()).getChildAt(0);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextSize(24);
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			
			toast.show();
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes a local image as a background bitmap reduced to fit 1920x1080. Failures give null:
	 * an empty path, a non-file, an empty file or one over 20 MiB, an undecodable header, or a
	 * RuntimeException or OutOfMemoryError during decoding.
	 */
	public static Bitmap decodeLocalBackground(String path) {
		Throwable error;
		
		try {
			if(isNullOrEmpty(path)) {
				return null;
			}
			
			File file = new File(path);
			
			if(file.isFile() && file.length() != 0L && file.length() <= 20971520L) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The first pass only reads the image size into options, without allocating
				// pixels.
				BitmapFactory.decodeFile(path, options);
				int outWidth = options.outWidth;
				
				if(outWidth > 0) {
					int outHeight = options.outHeight;
					
					if(outHeight <= 0) {
						return null;
					}
					
					options.inSampleSize = 1;
					// Using the longer and shorter sides makes portrait images fit the same box.
					// For a 4000x3000 image, inSampleSize goes from 1 to 2 and then 4, since 4000
					// ≤ 7680 and 3000 ≤ 4320, giving about 1000x750.
					int max = Math.max(outWidth, outHeight);
					int min = Math.min(options.outWidth, options.outHeight);
					
					// downsample until the image fits into 1920x1080
					while(max > options.inSampleSize * 1920L || min > options.inSampleSize * 1080L) {
						options.inSampleSize = options.inSampleSize * 2;
					}
					
					// The second pass decodes the real pixels. inScaled=false stops density
					// scaling from undoing the chosen sample size.
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inScaled = false;
					Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					
					if(bitmap != null) {
						bitmap.prepareToDraw();
					}
					
					return bitmap;
				}
			}
			
			return null;
		} catch(RuntimeException e) {
			error = e;
		} catch(OutOfMemoryError e) {
			error = e;
		}
		
		Log.w("SMART_KARAOKE_PLAYER", "Unable to decode local background", error);
		return null;
	}
	
	/**
	 * Overwrites out with the bytes of in, using a 64 KiB buffer. Errors are printed and both
	 * streams are closed in any case. The method returns nothing, so a failed copy cannot be
	 * detected by the caller.
	 */
	public static void copyFile(File in, File out) {
		FileInputStream inStream = null;
		OutputStream outStream = null;
		
		try {
			inStream = new FileInputStream(in);
			outStream = new FileOutputStream(out);
			byte[] buffer = new byte[65536];
			int len; while((len = inStream.read(buffer)) != -1){
				outStream.write(buffer, 0, len);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inStream);
			closeQuietly(outStream);
		}
	}
	
	/**
	 * Appends srcPath to the end of destPath, creating destPath if it does not exist. It returns
	 * false when the source is missing or an error occurs, and true after all bytes have been
	 * written and flushed.
	 */
	public static boolean appendFile(String srcPath, String destPath) {
		InputStream inStream = null;
		OutputStream outStream = null;
		
		try {
			if(!new File(srcPath).exists()) {
				return false;
			}
			
			inStream = new FileInputStream(srcPath);
			outStream = new FileOutputStream(destPath, true);
			byte[] buffer = new byte[64000];
			int len;
			
			while((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			
			outStream.flush();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(inStream != null) {
				try {
					inStream.close();
				} catch(IOException ioe) {
					ioe.printStackTrace();
				}
			}
			
			if(outStream != null) {
				try {
					outStream.close();
				} catch(IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Accepts null. Only IOException is caught; a RuntimeException from close() still propagates.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if(closeable != null) {
				closeable.close();
			}
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Parses the first line of the file as an int. A missing or empty file (readLine returns
	 * null), surrounding spaces or a non-number all return defValue.
	 */
	public static int readIntFile(File file, int defValue) {
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader buffreader = new BufferedReader(isr);
			String str;
			try {
				str = buffreader.readLine();
			} finally {
				buffreader.close();
			}
			return Integer.parseInt(str);
		} catch(Exception e) {
			return defValue;
		}
	}
	
	/**
	 * Parses the first line of the file as a long and returns -1 on any failure. A stored -1
	 * cannot be told apart from a failure.
	 */
	public static long readLongFile(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader buffreader = new BufferedReader(isr);
			String str = buffreader.readLine();
			buffreader.close();
			return Long.parseLong(str); 
		} catch(Exception e) {
			return -1;
		}
	}
	
	/**
	 * Downloads url to targetFile with the 3-second client and returns true only after a 2xx body
	 * has been fully written. The target is opened, and so truncated, before the request, so a
	 * failed or non-2xx download leaves it empty or partial.
	 */
	public static boolean downloadWithDefaultClient(String url, String targetFile) {
		BufferedOutputStream bos = null;
		Response resp = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(targetFile));
			Request request = new Request.Builder().url(url).build();
			resp = HttpClientProvider.getInstance().getClient3s().newCall(request).execute();
			
			if(resp.isSuccessful()) {
				InputStream is = (resp.body().byteStream());
				BufferedInputStream buffIs = new BufferedInputStream(is);
				byte[] buff = new byte[8192];
				int len;
				
				while((len = buffIs.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				
				bos.flush();
				bos.close();
				// Clearing bos after the explicit close keeps the finally block from closing it a
				// second time.
				bos = null;
				buffIs.close();
				return true;
			} else {
				return false;
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch(Exception ioe) {
					ioe.printStackTrace();
				}
			}
			if(resp != null && resp.body() != null) {
				resp.body().close();
			}
		}
		
		return false;
	}
	
	/**
	 * Same as downloadWithDefaultClient, but with the caller's client and no result. A non-2xx
	 * response leaves targetFile empty.
	 */
	public static void downloadFile(String url, OkHttpClient client, String targetFile) {
		BufferedOutputStream bos = null;
		Response resp = null;
		
		try {
			bos = new BufferedOutputStream(new FileOutputStream(targetFile));
			Request request = new Request.Builder().url(url).build();
			resp = client.newCall(request).execute();
			
			if(resp.isSuccessful()) {
				InputStream is = resp.body().byteStream();
				BufferedInputStream buffIs = new BufferedInputStream(is);
				byte[] buff = new byte[8192];
				int len;
				
				while ((len = buffIs.read(buff)) != -1){
					bos.write(buff, 0, len);
				}
				
				bos.flush();
				bos.close();
				bos = null;
				buffIs.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch(Exception ioe) {
					ioe.printStackTrace();
				}
			}
			
			if(resp != null && resp.body() != null) {
				resp.body().close();
			}
		}
		
	}
	
	/**
	 * Writes the download to temp, deleting any old temp file first. Only after a 2xx body has
	 * been fully written is dest deleted and temp renamed to dest, so dest is left alone on a
	 * non-2xx response or an IO error. True is returned once the rename has been attempted.
	 */
	public static boolean downloadAndReplace(String url, String temp, String dest, OkHttpClient client) {
		BufferedOutputStream bos = null;
		Response resp = null;
		
		try {
			File tempFile = new File(temp);
			
			if(tempFile.exists()) {
				tempFile.delete();
			}
			
			bos = new BufferedOutputStream(new FileOutputStream(temp));
			Request request = new Request.Builder().url(url).build();
			resp = client.newCall(request).execute();
			
			if(resp.isSuccessful()) {
				InputStream is = resp.body().byteStream();
				BufferedInputStream buffIs = new BufferedInputStream(is);
				byte[] buff = new byte[8192];
				int len;
				
				while ((len = buffIs.read(buff)) != -1){
					bos.write(buff, 0, len);
				}
				
				bos.flush();
				bos.close();
				bos = null;
				buffIs.close();
				
				File destFile = new File(dest);
				
				if(destFile.exists()) {
					destFile.delete();
				}
				
				tempFile.renameTo(new File(dest));
				return true;
			} else {
				return false;
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch(Exception ioe) {
					ioe.printStackTrace();
				}
			}
			
			if(resp != null && resp.body() != null) {
				resp.body().close();
			}
		}
		
		return false;
	}
	
	/**
	 * Splits on splitChar and trims spaces (only ' ') from both ends of each piece, keeping empty
	 * pieces. The array always has one more entry than there are separators, so it is never empty.
	 */
	public static String[] splitTrimmed(String str, char splitChar) {
		int count = 1;
		String[] lines;
		
		for(int i = 0; i < str.length(); i++) {
			count += str.charAt(i) == splitChar ? 1 : 0;
		}
		
		// Example: "x; y " split on ';' gives count 2 and the result ["x", "y"]. "a;;" gives ["a",
		// "", ""].
		lines = new String[count];
		int fromIdx = -1;
		int toIdx = 0;
		
		for(int i = 0; i < count; i++) {
			toIdx = fromIdx + 1;
			
			while(toIdx < str.length()) {
				if(str.charAt(toIdx) != splitChar) {
					toIdx++;
				} else {
					break;
				}
			}
			
			if(fromIdx+1 == toIdx) {
				lines[i] = "";
				fromIdx = toIdx;
				continue;
			}
			
			int leftIdx = fromIdx+1;
			int rightIdx = toIdx-1;
			
			// Trailing spaces are trimmed first. If that walks back to fromIdx, the segment was
			// all spaces, and the check below stores an empty string.
			while(rightIdx > fromIdx && str.charAt(rightIdx) == ' ') {
				rightIdx--;
			}
			
			if(rightIdx > leftIdx) {
				while(leftIdx < rightIdx && str.charAt(leftIdx) == ' ') {
					leftIdx++;
				}
			}
			
			if(rightIdx == fromIdx) {
				lines[i] = "";
			} else {
				lines[i] = str.substring(leftIdx, rightIdx + 1);
			}
			
			fromIdx = toIdx;
		}
		
		return lines;
	}
	
	/**
	 * XORs n with 0x5A5A5 and writes the result in upper-case base 36 using Locale.US. The XOR can
	 * be undone by parsing the base-36 text and XORing with the same constant. Negative results
	 * keep a leading '-'.
	 */
	public static String toBase36Code(int n) {
		return ("" + Integer.toString(n ^ 0x5A5A5, 36).toUpperCase(Locale.US));
	}
	
	/**
	 * Converts milliseconds into hours, minutes and seconds, rounding down to whole seconds. The
	 * three-field format is used only when the hour count is above zero.
	 */
	public static String formatDuration(int duration) {
        duration /= 1000;
        int seconds = duration % 60;
        duration /= 60;
        int minutes = duration % 60;
        duration /= 60;
        // Hours wrap at 24, so whole days are dropped. 3,725,000 ms gives 1:02:05, and 90,061,000
        // ms (25 h 1 min 1 s) also shows 1 hour.
        int hours = duration % 24;
        
        if(hours > 0) {
            return String.format("", hours, minutes, seconds);
        }
        
        return String.format("", minutes, seconds);
    }
}
