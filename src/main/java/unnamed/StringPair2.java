/*
 * Mutable pair of two strings; both stay null until assigned.
 */
package unnamed;

public final class StringPair2 {

    public String first;

    public String second;
}
