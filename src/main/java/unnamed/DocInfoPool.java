package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The last steps the app took, as numeric codes with their times; a crash report lists them.
 */
public final class DocInfoPool {
    private static final int MAX = 50;
    private static final ArrayDeque<String> records = new ArrayDeque<>();

    public static synchronized void record(int code) {
        if (records.size() == MAX) {
            records.removeFirst();
        }
        records.addLast(System.currentTimeMillis() + ":" + code);
    }

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
