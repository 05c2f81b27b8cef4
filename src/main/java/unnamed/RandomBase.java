package unnamed;

import java.util.Random;

/** Source of a Random generator; RandomHolder gives each thread its own. */
public abstract class RandomBase {
    public abstract Random getRandom();
}
