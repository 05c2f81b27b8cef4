package unnamed;

/** The plain ClassHandle: the class it was made with. */
public final class ClassHandleImpl implements ClassHandle {
    public final Class rawType;

    public ClassHandleImpl(Class rawType) {
        this.rawType = rawType;
    }

    @Override
    public Class getRawType() {
        return rawType;
    }
}
