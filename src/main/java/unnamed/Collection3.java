package unnamed;

/** What an ElementFactory creates; it declares no members. */
public interface Collection3 {
}
