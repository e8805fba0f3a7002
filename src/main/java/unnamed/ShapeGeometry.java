/*
 * Static helpers measure vector paths and line-end shapes, and instance methods provide a hit test
 * and a bounds hook that subclasses override. computePathBounds walks a path's segments and tracks
 * the current point. It widens one rectangle through extendBounds and hands curves to
 * addQuadraticTo and addCubicTo, which sample points along them. Other static helpers classify
 * segments and elements by their type codes. hitTest always routes through hitTestFull, so
 * overriding hitTestFull changes hitTest too.
 */
package unnamed;

public class ShapeGeometry {

    /**
     * Value of 25.
     */
    public static int SCALE = 25;

    /**
     * Type 5 returns 0 only when it is also the default. Otherwise tan(atan2(a, b)) equals a/b, so
     * SCALE cancels and the result is lineWidth * height / width. For example, lineWidth 10, height 50 and width
     * 100 give 5.
     */
    public static float computeSlopeRatio(ArrowHead lineEndProperties, float lineWidth) {
        if (lineEndProperties.getType() == 5 && lineEndProperties.isDefault()) {
            return 0.0f;
        }
        float halfHeight = lineEndProperties.getHeightAt(lineWidth) / SCALE / 2.0f;
        return (float) (lineWidth / (Math.tan(Math.atan2(lineEndProperties.getWidthAt(lineWidth) / SCALE / 2.0f, halfHeight * 2.0f)) * 2.0d));
    }

    public static final void addQuadraticTo(FloatRect bounds, float x1, float y1, float x2, float y2, float x3, float y3) {
        // ax/ay and bx/by are the power-basis terms, so each point is x1 + 2t*bx + t*t*ax; for
        // (0,0),(10,20),(20,0) at t = 0.5 this gives (10, 10).
        float ax = (x1 - (x2 * 2.0f)) + x3;
        float ay = (y1 - (2.0f * y2)) + y3;
        float bx = x2 - x1;
        float by = y2 - y1;
        float t = 0.0f;
        // Nine samples at t of about 0.1 to 0.9; t accumulates in float, so it drifts slightly.
        // The start point is not added here; in computePathBounds it is the current point, which
        // is already inside the bounds.
        for (int i = 1; i < 10; i++) {
            t += 0.1f;
            float tt = t * t;
            extendBounds(bounds, (ax * tt) + (2.0f * t * bx) + x1, (ay * tt) + (2.0f * t * by) + y1);
        }
        extendBounds(bounds, x3, y3);
    }

    public static final void addCubicTo(FloatRect bounds, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // ax2 and ax3 are the second- and third-order difference terms of the four control points.
        // ax6/ay6 is the fixed amount the second difference grows by on each step.
        float ax2 = (x1 - (x2 * 2.0f)) + x3;
        float ay2 = (y1 - (2.0f * y2)) + y3;
        float ax3 = ((x2 - x3) * 3.0f) - x1 + x4;
        float ay3 = ((y2 - y3) * 3.0f) - y1 + y4;
        float ax6 = ax3 * 0.004507889f;
        float ay6 = ay3 * 0.004507889f;
        // Forward differencing over ten steps
        float ax = ((x2 - x1) * 0.27272728f) + (0.02479339f * ax2) + (0.00075131486f * ax3);
        float ay = (0.00075131486f * ay3) + (((y2 - y1) * 0.27272728f) + (0.02479339f * ay2));
        float bx = (0.004507889f * ax3) + (ax2 * 0.04958678f);
        float by = (0.004507889f * ay3) + (0.04958678f * ay2);
        // Ten passes each step the position by the first difference and that difference by the
        // second, adding one interior point. The last pass adds the end point (x4, y4). As in
        // addQuadraticTo, the start point is left to the caller.
        int i = 10;
        while (true) {
            int next = i - 1;
            if (i > 0) {
                x1 += ax;
                y1 += ay;
                ax += bx;
                ay += by;
                bx += ax6;
                extendBounds(bounds, x1, y1);
                by += ay6;
                i = next;
            } else {
                extendBounds(bounds, x4, y4);
                return;
            }
        }
    }

