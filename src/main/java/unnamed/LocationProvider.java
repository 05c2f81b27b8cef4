/*
 * Declares one method that supplies a location as a String.
 */
package unnamed;

public interface LocationProvider {
    String getLocation();
}
