/*
 * Contract for any object that hands out a ProvidedComponent through getProvider.
 */
package unnamed;

public interface ProviderHolder {
    ProvidedComponent getProvider();
}
