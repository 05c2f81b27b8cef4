/*
 * Unchecked exception that carries a string code alongside its message.
 */
package unnamed;

public final class CodedException extends RuntimeException {
    public final String code;

    public CodedException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
