package unnamed;

public class MatchedSpan {
}
