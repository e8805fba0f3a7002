package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * Saves a document that lives in the cloud space back there: its saved file is uploaded, and
 * then, uploaded or not, resume runs.
 */
public final class RemoteSaveAction {
    private final Writer writer;
    private final Runnable resume;

    public RemoteSaveAction(Writer writer, Runnable resume) {
        this.writer = writer;
        this.resume = resume;
    }

    public void start() {
        UploadHelper.upload(writer, writer.getDocument().getPath(), resume, resume);
    }
}
