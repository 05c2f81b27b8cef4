/*
 * TypeEvaluator for path-segment arrays that blends each parameter linearly between start and end.
 * The same cached array is reused as the output of every call.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class PathDataEvaluator implements TypeEvaluator {

    /**
     * The returned array is this shared instance, so each evaluate call overwrites the previous
     * result.
     */
    public PathSegment[] cachedPath;

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        PathSegment[] startNodes = (PathSegment[])startValue;
        PathSegment[] endNodes = (PathSegment[])endValue;
        if (ViewUtils.pathsHaveSameShape(startNodes, endNodes)) {
            // A new copy is made only when the cache does not match the start path's shape, so
            // same-shaped frames allocate nothing.
            if (!ViewUtils.pathsHaveSameShape(this.cachedPath, startNodes)) {
                this.cachedPath = ViewUtils.copyPathData(startNodes);
            }

            int index = 0;

            for(int count = startNodes.length; index < count; ++index) {
                PathSegment target = this.cachedPath[index];
                PathSegment start = startNodes[index];
                PathSegment end = endNodes[index];
                target.type = start.type;

                for(int param = 0; param < start.params.length; ++param) {
                    // Example: start 10, end 30, fraction 0.25 gives 10*0.75 + 30*0.25 = 15.
                    target.params[param] = start.params[param] * (1.0F - fraction) + end.params[param] * fraction;
                }
            }

            return this.cachedPath;
        } else {
            // Differently shaped paths are reported here; null is returned only if control comes
            // back.
            ObjectFactory.throwIllegalArgument("Can't interpolate between two incompatible pathData");
            return null;
        }
    }
}
