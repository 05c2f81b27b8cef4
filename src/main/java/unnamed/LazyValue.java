package unnamed;

/** A value computed on first use (SynchronizedLazy). */
public interface LazyValue {
    Object getValue();
}
