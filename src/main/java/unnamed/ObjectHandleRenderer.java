/*
 * Draws selection decorations for shapes through one lazily created CircleHandleRenderer:
 * outlines, corner brackets, endpoint handles and resize handles. Each public draw method passes
 * the canvas to getRenderer, which returns null if the renderer's draw reports failure. The method
 * then copies the target bounds into a shared RectF and calls the matching renderer method.
 * Unlocked shapes get eight handles at the corners and edge midpoints. Locked shapes get two, at
 * the top-left and bottom-right corners. Handle rects and index arrays are cached for each count
 * and rewritten on every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class ObjectHandleRenderer extends ShapeList {
    private RectF bounds = new RectF();
    private RenderLayer2 handleRenderer;
    /**
     * Eight reusable rects for unlocked shapes; lockedHandleRects holds the two used for locked
     * shapes.
     */
    private RectF[] handleRects;
    private int[] lockedIndexes;
    private int[] allIndexes;

    // Relative (x, y) positions of the eight handles around a rectangle
    private static final float[] handlePositions = new float[]{0.0F, 0.0F, 0.5F, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F, 1.0F, 0.5F, 0.0F, 1.0F, 0.5F, 1.0F, 1.0F, 1.0F};
    private RectF[] lockedHandleRects;

    /**
     * Creates the renderer on first use; every call hands it the canvas through draw, which also
     * runs the renderer's one-time setup.
     */
    private RenderLayer2 getRenderer(Canvas canvas) {
        if(this.handleRenderer == null) {
            this.handleRenderer = new CircleHandleRenderer();
        }

        return !this.handleRenderer.draw(canvas)?null:this.handleRenderer;
    }

    /**
     * Runs only for an element that has a path guide and whose path type PathGuide.isSupported
     * rejects. It maps the guide's points from the guide's own bounds into the target bounds and
     * draws them as markers. Example: guide bounds 100 wide, target left 50 and 200 wide, so
     * xScale is 2 and a point at x 25 becomes 50 + 2 * 25 = 100. The results are written into the
     * point objects returned by getPoints.
     */
    private static void scalePoints(RenderLayer2 renderLayer, ShapeList.Item item, BoundsRect bounds) {
        Element element = item.shape;
        PathGuide pathGuide = element.getPathGuide();
        if(pathGuide != null && !PathGuide.isSupported(element.getPathType())) {
            BoundsRect nativeBounds = pathGuide.getBounds();
            FloatPoint[] points = pathGuide.getPoints();
            if(points != null) {
                float xScale = bounds.width() / nativeBounds.width();
                float yScale = bounds.height() / nativeBounds.height();

                for(int i = 0; i < points.length; ++i) {
                    FloatPoint point = points[i];
                    point.x = bounds.left + xScale * points[i].x;
                    point.y = bounds.top + yScale * points[i].y;
                }

                renderLayer.setItems(points);
            }

        }
    }

    /**
     * Returns indexes into handlePositions: 0 and 7 for a locked shape, 0 through 7 otherwise. The
     * array is cached and refilled on each call, so its contents change with the next call for the
     * same lock state.
     */
    private int[] getHandleIndexes(ShapeList.Item shape) {
        int length = shape.locked?2:8;
        int[] indexes;
        if(shape.locked) {
            if(this.lockedIndexes == null) {
                this.lockedIndexes = new int[2];
            }

            indexes = this.lockedIndexes;
        } else {
            if(this.allIndexes == null) {
                this.allIndexes = new int[8];
            }

            indexes = this.allIndexes;
        }

        if(shape.locked) {
            indexes[0] = 0;
            indexes[1] = 7;
        } else {
            for(int i = 0; i < length; ++i) {
                indexes[i] = i;
            }
        }

        return indexes;
    }

    /**
     * Highlights a non-empty selection rect and draws a circle handle at each given endpoint. The
     * start handle sits at the start bounds' top-left, or top-right when flipped. The end handle
     * sits at the end bounds' bottom-right, or bottom-left when flipped. Coordinates are cast to
     * int before drawing.
     */
    public final void drawEndpoints(Canvas canvas, BoundsRect selectionBounds, BoundsRect startBounds, BoundsRect endBounds, boolean flipped) {
        FloatPoint startPoint = null;
        if(startBounds != null) {
            startPoint = FloatPoint.obtain();
            startPoint.set(flipped?startBounds.right:startBounds.left, startBounds.top);
        }

        FloatPoint endPoint = null;
        if(endBounds != null) {
            endPoint = FloatPoint.obtain();
            endPoint.set(flipped?endBounds.left:endBounds.right, endBounds.bottom);
        }

        RenderLayer2 renderer = this.getRenderer(canvas);
        if(renderer != null) {
            if(selectionBounds != null && !selectionBounds.isEmpty()) {
                this.bounds.set(selectionBounds.left, selectionBounds.top, selectionBounds.right, selectionBounds.bottom);
                renderer.highlight(this.bounds);
            }

            if(startPoint != null) {
                renderer.setOffset((int)startPoint.x, (int)startPoint.y);
            }

            if(endPoint != null) {
                renderer.setOffset((int)endPoint.x, (int)endPoint.y);
            }
        }

        // Pooled points are recycled even when no renderer was available.
        if(startPoint != null) {
            startPoint.recycle();
        }

        if(endPoint != null) {
            endPoint.recycle();
        }

    }

    @Override
    public final void drawShape(Canvas canvas, BoundsRect targetRect, ShapeList.Item selectedObject, boolean paintLine, boolean antiAlias) {
        RenderLayer2 renderer = this.getRenderer(canvas);
        if(renderer != null) {
            if(!selectedObject.locked) {
                FloatRect minBounds = GeometryUtils.ensureMinSize(targetRect, 1.0F);
                this.bounds.set(minBounds.left, minBounds.top, minBounds.right, minBounds.bottom);
                renderer.addRect(this.bounds, antiAlias);
            } else {
                this.bounds.set(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
            }

            RectF rect = this.bounds;
            float margin = renderer.getLeftMargin();
            RectF[] handlesRect;
            if(selectedObject.locked) {
                if(this.lockedHandleRects == null) {
                    this.lockedHandleRects = new RectF[2];

                    for(int i = 0; i < 2; ++i) {
                        this.lockedHandleRects[i] = new RectF();
                    }
                }

                handlesRect = this.lockedHandleRects;
            } else {
                if(this.handleRects == null) {
                    this.handleRects = new RectF[8];

                    for(int i = 0; i < 8; ++i) {
                        this.handleRects[i] = new RectF();
                    }
                }

                handlesRect = this.handleRects;
            }

            float recWidth = rect.width();
            float recHeight = rect.height();
            int[] handlesIndexes = this.getHandleIndexes(selectedObject);

            for(int i = 0; i < handlesIndexes.length; ++i) {
                int index = handlesIndexes[i];
                // Each handle centre is the rect's origin plus its size times the relative
                // position. For index 1, at (0.5, 0) on a rect 0,0,200,100, the centre is (100,
                // 0), and with margin 18 the handle rect is 82,-18,118,18.
                float x = rect.left + recWidth * handlePositions[index * 2];
                float y = rect.top + recHeight * handlePositions[index * 2 + 1];
                handlesRect[i].set(x - margin, y - margin, x + margin, y + margin);
            }

            if(handlesRect != null) {
                renderer.setClipRects(handlesRect);
                if(!paintLine) {
                    // Path guide markers are drawn only when paintLine is false.
                    scalePoints(renderer, selectedObject, targetRect);
                }
            }
        }
    }

    @Override
    public final void drawBox(Canvas canvas, BoundsRect targetRect, boolean background) {
        RenderLayer2 renderer = this.getRenderer(canvas);
        if(renderer != null) {
            this.bounds.set(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
            renderer.addSelectedRect(this.bounds, background);
        }
    }

    @Override
    public final void drawOutline(Canvas canvas, BoundsRect targetRect, boolean background) {
        RenderLayer2 renderer = this.getRenderer(canvas);
        if(renderer != null) {
            float width = renderer.getStrokeWidth();
            // targetRect is expanded by the stroke width on both axes before the brackets are
            // placed around it.
            targetRect.expand(width, width);
            FloatRect minBounds = GeometryUtils.ensureMinSize(targetRect, 1.0F);
            this.bounds.set(minBounds.left, minBounds.top, minBounds.right, minBounds.bottom);
            renderer.removeRect(this.bounds, background);
        }
    }

    @Override
    public final void dispose() {
        if(this.handleRenderer != null) {
            this.handleRenderer.dispose();
            this.handleRenderer = null;
        }

        super.dispose();
    }
}
