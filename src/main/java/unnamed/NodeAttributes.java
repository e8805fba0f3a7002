package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a slide as its layers read it: type 0 a group of child elements, 1 a text box,
 * 2 a picture, 3 a line, 4 a media or linked element.
 */
public class NodeAttributes {
    public int type;
    /** The element's id on its page. */
    public int id;
    public boolean hidden;
    public boolean selected;
    /** A placeholder of a layout or master, which the slides fill with their own content. */
    public boolean placeholder;
    public int zOrder;
    public ItemSpec.Info info;
    public ElementContent content;
    public Geometry geometry;
    public ShapeTextFrame textFrame;
    public final Attributes rawProperties = new Attributes();
    public final List<NodeAttributes> children = new ArrayList<>();
    /** The group that holds this element, null at the top of a page. */
    public NodeAttributes parent;
    /** The page (slide, layout or master) the element lies on. */
    public Page page;
    /** Where the text was last laid out, in document units; null until then. */
    public RectF textBounds;

    /** The shape outline the text is fitted to (preset and adjust guides); null for none. */
    public ShapeSpec shapeSpec = new ShapeSpec();

    public NodeAttributes(int type) {
        this.type = type;
    }

    public final int type() {
        return type;
    }

    public final int getId() {
        return id;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isPlaceholder() {
        return placeholder;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean hasInfo() {
        return info != null;
    }

    /** The element's kind as its layer records it; an element without one is of kind 0. */
    public final ItemSpec.Info getInfo() {
        return info != null ? info : new ItemSpec.Info(0);
    }

    public final boolean isRotated() {
        return geometry != null && geometry.getRotation() % (360 * 60000) != 0;
    }

    public final int getChildCount() {
        return children.size();
    }

    public final NodeAttributes getChild(int index) {
        return children.get(index);
    }

    public final Attributes getRawProperties() {
        return rawProperties;
    }

    public final Geometry getGeometry() {
        return geometry;
    }

    public final ShapeTextFrame getTextFrame() {
        return textFrame;
    }

    public final ElementContent getContent() {
        return content;
    }

    public final int getZOrder() {
        return zOrder;
    }

    public final NodeAttributes getParent() {
        return parent;
    }

    /** The element's place, size and turn. */
    public final Geometry getTransform() {
        return geometry;
    }

    /** A group turns the elements it holds with it. */
    public final boolean appliesRotation() {
        return !children.isEmpty() && geometry != null;
    }

    public final boolean hasText() {
        return textFrame != null && textFrame.body != null && !textFrame.body.paragraphs.isEmpty();
    }

    public final ShapeTextBody getTextBody() {
        return textFrame.body;
    }

    public final Page getSlide() {
        return page;
    }

    public final RectF getTextBounds() {
        return textBounds;
    }

    public final ShapeSpec getShapeSpec() {
        return shapeSpec;
    }

    /** The text body's own body properties, inherited ones filled in. */
    public final BodyProperties getBodyPr() {
        return getTextBody().getTextProperties(true);
    }

    /** Moves the four edges of the box (and its text bounds) by the given deltas. */
    public final void setInsets(int left, int top, int right, int bottom) {
        if (geometry != null) {
            geometry.origin = new Point2(geometry.origin.getX() + left, geometry.origin.getY() + top);
            geometry.size.width += right - left;
            geometry.size.height += bottom - top;
        }
        if (textBounds != null) {
            textBounds.set(textBounds.left + left, textBounds.top + top, textBounds.right + right, textBounds.bottom + bottom);
        }
    }

    /** A sound or video: a type 4 element that holds neither a table (1) nor a linked element (3). */
    public final boolean isMedia() {
        return type == 4 && (content == null || (content.type() != 1 && content.type() != 3));
    }

    /** The id of the element's own shape properties in ShapePropsPool; -1 for none. */
    public int propsId = -1;
    /** The element's references into its theme's fill and line styles; null for none. */
    public ResourceRef resourceRef;
    /** The index of a media element's file in its slide show's string table. */
    public int mediaIndex;
    public boolean flagA;
    public boolean flagB;

    public final boolean hasPropsRef() {
        return propsId >= 0 && ShapePropsPool.resolve(propsId) != null;
    }

    public final int getPropsId() {
        return propsId;
    }

    /** Whether the element's own properties give it a line. */
    public final boolean hasStyleRef() {
        return hasPropsRef() && ShapePropsPool.resolve(propsId).hasLine();
    }

    public final boolean hasResourceRef() {
        return resourceRef != null;
    }

    public final ResourceRef getResourceRef() {
        return resourceRef;
    }

    public final int getMediaIndex() {
        return mediaIndex;
    }

    public final boolean isFlagA() {
        return flagA;
    }

    public final boolean isFlagB() {
        return flagB;
    }
}
