/*
 * Final, empty subclass of ResultHolderBase with no members of its own.
 */
package unnamed;

public final class DefaultResultHolder extends ResultHolderBase {}
