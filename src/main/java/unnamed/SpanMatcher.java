package unnamed;

public interface SpanMatcher {
	Object getSource();

	/**
	 * Reports whether the range from start to end of text matches.
	 */
	boolean matches(CharSequence text, int start, int end, FlatTableAccessor accessor);
}
