package unnamed;

import java.util.ArrayList;

/** The listeners a view in a pooling container wants told when the container drops its views. */
public class PoolingTagHolder {
    public final ArrayList listeners = new ArrayList();
}
