/*
 * Chooses how each vector element reaches the canvas. render asks selectRenderer for a direct
 * renderer, which it returns only for plain elements. When there is none, a masked element is
 * rendered to a bitmap and drawn scaled with drawBitmapScaled, and any other element goes through
 * renderOffscreen. renderOffscreen points the RenderState and canvas holder at a bitmap canvas,
 * draws the element there without text or clip, puts the original canvas and clip back, composites
 * the bitmap, and then runs a separate text pass. The RenderState's canvas, clip, text flag and
 * clip flag are swapped and then restored, so later elements see the caller's values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;

public class ElementRenderer
extends BaseRenderer {
    public ElementRenderer(RenderState renderState) {
        super(renderState);
    }

    /**
     * A null bitmap is silently skipped. The scale is twice the bounds-to-bitmap ratio: bounds 100
     * wide over a 400-pixel bitmap gives 100 / 400 * 2 = 0.5.
     */
    public static final void drawBitmapScaled(Bitmap bitmap, RenderState renderState) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = ((CanvasHolderImpl)renderState.getCanvasHolder()).canvas;
        FloatRect bounds = renderState.getCurrentBounds();
        float scaleX = bounds.width() / bitmap.getWidth() * 2.0f;
        float scaleY = bounds.height() / bitmap.getHeight() * 2.0f;
        canvas.save();
        // The clip rect is read before scaling and set again afterwards with REPLACE. restore at
        // the end undoes both the scale and the clip.
        Rect rect = canvas.getClipBounds();
        canvas.scale(scaleX, scaleY);
        canvas.clipRect(rect, Region.Op.REPLACE);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint());
        canvas.restore();
    }

    /**
     * Draws the element into a bitmap sized from the canvas scale and then composites it. Only the
     * scale entries 0 and 4 of the matrix are used, taken as absolute values so a flip gives no
     * negative size, and doubled. For example, a clip of 200x100 at scale 1.5 becomes 3, giving a
     * 600x300 bitmap.
     */
    public static final void renderOffscreen(VectorElement vectorElement, RenderState renderState) {
        CanvasHolderImpl canvasHolder = (CanvasHolderImpl)renderState.getCanvasHolder();
        Canvas canvas = canvasHolder.canvas;
        float[] values = new float[9];
        Matrix matrix = new Matrix();
        canvas.getMatrix(matrix);
        matrix.getValues(values);
        float scaleX = Math.abs(values[0]) * 2.0f;
        float scaleY = Math.abs(values[4]) * 2.0f;
        TreeNode treeNode = renderState.getCurrentNode();
        FloatRect viewBounds = treeNode.getViewBounds();
        FloatRect clipBounds = treeNode.getClipBounds();
        int width = (int)(clipBounds.width() * scaleX);
        int height = (int)(clipBounds.height() * scaleY);
        // Nothing is drawn when the bitmap would be empty or larger than 10000 pixels on either
        // side.
        if (width <= 0 || height <= 0) return;
        if (width > 10000) return;
        if (height > 10000) return;
        Bitmap bitmap = null;
        // shrink the offscreen bitmap until it fits into memory
        while (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                // Each OutOfMemoryError scales both factors by 0.8, so a width of 600 becomes 480,
                // then 384.
                width = (int)(clipBounds.width() * (scaleX *= 0.8f));
                height = (int)(clipBounds.height() * (scaleY *= 0.8f));
            }
        }
        // The factors are recomputed from the truncated pixel sizes, so they match the bitmap
        // actually allocated: 480 / 200 = 2.4.
        float bitmapScaleX = width / clipBounds.width();
        float bitmapScaleY = height / clipBounds.height();
        Canvas offscreenCanvas = new Canvas(bitmap);
        offscreenCanvas.scale(bitmapScaleX, bitmapScaleY);
        float offsetX = viewBounds.left - clipBounds.left;
        float offsetY = viewBounds.top - clipBounds.top;
        offscreenCanvas.translate(offsetX, offsetY);
        // Clears the new bitmap to fully transparent before drawing.
        offscreenCanvas.drawColor(0);
        // The holder and the state must both point at the offscreen canvas. Both are switched back
        // at 81 and 82.
        canvasHolder.setCanvas(offscreenCanvas, 1.0f);
        renderState.setCanvas(offscreenCanvas);
        // Saves the caller's text flag, clip flag and clip so they can be restored after the two
        // passes.
        boolean textVisible = renderState.isTextVisible();
        boolean clipEnabled = renderState.isClipEnabled();
        FloatRect clip = renderState.getClipBounds();
        // The first pass runs with no clip and with text hidden, so the bitmap holds the element
        // without its text.
        renderState.setClipBounds(null);
        renderState.setTextVisible(false);
        FloatRect bounds = treeNode.getBounds();
        offscreenCanvas.translate(-bounds.left, -bounds.top);
        ElementRenderer.renderElement(vectorElement, renderState);
        canvasHolder.setCanvas(canvas, 1.0f);
        renderState.setCanvas(canvas);
        // The caller's clip comes back for the text pass and the elements after this one.
        renderState.setClipBounds(clip);
        // Undoes the offscreen offsets in reverse: the view-to-clip offset first, then the node's
        // top-left.
        canvas.save();
        canvas.translate(-offsetX, -offsetY);
        canvas.translate(bounds.left, bounds.top);
        // The bitmap holds the element at its own resolution: scaled back, it covers the clip rect.
        canvas.scale(1.0f / bitmapScaleX, 1.0f / bitmapScaleY);
        Paint paint = new Paint();
        // DARKEN is used only when the element has a color filter whose painter reports darken.
        // Otherwise the default Paint is used.
        if (vectorElement.hasColorFilter()) {
            BlendPainter painter = vectorElement.getColorEffect().getPainter();
            if (painter != null && painter.isDarken()) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            }
        }
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        canvas.restore();
        // The bitmap is recycled right after compositing and is not touched again.
        bitmap.recycle();
        // draw the text on top of the composited bitmap
        if (textVisible) {
            // The second pass runs with clip enabling and text turned on. The caller's original
            // flags are put back at 106 and 107.
            renderState.setClipEnabled(true);
            renderState.setTextVisible(true);
            ElementRenderer.renderElement(vectorElement, renderState);
        }
        renderState.setClipEnabled(clipEnabled);
        renderState.setTextVisible(textVisible);
    }

    /**
     * Reports a fill that rules out direct drawing. That is a visible or tiled image fill, a fill
     * type of 3, 5, 6 or 8, or a gradient stop that is not almost opaque. A null fill paint or an
     * empty stop list gives false.
     */
    private static boolean hasFillEffect(VectorElement vectorElement) {
        ImageFill imageFill = vectorElement.getImageFill();
        if (imageFill != null && (GeometryUtils.isImageVisible(imageFill) || imageFill.isTiled())) {
            return true;
        }
        FillPaint fillPaint = vectorElement.getFillPaint();
        if (fillPaint == null) {
            return false;
        }
        int fillType = fillPaint.getType();
        if (fillType == 3) {
            return true;
        }
        if (fillType == 5 || fillType == 6 || fillType == 8) {
            return true;
        }
        if (fillPaint instanceof GradientFill) {
            ColorStopList stopList = ((GradientFill)fillPaint).getStops();
            if (stopList != null) {
                int size = stopList.size();
                for (int i = 0; i < size; ++i) {
                    // a stop that is not (almost) opaque
                    if (stopList.getStop(i).getColor() >>> 24 < 250) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null whenever the element needs the bitmap paths in render. That covers a layer
     * group, a clip, a color filter, a mask, a stroke, a fill effect, a filter, a visible effect
     * style or a shadow. A null flip state trips the assertion; with assertions off, null is
     * returned.
     */
    public static NodeRenderer selectRenderer(VectorElement vectorElement) {
        NodeRenderer nodeRenderer = null;
        boolean directRendering = true;
        FlipState flipState = vectorElement.getFlipState();
        if (flipState == null) {
            assert (false);
        } else {
            if (!vectorElement.isLayerGroup() && !RotationUtil.isClip(vectorElement) && !vectorElement.hasColorFilter() && vectorElement.getMask() == null) {
                LineStyle lineStyle = vectorElement.getLineStyle();
                boolean hasStroke;
                if (lineStyle != null) {
                    // A stroke counts when the width is nonzero. A zero-width line counts only if
                    // it has a primary or secondary shape and the kind is neither 20 nor 32.
                    if (lineStyle.getWidth() != 0) {
                        hasStroke = true;
                    } else if (lineStyle.getPrimaryShape() != null || lineStyle.getSecondaryShape() != null) {
                        int typeCode = vectorElement.getKind();
                        hasStroke = typeCode != 20 && typeCode != 32;
                    } else {
                        hasStroke = false;
                    }
                } else {
                    hasStroke = false;
                }
                if (!hasStroke && !ElementRenderer.hasFillEffect(vectorElement) && vectorElement.getFilter() == null) {
                    EffectStyle effectStyle = vectorElement.getEffectStyle();
                    if ((effectStyle != null && effectStyle.isVisible()) || vectorElement.getShadowStyle() != null) {
                        directRendering = false;
                    }
                } else {
                    directRendering = false;
                }
            } else {
                directRendering = false;
            }
            if (directRendering) {
                if (flipState.isGroup()) {
                    nodeRenderer = new ChildrenRenderer();
                } else {
                    // Kinds 202 and every unlisted kind get ShapeDrawer, and kind 203 gets
                    // ChildrenRenderer.
                    switch (vectorElement.getKind()) {
                        case 202: {
                            nodeRenderer = new ShapeDrawer();
                            break;
                        }
                        case 203: {
                            nodeRenderer = new ChildrenRenderer();
                            break;
                        }
                        default: {
                            nodeRenderer = new ShapeDrawer();
                        }
                    }
                }
            }
        }
        return nodeRenderer;
    }

    @Override
    public final void render(VectorElement vectorElement) {
        // A null renderer routes the element to the mask bitmap or to the offscreen compositing.
        NodeRenderer nodeRenderer = ElementRenderer.selectRenderer(vectorElement);
        if (nodeRenderer == null) {
            if (vectorElement.getMask() != null) {
                // The bitmap area has the node's width and height but starts at the origin.
                FloatRect area = new FloatRect(0.0f, 0.0f, this.renderState.getCurrentBounds().width(), this.renderState.getCurrentBounds().height());
                Bitmap bitmap = ShapeRenderer2.renderToBitmap((Element) vectorElement, area, this.renderState);
                ElementRenderer.drawBitmapScaled(bitmap, this.renderState);
            } else {
                ElementRenderer.renderOffscreen(vectorElement, this.renderState);
            }
        } else {
            RenderState renderState = this.renderState;
            // With clipping enabled, the shape is drawn only for elements marked always rendered.
            // The text pass below is checked separately.
            if (!renderState.isClipEnabled() || vectorElement.isAlwaysRendered()) {
                nodeRenderer.render(renderState);
            }
            if (renderState.isTextVisible()) {
                ElementStyle elementStyle = vectorElement.getElementStyle();
                // Reuses nodeRenderer for the layer handler's child renderer, which draws the text
                // only when the style has text.
                if (elementStyle != null && elementStyle.hasText() && (nodeRenderer = renderState.getLayerHandler().getChildRenderer()) != null) {
                    nodeRenderer.render(renderState);
                }
            }
        }
    }
}
