/*
 * Adapts a Fragment to the pj callback. Its callback only touches the held fragment.
 */
package unnamed;

import android.app.Fragment;

public final class CallbackAdapter implements pj {
    public final Fragment target;

    public CallbackAdapter(Fragment target){
        this.target = target;
    }

    @Override
    public void d() {
        // Calling getClass() throws NullPointerException if target is null and has no other
        // effect.
        target.getClass();
    }
}
