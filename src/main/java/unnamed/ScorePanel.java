package unnamed;

public final class ScorePanel {
}
