package cn.norvavio.moffice.writer.view.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import unnamed.Analytics2;
import unnamed.BaseHandler;
import unnamed.HitResult;
import unnamed.ElementType;
import unnamed.CursorBlink;
import unnamed.DocumentView;
import unnamed.SectionSource;
import unnamed.Document2;
import unnamed.EditorContext2;
import unnamed.EditorInputController;
import unnamed.EditorScroller;
import unnamed.EditorViewport;
import unnamed.FloatRect;
import unnamed.LayoutController;
import unnamed.ListGestureTarget;
import unnamed.PointerHandler;
import unnamed.ShareHandler2;
import unnamed.PinchHint;
import unnamed.ScaleDetector;
import unnamed.ScratchRect;
import unnamed.Section;
import unnamed.SectionFactory;
import unnamed.ZoomController;
import unnamed.EditorRenderer;
import unnamed.TouchHandler;
import unnamed.Units;
import unnamed.ViewStatus;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * The writer's editor view: it holds the view of the document, laid out as tall as its text, and
 * scrolls over it in one continuous column (layout mode 0). Past the document's end, the info flow
 * that lies under the editor takes the scroll.
 */
public class EditorView extends FrameLayout implements EditorScroller {
    private DocumentView documentView;
    private EditorContext2 core;
    private EditorInputController inputController;
    private final ViewContext viewContext = new ViewContext();
    private final Viewport viewport = new Viewport();
    private final EditMode editMode = new EditMode();
    private final ZoomTracker zoomTracker = new ZoomTracker();
    private final ScrollTracker scrollTracker = new ScrollTracker();
    private ZoomController zoomController;
    private ScaleDetector scaleDetector;
    private final OverScroller scroller;
    private final ListGestureTarget touchTarget = new ListGestureTarget(this);
    private boolean horizontalLock;
    private boolean verticalLock;
    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private final Runnable flingFrame = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(getScrollX(), scroller.getCurrY());
                postOnAnimation(this);
            } else {
                viewContext.scrollState.busy = false;
            }
        }
    };

    /** A long press on the text hands the rest of the touch to the caret mode's selection. */
    private final GestureDetector pressDetector;
    private boolean handleDrag;
    private boolean selecting;
    /** The long press took the touch, and the document view has not yet had its cancel. */
    private boolean cancelPending;
    /** The document laid out by its section's layout, which the writer's parts read. */
    private Document2 layoutDocument;
    private Section section;
    private LayoutController sectionLayout;
    /** A saved scroll (document units) to go to once the view is laid out, or NaN. */
    private float pendingScroll = Float.NaN;

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        pressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                BaseHandler caretMode = part(5);
                if (caretMode != null && caretMode.isActivated()) {
                    documentView.requestFocus();
                    selecting = caretMode.handleTouch(e);
                    cancelPending = selecting;
                }
            }

            /**
             * A tap on the text, while it takes a caret or shows a selection, puts the caret there;
             * a tap that selected a shape leaves it selected.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                BaseHandler caretMode = part(5);
                BaseHandler handles = part(6);
                HitResult hit = core == null ? null : core.hitTester.hitTest(e.getX(), e.getY());
                if (hit != null && core.selection.getType() == ElementType.NORMAL
                        && (caretMode != null && caretMode.isActivated() || handles != null && handles.isActivated())) {
                    documentView.requestFocus();
                    core.selection.setRange(hit.story, hit.cp, hit.cp, false);
                }
                return false;
            }
        });
    }

    /** The writer's zoom, which two fingers pinch. */
    public void setZoomController(ZoomController controller) {
        zoomController = controller;
        scaleDetector = new ScaleDetector(getContext(), controller);
    }

    /** The editor's part of that id while the editor is bound, else null. */
    private BaseHandler part(int id) {
        return core == null ? null : (BaseHandler) core.controller.getComponents().findComponent(id);
    }

    /**
     * The selection handles, while on, take a touch that starts on a handle; a long press on the
     * text selects there, and the document takes no more of that touch. The parts see the touch
     * in the document's coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        eventDispatcher.dispatch(event);
        if (core != null && core.inputListener != null && core.inputListener.onTouch(event)) {
            return true;
        }
        // Two fingers pinch the zoom, and the document takes none of it.
        if (scaleDetector != null && (scaleDetector.onTouchEvent(event) || event.getPointerCount() > 1)) {
            return true;
        }
        BaseHandler handles = part(6);
        if (handles == null) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent inDocument = MotionEvent.obtain(event);
        inDocument.offsetLocation(getScrollX(), getScrollY());
        try {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selecting = false;
                handleDrag = handles.isActivated() && handles.dispatchTouchEvent(inDocument);
            } else if (handleDrag) {
                handles.dispatchTouchEvent(inDocument);
            }
            if (handleDrag || selecting && !cancelPending) {
                return true;
            }
            pressDetector.onTouchEvent(inDocument);
            if (selecting) {
                cancelPending = false;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            return super.dispatchTouchEvent(event);
        } finally {
            inDocument.recycle();
        }
    }

    /** The selection handles take the back key while they are on. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseHandler handles = part(6);
        if (handles != null && handles.isActivated() && handles.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The parts that follow the document on the screen hear that it scrolled. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Analytics2.dispatch(393220, this, null);
        if (core != null && core.layoutController != null) {
            core.layoutController.getScrollController().onScrollChanged(l, t, oldl, oldt);
        }
        if (sectionLayout != null && sectionLayout.initialized) {
            sectionLayout.scrollBy(Units.fromPixels(t - oldt), new FloatRect(), false);
        }
    }

    public void setDocumentView(DocumentView view) {
        removeAllViews();
        documentView = view;
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** How far the document is scrolled down, in document units, as its view state saves it. */
    public float getScroll() {
        return Units.fromPixels(getScrollY());
    }

    /** The phone view scrolls the document as the page view does. */
    public float getPhoneScroll() {
        return getScroll();
    }

    /** Goes to a saved scroll (document units), once the view is laid out. */
    public void restoreScroll(float scroll) {
        pendingScroll = scroll;
        requestLayout();
    }

    /** The document as its section lays it out. */
    public Document2 getLayoutDocument() {
        return layoutDocument;
    }

    public Section getSection() {
        return section;
    }

    /**
     * The section takes the view's size and zoom, and its layout starts again from the top and
     * lays the document out down to the view's bottom.
     */
    private void layOutSection() {
        SectionFactory.applySource(section, viewContext.layoutInfo, 1f);
        // The text starts a margin below the top, as the document view draws it.
        section.setInsetTop(viewContext.layoutInfo.getLeftMargin());
        section.setScrollTop(getScroll());
        sectionLayout.setSection(section);
        sectionLayout.init();
        // Laid out down to the view's bottom, with the text and objects of the lines it shows.
        sectionLayout.scrollBy(0f, new FloatRect(), false);
    }

    public DocumentView getDocumentView() {
        return documentView;
    }

    /** Joins the editor to the writer's parts, once the document is shown. */
    public void bind(EditorContext2 core, ViewStatus status) {
        this.core = core;
        viewContext.viewEnv.status = status;
        core.layoutConfig = viewContext.layoutInfo;
        core.viewHost = this;
        core.view = this;
        core.editorView = this;
        core.viewController = this;
        core.layout = documentView;
        core.hitTester = documentView;
        core.shapes = documentView;
        core.sections = documentView;
        core.layoutSettings = viewContext.layoutInfo;
        core.documentLayout = documentView;
        core.inputView = this;
        core.sectionSource = viewContext.layoutInfo;
        core.documentHolder = documentView;
        core.textDocument = documentView.getDocument().getTextDocument();
        layoutDocument = new Document2(documentView.getDocument());
        layoutDocument.view = this;
        core.layoutDoc = layoutDocument.layout;
        core.renderer.setLayout(layoutDocument);
        section = SectionFactory.createSection(viewContext.layoutInfo, null, 1f);
        sectionLayout = new LayoutController(layoutDocument, section, null);
        // An edit of the text lays the section out again.
        core.eventDispatcher.addUpdateListener(() -> {
            if (sectionLayout.initialized) {
                sectionLayout.onLayoutChanged(true);
                sectionLayout.scrollBy(0f, new FloatRect(), false);
            }
        });
        core.ready = true;
        viewContext.initialized = true;
    }

    public EditorContext2 getCore() {
        return core;
    }

    /** The part that takes the typing of the document view, once the writer has made it. */
    public EditorInputController getInputController() {
        return inputController;
    }

    public void setInputController(EditorInputController controller) {
        inputController = controller;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return inputController != null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return inputController == null ? null : inputController.onCreateInputConnection(outAttrs);
    }

    public ViewContext getViewContext() {
        return viewContext;
    }

    public ViewContext getViewState() {
        return viewContext;
    }

    public ScrollHelper getScrollHelper() {
        return viewContext.scrollHelper;
    }

    public EditorScroller getEditorScroller() {
        return this;
    }

    public TouchHandler getTouchTarget() {
        return touchTarget;
    }

    public ViewStatus getViewSettings() {
        return viewContext.viewEnv.status;
    }

    /** The part of the document shown now, which the caret's draw is clipped to. */
    private final Rect shownRect = new Rect();

    /** Over the document, the editor draws its caret. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (core != null) {
            core.renderState.rendering = true;
        }
        super.dispatchDraw(canvas);
        if (core != null) {
            core.renderState.rendering = false;
            CursorBlink cursor = (CursorBlink) core.controller.getComponents().findComponent(1);
            if (cursor != null) {
                shownRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
                cursor.draw(canvas, shownRect, false, false);
            }
            BaseHandler handles = part(6);
            if (handles != null && handles.isActivated()) {
                handles.drawOverlay(canvas, false, false, false);
            }
            if (core.inputListener instanceof PointerHandler) {
                ((PointerHandler) core.inputListener).draw(canvas);
            }
        }
    }

    /** Where the editor shows the document, in its own coordinates. */
    public Viewport getViewport() {
        viewport.contentRect.set(0, 0, getWidth(), getHeight());
        viewport.visibleRect.set(0, 0, getWidth(), getHeight());
        viewport.screenRect.set(0, 0, getWidth(), getHeight());
        return viewport;
    }

    /** The editor is still moving from a page scroll or a fling. */
    public boolean isScrolling() {
        return !scroller.isFinished();
    }

    /** A scroll by a page shows the scroll bars. */
    public void onPageScrolled() {
        awakenScrollBars();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (documentView != null) {
            int width = right - left;
            documentView.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), Math.max(bottom - top, documentView.getContentHeight(width)));
            if (zoomController != null && width > 0) {
                // The zoom goes from the document's fit to the view up to five times that.
                ScratchRect bounds = new ScratchRect();
                documentView.getBounds(bounds);
                zoomController.updateFitScale(viewContext.layoutInfo.getLayoutMode(), bounds, true);
            }
            if (sectionLayout != null && right > left) {
                layOutSection();
                if (!Float.isNaN(pendingScroll)) {
                    scrollTo(0, (int) Units.toPixels(pendingScroll));
                    pendingScroll = Float.NaN;
                }
            }
        }
    }

    /** The farthest the editor scrolls down: the document's end at the editor's bottom. */
    public int getMaxScrollY() {
        return documentView == null ? 0 : Math.max(0, documentView.getHeight() - getHeight());
    }

    /** Where the editor rests when the info flow gives the scroll back. */
    public int getRestoreScrollX() {
        return 0;
    }

    public int getRestoreScrollY() {
        return getMaxScrollY();
    }

    public void scrollVertically(float dy) {
        scrollBy(0, (int) dy);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(horizontalLock ? getScrollX() : x, verticalLock ? getScrollY() : Math.max(0, Math.min(y, getMaxScrollY())));
    }

    @Override
    public void onScrollStart() {
        stopScroll();
    }

    @Override
    public void onScrollEnd() {
        viewContext.scrollState.busy = false;
    }

    @Override
    public void onFlingStart(int velocityX, int velocityY) {
        stopScroll();
        viewContext.scrollState.busy = true;
        scroller.fling(getScrollX(), getScrollY(), 0, -velocityY, 0, 0, 0, getMaxScrollY());
        postOnAnimation(flingFrame);
    }

    /** A step that the info flow hands back to the editor. */
    @Override
    public void onFlingEnd(int dx, int dy) {
        scrollBy(0, dy);
    }

    @Override
    public boolean canScroll() {
        return getMaxScrollY() > 0;
    }

    @Override
    public void stopScroll() {
        removeCallbacks(flingFrame);
        scroller.forceFinished(true);
        viewContext.scrollState.busy = false;
    }

    @Override
    public void abortScroll() {
        stopScroll();
    }

    @Override
    public void beginScrollCheck() {
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public void beginZoomCheck() {
    }

    @Override
    public void endScrollCheck() {
    }

    @Override
    public void smoothScrollBy(int deltaX, int deltaY) {
        stopScroll();
        scroller.startScroll(getScrollX(), getScrollY(), 0, deltaY);
        postOnAnimation(flingFrame);
    }

    @Override
    public void setHorizontalLock(boolean locked) {
        horizontalLock = locked;
    }

    @Override
    public void setVerticalLock(boolean locked) {
        verticalLock = locked;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** Where the document is shown now. */
    public EditorViewport getViewportMetrics() {
        return new EditorViewport(this);
    }

    /** The screen turns: the listener hears it before and, once laid out again, after. */
    public void addViewportChangeListener(final ViewportChangeListener listener) {
        ActivityController.OrientationListener turn = new ActivityController.OrientationListener() {
            @Override
            public void beforeOrientationChange(int orientation) {
                listener.onViewportChangeStart();
            }

            @Override
            public void afterOrientationChange(int orientation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onViewportChangeEnd();
                    }
                });
            }
        };
        viewportListeners.add(listener);
        orientationListeners.add(turn);
        ((ActivityController) getContext()).addOrientationListener(turn);
    }

    public void removeViewportChangeListener(ViewportChangeListener listener) {
        int i = viewportListeners.indexOf(listener);
        if (i >= 0) {
            viewportListeners.remove(i);
            ((ActivityController) getContext()).removeOrientationListener(orientationListeners.remove(i));
        }
    }

    private final List<ViewportChangeListener> viewportListeners = new ArrayList<>();
    private final List<ActivityController.OrientationListener> orientationListeners = new ArrayList<>();

    public interface ViewportChangeListener {
        void onViewportChangeStart();

        void onViewportChangeEnd();
    }

    /** Hands the editor's touches to the parts that watch them (share play). */
    public static final class EventDispatcher {
        private final List<Listener> listeners = new ArrayList<>();
        public ShareHandler2 sharePlayHandler;

        public interface Listener {
            void onTouchEvent(MotionEvent event);
        }

        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        void dispatch(MotionEvent event) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onTouchEvent(event);
            }
        }
    }

    /** What the editor's view is doing: its status, its scrolling and its layout. */
    public final class ViewContext {
        public final ViewEnv viewEnv = new ViewEnv();
        public final ScrollState scrollState = new ScrollState();
        public final LayoutInfo layoutInfo = new LayoutInfo();
        public final ScrollHelper scrollHelper = new ScrollHelper();
        public boolean initialized;
        /** The view takes touches while it is shown. */
        public boolean active = true;

        /** The text runs in one column with no page breaks between. */
        public boolean isPaged() {
            return false;
        }
    }

    /**
     * The editor's areas: where the content is shown, where it is seen, what clips it further
     * (empty: nothing does) and where the editor stands on the screen.
     */
    public static final class Viewport {
        public final Rect contentRect = new Rect();
        public final Rect visibleRect = new Rect();
        public final Rect clipRect = new Rect();
        public final Rect screenRect = new Rect();
        /** How far the content is shifted down in the view: not at all. */
        public int offsetY;
    }

    public static final class ViewEnv {
        ViewStatus status;
        private final Interaction interaction = new Interaction();

        public ViewStatus getViewStatus() {
            return status;
        }

        public Interaction getInteraction() {
            return interaction;
        }
    }

    /** A gesture of the editor's own (a selection drag, a zoom) that holds the scroll. */
    public static final class Interaction {
        boolean active;

        public boolean isActive() {
            return active;
        }
    }

    public static final class ScrollState {
        /** The editor is flinging by itself. */
        public boolean busy;
    }

    /** The editor lays its pages out in one continuous column (mode 0), at its zoom. */
    public final class LayoutInfo extends SectionSource {
        private float zoom = 1f;

        public int getLayoutMode() {
            return 0;
        }

        public float getZoom() {
            return zoom;
        }

        /** The document is laid out again at the zoom, at once. */
        public void setZoom(float zoom, boolean relayout) {
            this.zoom = zoom;
            if (documentView != null) {
                documentView.setZoom(zoom);
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
            }
        }

        // The section's page is the document view, its text a margin (one text size) in from
        // each side, in document units.
        @Override
        public float getViewWidth() {
            return Units.fromPixels(getWidth());
        }

        @Override
        public float getViewHeight() {
            return Units.fromPixels(getHeight());
        }

        @Override
        public float getPageWidth() {
            return documentView == null ? 0f : Units.fromPixels(documentView.getWidth());
        }

        @Override
        public float getLeftMargin() {
            return getBaseFontSize();
        }

        @Override
        public float getRightMargin() {
            return getBaseFontSize();
        }

        @Override
        public float getBaseFontSize() {
            return documentView == null ? 0f : Units.fromPixels(documentView.getTextMargin());
        }

        /** The view is not fitted to the page: the text reflows to it. */
        public boolean isFitToView() {
            return false;
        }

        /** Once the pinch is over, what it remembered is put back. */
        public void applyPinchHint(PinchHint hint) {
            if (hint != null) {
                post(hint::run);
            }
        }
    }

    public float getZoom() {
        return viewContext.layoutInfo.zoom;
    }

    /** Whether the zoom is held (no one holds it here). */
    public EditMode getEditMode() {
        return editMode;
    }

    public ZoomTracker getZoomTracker() {
        return zoomTracker;
    }

    public ScrollTracker getScrollTracker() {
        return scrollTracker;
    }

    public EditorRenderer getRenderer() {
        return core.renderer;
    }

    /** The text reflows to the view's width, so it is never scrolled sideways. */
    public void setHorizontalOffset(int offset) {
        scrollTo(0, getScrollY());
    }

    public static final class EditMode {
        public boolean isLocked() {
            return false;
        }
    }

    /** The zoom the pinch has reached, as it is shown. */
    public static final class ZoomTracker {
        float zoom = 1f;

        public void update(float zoom) {
            this.zoom = zoom;
        }
    }

    /** Where a zoom puts the view's scroll. */
    public static final class ScrollTracker {
        int x;
        int y;

        public void moveTo(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public final class ScrollHelper {
        public boolean isAtBottom() {
            return getScrollY() >= getMaxScrollY();
        }
    }
}