    public static FloatRect getPaddedBounds(Element element, FloatRect drawRect) {
        ImageFill imageBoxStyle = element.getFill();
        float leftInset = imageBoxStyle.getCropLeft();
        float rightInset = imageBoxStyle.getCropRight();
        float topInset = imageBoxStyle.getCropTop();
        float bottomInset = imageBoxStyle.getCropBottom();
        // With no crop on any side, the draw rectangle is returned in a new FloatRect without
        // scaling.
        if (leftInset == 0.0f && rightInset == 0.0f && topInset == 0.0f && bottomInset == 0.0f) {
            return new FloatRect(drawRect);
        }
        // Crops are fractions of the full picture, so the visible size is scaled up to the full
        // size: a width of 80 with left and right crops of 0.1 gives 100, which moves left out by
        // 10 and right out by 10.
        float totalScaleX = drawRect.width() / (1.0f - leftInset - rightInset);
        float totalScaleY = drawRect.height() / (1.0f - topInset - bottomInset);
        return new FloatRect(drawRect.left - leftInset * totalScaleX, drawRect.top - topInset * totalScaleY, (rightInset * totalScaleX) + drawRect.right, (bottomInset * totalScaleY) + drawRect.bottom);
    }

    public static final FloatRect computePathBounds(PathData path) {
        if (path == null) {
            return null;
        }
        // The bounds start at (0,0,0,0) and only grow, so the result always includes the origin; a
        // path with no segments yields that zero rectangle.
        FloatRect pathBounds = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
        FloatPoint currentPoint = new FloatPoint();
        for (int i = 0; i < path.segments.size(); i++) {
            PathSegment2 segment = path.getSegment(i);
            float[] data = segment.points;
            // A segment with null points is skipped and does not move the current point.
            if (data != null) {
                switch (segment.segmentType) {
                    case 0:
                        currentPoint.x = data[0];
                        currentPoint.y = data[1];
                        extendBounds(pathBounds, data[0], data[1]);
                        break;
                    case 1:
                        extendBounds(pathBounds, data[0], data[1]);
                        currentPoint.x = data[0];
                        currentPoint.y = data[1];
                        break;
                    case 2: {
                        float startX = currentPoint.x;
                        float startY = currentPoint.y;
                        float radiusX;
                        float radiusY;
                        float startAngle;
                        float endAngle;
                        // Four values hold radii, start angle and sweep, and the arc begins at the
                        // current point; six values put an explicit start point first. Angles are
                        // in degrees, and the end angle is the start angle plus the sweep.
                        if (data.length == 4) {
                            radiusX = data[0];
                            radiusY = data[1];
                            startAngle = data[2];
                            endAngle = data[2] + data[3];
                        } else {
                            startX = data[0];
                            startY = data[1];
                            radiusX = data[2];
                            radiusY = data[3];
                            startAngle = data[4];
                            endAngle = data[4] + data[5];
                        }
                        // The center is placed so that the start point lies at startAngle on the
                        // ellipse: start (10,0), radii 10, angle 0 and sweep 90 give center (0,0)
                        // and end (0,10). Only the two endpoints are added, not points along the
                        // arc.
                        float centerX = startX - ((float) Math.cos(startAngle * Math.PI / 180.0d)) * radiusX;
                        float centerY = startY - ((float) Math.sin(startAngle * Math.PI / 180.0d)) * radiusY;
                        float endX = radiusX * ((float) Math.cos(endAngle * Math.PI / 180.0d)) + centerX;
                        float endY = radiusY * ((float) Math.sin(endAngle * Math.PI / 180.0d)) + centerY;
                        extendBounds(pathBounds, startX, startY);
                        extendBounds(pathBounds, endX, endY);
                        currentPoint.x = endX;
                        currentPoint.y = endY;
                        break;
                    }
                    case 3:
                        addQuadraticTo(pathBounds, currentPoint.x, currentPoint.y, data[0], data[1], data[2], data[3]);
                        currentPoint.x = data[2];
                        currentPoint.y = data[3];
                        break;
                    case 4:
                        addCubicTo(pathBounds, currentPoint.x, currentPoint.y, data[0], data[1], data[2], data[3], data[4], data[5]);
                        currentPoint.x = data[4];
                        currentPoint.y = data[5];
                        break;
                    // Any other type, including 5, leaves both the bounds and the current point
                    // unchanged.
                    default:
                        break;
                }
            }
        }
        return pathBounds;
    }

    private static void extendBounds(FloatRect bounds, float x, float y) {
        // The else-if relies on left <= right and top <= bottom, because a point left of the
        // rectangle cannot also lie right of it.
        if (x < bounds.left) {
            bounds.left = x;
        } else if (x > bounds.right) {
            bounds.right = x;
        }
        if (y < bounds.top) {
            bounds.top = y;
        } else if (y > bounds.bottom) {
            bounds.bottom = y;
        }
    }

