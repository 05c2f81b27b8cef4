/*
 * Callback that receives one string result, named a slugged title.
 */
package unnamed;

public interface ResultListener {
    void onResult(String sluggedTitle);
}
