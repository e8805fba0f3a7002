package unnamed;

/** A player that an animation step starts, such as a slide's sound. */
public interface Gate {
    void startPlayback(int position);

    /** The player gives sound (a video or a sound does, unless muted). */
    default boolean hasSound() {
        return true;
    }

    // A plain player (a step's sound) waits for its step and keeps no playing state of its own.
    /** Whether it may start at once, without waiting for its step. */
    default boolean isReady() {
        return false;
    }

    default void pausePlayback() {
    }

    /** Whether it is an element of its slide (shown there) rather than a sound of a step. */
    default boolean hasOverlay() {
        return false;
    }

    /** 0 stopped, 1 playing, 2 paused. */
    default int getStatus() {
        return 0;
    }

    default void resume() {
    }

    default void stop() {
    }

    /** Whether it plays on across slides. */
    default boolean hasSpan() {
        return false;
    }

    /** Whether it has a file to play. */
    default boolean isValid() {
        return true;
    }
}
