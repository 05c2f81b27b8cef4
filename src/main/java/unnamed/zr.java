package unnamed;

public class zr {
}
