package unnamed;

public class SpanMatchCallback {
}
