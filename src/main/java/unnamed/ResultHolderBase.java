package unnamed;

/** Base of DefaultResultHolder; it carries no members. */
public abstract class ResultHolderBase {
}
