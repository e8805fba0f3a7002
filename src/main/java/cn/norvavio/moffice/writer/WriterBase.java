package cn.norvavio.moffice.writer;

import java.util.ArrayList;
import java.util.List;

/**
 * The writer windows open in this process; finishAll closes them all.
 */
public final class WriterBase {
    private static final List<Writer> open = new ArrayList<>();

    static void add(Writer writer) {
        open.add(writer);
    }

    static void remove(Writer writer) {
        open.remove(writer);
    }

    public static void finishAll() {
        for (Writer writer : new ArrayList<>(open)) {
            writer.finish();
        }
    }
}
