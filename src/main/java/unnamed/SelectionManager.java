package unnamed;

import java.util.Vector;

/**
 * Holds the selected shapes and the shared drag state (editMode, activeShape, hitPosition,
 * dragOrigin, dirty) that the editing tools read and write through their owner reference. Undo
 * work goes through the document's undo manager: recording is switched on or off, changes are
 * committed under a name, or rolled back. rotateBy saves each shape's rotation, rotates all shapes
 * under the layout lock, records a rotation command and a wrap update per shape, and commits once.
 * Wrap updates run through WrapCommand, which executes at once and is recorded in history only
 * when asked.
 */
public final class SelectionManager extends HitTester {

    public ResizeHelper resizeHelper = null;
    public WrapHelper wrapHelper = null;

    /**
     * Insertion order matters: index 0 decides getPrimaryDocument, getWrapMode and isLocked, and
     * savedRotations is aligned with it by index.
     */
    public final Vector<ShapeItem> selectedShapes = new Vector<ShapeItem>();
    public EditType editMode = EditType.type_none;

    FloatPoint dragOrigin = new FloatPoint();

    public Element anchorShape = null;

    protected ShapeGroup2 document;
    protected LayoutModel contentModel;

    ScaleShapeTool rotateTool;
    ClipEditor clipEditor = null;
    MoveTool moveTool;

    /**
     * Set by rotateAll and by clip drags; finishRotate and ClipEditor.commitClip choose between
     * recording and rolling back on it.
     */
    boolean dirty = false;
    float rotationAngle = 0f;
    /**
     * Same indexes as selectedShapes. Entries for null items stay null, and the selection must not
     * change between capture and saveRotations.
     */
    Vector<Float> savedRotations;

    // Get the elements to the editor
    public final ShapeItem getShape(int index) {
        // Returns null for an index outside the selection.
        ShapeItem item = null;
        if (index >= 0 && index < selectedShapes.size()) {
            item = selectedShapes.elementAt(index);
        }
        return item;
    }

    public final void commitUndo (String dc, boolean reshow)
    {
        DocumentState2 undoMgr = getUndoManager();
        undoMgr.commitUndo(dc, reshow);
    }

    @Override
    public final int getMaxHandles()
    {
        return selectedShapes.size();
    }

    @Override
    public final EditType getEditType()
    {
        return editMode;
    }
    public HitArea hitPosition = HitArea.None;
    public ShapeItem activeShape = null;

    /**
     * Null is ignored, and so is a shape whose element id is already selected. The check is a
     * linear scan.
     */
    public final void addShape(ShapeItem shape) {
        if (shape == null) {
            return;
        }
        int count = selectedShapes.size();
        for (int i = 0; i < count; i++) {
            ShapeItem item = selectedShapes.elementAt(i);
            if (item.shape.getId() == shape.shape.getId()) {
                return;
            }
        }
        selectedShapes.add(shape);
    }

    public SelectionManager(ShapeGroup2 document, Range range) {
        this.document = document;
        rotateTool = new ScaleShapeTool(this);
        adjustTool = new AdjustTool(this);
        moveTool = new MoveTool(this);
    }

    /**
     * contentModel is set only here, not by the constructor, and only for a non-null document.
     */
    public final void setDocument(ShapeGroup2 document) {
        this.document = document;
        if (document != null) {
            contentModel = document.getLayoutModel();
        }
    }

    public final void cancel() {
        getUndoManager().rollback();
    }

    public final void cancel(boolean revert) {
        DocumentState2 undoMgr = getUndoManager();
        undoMgr.discard(false);
    }

    public final ShapeGroup2 getLayoutView() {
        return document.getLayoutView();
    }

    public final DocumentState2 getUndoManager() {
        return document.getUndoManager();
    }

