package unnamed;

/** Base of a callback that reports a fixed number of arguments. */
public abstract class FunctionBase implements ArityFunction {
    private final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }
}
