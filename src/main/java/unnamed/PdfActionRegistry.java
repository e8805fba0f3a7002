/*
 * Holds one shared list of nine message types, reached through getInstance and getTypes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message types that a PDF share-play session takes. */
public final class PdfActionRegistry {
    private static final PdfActionRegistry INSTANCE = new PdfActionRegistry();
    private final List<MessageType> types = new ArrayList<>(Arrays.asList(MessageType.START_PLAY,
            MessageType.PAUSE_PLAY, MessageType.RESUME_PLAY, MessageType.EXIT_APP, MessageType.JUMP_SPECIFIED_PAGE,
            MessageType.REQUEST_PAGE, MessageType.CANCEL_DOWNLOAD, MessageType.NOTIFY_UPLOAD,
            MessageType.NOTIFY_NO_NEED_UPLOAD));

    public static PdfActionRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the list itself rather than a copy, so a caller that adds or removes a type changes
     * it for every other caller.
     */
    public List<MessageType> getTypes() {
        return types;
    }
}