    /**
     * Uses the first selected shape's group so that every step of one operation targets the same
     * document; with no selection it falls back to the stored document.
     */
    public final ShapeGroup2 getPrimaryDocument() {
        if (selectedShapes.size() > 0) {
            // Get shape zero document to make sure we use the same shape
            // document for all operations
            Element element = selectedShapes.get(0).shape.getDocumentElement();
            return element.getGroup();
        }
        return document;
    }


   protected static void applyStep(Element shape,
                                      int wrap,
                                      boolean record)
    {
        ShapeGroup2 doc = shape.getGroup();
        // The command covers the single position [cp, cp+1) of the shape in its group.
        int cp = ShapeIndexer.indexOf(doc, shape);
        WrapCommand cmd = new WrapCommand(doc, cp, cp + 1, wrap);
        // Executed at once; history gets it only when record is true.
        cmd.execute();
        if (record) {
            doc.getUndoManager().getHistory().record(cmd);
        }

    }

    private void applyToAll(int wrap, boolean record) {
        int count = selectedShapes.size();
        for (int i = 0; i < count; i++) {
            ShapeItem si = selectedShapes.elementAt(i);
            if (si != null) {
                Element shape = si.shape.getDocumentElement();
                applyStep(shape, wrap, record);
            }
        }
    }

    protected static void updateWrap(Element shape,
                                              boolean record) {
        applyStep(shape, 16, record);
    }

    protected final void applyWrapTo(boolean record) {
        applyToAll(16, record);
    }

    /**
     * One PropertyCommand per non-null item, from its saved angle to its current one, so
     * savedRotations must be filled first.
     */
    private void saveRotations() {
        int count = selectedShapes.size();
        for ( int i = 0; i < count; i++) {
            ShapeItem si = selectedShapes.elementAt(i);
            if ( si != null) {
                Element element = si.shape.getDocumentElement();
                PropertyCommand cmd = new PropertyCommand(element,
                        24,
                        savedRotations.elementAt(i),
                        element.getProperties().getRotation());
                getUndoManager().record(cmd);
            }
        }
    }

    private boolean rotateAll(float rotation) {
        boolean ret = false;
        ProgramLock pl = getLayoutView().lock();
        try {
            int count = selectedShapes.size();
            if (count != 0) {
                ret = true;
                for (int i = 0; i < count; i++) {
                    ShapeItem si = selectedShapes.elementAt(i);
                    if (si != null) {
                        Element shape = si.shape.getDocumentElement();
                        // The angle is truncated to int and the sum cast back by +=. For 350.7
                        // plus 20.5: 350 + 20.5 gives 370, and % 360 gives 10. For 10 plus -30,
                        // the result -20 stays negative, because Java's % keeps the sign.
                        int curAngle = (int) shape.getProperties().getRotation();
                        curAngle += rotation;
                        curAngle = curAngle % 360;
                        dirty = true;
                        shape.getProperties().setRotation(curAngle);
                    }
                }
                applyToAll(15, false);
            }
        } finally {
            pl.unlock();
        }
        return ret;
    }

    /**
     * Applies a wrap value to a position range of one group; redo simply runs the edit again.
     */
    static final class WrapCommand extends UndoableCommand {
        ShapeGroup2 document;
        int start;
        int end;
        int wrapMode;
        public WrapCommand(ShapeGroup2 doc, int start, int end, int wrap) {
            this.document = doc;
            this.start = start;
            this.end = end;
            wrapMode = wrap;
        }

        @Override
        public final void redo() {
            execute();
        }

        @Override
        public final void execute() {
            SubdocumentLayoutTarget target = ShapeEdits.createRangeEdit(
                    document, start, end - start,
                    6, wrapMode);

            document.apply(target);
            target.finish();
        }

    }

    /**
     * Returns the previous anchor so callers can restore it.
     */
    public final Element swapAnchor (Element anchor) {
        Element old = anchorShape;
        anchorShape = anchor;
        return old;
    }

   /**
    * Created on first request and reused afterwards.
    */
   public final ClipEditor getClipEditor(){
        if (clipEditor == null) {
            clipEditor = new ClipEditor(this);
        }
        return clipEditor;
    }

