/*
 * Holds the timing state shared by animations: duration, repeat count, reversal, start delay, fill
 * mode, start time, time offset, pause time and a status code. Total duration is derived from
 * duration and repeat count and cached until setDuration, setRepeatCount or setReversed clears the
 * cache. pause records a time, and resume shifts the start time and the offset forward by the span
 * since then.
 */
package unnamed;

public abstract class BaseAnimation {
    boolean reversed;
    private int mRepeatCount = 1;
    public long duration = 1;
    /**
     * -1 marks the cached total as stale; getTotalDuration recomputes it on the next call.
     */
    protected long cachedTotalDuration = -1;
    protected int fillMode = 3;
    protected long startDelay = 0;
    /**
     * Long.MAX_VALUE means no start time yet; getElapsedTime then returns 0 for any earlier now.
     */
    long startTime = Long.MAX_VALUE;
    long timeOffset = Long.MAX_VALUE;
    protected long mPauseTime = 0;
    private int mStatus = 0;

    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
        this.cachedTotalDuration = -1;
    }

    public final void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public BaseAnimation setDuration(long duration) {
        if (duration <= 0) {
            throw new IllegalArgumentException("duration must be positive.");
        }
        this.duration = duration;
        this.cachedTotalDuration = -1;
        return this;
    }

    public void pause(long now) {
        this.mPauseTime = now;
    }

    public void resume(long now) {
        // Example: paused at 1000 and resumed at 1300 moves startTime and timeOffset forward by
        // 300, so elapsed time leaves out the pause.
        long pausedFor = now - this.mPauseTime;
        this.startTime += pausedFor;
        this.timeOffset = pausedFor + this.timeOffset;
        this.mPauseTime = 0;
    }

    public final void setStartDelay(long delay) {
        // Negative delays are clamped to 0.
        this.startDelay = delay < 0 ? 0 : delay;
    }

    public final void setTimeOffset(long offset) {
        this.timeOffset = offset;
        this.mPauseTime = 0;
    }

    public final long getElapsedTime(long now) {
        now -= this.startTime;
        return now >= 0 ? now : 0;
    }

    public final int getFillMode() {
        return this.fillMode;
    }

    public final long getStartDelay() {
        return this.startDelay;
    }

    public final int getRepeatCount() {
        // Integer.MAX_VALUE means repeat forever and is returned unchanged; a reversed animation
        // counts each repeat twice, so 3 becomes 6.
        return this.mRepeatCount == Integer.MAX_VALUE ? this.mRepeatCount :
                this.reversed ? this.mRepeatCount << 1 : this.mRepeatCount;
    }

    public final long getTotalDuration() {
        if (this.cachedTotalDuration < 0) {
            if (getRepeatCount() == Integer.MAX_VALUE) {
                this.cachedTotalDuration = Long.MAX_VALUE;
            } else {
                // Example: duration 200 with repeat count 3 and reversed gives 200 * 6 = 1200.
                this.cachedTotalDuration = this.duration * ((long) getRepeatCount());
            }
        }
        return this.cachedTotalDuration;
    }

    public final boolean isFinished() {
        return this.mStatus == 2;
    }

    public final void setRepeatCount(int repeatCount) {
        this.mRepeatCount = repeatCount;
        this.cachedTotalDuration = -1;
    }

    public void setStartTime(long time) {
        this.startTime = time;
        this.mPauseTime = 0;
    }

    public final void setStatus(int status) {
        if (status != this.mStatus) {
            this.mStatus = status;
        }
    }
}
