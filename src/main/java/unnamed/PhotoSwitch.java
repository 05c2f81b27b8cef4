package unnamed;

public final class PhotoSwitch {
}
