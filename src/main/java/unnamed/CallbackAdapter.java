package unnamed;

/**
 * d() does nothing beyond a null check on target.
 */
public final class CallbackAdapter implements pj {
    public final ErrorSource target;

    public CallbackAdapter(ErrorSource target){
        this.target = target;
    }

    @Override
    public void d() {
        target.getClass();
    }
}