    public static final boolean hasClosePath(PathData path) {
        if (path == null) {
            return false;
        }
        // Returns true if any segment has type 5; scanning from the end finds a trailing one
        // first.
        for (int i = path.segments.size() - 1; i >= 0; i--) {
            if (path.getSegment(i).segmentType == 5) {
                return true;
            }
        }
        return false;
    }

    public static int lastDrawIndex(PathData path) {
        int end = -1;
        // Returns the index of the last segment whose type is neither 0 nor 5, or -1 if the path
        // is empty or every segment is one of those types.
        for (int i = path.segments.size() - 1; i >= 0; i--) {
            PathSegment2 segment = path.getSegment(i);
            if (segment.segmentType != 0 && segment.segmentType != 5) {
                end = i;
                break;
            }
        }
        return end;
    }

    public static int firstDrawIndex(PathData path) {
        int end = -1;
        int size = path.segments.size();
        for (int i = 0; i < size; i++) {
            PathSegment2 segment = path.getSegment(i);
            if (segment.segmentType != 0 && segment.segmentType != 5) {
                end = i;
                break;
            }
        }
        return end;
    }

    public static final double angleDegrees(float x1, float y1, float x2, float y2) {
        // The result lies between -180 and 180 degrees: from (0,0) to (0,1) gives 90.
        return (Math.atan2((double) (y2 - y1), (double) (x2 - x1)) / Math.PI) * 180.0d;
    }


    public static final ArrowHead getPrimaryShapeOrNull(LineStyle strokeStyle) {
        // A shape of type 0 counts as absent, so the caller gets null for it, just as for a
        // missing style or shape.
        if (strokeStyle == null || strokeStyle.getPrimaryShape() == null || strokeStyle.getPrimaryShape().getType() == 0) {
            return null;
        }
        return strokeStyle.getPrimaryShape();
    }

    public static final ArrowHead getSecondaryShapeOrNull(LineStyle strokeStyle) {
        if (strokeStyle == null || strokeStyle.getSecondaryShape() == null || strokeStyle.getSecondaryShape().getType() == 0) {
            return null;
        }
        return strokeStyle.getSecondaryShape();
    }

    public static boolean isFlagged(Element element) {
        // Type 203 counts as flagged whatever its flip state; otherwise a missing flip state means
        // not flagged.
        if (element.getType() == 203) {
            return true;
        }
        FlipState flipState = element.getFlipState();
        return flipState != null ? flipState.isFlipped() : false;
    }

    /** A hidden element takes no frame. */
    public static boolean isIgnored(Element element) {
        return element.isHidden();
    }

    /** A preset shape with no picture and no text. */
    public static boolean isPlainShape(Element element) {
        return element.getPathType() != 0 && !element.isPicture() && element.getTextFrame() == null;
    }

    public static boolean isType204(Element element) {
        return element.getType() == 204;
    }

    public static boolean isType202(Element element) {
        return element.getType() == 202;
    }


    public final boolean hitTest(Element element, FloatRect bounds, FloatPoint p) {
        // Passes fill as true and stroke as false; this class's hitTestFull does not read either
        // flag.
        return hitTestFull(element, bounds, p, true, false);
    }

    public boolean hitTestFull(Element element, FloatRect bounds, FloatPoint p, boolean fill, boolean stroke) {
        if (bounds == null) {
            // A null bounds falls back to the bounds stored on the element.
            bounds = element.getProperties().getBounds();
        }

        float px = p.x;
        float py = p.y;

        // Transform point to local coordinates
        FloatPoint point = new FloatPoint(px, py);
        int rotation = (int) element.getProperties().getRotation();

        // Apply flipping
        if (element.isFlippedHorizontally()) {
            // The point is mirrored about the center instead of flipping the rectangle: with
            // center x at 50, x 30 maps to 70.
            point.x = 2f * bounds.centerX() - point.x;
        }
        if (element.isFlippedVertically()) {
            point.y = 2f * bounds.centerY() - point.y;
        }

        // Apply rotation
        if (rotation != 0) {
            FloatPoint center = new FloatPoint(bounds.centerX(), bounds.centerY());
            // Rotating by the negated angle undoes the element's rotation, so the final test can
            // use the unrotated bounds. The int cast above drops any fraction of the rotation
            // first.
            point = GeometryUtils.rotatePointAround(point, center, -rotation);
        }

        return bounds.contains(point.x, point.y);
    }

    public FloatRect computeBounds(Element element, FloatRect drawRect, float f) {
        // Returns drawRect unchanged; ShapeRenderer2 overrides this.
        return drawRect;
    }
}
