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
public class a {
    /** The current state, under the name the obfuscated callers use. */
    public LifecycleState b = LifecycleState.INITIALIZED;
    /** The current state, under the name the other callers use; kept equal to b. */
    public LifecycleState currentState = LifecycleState.INITIALIZED;
    private final Object owner;
    private final ArrayList<Object> observers = new ArrayList<>();

    public a(Object owner) {
        this.owner = owner;
    }

    /** addObserver: a new observer is brought up to the current state at once. */
    public void a(Object observer) {
        addObserver(observer);
    }

    public void addObserver(Object observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (observer instanceof ItemBinder) {
            LifecycleEvent[] upward = {LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME};
            for (LifecycleEvent event : upward) {
                if (b.compareTo(event.getTargetState()) < 0) {
                    break;
                }
                ((ItemBinder) observer).bind((BaseSession) owner, event);
            }
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    /** handleLifecycleEvent: moves to the event's state and tells every observer. */
    public void d(LifecycleEvent event) {
        b = currentState = event.getTargetState();
        for (Object observer : new ArrayList<>(observers)) {
            if (observer instanceof ItemBinder) {
                ((ItemBinder) observer).bind((BaseSession) owner, event);
            }
        }
        if (b == LifecycleState.DESTROYED) {
            observers.clear();
        }
    }

    public void handleLifecycleEvent(LifecycleEvent event) {
        d(event);
    }
}
