/*
 * Callback for list changes, reported as position ranges or as a single move.
 */
package unnamed;

public interface ListUpdateListener {
	void onChanged(int position, int count);

	void onInserted(int position, int count);

	void onRemoved(int position, int count);

	void onMoved(int fromPosition, int toPosition);
}
