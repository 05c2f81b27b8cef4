package unnamed;

/** Marks every callable the program passes around (ActionCallback, Invokable-style callbacks, ArityFunction); DrawableUtils.matchesArity accepts only these. */
public interface BaseCallback {
}
