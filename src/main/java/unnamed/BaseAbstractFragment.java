package unnamed;

/**
 * Adds nothing to Fragment. It only makes the type abstract.
 */
public abstract class BaseAbstractFragment extends android.app.Fragment {
}
