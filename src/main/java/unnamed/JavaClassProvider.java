package unnamed;

/** Names the Java class that a class key stands for (ActivityClassKey). */
public interface JavaClassProvider {
    Class getJavaClass();
}
