package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds an owner, a flag, a current state and a list of listeners. */
public final class ListenerRegistry {

  /**
   * Model this registry belongs to.
   */
  public final android.app.FragmentManager owner;

  public boolean active;
  public ActionCallback currentState;

  /** Registered listeners. */
  public final CopyOnWriteArrayList listeners;

  public ListenerRegistry(android.app.FragmentManager owner) {
    this.owner = owner;
    active = false;
    listeners = new CopyOnWriteArrayList<>();
  }

}
