package unnamed;

public final class Result {
	public static Result EMPTY;
	public static Result EMPTY_ERROR;

	// The shared instances are left null while ThreadBinder.enabled is set.
	static {
		if (ThreadBinder.enabled) {
			EMPTY = null;
			EMPTY_ERROR = null;
		} else {
			EMPTY = new Result(false, null);
			EMPTY_ERROR = new Result(true, null);
		}
	}

	/**
	 * The error flag is not stored, so EMPTY and EMPTY_ERROR differ only by identity.
	 */
	public Result(boolean error, Throwable exception) {
		this.exception = exception;
	}

	public final Throwable exception;
}
