package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * The view of a writer document. Each paragraph is a node of the shape tree, a plain box below the
 * one before it that holds the paragraph's lines, and the shape renderer places and draws it. What
 * is typed, on a keyboard or the soft keyboard, goes into the document through the writer's editor
 * (its input part and its mirror of the text).
 */
public class DocumentView extends View implements EditView, DocumentModel {
    private final Document document;
    private final EditState editState = new EditState();
    /** The part of the document that the view shows: all of the view, since it does not scroll. */
    public final Rect visibleRect = new Rect();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The text's size at zoom 1. */
    private final float baseTextSize;
    /** The selected text's background: the selection handles' blue, light. */
    private final Paint selectionPaint = new Paint();
    private final TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();

    public DocumentView(Context context, Document document) {
        super(context);
        this.document = document;
        baseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(baseTextSize);
        setFocusableInTouchMode(true);
        selectionPaint.setColor(0x550887F0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        visibleRect.set(0, 0, w, h);
    }

    public Document getDocument() {
        return document;
    }

    /** The view has read its document once it is made. */
    public boolean isLoaded() {
        return document != null;
    }

    /** Typed text goes straight into the document, so no edits wait to reach it. */
    public boolean hasPendingEdits() {
        return false;
    }

    public EditState getEditState() {
        return editState;
    }

    /** Forgets the view's state of the document (its editing). */
    public void clearState() {
        editState.setActive(false);
    }

    /** A document in the app's temporary folder is a copy that the app made. */
    public boolean isTemporary() {
        String path = document.getPath();
        return path != null && path.startsWith(OfficeApp.getInstance().getPathStorage().getTempDirectory());
    }

    /** Whether the view is in editing. */
    public static class EditState {
        private boolean active;

        public boolean isActive(boolean checkSelection, boolean checkInput) {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /** The height of the document's text laid out at width, with its margins. */
    public int getContentHeight(int width) {
        float margin = paint.getTextSize();
        int textWidth = Math.max(1, (int) (width - 2 * margin));
        float height = 2 * margin;
        for (String paragraph : document.getText().toString().split("\n", -1)) {
            height += layOut(paragraph, textWidth).getHeight();
        }
        return (int) height;
    }

    /**
     * One paragraph laid out by the text layout in the view's font, size and colour: the editor's
     * section lays the document out through it, and the view's hit tests find the text there.
     */
    Layout layOut(String text, int width) {
        TextParagraph paragraph = new TextParagraph();
        paragraph.text = paragraph.plainText = text;
        paragraph.defaultRun.fontSize = paint.getTextSize();
        paragraph.defaultRun.color = paint.getColor();
        return layoutBuilder.createLayout(new RectF(0, 0, width, 0), paint, paragraph, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The editor's page drawer draws the page and the laid-out text; the view draws the
        // selection over it.
        EditorContext2 core = getParent() instanceof EditorView ? ((EditorView) getParent()).getCore() : null;
        if (core != null) {
            for (Line line : core.view.getLayoutDocument().lines) {
                LayoutStrategy.placeObjects(line, line.startOffset + line.length >= document.getText().length(), document.getShapes());
            }
            document.getContent().getContext().setCanvasHolder(new CanvasHolderImpl(canvas));
            core.renderer.context.resourceLookup = core.renderer.context.pictureSource = document;
            core.renderer.setPage(getWidth(), getHeight(), core.theme);
            core.renderer.drawNormal(canvas, visibleRect);
        }
        float margin = paint.getTextSize();
        int width = Math.max(1, (int) (getWidth() - 2 * margin));
        float top = margin;
        // Only the selection's ends are drawn from: locating its handles would lay the text out again.
        Selection2 selection = editorSelection();
        int selectionStart = selection == null ? 0 : selection.getStart();
        int selectionEnd = selection == null ? 0 : selection.getEnd();
        int start = 0;
        for (String paragraph : document.getText().toString().split("\n", -1)) {
            // The render loop drew the text: only the selection is left, so no paragraph past its end is laid out.
            if (selectionEnd <= Math.max(selectionStart, start)) {
                break;
            }
            Layout lines = layOut(paragraph, width);
            highlight(canvas, lines, margin, top, selectionStart - start, selectionEnd - start);
            top += lines.getHeight();
            start += paragraph.length() + 1;
        }
        drawShapes(canvas);
    }

    /** Fills the selected part of the paragraph's lines (at left, top; from start to end in it) over its text. */
    private void highlight(Canvas canvas, Layout lines, float left, float top, int start, int end) {
        int length = lines.getText().length();
        if (end > start && end > 0 && start < length) {
            Path selected = new Path();
            lines.getSelectionPath(Math.max(0, start), Math.min(end, length), selected);
            selected.offset(left, top);
            canvas.drawPath(selected, selectionPaint);
        }
    }

    /** The editor's selection as laid out; its ends are not laid out while the view is in no editor. */
    public SelectionRange getSelectionRange() {
        Selection2 selection = editorSelection();
        if (selection == null) {
            return new SelectionRange(document::getText, 0, 0, null, null);
        }
        int start = selection.getStart();
        int end = selection.getEnd();
        return new SelectionRange(document::getText, start, end, locate(start), locate(end));
    }

    /** The selection of the editor that shows the view, or null while it is in none. */
    private Selection2 editorSelection() {
        if (!(getParent() instanceof EditorView) || ((EditorView) getParent()).getCore() == null) {
            return null;
        }
        return ((EditorView) getParent()).getCore().selection;
    }

    /** Where the text position at stands as laid out: its x in its line and the line's top and bottom. */
    private SelectionHandle locate(int at) {
        LaidParagraph paragraph = paragraphAt(at, Float.NaN);
        int offset = Math.max(0, Math.min(at - paragraph.start, paragraph.lines.getText().length()));
        int line = paragraph.lines.getLineForOffset(offset);
        return new SelectionHandle(paragraph.left + paragraph.lines.getPrimaryHorizontal(offset),
                paragraph.top + paragraph.lines.getLineTop(line), paragraph.top + paragraph.lines.getLineBottom(line));
    }

    /** A paragraph laid out where the view shows it: its lines, its first position in the text, its top and left. */
    private static final class LaidParagraph {
        Layout lines;
        int start;
        float top;
        float left;
    }

    /**
     * The paragraph that holds the text position at, or (for a y that is a number) the one that
     * the y falls in; the last paragraph when none does.
     */
    private LaidParagraph paragraphAt(int at, float y) {
        float margin = paint.getTextSize();
        int width = Math.max(1, (int) (getWidth() - 2 * margin));
        LaidParagraph paragraph = new LaidParagraph();
        paragraph.top = margin;
        paragraph.left = margin;
        String[] paragraphs = document.getText().toString().split("\n", -1);
        for (int i = 0; i < paragraphs.length; i++) {
            paragraph.lines = layOut(paragraphs[i], width);
            boolean found = Float.isNaN(y) ? at <= paragraph.start + paragraphs[i].length() : y < paragraph.top + paragraph.lines.getHeight();
            if (found || i == paragraphs.length - 1) {
                return paragraph;
            }
            paragraph.top += paragraph.lines.getHeight();
            paragraph.start += paragraphs[i].length() + 1;
        }
        return paragraph;
    }

    /** The text is laid out again at the zoom: its size and margins grow with it. */
    public void setZoom(float zoom) {
        paint.setTextSize(baseTextSize * zoom);
        invalidate();
    }

    /** The document as laid out, in document units. */
    @Override
    public void getBounds(ScratchRect rect) {
        rect.set(0, 0, Units.fromPixels(getWidth()), Units.fromPixels(getHeight()));
    }

    /** The text runs in one column with no pages. */
    @Override
    public PageRef getCurrentPage() {
        return null;
    }

    @Override
    public HandleInfo findPage(Object document, int pageIndex) {
        return null;
    }

    /** The document's one section, its text a margin (one text size) in from each side. */
    public MarginInfo getSectionAt(int position) {
        float margin = Units.fromPixels(paint.getTextSize());
        return new MarginInfo(margin, margin);
    }

    /** The body's story, whatever the id: the plain document has one. */
    public ShapeGroup2 getShapeGroup(int id) {
        return new ShapeGroup2(document.getText());
    }

    /**
     * What the point (in the view's coordinates) hits: a shape over the text, or else the text
     * position nearest to it, on its line.
     */
    public HitResult hitTest(float x, float y) {
        HitResult shape = hitShape(x, y);
        if (shape != null) {
            return shape;
        }
        LaidParagraph paragraph = paragraphAt(-1, y);
        int line = paragraph.lines.getLineForVertical((int) (y - paragraph.top));
        HitResult hit = new HitResult();
        hit.setLocation(0, paragraph.start + paragraph.lines.getOffsetForHorizontal(line, x - paragraph.left));
        // A paragraph is laid out without its mark, so no hit lies on the mark after a line.
        hit.line = hit.anchor = new Line();
        return hit;
    }

    /** The text position nearest to the point, for a selection handle dragged there. */
    public HitResult hitTestNear(int x, int y, boolean end, boolean inText) {
        return hitTest(x, y);
    }

    /** The writer's part that takes the typing, once the view is in the writer's editor. */
    private EditorInputController inputController() {
        return getParent() instanceof EditorView ? ((EditorView) getParent()).getInputController() : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page keys scroll the editor by most of a screen, up or down.
        if ((keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
                && getParent() instanceof EditorView && ((EditorView) getParent()).getCore() != null) {
            PageScrollHelper.scrollByPage(((EditorView) getParent()).getCore(), true, keyCode == KeyEvent.KEYCODE_PAGE_UP);
            return true;
        }
        EditorInputController input = inputController();
        KeyListener keys = input == null ? null : input.getKeyListener();
        if (keys != null && keys.onKeyDown((View) getParent(), input.getEditable(), keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EditorInputController input = inputController();
        KeyListener keys = input == null ? null : input.getKeyListener();
        if (keys != null && keys.onKeyUp((View) getParent(), input.getEditable(), keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shapeOverlay != null && onShapeTouch(event)) {
            return true;
        }
        // A drag that no shape takes scrolls the editor, measured where the editor shows it.
        MotionEvent inEditor = MotionEvent.obtain(event);
        inEditor.offsetLocation(getLeft() - ((View) getParent()).getScrollX(), getTop() - ((View) getParent()).getScrollY());
        getGestureDetector().onTouchEvent(inEditor);
        inEditor.recycle();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        EditorInputController input = inputController();
        return input == null ? null : input.onCreateInputConnection(outAttrs);
    }

    // The view as the writer's shape tools see it (EditView): shapes are measured in points from
    // the anchor point of the paragraph that holds them, and drawn over the text.

    /** The margin around the text, in pixels. */
    public float getTextMargin() {
        return paint.getTextSize();
    }

    @Override
    public float getPixelsPerInch() {
        return 1f;
    }

    @Override
    public float getZoom() {
        return 1f;
    }

    @Override
    public EditView getLayoutView() {
        return this;
    }

    @Override
    public HitTestable getHitTester() {
        return hitTester;
    }

    @Override
    public EditorView.LayoutInfo getViewSettings() {
        return ((EditorView) getParent()).getViewContext().layoutInfo;
    }

    @Override
    public EditView getRenderer() {
        return this;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    /** The top-left of the paragraph holding text position at, which its shapes are placed from, in points. */
    public FloatPoint anchorPoint(int at) {
        LaidParagraph paragraph = paragraphAt(at, Float.NaN);
        return new FloatPoint(Units.fromPixels(paragraph.left), Units.fromPixels(paragraph.top));
    }

    /** Where a shape is drawn, in points: its bounds from its anchor point. */
    public FloatRect shapeBounds(Element shape) {
        FloatPoint anchor = anchorPoint(shape.anchor);
        FloatRect bounds = new FloatRect(shape.getProperties().getBounds());
        bounds.offset(anchor.x, anchor.y);
        return bounds;
    }

    /** The text position nearest a point given in points. */
    private int positionAt(float x, float y) {
        float py = Units.toPixels(y);
        LaidParagraph paragraph = paragraphAt(-1, py);
        int line = paragraph.lines.getLineForVertical((int) Math.max(0, py - paragraph.top));
        return paragraph.start + paragraph.lines.getOffsetForHorizontal(line, Units.toPixels(x) - paragraph.left);
    }

    /** The view's hit tests, in points: text positions, their anchor points and the shapes. */
    private final HitTestable hitTester = new HitTestable() {
        @Override
        public boolean hitTestPoint(float x, float y, int xAlign, int yAlign, int hitMethod, int recommendCp,
                                    boolean virtualHit, boolean isFirstHit, HitResult2 result, HitPosition snap) {
            result.hitIndex = positionAt(x, y);
            FloatPoint anchor = anchorPoint(result.hitIndex);
            result.point.set(anchor.x, anchor.y);
            result.target = new LayerRef();
            result.target.bounds.set(anchor.x, anchor.y, Units.fromPixels(getWidth() - paint.getTextSize()), Units.fromPixels(getHeight()));
            return true;
        }

        @Override
        public boolean hitTestIndex(int xAlign, int yAlign, HitResult2 result) {
            if (result.target == null) {
                return false;
            }
            FloatPoint anchor = anchorPoint(result.hitIndex);
            result.point.set(anchor.x, anchor.y);
            return true;
        }

        @Override
        public boolean hitTestNode(Element shape, float targetY, HitResult2 result) {
            if (!document.holdsShape(shape)) {
                return false;
            }
            result.hitIndex = shape.anchor;
            result.target = new LayerRef();
            FloatRect bounds = shapeBounds(shape);
            result.target.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            return true;
        }
    };

    // The shapes of the document: drawn over the text, touched through the editor's shape overlay.
    private ShapeHandleOverlay shapeOverlay;
    private EditorContext2 shapeContext;
    private MotionEvent shapeDown;
    private boolean shapeTouch;
    private float lastX;
    private float lastY;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollDetector scrollDetector;

    /** Joins the view to the editor's shape editing: the overlay takes the touches on shapes. */
    public void setShapeOverlay(EditorContext2 editorContext, ShapeHandleOverlay overlay) {
        shapeContext = editorContext;
        shapeOverlay = overlay;
    }

    public HitTestHelper getHitHelper() {
        return new HitTestHelper(hitTester);
    }

    /** The detector that scrolls the editor with drags that no shape takes. */
    public ScrollDetector getGestureDetector() {
        if (scrollDetector == null) {
            scrollDetector = new ScrollDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (getParent() instanceof EditorView) {
                        EditorView editor = (EditorView) getParent();
                        // Past the document's end the info flow below it takes the drag.
                        InfoFlowHost flow = editor.getCore() == null ? null : editor.getCore().core.getInfoFlowHost();
                        if (flow == null || !flow.onScroll(e1, e2, distanceX, distanceY)) {
                            editor.scrollVertically(distanceY);
                        }
                    }
                    return true;
                }
            });
        }
        return scrollDetector;
    }

    /** A gesture detector that also takes a scroll handed to it by the part that began the drag. */
    public static final class ScrollDetector extends GestureDetector {
        private final GestureDetector.OnGestureListener listener;

        ScrollDetector(Context context, GestureDetector.OnGestureListener listener) {
            super(context, listener);
            this.listener = listener;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return listener.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /** The caret follows a moved shape; the stand-in caret stays where the selection is, so only the view is drawn again. */
    public void moveCursor(int x, int y, int flags) {
        invalidate();
    }

    /** What draws the shapes: the view itself. */
    public DocumentView getShapeRenderer() {
        return this;
    }

    /** Draws the shape of that id fitted into the canvas (a preview of it). */
    public void drawShape(Canvas canvas, RenderContext2 ctx, int shapeId) {
        Element shape = document.findShape(shapeId);
        if (shape == null) {
            return;
        }
        FloatRect bounds = shapeBounds(shape);
        canvas.save();
        float scale = Math.min(canvas.getWidth() / Math.max(1f, Units.toPixels(bounds.width())), canvas.getHeight() / Math.max(1f, Units.toPixels(bounds.height())));
        canvas.scale(scale, scale);
        canvas.translate(-Units.toPixels(bounds.left), -Units.toPixels(bounds.top));
        drawShape(canvas, shape, bounds, true);
        canvas.restore();
    }

    /** One shape at its place (b, its bounds): its picture (a preview's), or its outline, turned and mirrored as it is. */
    private void drawShape(Canvas canvas, Element shape, FloatRect b, boolean preview) {
        RectF rect = new RectF(Units.toPixels(b.left), Units.toPixels(b.top), Units.toPixels(b.right), Units.toPixels(b.bottom));
        canvas.save();
        canvas.rotate(shape.getRotation(), rect.centerX(), rect.centerY());
        canvas.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1, rect.centerX(), rect.centerY());
        String picture = shape.getFill() == null ? null : document.getPicturePath(shape.getFill().index);
        ImageSource image = ImageCache.INSTANCE.loadImage(picture);
        android.graphics.Bitmap bitmap = image == null ? null : image.getBitmap();
        // On the page a picture is drawn by the render loop with its line; a shape without one is outlined here.
        if (bitmap != null && preview) {
            canvas.drawBitmap(bitmap, null, rect, null);
        } else if (bitmap == null) {
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(2f);
            shapePaint.setColor(0xFF3A6EA5);
            canvas.drawRect(rect, shapePaint);
        }
        canvas.restore();
    }

    /** Draws the shapes over the text, the selected ones framed, and the shape overlay's handles. */
    private void drawShapes(Canvas canvas) {
        SelectionManager selection = shapeContext == null ? null : shapeContext.shapeController.selection;
        for (Element shape : document.getShapes()) {
            FloatRect b = shapeBounds(shape);
            drawShape(canvas, shape, b, false);
            if (selection != null && selectedItem(selection, shape) != null) {
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setStrokeWidth(1f);
                shapePaint.setColor(0xFF5E5E5E);
                canvas.drawRect(Units.toPixels(b.left), Units.toPixels(b.top), Units.toPixels(b.right), Units.toPixels(b.bottom), shapePaint);
            }
        }
        if (shapeOverlay != null) {
            shapeOverlay.draw(canvas);
        }
    }

    /** The selection's item of the shape, or null when the shape is not selected. */
    private static ShapeItem selectedItem(SelectionManager selection, Element shape) {
        for (int i = 0; i < selection.selectedShapes.size(); i++) {
            if (selection.getShape(i).shape == shape) {
                return selection.getShape(i);
            }
        }
        return null;
    }

    /**
     * What a touch at (x, y), in pixels, hits among the shapes, the top one first: a handle of a
     * selected shape (to scale it, to adjust it, or its picture in clip mode), or a shape's body;
     * null for the text.
     */
    private HitResult hitShape(float x, float y) {
        if (shapeContext == null) {
            return null;
        }
        SelectionManager selection = shapeContext.shapeController.selection;
        java.util.List<Element> shapes = document.getShapes();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Element shape = shapes.get(i);
            FloatRect b = shapeBounds(shape);
            FloatRect onScreen = new FloatRect(Units.toPixels(b.left), Units.toPixels(b.top), Units.toPixels(b.right), Units.toPixels(b.bottom));
            HitArea area = selection.hitTest(shape, onScreen, x, y, 0f, 1f);
            if (area == HitArea.None) {
                continue;
            }
            ShapeItem item = selectedItem(selection, shape);
            boolean selected = item != null;
            HitResult hit = new HitResult();
            hit.hitArea = area;
            hit.cp = shape.anchor;
            hit.shapeItem = selected ? item : new ShapeItem(shape);
            if (selected && HitTester.isControlHandle(area)) {
                hit.kind = ElementType.ADJUST;
            } else if (selected && selection.editMode == EditType.type_clip) {
                hit.kind = ElementType.CLIP;
            } else if (selected && HandleUtils.isHandle(area)) {
                hit.kind = ElementType.SCALE;
            } else {
                hit.kind = shape.isInline() ? ElementType.INLINESHAPE : ElementType.SHAPE;
            }
            return hit;
        }
        return null;
    }

    /**
     * A touch on a shape selects it and goes to the shape overlay, which moves, scales, adjusts or
     * clips it as the touch goes on; a touch on the text clears the shape selection.
     */
    private boolean onShapeTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                HitResult hit = hitShape(event.getX(), event.getY());
                shapeTouch = hit != null;
                if (shapeTouch) {
                    if (shapeDown != null) {
                        shapeDown.recycle();
                    }
                    shapeDown = MotionEvent.obtain(event);
                    new ShapeSelector(shapeContext).getSelectionRenderer().selectItem(hit);
                    shapeOverlay.setHitTarget(hit.hitArea, event.getX(), event.getY());
                } else if (!shapeContext.shapeController.selection.selectedShapes.isEmpty()) {
                    shapeContext.shapeController.getController().clear();
                    shapeOverlay.clearHitTarget();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (shapeTouch) {
                    shapeOverlay.handleDrag(shapeDown, event, lastX - event.getX(), lastY - event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (shapeTouch) {
                    shapeOverlay.onTouchUp(event);
                    shapeTouch = false;
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return shapeTouch;
    }
}