    /**
     * Acts only with a selection in rotation mode. With changes, it records the angles and
     * recorded wrap updates and commits; otherwise it rolls back.
     */
    public final boolean finishRotate() {
        boolean ret = false;
        if (selectedShapes.size() != 0 && editMode == EditType.type_rotation) {
            ret = true;
            if (dirty) {
                saveRotations();
                applyToAll(16, true);

                commitUndo("rotate shape", false);
            } else {
                getUndoManager().rollback();
            }
        }
        return ret;
    }

    public final WrapType getWrapMode()
    {
        WrapType ret = WrapType.None;
        if (selectedShapes.size() == 0) {
            return ret;
        }
        ShapeItem item = selectedShapes.elementAt(0);
        if (item == null) {
            return ret;
        }
        // Inline shapes win over the fill-type mapping; a fill type not listed gives None.
        if (item.shape.isInline()) {
            ret = WrapType.Inline;
        } else {
            Element shape = item.shape;
            switch (shape.getProperties().getFillType())
            {
                case 0:
                case 2:
                    ret = WrapType.Square;
                    break;
                case 1:
                    ret = WrapType.TopBottom;
                    break;
                case 3:
                    if (shape.isBelowText()) {
                        ret = WrapType.BottomOfText;
                    } else {
                        ret = WrapType.TopOfText;
                    }
                    break;
                case 4:
                    ret = WrapType.Tight;
                    break;
                case 5:
                    ret = WrapType.Through;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    public ScaleShapeTool getRotateTool() {
        if (rotateTool == null) {
            rotateTool = new ScaleShapeTool(this);
        }
        return rotateTool;
    }

    public final void delete() {
        if (selectedShapes.size() == 0) {
            return;
        }
        // Uses the primary document's undo manager, with recording switched on, so the whole loop
        // is committed as one "delete shape" step before the selection is cleared.
        DocumentState2 undoMgr = undoManager();
        undoMgr.setRecording(true);
        int count = selectedShapes.size();
        for (int i = 0; i < count; i++) {
            ShapeItem item = selectedShapes.elementAt(i);
            if (item != null) {
                ShapeGroup2 doc = getPrimaryDocument();
                ShapeRangeUtil.insertShapeAt(doc, item.shape, item.getLinkedShape());
            }
        }
        undoMgr.commitUndo("delete shape", true);

        selectedShapes.clear();
    }

    public final void rotateBy(float rotation) {
        if (selectedShapes.size() == 0) {
            return;
        }
        // Recording is on before any change so that the following commands are all kept, and then
        // committed together as one "rotate shape" step.
        setRecording(true);
        int count = selectedShapes.size();
        savedRotations = new Vector<Float>();
        savedRotations.setSize(count);
        for (int i = 0; i < count; i++) {
            ShapeItem item = selectedShapes.elementAt(i);
            if (item != null) {
                Element shape = item.shape.getDocumentElement();
                savedRotations.set(i, shape.getProperties().getRotation());
            }
        }
        rotateAll(rotation);
        saveRotations();
        applyWrapTo(true);
        commitUndo("rotate shape", true);
    }

    public final boolean isLocked() {
        boolean ret = false;
        if (selectedShapes.size() > 0) {
            // Only the first selected shape is checked.
            Element element = selectedShapes.elementAt(0).shape;
            return element.isLocked();
        }

        return ret;
    }

    public final void setRecording(boolean mode) {
            DocumentState2 state = getUndoManager();
            state.setRecording(mode);
    }

    public AdjustTool adjustTool;


    /** The undo steps of the selection's document, which a shape insertion is grouped in. */
    public final DocumentState2 undoManager() {
        return getPrimaryDocument().getUndoManager();
    }

    /** The story being edited, whose lock a drag holds. */
    public final ShapeGroup2 getEditSession() {
        return getPrimaryDocument();
    }
}
