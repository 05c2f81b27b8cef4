/*
 * Compares Comparable values in one of two directions, chosen by the order byte: 0 gives natural
 * order and any other value gives reverse order. The two shared instances are naturalOrder and
 * reverseOrder, and reversed() returns the other one. compare casts both arguments and calls
 * getClass on each, so a null argument throws NullPointerException before compareTo runs.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableOrder implements Comparator
{
    public static final ComparableOrder naturalOrder;
    public static final ComparableOrder reverseOrder;
    public final byte order;

    static
    {
        naturalOrder = new ComparableOrder((byte) 0);
        reverseOrder = new ComparableOrder((byte) 1);
    }

    public ComparableOrder(byte order)
    {
        this.order = order;
    }

    public final Comparator reversed()
    {
        switch (this.order)
        {
            case 0:
               return reverseOrder;
            default:
                return naturalOrder;
        }
    }

    public final int compare(Object object, Object object2)
    {
        switch (this.order)
        {
            case 0:
                Comparable first = (Comparable) object;
                Comparable second = (Comparable) object2;
                first.getClass();
                second.getClass();
                return (first.compareTo(second));
            default:
                Comparable reversedFirst = (Comparable) object;
                Comparable reversedSecond = (Comparable) object2;
                reversedFirst.getClass();
                reversedSecond.getClass();
                // Swapping the receiver flips the sign, so 2 against 1 gives a negative result
                // here where natural order gives a positive one.
                return (reversedSecond.compareTo(reversedFirst));
        }
    }
}
