package unnamed;

import cn.norvavio.moffice.writer.Writer;

/** The writer window of this process and its view manager, for the parts of writer share play. */
public final class WriterEnv {
    public static Writer getWriter() {
        return AppContext.getWriter();
    }

    public static PhoneViewManager getViewManager() {
        return getWriter().getViewManager();
    }

    /** The view settings changed: the document is laid out and drawn again. */
    public static void refreshSettings() {
        if (getWriter() != null && getWriter().getDocumentView() != null) {
            getWriter().getDocumentView().requestLayout();
            getWriter().getDocumentView().invalidate();
        }
    }
}
