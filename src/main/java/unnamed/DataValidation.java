package unnamed;

/**
 * The check of a cell's input before it is committed. The callback hears the result: 0 the input
 * is valid, 1 it is refused and the editor stays open.
 */
public final class DataValidation {
    public interface Callback {
        void onValidated(int dataType);
    }

    /** A formula must close each bracket it opens, in order. */
    public static int check(String text) {
        if (!text.startsWith("=")) {
            return 0;
        }
        int depth = 0;
        for (char c : text.toCharArray()) {
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0) {
                return 1;
            }
        }
        return depth == 0 ? 0 : 1;
    }
}
