package unnamed;

/**
 * Hears the PDF reader's mode change, before and after it, with the mode left and the mode entered.
 */
public interface ModeChangeListener {
    void beforeModeChange(int fromMode, int toMode);

    void afterModeChange(int fromMode, int toMode);
}
