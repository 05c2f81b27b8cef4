package unnamed;

/**
 * Base of the player screens (the app's compat activity): keeps the saved-state controller and the
 * compat delegate that SavedStateCallback runs when the activity is recreated.
 */
public abstract class BaseActivity extends ActivityHost {
}
