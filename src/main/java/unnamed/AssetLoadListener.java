package unnamed;

public class AssetLoadListener {
}
