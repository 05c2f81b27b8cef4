package unnamed;

/**
 * Screen-side events of the HUD presentation (surface created, YouTube view ready) that the
 * portrait touch screen answers; PlayerHud takes it as its listener.
 */
public interface ConnectionStateListener extends FogListener {
}
