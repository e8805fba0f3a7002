/*
 * Records wall-clock start and stop times; elapsedMillis gives their difference.
 */
package unnamed;

/** Times a piece of work in milliseconds. */
public final class Stopwatch {
    private long startTime;
    private long stopTime;

    public static final class Factory {
        public static Stopwatch create() {
            return new Stopwatch();
        }
    }

    public void start() {
        this.startTime = System.currentTimeMillis();
    }

    public void stop() {
        this.stopTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        // If stop hasn't run, stopTime is 0 and the result is negative.
        return this.stopTime - this.startTime;
    }
}
