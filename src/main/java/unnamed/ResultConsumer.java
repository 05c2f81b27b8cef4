/*
 * Callback that takes a MenuBuilder through its single accept method.
 */
package unnamed;

public interface ResultConsumer {
    void accept(MenuBuilder menu);
}
