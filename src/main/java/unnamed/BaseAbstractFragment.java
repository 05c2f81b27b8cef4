package unnamed;

/**
 * Adds nothing to BaseFragment. It only makes the type abstract.
 */
public abstract class BaseAbstractFragment extends BaseFragment {
}
