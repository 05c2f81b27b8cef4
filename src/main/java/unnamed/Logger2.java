package unnamed;

public final class Logger2 {
}
