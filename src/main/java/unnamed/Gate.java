package unnamed;

/** A player that an animation step starts, such as a slide's sound. */
public interface Gate {
    void startPlayback(int position);

    /** The player gives sound (a video or a sound does, unless muted). */
    default boolean hasSound() {
        return true;
    }
}
