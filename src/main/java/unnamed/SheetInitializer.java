package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** The spreadsheet window's pending start work, run one step at a time; a new window starts with none. */
public final class SheetInitializer {
    private static final Deque<Runnable> pending = new ArrayDeque<Runnable>();

    public SheetInitializer(Spreadsheet sheet) {
        pending.clear();
    }

    /** Runs the next pending step: false when none was left. */
    public static boolean runNext() {
        Runnable step = pending.poll();
        if (step == null) {
            return false;
        }
        step.run();
        return true;
    }
}
