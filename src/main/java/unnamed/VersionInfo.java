package unnamed;

/** A published version: its code and its name. */
public final class VersionInfo {
    public long versionCode;
    public String versionName;
}
