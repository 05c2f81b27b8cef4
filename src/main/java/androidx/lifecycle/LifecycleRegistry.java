package androidx.lifecycle;

import java.util.ArrayList;

import unnamed.BaseSession;
import unnamed.ItemBinder;
import unnamed.LifecycleEvent;
import unnamed.LifecycleState;

/**
 * The lifecycle registry of an owner: its current state, and the observers that are told each
 * lifecycle event. Observers that are ItemBinders get the events; others are only kept.
 */
public class LifecycleRegistry {
    public LifecycleState currentState = LifecycleState.INITIALIZED;
    private final Object owner;
    private final ArrayList<Object> observers = new ArrayList<>();

    public LifecycleRegistry(Object owner) {
        this.owner = owner;
    }

    /** A new observer is brought up to the current state at once. */
    public void addObserver(Object observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (observer instanceof ItemBinder) {
            LifecycleEvent[] upward = {LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME};
            for (LifecycleEvent event : upward) {
                if (currentState.compareTo(event.getTargetState()) < 0) {
                    break;
                }
                ((ItemBinder) observer).bind((BaseSession) owner, event);
            }
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    /** Moves to the event's state and tells every observer. */
    public void handleLifecycleEvent(LifecycleEvent event) {
        currentState = event.getTargetState();
        for (Object observer : new ArrayList<>(observers)) {
            if (observer instanceof ItemBinder) {
                ((ItemBinder) observer).bind((BaseSession) owner, event);
            }
        }
        if (currentState == LifecycleState.DESTROYED) {
            observers.clear();
        }
    }
}
