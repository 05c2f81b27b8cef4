package unnamed;

public class ListenerAdapter {
}
