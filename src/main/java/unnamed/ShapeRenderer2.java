/*
 * Draws elements onto an Android Canvas and adds group-aware hit testing and bounds on top of
 * ShapeGeometry. drawRendered asks renderToBitmap for a bitmap made by the element's exporter and
 * stretches it into the crop box. drawShapePainter instead lets the element's painter draw
 * directly in translated local coordinates. The hitTestFull override undoes flip and rotation,
 * then tests the group's children, a fallback tester or the plain bounds. computeBounds widens the
 * area for decorations or a gradient.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Map;

public final class ShapeRenderer2 extends ShapeGeometry {

	/**
	 * Value of 2.0.
	 */
	public static final float MAX_BITMAP_SCALE = 2.0f;


	public static boolean drawRendered(Element node, FloatRect cropBox, RenderState rs) {

		Bitmap bitmap = renderToBitmap(node, cropBox, rs);
		if (bitmap != null) {

			Canvas canvas = rs.getCanvas();
			RectF destination = new RectF(cropBox.left, cropBox.top, cropBox.right, cropBox.bottom);
			// The bitmap is stretched to fill the crop box whatever its pixel size, so one
			// rendered at scale 2 is drawn back at box size.
			canvas.drawBitmap(bitmap, null, destination, null);
			return true;
		}

		return false;
	}


	public static final Bitmap renderToBitmap(Element element, FloatRect drawBox, RenderState rs) {

		// Any exception during setup or export is swallowed and the method returns null, the same
		// result as having no exporter.
		try {
			Exporter nodeExporter = element.getExporter();
			if (nodeExporter == null) {
				return null;
			}

			float width = drawBox.width();
			float height = drawBox.height();
			ShapeProperties props = element.getProperties();
			FloatRect bounds = props.getBounds();
			if (bounds != null) {

				Float fv = props.getFirstIndentOrNull();
				// Each indent is a percentage of the stored bounds and can only enlarge the
				// output; with no indent stored, the factor is 1. A bounds width of 200 with a
				// first indent of 150 gives 300, which replaces a draw-box width of 250.
				float xo = fv != null ? fv / 100f : 1;
				xo *= bounds.width();
				if (xo > width) {
					width = xo;
				}

				fv = props.getSecondIndentOrNull();
				xo = fv != null ? fv / 100f : 1;
				xo *= bounds.height();
				if (xo > height) {
					height = xo;
				}
			}

			DocumentOptions options = new DocumentOptions();
			options.format = DocumentOptions.DocumentFormat.DOCX;
			options.settings = ResourceManager.getInstance();
			nodeExporter.setOptions(options);

			// Only the first non-null resource is handed to the exporter
			Resources2 paints = rs.getPaintHolder();
			if (paints != null && paints.resources != null) {
				for (Map.Entry<String, Resource> entry : paints.resources.entrySet()) {
					String name = entry.getKey();
					Resource paint = entry.getValue();
					if (paint != null) {
						nodeExporter.addResource(paint);
						break;
					}
				}
			}

			// Render at the canvas scale, clamped to the maximum
			float scale = 1.0f;
			Canvas canvas = rs.getCanvas();
			if (canvas != null) {
				Matrix mat = canvas.getMatrix();
				float[] matrix = new float[9];
				mat.getValues(matrix);
				// Only the horizontal scale entry is read; the cap below means a canvas at scale 3
				// still gets a bitmap of twice the box size.
				scale = matrix[Matrix.MSCALE_X];
			}

			if (scale > MAX_BITMAP_SCALE) {
				scale = MAX_BITMAP_SCALE;
			}

			return nodeExporter.export(width * scale, height * scale, scale, paints);
		}
		catch (Exception e) {
		}

		return null;
	}


	public static final boolean drawShapePainter(Element element, FloatRect bounds, RenderState rs) {

		if (!element.hasShapeDrawing()) {
			return false;
		}

		Paint paint = new Paint();
		Path path = new Path();
		Canvas canvas = rs.getCanvas();
		// Saving before the translate and restoring in finally undoes the translation even when
		// the painter throws, so later drawing on the shared canvas is unaffected.
		int save = canvas.save();
		try {
			boolean draftMode = rs.isDraftMode();
			Painter painter = element.getShapeDrawing().getPainter();
			canvas.translate(bounds.left, bounds.top);
			painter.draw(canvas, paint, path, bounds.width(), bounds.height(), 0.4F, draftMode, true);
		}
		catch (Exception e) {
		}
		finally {
			canvas.restoreToCount(save);
		}
		// Returns true whenever a shape drawing exists, even if painting failed with an exception.
		return true;
	}


	@Override
	public final boolean hitTestFull(Element element, FloatRect b, FloatPoint p, boolean fill, boolean stroke) {

		FloatRect bounds = b != null ? b : element.getProperties().getBounds();

		// Transform point to local coordinates
		float px = p.x;
		float py = p.y;
		FloatPoint point = new FloatPoint(px, py);
		int rotation = (int)element.getProperties().getRotation();

		// Apply flipping
		if (element.isFlippedHorizontally()) {
			point.x = 2 * bounds.centerX() - point.x;
		}
		if (element.isFlippedVertically()) {
			point.y = 2 * bounds.centerY() - point.y;
		}

		// Apply rotation
		if (rotation != 0) {
			FloatPoint center = new FloatPoint(bounds.centerX(), bounds.centerY());
			point = GeometryUtils.rotatePointAround(point, center, -rotation);
		}

		if (element.isGroup()) {

			// Need to offset hit point if group translates
			// the contained elements
			// Test against every node inside the group
			point.x -= bounds.left;
			point.y -= bounds.top;

			Group group = (Group)element;
			FloatRect content = group.getChildrenBounds();
			// Child bounds are in content coordinates, and dividing their offsets by these ratios
			// maps them into the group's box: content width 400 in bounds width 200 gives scale 2,
			// so a child starting 100 past content.left starts at 50.
			float scaleX = content.width() / bounds.width();
			float scaleY = content.height() / bounds.height();
			int l = group.getChildCount();
			for (int i = 0; i < l; i++) {

				Element child = group.getChild(i);
				FloatRect childBounds = child.getProperties().getBounds();

				float iScaleX = childBounds.left - content.left;
				iScaleX /= scaleX;

				float iScaleY = childBounds.top - content.top;
				iScaleY /= scaleY;

				float xScale2 = childBounds.right - content.left;
				xScale2 /= scaleX;

				float yScale2 = childBounds.bottom - content.top;
				yScale2 /= scaleY;

				FloatRect scaled = new FloatRect(iScaleX, iScaleY, xScale2, yScale2);
				// hitTest calls hitTestFull, which dispatches back to this override, so nested
				// groups are tested recursively; the first hit ends the loop.
				if (hitTest(child, scaled, point)) {
					return true;
				}
			}
			return false;
		}
		else {
			if (element.getExporter() == null) {

				// No exporter, so use the fallback hit tester
				return FallbackHitTester.hitTest(element, bounds, p, point);
			}
			return bounds.contains(point.x, point.y);
		}
	}


	@Override
	public final FloatRect computeBounds(Element element, FloatRect b, float strokeScale) {

		Decorator decorator = null;

		// A decorated element gets the union of the decorator's area, widened for stroke, and its
		// calculated bounds; the gradient step below does not apply to it.
		if (Decorator.hasDecoration(element)) {

			FloatRect rect = element.calculateBounds(b);
			decorator = new Decorator(element, b, strokeScale);
			FloatRect res = decorator.compute();

			res = LayerGeometry.expandForStroke(element, res);
			res.unionWith(rect);

			return res;
		}

		FloatRect dest = LayerGeometry.computeLayerBounds(element, b);

		// Include a copy shifted down by the gradient offset plus the height
		GradientStyle gradient = element.getGradient();
		if (gradient != null) {

			float endOffset = gradient.getOffset();
			FloatRect offset = new FloatRect(dest);
			// A copy shifted down by the offset plus its own height is merged in: top 0, height 50
			// and offset 10 give a copy from 60 to 110, so the result spans 0 to 110.
			offset.offset(0, endOffset + dest.height());
			dest.unionWith(offset);
		}

		return dest;
	}
}
