package unnamed;

/** A library path listed in the settings: its place in the saved list (-1: built in, not deletable) and kind (1 music folder, 2 SMB share). */
public final class PathEntry {
    public String path;
    public int type;
    public int index;
}
