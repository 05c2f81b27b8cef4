package unnamed;

/**
 * Shadow and dim-overlay settings of the TV player's result row, built once by ItemPresenter.
 * mode: 1 no shadow, 2 static shadow views (lb_shadow), 3 dynamic Z between normalZ and focusedZ.
 * enabled: the cards get a colour dim overlay; useOverlay: the cards are wrapped in a ShadowView.
 */
public final class ShadowConfig {
    public int mode;
    public boolean enabled;
    public boolean rounded;
    public boolean dimOnFocus;
    public boolean useOverlay;
    public int cornerRadius;
    public float focusedZ;
    public float normalZ;
}
