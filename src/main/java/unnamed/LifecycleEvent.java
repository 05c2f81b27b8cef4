/*
 * Lists lifecycle events and maps each to the state it leads to: stopping falls back to CREATED
 * and pausing to STARTED.
 */
package unnamed;

public enum LifecycleEvent {


   ON_CREATE,
   ON_START,
   ON_RESUME,
   ON_PAUSE,
   ON_STOP,
   ON_DESTROY,
   ON_ANY;


   public final LifecycleState getTargetState() {
      switch(this) {
         case ON_CREATE:
         case ON_STOP:
            return LifecycleState.CREATED;
         case ON_START:
         case ON_PAUSE:
            return LifecycleState.STARTED;
         case ON_RESUME:
            return LifecycleState.RESUMED;
         case ON_DESTROY:
            return LifecycleState.DESTROYED;
         // ON_ANY stands for every event, so it has no single target state and throws.
         default:
            throw new IllegalArgumentException(this + " has no target state");
      }
   }
}
