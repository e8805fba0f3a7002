package unnamed;

import android.view.View;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * The parts of the writer's editor that its tools share: the selection.
 */
public final class EditorContext2 {
    public final Selection2 selection;
    /** The editor shows its document and takes touches. */
    public boolean ready;
    public EditorView.LayoutInfo layoutConfig;
    public EditorView viewHost;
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
}
