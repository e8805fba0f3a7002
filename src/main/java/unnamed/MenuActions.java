package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * The writer's menu commands by number; SAVE (-2) saves the document.
 */
public final class MenuActions {
    public static final int SAVE = -2;

    /** Runs the command; false when there is no writer or no such command. */
    public static boolean perform(int command) {
        Writer writer = AppContext.getWriter();
        if (writer == null || command != SAVE) {
            return false;
        }
        writer.save((SaveCallback) null);
        return true;
    }
}
