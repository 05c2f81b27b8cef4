package unnamed;

/**
 * State of the activity tracking that ActivityCreatedListener reads before it tracks an activity.
 */
public final class ActivityTrackerState {
    public static int state;

    private ActivityTrackerState() {
    }
}
