/*
 * Marker type that extends BaseCallback without adding members.
 */
package unnamed;

public interface MotionTarget extends BaseCallback {
}
