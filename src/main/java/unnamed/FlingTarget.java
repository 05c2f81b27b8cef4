package unnamed;

public class FlingTarget {
}
