/*
 * Combines two StringJoiner values by merging the second into the first, as a reduce or collect
 * combiner needs; the first joiner is changed and returned.
 */
package unnamed;

import java.util.StringJoiner;

import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class StringJoinerMerger implements BinaryOperator {
    public BiFunction andThen(Function function) {
        return BinaryOperator.super.andThen(function);
    }

    @Override
    public final Object apply(Object o, Object o2) {
        return ((StringJoiner) o).merge((StringJoiner) o2);
    }
}
