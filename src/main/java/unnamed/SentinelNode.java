/*
 * Empty ThreadBinder subclass that adds no state or behavior.
 */
package unnamed;

public final class SentinelNode extends ThreadBinder {
	
	public SentinelNode() {
		super();
	}
}
