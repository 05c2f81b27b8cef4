package unnamed;

public class PoolingTagHolder {
}
