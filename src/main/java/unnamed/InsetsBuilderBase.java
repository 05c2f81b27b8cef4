package unnamed;

/** Builds empty insets without platform insets (below API 29). */
public class InsetsBuilderBase {
    public WindowInsetsCompat build() {
        return new WindowInsetsCompat();
    }
}
