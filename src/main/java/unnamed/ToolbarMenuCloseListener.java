package unnamed;

public class ToolbarMenuCloseListener {
}
