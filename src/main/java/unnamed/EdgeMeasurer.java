package unnamed;

public final class EdgeMeasurer {
}
