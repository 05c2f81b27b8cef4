package unnamed;

public class ActionMenuHost {
}
