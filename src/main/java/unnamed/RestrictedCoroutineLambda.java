package unnamed;

/**
 * Lambda suspend có giới hạn: continuation truyền vào phải dùng
 * {@code EmptyCoroutineContext}.
 */
public abstract class RestrictedCoroutineLambda extends SuspendLambdaBase implements ArityFunction {
    private final int arity;

    public RestrictedCoroutineLambda(Continuation completion) {
        super(completion);
        // A null completion skips the context check.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            ObjectFactory.throwIllegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext");
            // If the helper ever returns, throw null still stops construction.
            throw null;
        }
        // Every subclass gets arity 2.
        this.arity = 2;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            // Tên kiểu hàm, bỏ tiền tố gói "kotlin.jvm.functions."
            String s = getClass().getGenericInterfaces()[0].toString();
            // 21 is the length of "kotlin.jvm.functions.", so
            // "kotlin.jvm.functions.Function2<...>" becomes "Function2<...>".
            return s.startsWith("kotlin.jvm.functions.") ? s.substring(21) : s;
        }
        return super.toString();
    }
}
