/*
 * Empty final subclass of FlatBufferTable that adds no fields or behaviour.
 */
package unnamed;

public final class DefaultBase2 extends FlatBufferTable {}
