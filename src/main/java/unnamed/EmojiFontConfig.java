package unnamed;

/** How the emoji font is obtained: through the loader of a downloadable-font provider's font (DrawableUtils.createEmojiConfig). */
public final class EmojiFontConfig {
    public final FontMetadataLoader metadataLoader;

    public EmojiFontConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
