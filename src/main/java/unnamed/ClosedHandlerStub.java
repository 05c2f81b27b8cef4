/*
 * Declares a final subclass of ClosedHandlerBase that adds no members.
 */
package unnamed;

public final class ClosedHandlerStub extends ClosedHandlerBase {
}
