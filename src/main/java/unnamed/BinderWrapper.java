/*
 * Exposes the public binder field through IInterface; asBinder returns it unchanged, possibly
 * null.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper implements android.os.IInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
