package unnamed;

/** Thrown by RequestTimeoutChecker when a request was cancelled or ran past its deadline. */
public class RequestAbortedException extends RuntimeException {
    public final String code;

    public RequestAbortedException(String code, String message) {
        super(message);
        this.code = code;
    }
}
