package unnamed;

/** Decides, for each span found in a range of text, whether to keep it. */
public interface SpanMatchCallback {
    boolean onSpanFilter(CharSequence text, int start, int end, MatchedSpan span);
}
