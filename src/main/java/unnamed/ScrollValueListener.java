package unnamed;

public class ScrollValueListener {
}
