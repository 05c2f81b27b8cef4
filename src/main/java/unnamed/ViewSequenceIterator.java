package unnamed;

public final class ViewSequenceIterator {
}
