package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A shape element of a document: its index, which orders it in a SortedElementList and is saved as
 * its number, and the flips, fill and turn that the shape geometry reads.
 */
public class Element extends VectorElement {
    private final Document document;
    private int index;

    public Element(Document document) {
        this.document = document;
    }

    /** The story the element is laid out in. */
    ShapeGroup2 story;

    public ShapeGroup2 getStory() {
        return story;
    }

    public Document getDocument() {
        return document;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        index = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(index);
    }

    // The element's own model, as the shape geometry reads it.
    int type;
    FlipState flipState = new FlipState();
    ImageFill fill;
    FillPaint fillPaint;
    LineStyle lineStyle;
    EffectStyle effectStyle;
    final ShapeProperties properties = new ShapeProperties();
    {
        properties.setBounds(new FloatRect());
        transform = properties;
    }

    public int getType() {
        return type;
    }

    /** The shape type its outline is drawn from; 0 for a free path. */
    public int getPathType() {
        return type;
    }

    public FlipState getFlipState() {
        return flipState;
    }

    public ImageFill getFill() {
        return fill;
    }

    public FillPaint getFillPaint() {
        return fillPaint;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /** How the line is drawn: 20 draws its dash pattern, 0 a solid line. */
    public int getDashMode() {
        return lineStyle != null && lineStyle.getDashArray() != null ? 20 : 0;
    }

    public EffectStyle getEffectStyle() {
        return effectStyle;
    }

    public ShapeProperties getProperties() {
        return properties;
    }

    public boolean isFlippedHorizontally() {
        return flipState != null && flipState.flipH;
    }

    public boolean isFlippedVertically() {
        return flipState != null && flipState.flipV;
    }

    // The handles of the element's adjustable shape, if it has any.
    PathGuide pathGuide;

    public float getRotation() {
        return properties.getRotation();
    }

    public FlipState getFlip() {
        return flipState;
    }

    /** What renders the element's content as a picture (an embedded object), or null. */
    Exporter exporter;
    /** The element's drawing of its own (a text box's text), or null. */
    Extra shapeDrawing;
    /** The element's reflection, or null. */
    GradientStyle gradient;
    /** The element's 3-D effect (how it is extruded and drawn), or null. */
    Effect renderSettings;

    public Exporter getExporter() {
        return exporter;
    }

    public boolean hasShapeDrawing() {
        return shapeDrawing != null && shapeDrawing.getPainter() != null;
    }

    public Extra getShapeDrawing() {
        return shapeDrawing;
    }

    public GradientStyle getGradient() {
        return gradient;
    }

    public Effect getRenderSettings() {
        return renderSettings;
    }

    /** The fill that spreads past the element's edges (a blurred fill), or null. */
    FillProperties fillProperties;

    public FillProperties getFillProperties() {
        return fillProperties;
    }

    /** The outlines of the element's preset shape (by its type) at width x height. */
    public Path2[] getShapes(float width, float height) {
        PresetPathBuilder builder = new PresetPathBuilder(type);
        builder.setSize(width, height);
        PathData[] paths = builder.createPaths();
        if (paths == null) return null;
        Path2[] shapes = new Path2[paths.length];
        PaintHelper converter = new PaintHelper(null);
        for (int i = 0; i < paths.length; i++) {
            shapes[i] = new Path2();
            converter.toPath(paths[i], shapes[i]);
            shapes[i].stroked = lineStyle != null;
        }
        return shapes;
    }

    /** The extent of the element's outlines laid in bounds, or a copy of bounds without any. */
    public FloatRect calculateBounds(FloatRect bounds) {
        FloatRect result = new FloatRect();
        Path2[] shapes = getShapes(bounds.width(), bounds.height());
        if (shapes != null) {
            android.graphics.RectF extent = new android.graphics.RectF();
            for (Path2 shape : shapes) {
                shape.computeBounds(extent, true);
                result.unionWith(new FloatRect(extent.left, extent.top, extent.right, extent.bottom));
            }
            result.offset(bounds.left, bounds.top);
        }
        return result.isEmpty() ? new FloatRect(bounds) : result;
    }

    /** Whether the element is drawn as one layer (its parts blended together). */
    boolean layered;

    public boolean isLayered() {
        return layered;
    }

    /** Whether the element shows a picture. */
    public boolean hasImage() {
        return fill != null;
    }

    /** Whether the element is a Group of other elements. */
    public boolean isGroup() {
        return false;
    }

    /** Whether the element holds other elements. */
    public boolean hasChildren() {
        return false;
    }

    public PathGuide getPathGuide() {
        return pathGuide;
    }

    // The point in the element's own units, as an empty rect; this stand-in lays the element at
    // the origin, so the point stays where it is.
    public Bounds mapPoint(float x, float y) {
        return new Bounds(Math.round(x), Math.round(y), Math.round(x), Math.round(y));
    }

    // The element as the writer's shape tools see it: its id, the story it is anchored in (at
    // character position anchor), its kind and locks, and its text.
    private static int lastId;
    private final int id = ++lastId;
    int anchor;
    int elementType;
    boolean inline;
    boolean locked;
    boolean belowText;
    boolean embedded;
    boolean placeholder;
    boolean visible;
    String description;
    GlyphData glyphData;
    final TextInfo textInfo = new TextInfo();
    {
        super.textInfo = textInfo;
    }

    public int getId() {
        return id;
    }

    /** The element itself, which the document holds. */
    public Element getElement() {
        return this;
    }

    public Element getDocumentElement() {
        return this;
    }

    /** The holder of the story that the element is anchored in. */
    public StoryHolder getContainer() {
        return document == null ? null : document.getStory().getContainer();
    }

    public ShapeGroup2 getGroup() {
        return document == null ? null : document.getStory();
    }

    public int getElementType() {
        return elementType;
    }

    public ShapeTypeInfo getTypeInfo() {
        return new ShapeTypeInfo(elementType);
    }

    public boolean isPicture() {
        return fill != null;
    }

    public boolean isInline() {
        return inline;
    }

    public boolean isLocked() {
        return locked;
    }

    /** The locks of the element: 1 when it may not be turned. */
    public int getLockState() {
        return locked ? 1 : 0;
    }

    public boolean isBelowText() {
        return belowText;
    }

    public boolean isEmbeddedFlag() {
        return embedded;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isGroupShape() {
        return isGroup();
    }

    /** No element of the stand-in document lies in a group. */
    public boolean isInGroup() {
        return false;
    }

    public boolean isFlipH() {
        return getFlip().isFlipH();
    }

    public boolean isFlipV() {
        return getFlip().isFlipV();
    }

    /** An element placed at its anchor's own origin. */
    public boolean isOriginAtZero() {
        FloatRect bounds = properties.getBounds();
        return bounds.left == 0f && bounds.top == 0f;
    }

    /** The element's text frame and text box: the text it holds, if any. */
    public TextInfo getTextFrame() {
        return textInfo.hasText() ? textInfo : null;
    }

    public TextInfo getTextBox() {
        return getTextFrame();
    }

    /** Whether the element keeps an object (an ink drawing's strokes) that its layout tells its bounds. */
    public final boolean hasExtra() {
        return extra != null;
    }

    public final Extra getExtra() {
        return extra;
    }

    /** The outline program of the element, whose registers its adjust handles set. */
    public GlyphData getProgram() {
        return glyphData;
    }

    public void setGlyphData(GlyphData glyphData) {
        this.glyphData = glyphData;
    }

    public void setImageFill(ImageFill fill) {
        this.fill = fill;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The size the element can take, cx by cy, or null when it cannot be sized so. */
    public FloatRect computeResizeTarget(float cx, float cy) {
        return cx > 0f && cy > 0f ? new FloatRect(0f, 0f, cx, cy) : null;
    }

    /** Moves the element's bounds by the offset. */
    public void applyOffset(ShapeOffset offset) {
        if (offset != null) {
            properties.getBounds().offset(offset.dx, offset.dy);
        }
    }

    /** The shape that stands in the text for this one: the element itself, as none is grouped. */
    public Element getTopLevelShape() {
        return this;
    }

    public TextInfo getTextObject() {
        return textInfo;
    }

    public boolean isFlippedH() {
        return isFlipH();
    }

    public boolean isFlippedV() {
        return isFlipV();
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** What an ink drawing keeps of its strokes. */
    Extra extra;

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public boolean isFlipHorizontal() {
        return isFlipH();
    }

    public boolean isFlipVertical() {
        return isFlipV();
    }

    // The element as the writer's render loop reads it.
    /** The paint whose colour the element is drawn in on a layer (a revision's colour), opaque black at first. */
    android.graphics.Paint paintHolder;
    /** The element's hyperlink target, or null. */
    String link;
    ElementStyle style;

    public android.graphics.Paint getPaintHolder() {
        if (paintHolder == null) {
            paintHolder = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paintHolder.setColor(0xFF000000);
        }
        return paintHolder;
    }

    public String getLink() {
        return link;
    }

    public ElementStyle getStyle() {
        return style;
    }

    /** The picture fill of the shape (its fill paint when that is a picture), or null. */
    public BitmapFill getBitmapFill() {
        return fillPaint instanceof BitmapFill ? (BitmapFill) fillPaint : null;
    }

    /** Nothing of the element shows: no fill, picture, line or text. */
    public boolean isBlank() {
        return fill == null && fillPaint == null && lineStyle == null && !textInfo.hasText();
    }

    /** A figure: an embedded object that an exporter draws as a picture. */
    public boolean isFigure() {
        return exporter != null;
    }

    // The element as the element renderer reads it.
    @Override
    public ImageFill getImageFill() {
        return fill;
    }

    @Override
    public ShadowStyle getShadowStyle() {
        return effectStyle instanceof ShadowStyle ? (ShadowStyle) effectStyle : null;
    }

    @Override
    public ElementStyle getElementStyle() {
        return style;
    }
}
