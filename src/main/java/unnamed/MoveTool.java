package unnamed;

/**
 * Moves selected shapes within the text: changes how a shape sits in the text (its wrap), putting
 * a floating shape at (x, y) from its anchor, with undo.
 */
public final class MoveTool extends ShapeTool {
    public MoveTool(SelectionManager selectionManager) {
        super(selectionManager);
    }

    /**
     * Gives the shape the wrap wrapType; a floating one is placed at (x, y) from its anchor.
     * Returns the shape's range in its story (start in the upper 32 bits), or null when the story
     * does not hold it.
     */
    public Long applyWrapType(ShapeItem item, WrapType wrapType, int orderIndex, int layerIndex, float x, float y) {
        Element shape = item.shape;
        ShapeGroup2 story = selectionManager.getPrimaryDocument();
        int cp = ShapeIndexer.indexOf(story, shape);
        if (cp < 0) {
            return null;
        }
        ShapeProperties props = shape.getProperties();
        DocumentState2 undo = selectionManager.getUndoManager();
        boolean wasInline = shape.inline;
        int oldWrap = props.getFillType();
        boolean oldBelow = shape.belowText;
        FloatRect oldBounds = new FloatRect(props.getBounds());
        shape.inline = wrapType == WrapType.Inline;
        shape.belowText = wrapType == WrapType.BottomOfText;
        props.setFillType(WrapCodes.toWrapCode(wrapType));
        if (!shape.inline) {
            ShapeRangeUtil.setShapePosition(shape, x, y, orderIndex, layerIndex);
        }
        undo.record(new WrapChange(shape, wasInline, oldBelow, oldWrap, oldBounds));
        SelectionManager.updateWrap(shape, false);
        return RangeFactory.create(cp, cp + 1);
    }

    /** Takes a wrap change back: the shape's place in the text, wrap code and bounds. */
    static final class WrapChange extends Command {
        final Element shape;
        final boolean inline;
        final boolean belowText;
        final int wrap;
        final FloatRect bounds;
        boolean newInline;
        boolean newBelowText;
        int newWrap;
        FloatRect newBounds;

        WrapChange(Element shape, boolean inline, boolean belowText, int wrap, FloatRect bounds) {
            this.shape = shape;
            this.inline = inline;
            this.belowText = belowText;
            this.wrap = wrap;
            this.bounds = bounds;
        }

        @Override
        public void execute() {
            set(newInline, newBelowText, newWrap, newBounds);
        }

        @Override
        public void undo() {
            newInline = shape.inline;
            newBelowText = shape.belowText;
            newWrap = shape.getProperties().getFillType();
            newBounds = new FloatRect(shape.getProperties().getBounds());
            set(inline, belowText, wrap, bounds);
        }

        private void set(boolean inline, boolean belowText, int wrap, FloatRect bounds) {
            shape.inline = inline;
            shape.belowText = belowText;
            shape.getProperties().setFillType(wrap);
            shape.getProperties().setBounds(new FloatRect(bounds));
        }
    }
}
