package unnamed;

/** A slide element whose numbered properties an animation writes, and resets to their own values. */
public interface PropertyTarget {
    void setValue(int index, int value);

    void reset(int index);
}
