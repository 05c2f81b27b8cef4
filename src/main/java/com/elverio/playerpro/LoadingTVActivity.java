/*
 * Plays a muted, looping startup video on a SurfaceView while the app prepares its files and
 * decides ElveRioPlayerApplication.licensed. onCreate asks for storage and phone-state permissions
 * where needed, then initializeApp creates folders under external storage. prepareVideoFile and
 * copyAssets copy asset files there and load shared data into ElveRioPlayerApplication, and a
 * chain of size, MD5 and JNI string comparisons then chooses the next step: a delayed
 * LoadingHandler message, LicensedTask, UnlicensedTask, or finish(). surfaceCreated starts the
 * player on videofile, and onCompletion restarts it until authorized is true; it then releases the
 * player and hands apiHash, dataHash and labelHash, all set in initializeApp, to JNI readyToGo.
 */
package com.elverio.playerpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoadingTVActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    /**
     * Receives messages 11 and 12, which initializeApp posts with a 15000 ms delay on a first
     * launch.
     */
    private Handler handler = new LoadingHandler(this);

    /**
     * Runs only after storage and phone-state permissions are available, because it creates
     * folders and writes files under external storage. Every early return or finish() leaves
     * ElveRioPlayerApplication.licensed in whatever state it held at that point.
     */
    private void initializeApp() {
        // Each ends up as the MD5 hex of the JNI-transformed Wi-Fi or Ethernet MAC, or null when
        // that MAC is "unknown" or MD5 is unavailable.
        String str2;
        String str3;
        MessageDigest messageDigest;
        OutputStreamWriter writer = new OutputStreamWriter(System.out);
        try {
            writer.close();
        } catch (IOException e) {
        } catch (Throwable e) {
            throw e;
        }
        // Only Hisilicon chips get new timing values: 50 for chipDelay, or 20 with chipOffset 0
        // for model Hi3798CV200. Other vendors keep whatever values the application already holds.
        if (ElveRioPlayerApplication.getDeviceInfo().chipVendor.equalsIgnoreCase("Hisilicon")) {
            ElveRioPlayerApplication.chipDelay = 50;
            if (ElveRioPlayerApplication.getDeviceInfo().chipModel.equalsIgnoreCase("Hi3798CV200")) {
                ElveRioPlayerApplication.chipDelay = 20;
                ElveRioPlayerApplication.chipOffset = 0;
            }
        }
        String macWifi = JNI.getInstance().getWifiMACAddress();
        String macEth = JNI.getInstance().getEthernetMACAddress();
        // Wi-Fi is switched on only when both interfaces report "unknown". If either MAC is known,
        // this step is skipped.
        if ("unknown".equalsIgnoreCase(macWifi) && "unknown".equalsIgnoreCase(macEth)) {
            ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        }
        // The root folder is created before its subfolders because mkdir creates only the last
        // path component, so photo, video and temp would fail without it.
        appfolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.elverio";
        File appFolderFile = new File(appfolder);
        if (!appFolderFile.exists()) {
            appFolderFile.mkdir();
        }
        File photoFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.elverio/photo");
        if (!photoFolderFile.exists()) {
            photoFolderFile.mkdir();
        }
        File videoFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.elverio/video");
        if (!videoFolderFile.exists()) {
            videoFolderFile.mkdir();
        }
        File tempFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.elverio/temp");
        if (!tempFolderFile.exists()) {
            tempFolderFile.mkdir();
        }
        // The order matters: prepareVideoFile sets videofile and fileSize, which the size check
        // below reads. When the sizes differ, licensed keeps whatever value it already had.
        prepareVideoFile();
        copyAssets();
        if (fileSize == JNI.getInstance().getInt1()) {
            ElveRioPlayerApplication.licensed = true;
        }
        // Everything below runs only while licensed is true. Otherwise the method ends with the
        // video still hidden.
        if (ElveRioPlayerApplication.licensed) {
            surfaceView.setVisibility(View.VISIBLE);
            // Each line of this file is lowercased and stripped of spaces, so "Ab C" is tested as
            // "abc". A match with either JNI string returns at once, leaving licensed true and
            // starting no task.
            File file2 = new File(JNI.getInstance().getString1());
            if (file2.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file2);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String strLine = bufferedReader.readLine();
                        if (strLine == null) {
                            break;
                        }
                        String str= strLine.toLowerCase().replace(" ", "");
                        if (str.contains(JNI.getInstance().getString2()) || str.contains(JNI.getInstance().getString3())) {
                            fileInputStream.close();
                            inputStreamReader.close();
                            bufferedReader.close();
                            return;
                        }
                    }
                    // Reached only when no line matched.
                    fileInputStream.close();
                    inputStreamReader.close();
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Each byte goes through scrambleByte and then maskByte before encoding. The app
                // label is treated the same way below, and both results are compared with JNI
                // strings later.
                byte[] API = JNI.getInstance().getAPI().getBytes();
                for (int i = 0; i < API.length; i++) {
                    API[i] = Utils.scrambleByte(API[i]);
                    API[i] = Utils.maskByte(API[i]);
                }
                this.apiHash = Utils.encodeBytes(API);
                byte[] APPNAME = getString(getApplicationInfo().labelRes).getBytes();
                for (int i = 0; i < APPNAME.length; i++) {
                    APPNAME[i] = Utils.scrambleByte(APPNAME[i]);
                    APPNAME[i] = Utils.maskByte(APPNAME[i]);
                }
                this.labelHash = Utils.encodeBytes(APPNAME);
                // This is the same path copyAssets writes from an asset. A missing file has length
                // 0, which gives an empty array and makes the loops below do nothing.
                File file3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + JNI.getInstance().getString7() + JNI.getInstance().getString9());
                licensedata = new byte[(int) file3.length()];
                try {
                    FileInputStream fis = new FileInputStream(file3);
                    fis.read(licensedata);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flips bit 4 (value 16) of every byte, because 239 is every bit except 16. For
                // example, 0x35 becomes 0x25 and 0x05 becomes 0x15.
                for (int i = 0; i < licensedata.length; i++) {
                    if ((licensedata[i] & 16) > 0) {
                        licensedata[i] = (byte) (licensedata[i] & 239);
                    } else {
                        licensedata[i] = (byte) (licensedata[i] | 16);
                    }
                }
                // Byte i is paired with byte i + half, and the larger goes first. For [1,5,3,2]:
                // i=0 swaps 1 and 3, i=1 keeps 5 and 2, giving [3,5,1,2]. The comparison is
                // signed, so 0x90 (-112) counts as smaller than 0x10. With an odd length, the last
                // byte is never paired.
                for (int i = 0; i < licensedata.length / 2; i++) {
                    if (licensedata[i] < licensedata[(licensedata.length / 2) + i]) {
                        byte b = licensedata[i];
                        licensedata[i] = licensedata[(licensedata.length / 2) + i];
                        licensedata[(licensedata.length / 2) + i] = b;
                    }
                }
                // Stays empty if MD5 is unavailable, so the comparison below then fails unless
                // getString4 is empty too.
                this.dataHash = "";
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(licensedata);
                    this.dataHash = Utils.toHex(messageDigest.digest());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // All four conditions must hold: dataHash, apiHash, the flag and the JNI folder
                // check. Any failure finishes the activity through the else branch.
                if (dataHash.equalsIgnoreCase(JNI.getInstance().getString4()) && this.apiHash.equalsIgnoreCase(JNI.getInstance().getString5())
                        && ElveRioPlayerApplication.licensed && JNI.getInstance().check(Environment.getExternalStorageDirectory().getAbsolutePath() + JNI.getInstance().getString7())) {
                    // Cleared here so that only a key file found below can set the flag back to
                    // true.
                    ElveRioPlayerApplication.licensed = false;
                    DataManager.getInstance().reload();
                    ElveRioPlayerApplication.loadedItems.clear();
                    byte[] strMacWifi, strMacEth;
                    // Three identifiers are each run through JNI transform and MD5: the Wi-Fi MAC,
                    // the Ethernet MAC, and the concatenation of model, board, chip vendor and
                    // chip model. An "unknown" MAC yields null, so its lookup is skipped.
                    String wifiMac = ElveRioPlayerApplication.getDeviceInfo().wifiMac;
                    if (!"unknown".equalsIgnoreCase(wifiMac)) {
                        byte[] wifiBytes = wifiMac.getBytes();
                        strMacWifi = JNI.getInstance().transform(wifiBytes, wifiBytes.length);
                        try {
                            messageDigest = MessageDigest.getInstance("MD5");
                            messageDigest.update(strMacWifi);
                            str2 = Utils.toHex(messageDigest.digest());
                        } catch (NoSuchAlgorithmException e2) {
                            e2.printStackTrace();
                            str2 = null;
                        }
                    } else {
                        str2 = null;
                    }
                    String ethernetMac = ElveRioPlayerApplication.getDeviceInfo().ethernetMac;
                    if (!"unknown".equalsIgnoreCase(ethernetMac)) {
                        byte[] ethBytes = ethernetMac.getBytes();
                        strMacEth = JNI.getInstance().transform(ethBytes, ethBytes.length);
                        try {
                            messageDigest = MessageDigest.getInstance("MD5");
                            messageDigest.update(strMacEth);
                            str3 = Utils.toHex(messageDigest.digest());
                        } catch (NoSuchAlgorithmException e3) {
                            e3.printStackTrace();
                            str3 = null;
                        }
                    } else {
                        str3 = null;
                    }
                    String result = ElveRioPlayerApplication.getDeviceInfo().deviceModel + ElveRioPlayerApplication.getDeviceInfo().deviceBoard
                            + ElveRioPlayerApplication.getDeviceInfo().chipVendor + ElveRioPlayerApplication.getDeviceInfo().chipModel;
                    byte[] resultBytes = result.getBytes();
                    // strMacEth is reused here for the device-string bytes. The Ethernet value it
                    // held is no longer needed.
                    strMacEth = JNI.getInstance().transform(resultBytes, resultBytes.length);
                    try {
                        messageDigest = MessageDigest.getInstance("MD5");
                        messageDigest.update(strMacEth);
                        result = Utils.toHex(messageDigest.digest());
                    } catch (NoSuchAlgorithmException e5) {
                        e5.printStackTrace();
                        result = null;
                    }
                    // Each hash is tried as a file name inside the getString7 folder with the
                    // getString10 suffix. Every file found sets the flags and is passed to setKey,
                    // in the order Wi-Fi, Ethernet, device, so the last one found is the last one
                    // set.
                    boolean cansetkey = false;
                    File file;
                    if (!Utils.isEmpty(str2)) {
                        file = new File(Environment.getExternalStorageDirectory().
                                getAbsolutePath() + JNI.getInstance().getString7() + str2 + JNI.getInstance().getString10());
                        if (file.exists()) {
                            cansetkey = true;
                            ElveRioPlayerApplication.licensed = true;
                            JNI.getInstance().setKey(file.getAbsolutePath());
                        }
                    }
                    if (!Utils.isEmpty(str3)) {
                        file = new File(Environment.getExternalStorageDirectory().
                                getAbsolutePath() + JNI.getInstance().getString7() + str3 + JNI.getInstance().getString10());
                        if (file.exists()) {
                            cansetkey = true;
                            ElveRioPlayerApplication.licensed = true;
                            JNI.getInstance().setKey(file.getAbsolutePath());
                        }
                    }
                    if (!Utils.isEmpty(result)) {
                        file = new File(Environment.getExternalStorageDirectory().
                                getAbsolutePath() + JNI.getInstance().getString7() + result + JNI.getInstance().getString10());
                        if (file.exists()) {
                            cansetkey = true;
                            ElveRioPlayerApplication.licensed = true;
                            JNI.getInstance().setKey(file.getAbsolutePath());
                        }
                    }
                    // A label hash that differs from getString6 finishes the activity. Otherwise,
                    // the first launch only posts message 11 (key found and check passed) or 12
                    // after 15000 ms, and later launches run LicensedTask or UnlicensedTask at
                    // once. firstLaunch is cleared in both cases.
                    if (labelHash.equalsIgnoreCase(JNI.getInstance().getString6())) {
                        if (cansetkey && ElveRioPlayerApplication.licensed &&
                                JNI.getInstance().check(Environment.getExternalStorageDirectory().
                                        getAbsolutePath() + JNI.getInstance().getString7())) {
                            if (ElveRioPlayerApplication.firstLaunch) {
                                ElveRioPlayerApplication.firstLaunch = false;
                                handler.sendMessageDelayed(handler.obtainMessage(11), 15000);
                            } else {
                                new LicensedTask(this).execute(new Void[0]);
                            }
                        } else if (ElveRioPlayerApplication.firstLaunch) {
                            ElveRioPlayerApplication.firstLaunch = false;
                            handler.sendMessageDelayed(handler.obtainMessage(12), 15000);
                        } else {
                            new UnlicensedTask(this).execute(new Void[0]);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
    }

    /**
     * A value of 0 shows the authentication-error dialog with a single OK button. Any other value
     * shows the expiry message followed by the number, for example ": 3", with Exit and Activate
     * buttons. Neither dialog can be dismissed by back or an outside touch.
     */
    final void showAuthDialog(int i) {
        if (i == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(R.string.app_name).setMessage(getString(R.string.authentication_error));
            builder.setPositiveButton(R.string.ok, new AuthErrorListener(this));
            Dialog create = builder.create();
            create.setCancelable(false);
            create.setCanceledOnTouchOutside(false);
            create.show();
            return;
        }
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setCancelable(false);
        builder2.setTitle(R.string.app_name).setMessage(getString(R.string.app_expire) + ": " + String.valueOf(i));
        builder2.setNegativeButton(R.string.exit, new ExitListener(this));
        builder2.setPositiveButton(R.string.active, new ActivateListener(this));
        Dialog create2 = builder2.create();
        create2.setCancelable(false);
        create2.setCanceledOnTouchOutside(false);
        create2.show();
    }

    /**
     * Either way, videoHash covers 10240 bytes ending at offset 1024000, which is block 100 of
     * size 10240. For an existing file, seek 1013760 = 99 × 10240. When copying, the hash is taken
     * when the running total reaches exactly 1024000, which matches the same block only if every
     * read returned a full buffer.
     */
    private void prepareVideoFile() {
        File file;
        OutputStreamWriter writer = new OutputStreamWriter(System.out);
        try {
            writer.close();
        } catch (IOException e) {
        } catch (Throwable e) {
            throw e;
        }
        videofile = Environment.getExternalStorageDirectory().getAbsolutePath() + JNI.getInstance().getString7() + JNI.getInstance().getString8();
        file = new File(videofile);
        if (file.exists()){
            // For an existing file, fileSize is simply its length. No copy happens, so the file is
            // kept even if its contents differ from the asset.
            fileSize = (int) file.length();
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                byte[] buffer = new byte[10240];
                randomAccessFile.seek(1013760);
                randomAccessFile.read(buffer);
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(buffer);
                    videoHash = Utils.toHex(messageDigest.digest());
                } catch (NoSuchAlgorithmException e) {
                    videoHash = null;
                }
                randomAccessFile.close();
            } catch (Exception ignored) {
            }
            return;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = getAssets().open(JNI.getInstance().getString8());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            int read;
            while ((read = input.read(buffer)) > 0) {
                // onCreate zeroes fileSize, so after the copy it equals the number of bytes
                // written. initializeApp compares that number with getInt1.
                fileSize += read;
                output.write(buffer, 0, read);
                if (fileSize == 1024000) {
                    try {
                        MessageDigest message_digest2 = MessageDigest.getInstance("MD5");
                        message_digest2.update(buffer);
                        videoHash = Utils.toHex(message_digest2.digest());
                    } catch (NoSuchAlgorithmException e2) {
                        videoHash = null;
                    }
                }
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            // The streams may already be closed by the normal path. Closing a file stream twice
            // has no further effect, so this only matters after an exception.
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
            try {
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Each of three files is copied only when absent: score.mp3, the license file from asset
     * getString15, and the image named getString14. Afterwards, the image is always read into
     * splashBitmap and two assets are read into shared byte arrays.
     */
    private void copyAssets() {
        File file;
        InputStream input;
        OutputStream output;
        byte[] buffer;
        int read;
        File str= Environment.getExternalStorageDirectory();
        String scorepath1= str.getAbsolutePath()+"/com.elverio/score.mp3";
        file= new File(scorepath1);
        if(!file.exists()){
            try{
                input= getAssets().open("skplayer_score.mp3");
                output= new FileOutputStream(file);
                buffer= new byte[10240];
                while(true){
                    read= input.read(buffer);
                    if(read>0){
                        output.write(buffer, 0, read);
                    }else{
                        output.flush();
                        output.close();
                        input.close();
                        break;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        File str2= Environment.getExternalStorageDirectory();
        String DirPath= str2.getAbsolutePath()+JNI.getInstance().getString7();
        String licensepath= DirPath+JNI.getInstance().getString9();
        file= new File(licensepath);
        if(!file.exists()){
            try{
                input= getAssets().open(JNI.getInstance().getString15());
                output= new FileOutputStream(file);
                buffer= new byte[10240];
                while(true){
                    read= input.read(buffer);
                    if(read>0) {
                        output.write(buffer, 0, read);
                    }else{
                        output.flush();
                        output.close();
                        input.close();
                        break;
                    }
                }
            }catch(Exception e3){
                e3.printStackTrace();
            }
        }
        // The image uses the same string for its asset name and its file name inside the folder.
        String imagepath= DirPath+JNI.getInstance().getString14();
        file= new File(imagepath);
        if(!file.exists()){
            try{
                input= getAssets().open(JNI.getInstance().getString14());
                output= new FileOutputStream(file);
                buffer= new byte[10240];
                while(true){
                    read= input.read(buffer);
                    if(read>0){
                        output.write(buffer, 0, read);
                    }else{
                        output.flush();
                        output.close();
                        input.close();
                        break;
                    }
                }
            }catch(Exception e5){
                e5.printStackTrace();
            }
        }
        try{
            RandomAccessFile imageFile= new RandomAccessFile(imagepath, "r");
            byte[] photoBuffer= new byte[(int)imageFile.length()];
            imageFile.readFully(photoBuffer);
            imageFile.close();
            // decodeByteArray returns null for data it cannot decode, so splashBitmap may be null.
            ElveRioPlayerApplication.splashBitmap= BitmapFactory.decodeByteArray(photoBuffer, 0, photoBuffer.length);
        } catch (Exception e7){
            e7.printStackTrace();
        }
        try{
            input= getAssets().open(JNI.getInstance().getString17());
            // The array is sized by available(), and a single read fills it.
            ElveRioPlayerApplication.assetData= new byte[input.available()];
            input.read(ElveRioPlayerApplication.assetData);
            input.close();
        } catch (Exception e9){
            e9.printStackTrace();
        }
        try{
            input= getAssets().open(JNI.getInstance().getString16());
            ElveRioPlayerApplication.extraAssetData= new byte[input.available()];
            input.read(ElveRioPlayerApplication.extraAssetData);
            input.close();
        } catch (Exception e10){
            e10.printStackTrace();
        }
    }

    /**
     * Empty and without a super call, so the back key does nothing on this screen.
     */
    public void onBackPressed() {
    }

    /**
     * Does nothing once playbackStopped is set. Otherwise, each completion counts in Playfailed.
     * While authorized is false, the same player is reset, given videofile again and prepared, so
     * onPrepared restarts it in a loop.
     */
    public void onCompletion(MediaPlayer player) {
        OutputStreamWriter writer = new OutputStreamWriter(System.out);
        try {
            writer.close();
        } catch (IOException e) {
        } catch (Throwable e) {
            throw e;
        }
        if (!playbackStopped) {
            Playfailed++;
            // Once authorized, the count is cleared and the player released. JNI readyToGo is
            // called only when the package name's MD5 equals the fixed digest below and the JNI
            // folder check passes.
            if (authorized) {
                Playfailed = 0;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                String packageName = getPackageName();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(packageName.getBytes());
                    byte[] digest = messageDigest.digest();
                    if (digest[0] == 32 && digest[1] == 57 && digest[2] == -120 && digest[3] == 17 &&
                            digest[4] == 11 && digest[5] == -106 && digest[6] == 54 && digest[7] == -63 &&
                            digest[8] == -51 && digest[9] == 4 && digest[10] == 86 && digest[11] == -5 &&
                            digest[12] == -2 && digest[13] == -79 && digest[14] == -120 && digest[15] == 127 &&
                            JNI.getInstance().check(Environment.getExternalStorageDirectory().getAbsolutePath() + JNI.getInstance().getString7())) {
                        JNI.getInstance().readyToGo(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + JNI.getInstance().getString7(), this.apiHash, this.dataHash + this.labelHash, this);
                    }
                } catch (NoSuchAlgorithmException unused) {
                    ElveRioPlayerApplication.licensed = false;
                }
            } else if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    // The display must be attached again because reset returns the player to its
                    // idle state.
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    mediaPlayer.setDataSource(videofile);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.prepareAsync();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Per-launch state is reset before the layout is set, including the static screenState and
     * pendingItems. The value 6 combines SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) and
     * SYSTEM_UI_FLAG_FULLSCREEN (4).
     */
    protected void onCreate(Bundle bundle) {
        ElveRioPlayerApplication.screenState = 0;
        authorized = false;
        playbackStopped = false;
        Playfailed = 0;
        fileSize = 0;
        ElveRioPlayerApplication.pendingItems.clear();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(6);
        setContentView( R.layout.activity_welcome);
        this.surfaceView =  (SurfaceView) findViewById(R.id.surfaceView);
        this.surfaceView.getHolder().addCallback(this);
        // From API 23, permissions are granted at runtime, and the answer arrives in
        // onRequestPermissionsResult with request code 200. Older versions grant them at install,
        // so initialization runs here.
        if(Build.VERSION.SDK_INT>22){
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, permissions,200);
        }else{
            initializeApp();
        }
    }

    /**
     * The player is released here, or replaced in surfaceCreated, but not in surfaceDestroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returning false makes MediaPlayer call onCompletion next, so one error raises Playfailed by
     * two.
     */
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Playfailed++;
        return false;
    }

    /**
     * The surface size is fixed once, shared with onVideoSizeChanged through videosizeadjusted.
     * Playback is always muted.
     */
    public void onPrepared(MediaPlayer player) {
        if (mediaPlayer != null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0 && !videosizeadjusted) {
                videosizeadjusted = true;
                this.surfaceHolder.setFixedSize(videoWidth, videoHeight);
            }
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.start();
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // an interrupted permission request delivers empty results
            if(grantResults.length > 1 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
                initializeApp();
            }else{
                finish();
            }
        }
    }
    /**
     * Whichever of this method or onPrepared first sees nonzero dimensions sets the surface size.
     * Later changes are ignored.
     */
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        if (i > 0 && i2 > 0 && !videosizeadjusted) {
            videosizeadjusted = true;
            this.surfaceHolder.setFixedSize(i, i2);
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Any earlier player is released first. The holder is saved because onCompletion and the size
     * callbacks use it.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        this.surfaceHolder = surfaceHolder;
        mediaPlayer.setDisplay(this.surfaceHolder);
        try {
            mediaPlayer.setDataSource(videofile);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Created in surfaceCreated. It becomes null after the authorized completion or in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set false only in onCreate here. While true, onCompletion ignores completions.
     */
    boolean playbackStopped;
    private int fileSize;
    private String videofile;
    private String videoHash;
    /**
     * Counts completions and errors. It is reset in onCreate and after the authorized completion.
     */
    int Playfailed;
    private boolean videosizeadjusted;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;

    String apiHash;
    String dataHash;
    String labelHash;

    /**
     * Set false in onCreate. onCompletion keeps looping the video until it becomes true.
     */
    boolean authorized;

    private byte[] licensedata;

    String appfolder;

}
