package unnamed;

import java.util.stream.Collector;

import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Collector made of fixed parts: the supplier, accumulator, combiner, finisher and characteristics
 * passed to the constructor are kept and returned unchanged by the matching Collector methods. A
 * stream calls the supplier to create result containers, the accumulator for each element, and the
 * combiner to merge partial results in parallel runs. It then calls the finisher, unless the
 * characteristics include IDENTITY_FINISH.
 */
public final class StreamCollector implements Collector {

    public final StringJoinerSupplier supplier;

    public final LogOrJoinConsumer accumulator;

    public final StringJoinerMerger combiner;

    public final KeyComparator finisher;

    public final Set characteristics;

    public StreamCollector(StringJoinerSupplier stringJoinerSupplier, LogOrJoinConsumer logOrJoinConsumer, StringJoinerMerger stringJoinerMerger, KeyComparator keyComparator, Set set) {
        this.supplier = stringJoinerSupplier;
        this.accumulator = logOrJoinConsumer;
        this.combiner = stringJoinerMerger;
        this.finisher = keyComparator;
        this.characteristics = set;
    }

    @Override
    public final BiConsumer accumulator() {
        return this.accumulator;
    }

    @Override
    public final Set characteristics() {
        return this.characteristics;
    }

    @Override
    public final BinaryOperator combiner() {
        return this.combiner;
    }

    @Override
    public final Function finisher() {
        return this.finisher;
    }

    @Override
    public final Supplier supplier() {
        return this.supplier;
    }
}
