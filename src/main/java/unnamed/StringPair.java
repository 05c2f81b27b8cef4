/*
 * Holds two public mutable strings with no methods, and both start as null.
 */
package unnamed;

public final class StringPair
{
    public String first;
    public String second;
}
