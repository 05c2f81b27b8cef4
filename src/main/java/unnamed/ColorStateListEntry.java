package unnamed;

public class ColorStateListEntry {
}
