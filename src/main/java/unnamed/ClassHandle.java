package unnamed;

/** A reference to a Java class, as ViewUtils.toBoxedClass takes it. */
public interface ClassHandle {
    Class getRawType();
}
