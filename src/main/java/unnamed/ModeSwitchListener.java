package unnamed;

/**
 * Hears that the PDF reader's mode has switched, with the mode left and the mode entered.
 */
public interface ModeSwitchListener {
    void onModeSwitched(int fromMode, int toMode);
}
