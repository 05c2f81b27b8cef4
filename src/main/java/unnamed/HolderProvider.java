/*
 * Supplies a CloseableEntryRegistry to callers through getHolder.
 */
package unnamed;

public interface HolderProvider {
	CloseableEntryRegistry getHolder();
}
