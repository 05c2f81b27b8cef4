/*
 * Hands the stored name, context and flags to FontLoader.loadFontSync, with the mode deciding how
 * payload becomes the request list. Mode 0 wraps one FontRequest in a one-element unmodifiable
 * list. Any other mode passes payload as an ArrayList and turns any throwable into a FontResult
 * with code -3.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ContextCallable implements Callable {
    public final byte mode;
    public final String name;
    public final Context context;
    public final Object payload;
    public final int flags;

    public ContextCallable(String name, Context context, Object payload, int flags, byte mode) {
        this.mode = mode;
        this.name = name;
        this.context = context;
        this.payload = payload;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                Object[] objArr = {(FontRequest) payload};
                ArrayList arrayList = new ArrayList(1);
                Object obj = objArr[0];
                // A null payload throws NullPointerException here, and a payload of another type
                // fails the cast above; mode 0 has no catch, so either reaches the caller of
                // call().
                Objects.requireNonNull(obj);
                arrayList.add(obj);
                return FontLoader.loadFontSync(name, context, Collections.unmodifiableList(arrayList), flags);
            default:
                try {
                    return FontLoader.loadFontSync(name, context, (ArrayList) payload, flags);
                } catch (Throwable th) {
                    return new FontResult(-3);
                }
        }
    }
}
