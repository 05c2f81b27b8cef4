package unnamed;

public final class DisplayPlan {
}
