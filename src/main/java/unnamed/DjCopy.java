/*
 * Subclass of VectorPathState with an empty constructor and a copying constructor only.
 */
package unnamed;

public final class DjCopy extends VectorPathState
{
  public DjCopy() {
  }
  
  public DjCopy(final VectorPathState vectorPathState) {
    super(vectorPathState);
  }
}
