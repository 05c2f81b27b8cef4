package unnamed;

/** Gives how far one unit of wheel motion scrolls. */
public interface ScrollValueListener {
    float getScrollFactor();
}
