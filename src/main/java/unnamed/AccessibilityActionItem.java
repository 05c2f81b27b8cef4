package unnamed;

/** An accessibility action that a view registers under its tag_accessibility_actions tag. */
public final class AccessibilityActionItem {
    public final int id;
    public final CharSequence label;

    public AccessibilityActionItem(int id, CharSequence label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }
}
