package unnamed;

import cn.norvavio.moffice.writer.view.editor.EditorView;

/**
 * The writer's view of a document as its shape tools use it: its scale, its hit tests of the laid
 * out text, its view settings, and drawing the document again.
 */
public interface EditView {
    /** The shape units a document unit makes: shapes are measured in the view's own units. */
    float getPixelsPerInch();

    float getZoom();

    /** The view that lays the document out: the view itself. */
    EditView getLayoutView();

    HitTestable getHitTester();

    EditorView.LayoutInfo getViewSettings();

    /** The part that draws the document: the view itself. */
    EditView getRenderer();

    void refresh();
}
