package cn.norvavio.moffice.writer.view.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.DocumentView;

/**
 * The writer's editor view: it holds the view of the document.
 */
public class EditorView extends FrameLayout {
    private DocumentView documentView;

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDocumentView(DocumentView view) {
        removeAllViews();
        documentView = view;
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public DocumentView getDocumentView() {
        return documentView;
    }
}
