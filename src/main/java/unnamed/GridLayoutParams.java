package unnamed;

public class GridLayoutParams {
}
