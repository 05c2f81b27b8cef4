package unnamed;

/** A toolbar that an action bar decorates with title, logo, navigation and custom view (ToolbarDecor). */
public interface DecorToolbar {
    void updateDisplayOptions(int options);
}
