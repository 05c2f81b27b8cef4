package unnamed;

public final class ViewSequenceFactory {
}
