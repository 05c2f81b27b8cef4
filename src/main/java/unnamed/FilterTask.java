package unnamed;

/** Work registered with the emoji text service (ServiceLocator) to run once its metadata has loaded. */
public abstract class FilterTask implements Runnable {
}
