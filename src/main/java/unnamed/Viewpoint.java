package unnamed;

public final class Viewpoint {
}
