package unnamed;

import android.view.KeyEvent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.elverio.playerpro.R;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers the screens and loaders share: song text, the on-screen keyboard and password
 * overlay, rounded view corners, font files, and the NAS copies of the song index.
 */
public final class EvoHomeClient {
    /** Remote keys that type the characters "0123456789abcdefghijklmnopqrstuvwxyz " in the TV player, in that order. */
    public static final int[] primaryKeys = {
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E,
            KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_J,
            KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O,
            KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_T,
            KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_Y,
            KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_SPACE};
    /** The other remote keys the TV player handles itself (39 entries). */
    public static final int[] secondaryKeys = {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_EQUALS, KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_F2,
            KeyEvent.KEYCODE_F3, KeyEvent.KEYCODE_F4, KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_F7,
            KeyEvent.KEYCODE_F8, KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10, KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12,
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_STOP,
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_PAGE_UP,
            KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_SETTINGS, KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_CHANNEL_UP,
            KeyEvent.KEYCODE_CHANNEL_DOWN};

    /** Names of the song-index copies kept on a NAS share start with this. */
    private static final String CACHE_PREFIX = "nas_index_";

    // ==================== Text ====================

    /** "NGUYEN van a" becomes "Nguyen Van A": every word starts upper case, the rest is lower case. */
    public static String capitalizeWords(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c) || c == '(' || c == '-' || c == '/';
        }
        return sb.toString();
    }

    // ==================== Numbers and collections ====================

    public static long clamp(long value, LongBounds bounds) {
        return bounds.coerce(value);
    }

    /** Clamps a millisecond count into the range a Duration can hold. */
    public static long saturatedValue(long millis) {
        return LongBounds.coerceMillis(millis);
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** "[a, b, c]" for size elements of array from offset; the list itself prints as "(this Collection)". */
    public static String rangeToString(Object[] array, int offset, int size, Collection self) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size; i++) {
            if (i > 0) sb.append(", ");
            Object element = array[offset + i];
            sb.append(element == self ? "(this Collection)" : String.valueOf(element));
        }
        return sb.append(']').toString();
    }

    public static Set<int[]> getIntArraySet() {
        return Collections.emptySet();
    }

    /** Appends "SimpleName{hash}" for obj, or "null". */
    public static void appendDescription(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String name = obj.getClass().getSimpleName();
        if (name.isEmpty()) {
            name = obj.getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        sb.append(name).append('{').append(Integer.toHexString(System.identityHashCode(obj)));
    }

    // ==================== Views ====================

    /** Clips the view to a rectangle with corners of the given radius. */
    public static void setRoundedCornerRadius(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Start options of a web player view; every view starts with the defaults. */
    public static PlayerLayoutParams layoutFor(YouTubePlayerView view) {
        return new PlayerLayoutParams();
    }

    /** Adds a row of keys to the on-screen keyboard, topMargin pixels below the row above. */
    public static LinearLayout createKeyLine(Context context, LinearLayout keyboard, int id, int topMargin) {
        LinearLayout line = new LinearLayout(context);
        line.setId(id);
        line.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 52);
        params.topMargin = topMargin;
        keyboard.addView(line, params);
        return line;
    }

    /** One key of weight 1 for each character of letters. */
    public static void addLetters(Context context, LinearLayout line, String letters) {
        for (int i = 0; i < letters.length(); i++) {
            addKey(context, line, String.valueOf(letters.charAt(i)), 1.0F, 0, false);
        }
    }

    /** Empty room of the given weight, so a row can be indented against the row above. */
    public static void addSpacer(Context context, LinearLayout line, float weight) {
        line.addView(new Space(context), new LinearLayout.LayoutParams(0, -1, weight));
    }

    /** A key button; iconRes (0 for none) goes left of the text, bold text marks the main action. */
    public static Button addKey(Context context, LinearLayout line, String text, float weight, int iconRes, boolean primary) {
        Button key = new Button(context);
        key.setText(text);
        key.setAllCaps(false);
        key.setTextColor(context.getColor(R.color.white));
        key.setTextSize(0, 24.0F);
        key.setPadding(0, 0, 0, 0);
        key.setSoundEffectsEnabled(false);
        key.setBackgroundResource(R.drawable.btn_selector);
        if (iconRes != 0) key.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (primary) key.setTypeface(key.getTypeface(), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, weight);
        params.setMargins(2, 2, 2, 2);
        line.addView(key, params);
        return key;
    }

    /**
     * The hidden password dialog: a masked PIN field, a row of digit keys 1 to 0 and the cancel
     * and OK buttons, centred over the dialog layer.
     */
    public static View createOverlay(Context context) {
        LinearLayout dialog = new LinearLayout(context);
        dialog.setId(R.id.layoutPassword);
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setBackgroundResource(R.drawable.dialog_bg);
        dialog.setPadding(16, 16, 16, 16);
        dialog.setClickable(true);
        dialog.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(420, -2);
        dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialog.setLayoutParams(dialogParams);

        TextView title = new TextView(context);
        title.setText(R.string.enter_password);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(context.getColor(R.color.white));
        title.setTextSize(0, 24.0F);
        dialog.addView(title, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout field = new FrameLayout(context);
        EditText password = new EditText(context);
        password.setId(R.id.txtPassword);
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setGravity(Gravity.CENTER);
        password.setSingleLine(true);
        password.setBackgroundResource(R.drawable.tb);
        password.setTextColor(context.getColor(R.color.white));
        field.addView(password, new FrameLayout.LayoutParams(-1, -1));
        // The mask takes the touches, so the system keyboard never opens over the digit keys.
        View mask = new View(context);
        mask.setId(R.id.txtPasswordMask);
        mask.setClickable(true);
        field.addView(mask, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(-1, 48);
        fieldParams.topMargin = 8;
        dialog.addView(field, fieldParams);

        LinearLayout digits = new LinearLayout(context);
        digits.setId(R.id.layoutKeyPassword);
        digits.setOrientation(LinearLayout.HORIZONTAL);
        addLetters(context, digits, "1234567890");
        LinearLayout.LayoutParams digitsParams = new LinearLayout.LayoutParams(-1, 52);
        digitsParams.topMargin = 8;
        dialog.addView(digits, digitsParams);

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        addKey(context, actions, context.getString(R.string.cancel), 1.0F, 0, false).setId(R.id.btnPasswordCancel);
        addKey(context, actions, context.getString(R.string.ok), 1.0F, 0, true).setId(R.id.btnPasswordOK);
        dialog.addView(actions, digitsParams);
        return dialog;
    }

    // ==================== Fonts ====================

    /** Maps a font file of a font provider for reading; null when it cannot be opened. */
    public static MappedByteBuffer openFileBuffer(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) return null;
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a font-family resource that asks a font provider for its font; null when the XML has
     * no font-family tag or names no provider (this app ships no font files of its own).
     */
    public static FontFamily parseFontFamily(XmlPullParser parser, Resources res) throws org.xmlpull.v1.XmlPullParserException, java.io.IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }
        if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) return null;
        String authority = null, packageName = null, query = null;
        int certsRes = 0;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            if ("fontProviderAuthority".equals(name)) authority = parser.getAttributeValue(i);
            else if ("fontProviderPackage".equals(name)) packageName = parser.getAttributeValue(i);
            else if ("fontProviderQuery".equals(name)) query = parser.getAttributeValue(i);
            else if ("fontProviderCerts".equals(name)) certsRes = Integer.parseInt(parser.getAttributeValue(i).substring(1));
        }
        if (authority == null || packageName == null || query == null) return null;
        List certificates = new ArrayList();
        if (certsRes != 0) {
            List<byte[]> set = new ArrayList<>();
            for (String cert : res.getStringArray(certsRes)) set.add(Base64.decode(cert, Base64.DEFAULT));
            certificates.add(set);
        }
        return new FontFamily(null, new FontRequest(authority, packageName, query, certificates, null, null));
    }

    /**
     * The player hub's address once the EvoHome service has answered: the hub that the remote
     * config named (key_hub_url), or "" when it named none.
     */
    public static String discoverHubUrl() {
        return AppUtils.getStringPref(com.elverio.playerpro.ElveRioPlayerApplication.appContext, "key_hub_url");
    }

    /**
     * Called once the YouTube download index of a share (or, with null, of the local folder) has
     * been loaded: records how many downloaded videos it holds.
     */
    public static void syncCaches(SmbConnectionInfo info) {
        com.elverio.playerpro.ElveRioPlayerApplication.youtubeCount = CacheManager.getInstance().getIndexCount();
    }

    // ==================== NAS index copies ====================

    /** Name of the copy of a share's index (or count) for one index fingerprint, e.g. nas_index_host_3f2a...idx. */
    public static String cacheFileName(SmbConnectionInfo info, String fingerprint, String extension) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(fingerprint.getBytes("UTF-8"))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
        } catch (Exception e) {
            hex.append(Integer.toHexString(fingerprint.hashCode()));
        }
        return CACHE_PREFIX + hostKey(info) + "_" + hex + extension;
    }

    private static String hostKey(SmbConnectionInfo info) {
        return info.host == null ? "" : info.host.replaceAll("[^A-Za-z0-9]+", "_");
    }

    /** Puts a local index copy on the share, so other players of the share can skip the scan. */
    public static boolean uploadCache(SmbConnectionInfo info, DiskShare share, File file, String name) {
        if (share == null || !file.exists()) return false;
        try {
            LocalKaraokeScanner.uploadFile(share, file, LocalKaraokeScanner.toSharePath(name));
            return true;
        } catch (Exception e) {
            LocalKaraokeScanner.logMessage("NasIndex cache=uploadFail name=" + name + " error=" + e.getClass().getSimpleName());
            return false;
        }
    }

    /** Fetches the share's index copy into file; false when the share has none. */
    public static boolean downloadCache(SmbConnectionInfo info, DiskShare share, File file, String name) {
        String path = LocalKaraokeScanner.toSharePath(name);
        try {
            if (share == null || !share.fileExists(path)) return false;
            com.hierynomus.smbj.share.File remote = share.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null,
                    SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            try (InputStream in = remote.getInputStream(); OutputStream out = new FileOutputStream(file, false)) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } finally {
                remote.close();
            }
            return file.length() > 0;
        } catch (Exception e) {
            LocalKaraokeScanner.logMessage("NasIndex cache=downloadFail name=" + name + " error=" + e.getClass().getSimpleName());
            return false;
        }
    }

    /** Deletes every index copy of this host from the share. */
    public static void clearRemoteCache(DiskShare share, SmbConnectionInfo info) {
        if (share == null) return;
        String prefix = CACHE_PREFIX + hostKey(info) + "_";
        try {
            for (FileIdBothDirectoryInformation entry : share.list(LocalKaraokeScanner.toSharePath(""))) {
                if (entry.getFileName().startsWith(prefix)) share.rm(LocalKaraokeScanner.toSharePath(entry.getFileName()));
            }
        } catch (Exception e) {
            LocalKaraokeScanner.logMessage("NasIndex cache=clearFail error=" + e.getClass().getSimpleName());
        }
    }
}
