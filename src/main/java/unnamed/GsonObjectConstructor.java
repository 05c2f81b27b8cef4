/*
 * Gson object constructor that builds instances of one fixed type through one of two
 * ConstructorConstructor calls, chosen by mode.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class GsonObjectConstructor implements ObjectConstructor
{
    public final byte mode;
    public final Type type;

    @Override
    public final Object construct() {
        // Mode 0 calls d and every other mode calls b, each with the stored type, on every
        // construct call.
        switch (this.mode) {
            default: {
                return ConstructorConstructor.b(this.type);
            }
            case 0: {
                return ConstructorConstructor.d(this.type);
            }
        }
    }

    public GsonObjectConstructor(final Type type, final byte mode) {
        this.mode = mode;
        this.type = type;
    }
}
