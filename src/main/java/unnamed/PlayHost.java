package unnamed;

/** The slide show being played, as its controls see it. */
public interface PlayHost {
    void jumpTo(int pageIndex);
}
