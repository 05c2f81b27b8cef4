package unnamed;

/** Hears from an asset decryptor: an asset that is stored compressed, and state changes with their argument. */
public interface AssetLoadListener {
    /** The asset cannot be opened as a file descriptor because the package stores it compressed. */
    default void onCompressedAsset() {
    }

    default void onEvent(byte state, Object argument) {
    }
}
