package unnamed;

public class ScrollingAndPagingSession {
}
