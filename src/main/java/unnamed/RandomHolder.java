/*
 * Hands out the Random stored in its RandomThreadLocal.
 */
package unnamed;

import java.util.Random;

public final class RandomHolder extends RandomBase {

    public final RandomThreadLocal threadLocal;

    public RandomHolder() {
        this.threadLocal = new RandomThreadLocal();
    }

    @Override
    public final Random getRandom() {
        Object random = this.threadLocal.get();
        // getClass throws NullPointerException when the stored value is null, before the cast.
        random.getClass();
        return (Random) random;
    }
}
