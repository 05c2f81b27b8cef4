package unnamed;

/**
 * <p>A callback that reports how many arguments it takes.</p>
 */
public interface ArityFunction extends BaseCallback {

    /**
     * @return the number of arguments expected
     */
    int getArity();
}
