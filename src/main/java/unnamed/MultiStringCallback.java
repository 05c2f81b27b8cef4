/*
 * Callback that receives any number of string values in one call.
 */
package unnamed;

public interface MultiStringCallback {
    void notifyValues(String... values);
}
