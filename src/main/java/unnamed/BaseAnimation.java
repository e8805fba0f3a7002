package unnamed;

public abstract class BaseAnimation {
    boolean reversed;
    private int mRepeatCount = 1;
    public long duration = 1;
    protected long cachedTotalDuration = -1;
    protected int fillMode = 3;
    protected long startDelay = 0;
    long startTime = Long.MAX_VALUE;
    long timeOffset = Long.MAX_VALUE;
    protected long mPauseTime = 0;
    private int mStatus = 0;

    public final void setReversed(boolean z) {
        this.reversed = z;
        this.cachedTotalDuration = -1;
    }

    public final void setFillMode(int i) {
        this.fillMode = i;
    }

    public BaseAnimation setDuration(long j) {
        if (j <= 0) {
            throw new IllegalArgumentException("duration must be positive.");
        }
        this.duration = j;
        this.cachedTotalDuration = -1;
        return this;
    }

    public void pause(long j) {
        this.mPauseTime = j;
    }

    public void resume(long j) {
        // Shifts start and offset by the paused interval: paused at 1000, resumed at 1300 moves
        // startTime 300 later, so the pause adds no elapsed time.
        long j2 = j - this.mPauseTime;
        this.startTime += j2;
        this.timeOffset = j2 + this.timeOffset;
        this.mPauseTime = 0;
    }

    public final void setStartDelay(long j) {
        this.startDelay = j < 0 ? 0 : j;
    }

    public final void setTimeOffset(long j) {
        this.timeOffset = j;
        this.mPauseTime = 0;
    }

    public final long getElapsedTime(long j) {
        j -= this.startTime;
        // Before the start time this returns 0, never a negative value.
        return j >= 0 ? j : 0;
    }

    public final int getFillMode() {
        return this.fillMode;
    }

    public final long getStartDelay() {
        return this.startDelay;
    }

    public final int getRepeatCount() {
        int i = this.mRepeatCount == Integer.MAX_VALUE ? this.mRepeatCount :
                this.reversed ? this.mRepeatCount << 1 : this.mRepeatCount;
        return i;
    }

    public final long getTotalDuration() {
        // -1 marks the cache stale; setters of duration, repeats and reversal reset it. Example:
        // duration 200, repeat 3, reversed gives 1200.
        if (this.cachedTotalDuration < 0) {
            if (getRepeatCount() == Integer.MAX_VALUE) {
                this.cachedTotalDuration = Long.MAX_VALUE;
            } else {
                this.cachedTotalDuration = this.duration * ((long) getRepeatCount());
            }
        }
        return this.cachedTotalDuration;
    }

    public final boolean isFinished() {
        return this.mStatus == 2;
    }

    public final void setRepeatCount(int i) {
        this.mRepeatCount = i;
        this.cachedTotalDuration = -1;
    }

    public void setStartTime(long j) {
        this.startTime = j;
        this.mPauseTime = 0;
    }

    public final void setStatus(int i) {
        if (i != this.mStatus) {
            this.mStatus = i;
        }
    }
}
