package unnamed;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * The parts of the writer's editor that its tools share: the selection, the editor view, the laid
 * out document and the editor's controller.
 */
public final class EditorContext2 {
    public final Selection2 selection;
    /** The editor shows its document and takes touches. */
    public boolean ready;
    public EditorView.LayoutInfo layoutConfig;
    public EditorView viewHost;
    /** The editor view, as the caret and the selection handles name it. */
    public EditorView view;
    /** The editor view, as its scrolling names it. */
    public EditorView editorView;
    /** The editor view, which tells of its own page scrolls. */
    public EditorView viewController;
    /** The layout mode, as the scrolling names it. */
    public EditorView.LayoutInfo layoutSettings;
    /** The document view that lays the text out. */
    public DocumentView documentLayout;
    public final EditorController controller = new EditorController(this);
    public final EventDispatcher2 eventDispatcher = new EventDispatcher2();
    /** The document view, as the selection handles name it: it lays out, hit-tests and holds the stories. */
    public DocumentView layout;
    public DocumentView hitTester;
    public DocumentView shapes;
    /** The document view, as the zoom names it: it knows the sections' margins. */
    public DocumentView sections;
    public final Layers layers = new Layers();
    public final RenderOptions renderOptions = new RenderOptions();
    /** Whether the caret may be shown. */
    public final CursorState cursorController = new CursorState();
    public final EditorRenderer renderer = new EditorRenderer();
    public final Theme theme = new Theme();
    public final RenderProgress renderState = new RenderProgress();
    /** The view that takes the typing: the editor view. */
    public View inputView;
    public DocumentState2 documentState;
    /** The writer's core. */
    public EditorContext core;
    /** Takes the editor's touches first, when a part set one (share play's laser pen). */
    public InputListener inputListener;
    public final WriterLayout layoutController = new WriterLayout(this);
    public DisplayMode displayMode = DisplayMode.DEFAULT;

    public EditorContext2(Selection2 selection) {
        this.selection = selection;
        selection.setEventDispatcher(eventDispatcher);
    }

    public void postDelayed(Runnable action, long delayMillis) {
        UiHandler.postDelayed(action, delayMillis);
    }

    public void removeCallbacks(Runnable action) {
        UiHandler.removeCallbacks(action);
    }

    public void post(Runnable action) {
        UiHandler.post(action);
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /** The view's zoom or scroll changed: it is drawn again. */
    public void onViewChanged() {
        view.invalidate();
    }

    /** The layers over the editor view: the zoom's. */
    public static final class Layers {
        public final ZoomLayer zoomLayer = new ZoomLayer();
    }

    /** How the editor draws: a zoom's layout is done at once, not deferred to its end. */
    public static final class RenderOptions {
        public boolean deferred;
    }

    /** The editor is flinging by itself. */
    public boolean isBusy() {
        return viewHost != null && viewHost.getViewContext().scrollState.busy;
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        layoutController.fullscreenListener = listener;
    }

    /** Shows the document in another mode; the editor is drawn again. */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        if (viewHost != null) {
            viewHost.invalidate();
        }
    }

    public TextEditor getTextEditor() {
        return AppContext.getTextEditor();
    }

    // The shape editing of the editor: its shapes, and the document view that shows them, takes
    // the touches on them, hit-tests them, draws their previews and scrolls.
    public ShapeController shapeController;
    public android.view.View canvasView;
    public EditView canvasZoom;
    public DocumentView hitHost;
    public DocumentView pathHelper;
    public DocumentView scroller;
    public DocumentView gestureHost;
    public DocumentView renderHost;

    public static final class CursorState {
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** Whether the editor view is drawing its document now. */
    public static final class RenderProgress {
        public boolean rendering;
    }

    // The balloons' parts: the layout of the balloons, the document view that holds the document,
    // the view's layout mode and zoom, the document's stories, and the editor's busy state while a
    // revision is applied.
    public LayoutDocument layoutDoc;
    public DocumentView documentHolder;
    public SectionSource sectionSource;
    public TextDocument textDocument;
    public final BusyIndicator busyIndicator = new BusyIndicator();

    /** The editor takes no touches while busy. */
    public final class BusyIndicator {
        public boolean busy;

        public void setBusy(boolean busy) {
            this.busy = busy;
            if (editorView != null) {
                editorView.setEnabled(!busy);
            }
        }
    }
}
