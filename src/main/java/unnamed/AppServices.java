package unnamed;

/** What the tracking form of MediaSourceHelper is built from (its stats client's services). */
public interface AppServices {
}
