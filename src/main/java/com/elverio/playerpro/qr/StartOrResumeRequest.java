package com.elverio.playerpro.qr;

/**
 * Argument of the hub method "StartOrResumeSession". A null sid and ownerToken ask for a new
 * session; the device fields describe this player to the hub.
 */
public class StartOrResumeRequest {
    public String sid;
    public String ownerToken;
    public int deviceId;
    public int androidSdkInt;
    public int versionCode;
    public String appSession;
    public int storageType;
    public int songCount;
    public int youtubeOfflineCount;
    public String countryCode;
    public String modelNumber;
    public String manufacturer;

    public StartOrResumeRequest(String sid, String ownerToken) {
        this.sid = sid;
        this.ownerToken = ownerToken;
    }
}
