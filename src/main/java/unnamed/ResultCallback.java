/*
 * Single-method callback that hands a BaseComponent result to onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(BaseComponent baseComponent);
}
