package unnamed;

/** Marks a view that wraps a collapsible action view (ActionViewContainer). */
public interface ActionViewCollapsible {
}
