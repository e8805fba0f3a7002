package unnamed;

/** A slide element that animation steps are bound to by its id, and that a tap can hit. */
public interface AnimationTarget {
    int getId();

    boolean containsPoint(float x, float y);

    void onClick();
}
