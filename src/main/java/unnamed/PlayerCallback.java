package unnamed;

/** A screen that hears its second-display player (PlayerPanel's PlayerHud) hand over its video surface. */
public interface PlayerCallback extends FogListener {
}
