/*
 * Maps each LifecycleEvent ordinal to a fixed case number, ON_CREATE 1 through ON_ANY 7, so switch
 * statements can branch on it; any other constant's slot stays 0. Each assignment catches
 * NoSuchFieldError, so a constant missing at run time leaves its slot at 0 instead of failing
 * class initialisation.
 */
package unnamed;

public abstract class LifecycleEventSwitch {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        int[] values = new int[LifecycleEvent.values().length];
        try {
            values[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEvent = values;
    }
}
