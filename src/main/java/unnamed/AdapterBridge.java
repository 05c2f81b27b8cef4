package unnamed;

/** Hands the range changes of one list on to an observer (a list adapter that redraws those rows). */
public class AdapterBridge {
    public final RangeObserver observer;

    public AdapterBridge(RangeObserver observer) {
        this.observer = observer;
    }
}
