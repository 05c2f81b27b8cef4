package unnamed;

public final class CountdownTimer {
}
