package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * One save of the writer's document, its result told to the callback.
 */
public final class SaveHelper {
    private final Writer writer;
    private final SaveCallback callback;

    private SaveHelper(Writer writer, SaveCallback callback) {
        this.writer = writer;
        this.callback = callback;
    }

    public static SaveHelper create(Writer writer, SaveCallback callback) {
        return new SaveHelper(writer, callback);
    }

    /** Starts the save; true, since the callback, not the caller, goes on from its result. */
    public boolean startSave() {
        writer.save(callback);
        return true;
    }
}
