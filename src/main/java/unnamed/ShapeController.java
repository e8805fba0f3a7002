package unnamed;

import java.io.File;

/**
 * The writer editor's shapes: the selection of shapes (SelectionManager) and its controller
 * (ShapeController2), and the making and inserting of new shapes and pictures, each insertion one
 * undo step.
 */
public final class ShapeController {
    public final SelectionManager selection;
    private final ShapeController2 controller;

    public ShapeController(Selection2 document, EditView view) {
        selection = new SelectionManager(document.getPrimaryDocument(), document.getRange());
        controller = new ShapeController2(document, view, selection);
    }

    public ShapeController2 getController() {
        return controller;
    }

    /** The kind of object that the selection holds: an inline or a floating shape, or none. */
    public ElementType getElementType() {
        ShapeItem item = selection.getShape(0);
        if (item == null) {
            return ElementType.NORMAL;
        }
        return item.shape.isInline() ? ElementType.INLINESHAPE : ElementType.SHAPE;
    }

    /** A new shape of the given type in the document, with props and bounds. */
    public Element createElement(int type, FloatRect bounds, ShapeProperties props) {
        Element shape = new Element(selection.getPrimaryDocument().getDocument());
        shape.elementType = type;
        shape.flipState = new FlipState();
        ShapeProperties own = shape.getProperties();
        own.setBounds(new FloatRect(bounds));
        own.setOrderIndex(props.getOrderIndex());
        own.setLayerIndex(props.getLayerIndex());
        own.setFillType(props.getFillType());
        shape.inline = props.getFillType() == 0 && props.getOrderIndex() == 0;
        return shape;
    }

    /** A group of the strokes of an ink drawing: a shape of the given type over bounds. */
    public Element createGroup(int type, BoundsRect bounds, ShapeProperties props) {
        return createElement(type, bounds, props);
    }

    /** Puts shape in the text at cp, as one undo step named name. */
    public void insertElement(int cp, Element shape, String name) {
        shape.anchor = cp;
        shape.setIndex(cp);
        InsertShapeCommand command = new InsertShapeCommand(shape, null);
        command.execute();
        DocumentState2 undo = selection.getUndoManager();
        undo.record(command);
        undo.commitUndo(name, true);
    }

    public void insertGroup(int cp, Element group, String name) {
        insertElement(cp, group, name);
    }

    /** The properties of a shape placed by a hit of snapX by snapY: in front of the text. */
    public static ShapeProperties propertiesFor(int snapX, int snapY, FloatRect bounds) {
        ShapeProperties props = new ShapeProperties();
        props.setBounds(new FloatRect(bounds));
        props.setOrderIndex(snapX == 3 ? 1 : 0);
        props.setLayerIndex(snapY == 3 ? 1 : 0);
        props.setFillType(3);
        return props;
    }

    /** The properties of a grid of w by h cells over bounds, which an ink drawing is placed by. */
    public static ShapeProperties gridLayout(int w, int h, BoundsRect bounds) {
        return propertiesFor(w, h, bounds);
    }

    /** The properties of a new picture: floating, with the text around it. */
    public static ShapeProperties defaultPropertiesFor(FloatRect bounds) {
        ShapeProperties props = new ShapeProperties();
        props.setBounds(new FloatRect(bounds));
        props.setOrderIndex(1);
        props.setLayerIndex(1);
        props.setFillType(2);
        return props;
    }

    /**
     * The place of the picture file in the document's pictures, added when add is set; -1 when the
     * file cannot be read or is not there.
     */
    public static int findPictureIndex(String path, Document document, boolean add) {
        if (path == null || !new File(path).canRead()) {
            return -1;
        }
        return document.findPicture(path, add);
    }

    /** What the shape previews are drawn with. */
    public RenderContext2 getRenderContext() {
        return new RenderContext2();
    }
}
