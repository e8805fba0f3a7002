package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing on a sheet: its anchor (a ShapeAnchor on the sheet, ChildShapeBounds in a group), its
 * preset type, turn and mirrors, fill, line, text and, for a group, its children.
 */
public class DrawingShape {
	/** Preset types drawn as an ellipse; others are drawn as their bounding rectangle. */
	static final int ELLIPSE = 3;

	Object anchor;
	int shapeType = 1;
	float rotation;
	boolean hidden, flipHorizontal, flipVertical;
	FillPaint fill;
	LineStyle lineStyle;
	ShapeInsets insets;
	TextStyle textStyle;
	PropertyAccessor properties;
	/** The shape's text as the text layout reads it; null without text. */
	ShapeTextBody textBody;
	/** The children and their space, for a group. */
	List<DrawingShape> children;
	FloatRect groupBounds;

	public final Object getAnchor() { return anchor; }
	public final boolean hasAnchor() { return anchor != null; }
	public final float getRotation() { return rotation; }
	public final void setRotate(float rotation) { this.rotation = rotation; }
	public final boolean isHidden() { return hidden; }
	public final int getShapeType() { return shapeType; }
	public final boolean isFlipHorizontal() { return flipHorizontal; }
	public final boolean isFlipVertical() { return flipVertical; }
	/** Mirrored once overall: two mirrors make a turn. */
	public final boolean isFlipped() { return flipHorizontal != flipVertical; }
	public final FillPaint getFill() { return fill; }
	public final LineStyle getLineStyle() { return lineStyle; }
	public final ShapeInsets getInsets() { return insets; }
	public final TextStyle getTextStyle() { return textStyle; }
	public final PropertyAccessor getProperties() { return properties; }
	/** The element the shape's text is read from. */
	public final Object getElement() { return textBody; }

	/** The outline at the origin for the given size. */
	public Path2[] createPaths(float width, float height) {
		Path2 path = new Path2();
		if (shapeType == ELLIPSE)
			path.addOval(0, 0, width, height, android.graphics.Path.Direction.CW);
		else
			path.addRect(0, 0, width, height, android.graphics.Path.Direction.CW);
		return new Path2[] { path };
	}

	/** The text area of a shape of the given size: the whole shape. */
	public FloatRect getTextBounds(float width, float height) {
		return new FloatRect(0, 0, width, height);
	}

	/** What the shape covers when drawn in rect, turned by its rotation. */
	public final FloatRect getBoundingRect(FloatRect rect) {
		return GeometryUtils.expandRotatedBounds(rect, rect.centerX(), rect.centerY(), rotation);
	}

	public final boolean isGroup() { return children != null; }
	public final int getChildCount() { return children == null ? 0 : children.size(); }
	public final DrawingShape getChild(int index) { return children.get(index); }
	public final FloatRect getGroupBounds() { return groupBounds; }

	/** Makes this shape a group whose children are placed in the given space. */
	final void setGroup(FloatRect bounds) {
		children = new ArrayList<DrawingShape>();
		groupBounds = bounds;
	}

	// What the DrawingML writer (ShapeXmlWriter) reads besides the above: the shape's place when it
	// is given in EMU rather than by an anchor, its preset name (for presets without a type
	// number), its own outline, whether a fill turns with it, its shadow and 3-D settings.
	FloatRect bounds;
	String presetName;
	GlyphData customGeometry;
	boolean rotateWithShape = true;
	EffectStyle shadow;
	ThreeDProperties threeD;

	public final FlipState getFlip() {
		FlipState flip = new FlipState();
		flip.setFlipH(flipHorizontal);
		flip.setFlipV(flipVertical);
		return flip;
	}
	public final FloatRect getBounds() { return bounds; }
	public final void setShapeType(int shapeType) { this.shapeType = shapeType; }
	public final String getPresetName() { return presetName; }
	public final GlyphData getCustomGeometry() { return customGeometry; }
	public final boolean isRotateWithShape() { return rotateWithShape; }
	public final EffectStyle getShadow() { return shadow; }
	public final ThreeDProperties getThreeD() { return threeD; }
}
