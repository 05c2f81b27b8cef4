package unnamed;

/** Base of ClosedHandlerStub; it carries no behaviour of its own. */
public abstract class ClosedHandlerBase {
}
