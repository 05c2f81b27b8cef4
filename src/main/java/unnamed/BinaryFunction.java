/*
 * Callback that maps two arguments to one result through invoke.
 */
package unnamed;

public interface BinaryFunction extends BaseCallback {
    Object invoke(Object arg0, Object arg1);
}
