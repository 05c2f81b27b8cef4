/*
 * Declares one no-argument method for releasing whatever an implementer holds.
 */
package unnamed;

public interface Releasable {
    void releaseResources();
}
