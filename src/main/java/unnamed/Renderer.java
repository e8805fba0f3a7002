package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a slide layer on the pass's canvas: its fill over its outline (its frame when its shape kind
 * builds no paths), then its line around it, then
 * what the renderer that RendererFactory2 picks for the layer draws (its children for a group, its
 * shape's paths, effects and 3-D for a shape, its chart for a picture), then its text through the
 * context's style holder.
 */
public class Renderer extends ShapeRenderer6 {
    private final ViewNode2 layer;
    private final ShapeRenderer6 shapeRenderer;

    public Renderer(ViewNode2 layer) {
        this.layer = layer;
        this.shapeRenderer = RendererFactory2.createRenderer(layer);
    }

    public static Renderer createRenderer(ViewNode2 layer) {
        return new Renderer(layer);
    }

    public final void renderTo(RenderContext2 ctx, ShapeNode node) {
        if (layer.isHidden()) {
            return;
        }
        render(ctx, node);
        if (ctx.getStyleHolder() != null) {
            new RenderDispatcher(ctx).dispatch(node);
        }
    }

    @Override
    public void renderShape(ShapeNode node) {
        FloatRect bounds = node.getBounds();
        drawLayer(state.getCanvas(), layer, bounds.width(), bounds.height());
        if (shapeRenderer != null) {
            shapeRenderer.state = state;
            shapeRenderer.renderShape(node);
        }
    }

    /** Draws at the origin, in a box of the given size. */
    static void drawLayer(Canvas canvas, ViewNode2 layer, float width, float height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path outline = new Path();
        PathData[] paths = layer.layoutAt(width, height);
        if (paths == null) {
            outline.addRect(0, 0, width, height, Path.Direction.CW);
        } else {
            PaintHelper converter = new PaintHelper(null);
            for (PathData path : paths) {
                converter.toPath(path, outline);
            }
        }
        Object fill = layer.getAttributes().getObject(622);
        if (fill != null) {
            drawFill(canvas, paint, fill, outline, 255);
        }
        LineFormat line = layer.getTransform();
        if (line != null && line.getWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getColor());
            paint.setAlpha(Math.round(line.getAlpha() * 255));
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(outline, paint);
        }
    }

    private static void drawFill(Canvas canvas, Paint paint, Object fill, Path outline, int alpha) {
        paint.setStyle(Paint.Style.FILL);
        if (fill instanceof CompositeFill) {
            CompositeFill composite = (CompositeFill) fill;
            for (Object part : composite.fills) {
                drawFill(canvas, paint, part, outline, 255);
            }
            int own = composite instanceof EffectFill ? ((EffectFill) composite).effectOptions : 255;
            if (composite.isSolid()) {
                drawColor(canvas, paint, composite.color, outline, own);
            }
        } else if (fill instanceof Fill) {
            Fill plain = (Fill) fill;
            if (plain.isSolid() || plain.isGradient()) {
                drawColor(canvas, paint, plain.color, outline, alpha);
            }
        } else if (fill instanceof FillPaint) {
            drawColor(canvas, paint, ((FillPaint) fill).getColor(), outline, alpha);
        }
    }

    private static void drawColor(Canvas canvas, Paint paint, int color, Path outline, int alpha) {
        paint.setColor(color);
        paint.setAlpha(((color >>> 24) & 0xFF) * alpha / 255);
        canvas.drawPath(outline, paint);
    }
}
