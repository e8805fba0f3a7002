package unnamed;

import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

/**
 * The writer that this process shows, reached statically by the writer's parts: its document,
 * editor and save-reminder state. Each writer window runs in a process of its own, so there is
 * one at a time; it is set when the window is created.
 */
public final class AppContext {
    private static Writer writer;
    /** The writer's window, for the parts that need a context. */
    public static Context context;
    private static final RemindState remindState = new RemindState();

    public static void setWriter(Writer current) {
        writer = current;
        context = current;
    }

    public static Writer getWriter() {
        return writer;
    }

    public static Resources getResources() {
        return OfficeApp.getInstance().getResources();
    }

    /** The document that the writer shows, or null without a writer. */
    public static Document getDocument() {
        return writer == null || writer.getDocumentView() == null ? null : writer.getDocumentView().getDocument();
    }

    public static TextEditor getTextEditor() {
        return writer == null ? null : writer.getTextEditor();
    }

    public static ViewModeState getViewModeState() {
        return writer == null ? null : writer.getViewModeState();
    }

    public static Selection2 getSelection() {
        return writer == null ? null : writer.getEditorContext().selection;
    }

    /** The state of the writer's document, or null without one. */
    public static DocumentState2 getDocumentState() {
        return getDocument() == null ? null : new DocumentState2(getDocument());
    }

    public static DocumentInfo getDocumentInfo() {
        return DocumentInfo.getInstance();
    }

    public static EditorContext getCore() {
        return writer == null ? null : writer.core;
    }

    public static Stats getStatistics() {
        return OfficeApp.getInstance().getStatistics();
    }

    public static RemindState getRemindState() {
        return remindState;
    }

    /** Shows the document again; a relayout lays it out first. */
    public static void requestRefresh(boolean relayout) {
        if (writer != null && writer.getDocumentView() != null) {
            if (relayout) {
                writer.getDocumentView().requestLayout();
            }
            writer.onRefresh();
        }
    }

    public static void reportEvent(String eventName) {
        OfficeApp.getInstance().getStatistics().logEvent(eventName);
    }
}
