package unnamed;

/** A VJ background theme: a video with its preview and thumbnail. */
public final class VjTheme2 {
    public String id;
    public String name;
    public String title;
    public String path;
    public String videoPath;
    public String previewPath;
    public String thumbnailPath;
}
