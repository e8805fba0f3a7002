// Stand-in for the document engine's view of a document (the engine that lays out and draws a
// document is not rebuilt): a plain view that holds the document it shows.
package unnamed;

import android.content.Context;
import android.view.View;

public class DocumentView extends View {
    private final Document document;

    public DocumentView(Context context, Document document) {
        super(context);
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
