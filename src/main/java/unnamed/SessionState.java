/*
 * Groups a settings callback with a new WaitList and a ready flag that starts false.
 */
package unnamed;

public final class SessionState {
	public final ResultCallback settings;
	public final WaitList waitList = new WaitList();
	public boolean ready = false;

	public SessionState(ResultCallback settings) {
		this.settings = settings;
	}
}
