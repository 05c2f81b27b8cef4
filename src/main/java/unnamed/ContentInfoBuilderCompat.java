package unnamed;

public class ContentInfoBuilderCompat {
}
