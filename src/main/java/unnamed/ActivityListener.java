package unnamed;

/** Asked to refresh what a player screen shows. */
public interface ActivityListener {
    void refresh();
}
