package unnamed;

/** A player that an animation step starts, such as a slide's sound. */
public interface Gate {
    void startPlayback(int position);

    /** The player gives sound (a video or a sound does, unless muted). */
    default boolean hasSound() {
        return true;
    }

    /** Whether it may start at once, without waiting for its step. */
    boolean isReady();

    void pausePlayback();

    /** Whether it is an element of its slide (shown there) rather than a sound of a step. */
    boolean hasOverlay();

    /** 0 stopped, 1 playing, 2 paused. */
    int getStatus();

    void resume();

    void stop();

    /** Whether it plays on across slides. */
    boolean hasSpan();

    /** Whether it has a file to play. */
    boolean isValid();
}
