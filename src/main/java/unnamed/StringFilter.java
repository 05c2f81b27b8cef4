/*
 * Single abstract method taking a string, so a lambda can implement it.
 */
package unnamed;

public interface StringFilter {
    boolean accept(String str);
}
