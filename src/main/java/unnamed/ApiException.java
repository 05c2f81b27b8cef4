/*
 * Unchecked argument error that carries a numeric code; the message-only constructor defaults it
 * to 13.
 */
package unnamed;

public final class ApiException extends IllegalArgumentException {
	public final int code;

	public ApiException(String message) {
		this(13, message);
	}

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}
}
