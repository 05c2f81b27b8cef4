package unnamed;

public final class ViewRecycler {
}
