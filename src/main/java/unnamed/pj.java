package unnamed;

/** Callback with a single no-argument notification d(); CallbackAdapter implements it. */
public interface pj {
    void d();
}
