/*
 * A GeneralSecurityException subtype that adds no fields, constructors or methods.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PendingOperationException extends GeneralSecurityException {
}
