/*
 * Callback that receives a single string result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(String result);
}
