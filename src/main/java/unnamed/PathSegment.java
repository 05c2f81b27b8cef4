/*
 * Holds one path command as a type character with its float parameters, and converts an
 * endpoint-form elliptical arc into cubic curves on an android.graphics.Path. arcTo maps both
 * endpoints into a space where the ellipse is a unit circle and finds the centre there. It then
 * splits the sweep into equal steps of at most a quarter pi and emits one cubic per step in path
 * coordinates.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {
    public char type;
    public final float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathSegment(PathSegment pathSegment) {
        this.type = pathSegment.type;
        float[] fArr = pathSegment.params;
        this.params = ViewUtils.copyOfFloats(fArr, fArr.length);
    }

    // Approximates an elliptical arc with cubic Bezier segments appended to the path.
    public static void arcTo(Path path, float startX, float startY, float endX, float endY, float radiusX, float radiusY, float rotationDegrees, boolean largeArc, boolean sweep) {
        double rotation = Math.toRadians(rotationDegrees);
        double cos = Math.cos(rotation);
        double sin = Math.sin(rotation);
        double currentX = startX;
        double currentY = startY;
        double rx = radiusX;
        // Rotating by minus the ellipse rotation and dividing by each radius turns the ellipse
        // into a unit circle, so circle geometry can locate the centre.
        double unitStartX = (currentY * sin + currentX * cos) / rx;
        double ry = radiusY;
        double unitStartY = (currentY * cos + -startX * sin) / ry;
        double endYValue = endY;
        double unitEndX = (endYValue * sin + endX * cos) / rx;
        double unitEndY = (endYValue * cos + -endX * sin) / ry;
        double dx = unitStartX - unitEndX;
        double dy = unitStartY - unitEndY;
        double midX = (unitStartX + unitEndX) / 2.0d;
        double midY = (unitStartY + unitEndY) / 2.0d;
        double distanceSquared = dy * dy + dx * dx;
        if (distanceSquared == 0.0d) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // On a unit circle through two points a distance d apart, the centre lies sqrt(1 - d*d/4)
        // from their midpoint. Multiplying this value's root by dx or dy gives that offset along
        // the perpendicular. The value is negative when d exceeds 2, that is, when the chord is
        // longer than the diameter.
        double discriminant = 1.0d / distanceSquared - 0.25d;
        if (discriminant < 0.0d) {
            Log.w("PathParser", "Points are too far apart " + distanceSquared);
            // Scaling both radii by d / 1.99999 shrinks the unit-space distance to 1.99999, just
            // under the diameter, so the recursive call sees a small positive discriminant; for d
            // = 4 the radii grow by about 2.000005.
            float scale = (float) (Math.sqrt(distanceSquared) / 1.99999d);
            arcTo(path, startX, startY, endX, endY, radiusX * scale, scale * radiusY, rotationDegrees, largeArc, sweep);
            return;
        }
        double sqrt = Math.sqrt(discriminant);
        double scaledDx = sqrt * dx;
        double scaledDy = sqrt * dy;
        double centerX;
        double centerY;
        // The two flags pick one of the two possible centres: equal flags place it on one side of
        // the chord, and differing flags place it on the other.
        if (largeArc == sweep) {
            centerX = midX - scaledDy;
            centerY = midY + scaledDx;
        } else {
            centerX = midX + scaledDy;
            centerY = midY - scaledDx;
        }
        double startAngle = Math.atan2(unitStartY - centerY, unitStartX - centerX);
        double sweepAngle = Math.atan2(unitEndY - centerY, unitEndX - centerX) - startAngle;
        // Adds or removes one full turn so the sweep is positive when sweep is true and negative
        // otherwise.
        if (sweep != (sweepAngle >= 0.0d)) {
            if (sweepAngle > 0.0d) {
                sweepAngle -= 6.283185307179586d;
            } else {
                sweepAngle += 6.283185307179586d;
            }
        }
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double cx = scaledCenterX * cos - scaledCenterY * sin;
        double cy = scaledCenterY * cos + scaledCenterX * sin;
        // Each cubic covers at most a quarter pi; a sweep of pi gives 4 segments, and a sweep of a
        // third of pi gives ceil(1.33) = 2.
        int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0d / 3.141592653589793d));
        double cosRotation = Math.cos(rotation);
        double sinRotation = Math.sin(rotation);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negativeRx = -rx;
        double negativeRxCos = negativeRx * cosRotation;
        double rySin = ry * sinRotation;
        double derivativeX = negativeRxCos * sinStart - rySin * cosStart;
        double negativeRxSin = negativeRx * sinRotation;
        double ryCos = ry * cosRotation;
        double segmentAngle = sweepAngle / segments;
        double derivativeY = cosStart * ryCos + sinStart * negativeRxSin;
        int segment = 0;
        while (segment < segments) {
            double angle = startAngle + segmentAngle;
            double sinAngle = Math.sin(angle);
            double cosAngle = Math.cos(angle);
            double pointX = rx * cosRotation * cosAngle + cx - rySin * sinAngle;
            double pointY = ryCos * sinAngle + (rx * sinRotation * cosAngle + cy);
            double nextDerivativeX = negativeRxCos * sinAngle - rySin * cosAngle;
            double nextDerivativeY = cosAngle * ryCos + sinAngle * negativeRxSin;
            double delta = angle - startAngle;
            double tan = Math.tan(delta / 2.0d);
            double sinDelta = Math.sin(delta);
            // This factor sets how far the control points sit from the segment ends: the first
            // lies alpha along the start tangent, and the second lies alpha back along the end
            // tangent.
            double alpha = (Math.sqrt(tan * 3.0d * tan + 4.0d) - 1.0d) * sinDelta / 3.0d;
            path.rLineTo(0.0f, 0.0f);
            path.cubicTo((float) (derivativeX * alpha + currentX), (float) (derivativeY * alpha + currentY), (float) (pointX - alpha * nextDerivativeX), (float) (pointY - alpha * nextDerivativeY), (float) pointX, (float) pointY);
            segment++;
            currentY = pointY;
            startAngle = angle;
            derivativeY = nextDerivativeY;
            currentX = pointX;
            derivativeX = nextDerivativeX;
        }
    }

}
