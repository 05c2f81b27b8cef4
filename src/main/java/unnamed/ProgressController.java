package unnamed;

/**
 * A progress value that can be reset, read and updated.
 */
public interface ProgressController {

  void reset();

  float getPosition();

  /**
   * @return whether the value was taken
   */
  boolean accept(float value);
}
