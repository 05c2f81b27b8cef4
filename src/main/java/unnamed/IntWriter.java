/*
 * Accepts single int values through write, with no result.
 */
package unnamed;

public interface IntWriter {
	void write(int value);
}
