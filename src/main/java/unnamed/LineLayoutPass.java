/*
 * Walks the runs of a line, tracking a running width, choosing which run comes next, and spreading
 * spacing shifts over runs. begin binds the context and cache, keeps the cursor unless the cache
 * changed, and, when the line has pending entries, derives three stretch ratios from the line
 * state. visitNext and measure both apply those ratios through applySpacing before adding width.
 * visitFirst, visitNext and advance set context.nextRun, passing over several run kinds. dispose
 * recycles the cursor.
 */
package unnamed;

public abstract class LineLayoutPass implements RunVisitor {
    RunList.Cursor<LayoutRun> cursor;
    LayoutCache layoutCache;
    LayoutContext context;
    boolean reversed;
    float prevAdvanceA;
    float prevAdvanceB;
    boolean hasPendingBreak;
    boolean spacingActive;
    int spacingLimit;
    float spacingBase;
    float spacingMain;
    float spacingAlt;
    float spacingTail;
    RunList<LayoutRun> runList;
    float runningWidth;
    int baselineRun;

    // Share of the advance that exceeds the growth between the two bases, relative to the first base.
    private static float computeRatio(final float advance, final float before, final float after) {
        float ratio = 0.0f;
        // Example: advance 12, before 10 and after 15 give excess 7 and ratio 0.7; a zero base, or
        // an excess of zero or less, gives 0.
        if (0.0f != before && 0.0f != after) {
            final float excess = advance - (after - before);
            if (!(excess <= 0.0f)) {
                ratio = excess / before;
            }
        }
        return ratio;
    }

    @Override
    public void begin(final LayoutContext context, final LayoutCache cache, final boolean reversed) {
        this.context = context;
        this.reversed = reversed;
        // Continues from the first run's pos when the context has a previous part, else starts at
        // zero.
        this.runningWidth = context.hasPrev() ? context.firstRun.pos : 0.0f;
        // The cursor is replaced only when a different cache arrives, and the old one is recycled
        // first.
        if (this.layoutCache != cache) {
            this.layoutCache = cache;
            this.runList = cache.getRunList();
            if (this.cursor != null) {
                this.cursor.recycle();
            }
            this.cursor = this.runList.cursor();
        }
        this.spacingActive = false;
        this.spacingLimit = Integer.MIN_VALUE;
        this.spacingBase = 0.0f;
        this.spacingMain = 0.0f;
        this.spacingAlt = 0.0f;
        this.spacingTail = 0.0f;
        final LayoutRun current = context.currentRun;
        final LineState line = context.lineState;
        if (current != null && !line.pending.isEmpty()) {
            final int limit = line.beginSpacing();
            this.spacingActive = true;
            this.spacingLimit = limit;
            // Start bases are read at the entry just before the limit; end bases are read at the
            // current run's end, clipped below limitIndex and baseIndex when those are
            // non-negative.
            line.seek(limit - 1);
            final float startA = line.baseA;
            final float startB = line.baseB;
            final float startC = line.baseC;
            int end = current.endIndex();
            if (line.limitIndex >= 0) {
                end = Math.min(end, line.limitIndex - 1);
            }
            if (line.baseIndex >= 0) {
                end = Math.min(end, line.baseIndex - 1);
            }
            line.seek(end);
            final float advanceA = line.advanceA;
            final float advanceB = line.advanceB;
            final float advanceC = line.advanceC;
            final float endA = line.baseA;
            final float endB = line.baseB;
            final float endC = line.baseC;
            this.spacingBase = line.spacingSum();
            this.spacingMain = computeRatio(advanceA, startA, endA);
            this.spacingAlt = computeRatio(advanceB, startB, endB);
            this.spacingTail = computeRatio(advanceC, startC, endC);
        }
    }

    @Override
    public void resetState() {
        this.runningWidth = 0.0f;
        // baselineRun is the end of the next run when one is set, otherwise the end of the current
        // run.
        this.baselineRun = this.context.currentRun.endIndex();
        final LayoutRun next = this.context.nextRun;
        if (next != null) {
            this.baselineRun = next.endIndex();
        }
        this.prevAdvanceA = 0.0f;
        this.prevAdvanceB = 0.0f;
        this.hasPendingBreak = false;
    }

    @Override
    public final void dispose() {
        this.context = null;
        this.layoutCache = null;
        this.runList = null;
        if (this.cursor != null) {
            this.cursor.recycle();
            this.cursor = null;
        }
    }

    @Override
    public void visitFirst(final LayoutRun run) {
        // Kinds 4, 5, 6 and 11 to 15 never become nextRun; kinds 2, 17 and 18 do only in reversed
        // passes; any other kind does.
        switch (run.kind) {
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 4:
            case 5: {
                return;
            }
            case 2:
            case 17:
            case 18: {
                if (!this.reversed) {
                    return;
                }
                break;
            }
        }
        this.context.nextRun = run;
    }

    @Override
    public void advance(final LayoutRun run) {
        this.cursor.moveTo(run);
        this.context.nextRun = null;
        // When the run is first in the list, nextRun stays null.
        if (this.cursor.isFirst()) {
            return;
        }
        // Skip the given run, then take the next one that is not of kind 2, 17 or 18.
        this.cursor.next();
    scan:
        while (true) {
            final LayoutRun candidate = this.cursor.next();
            if (candidate == null) {
                return;
            }
            switch (candidate.kind) {
                case 2:
                case 17:
                case 18: {
                    continue;
                }
                default: {
                    this.context.nextRun = candidate;
                    break scan;
                }
            }
        }
    }

    @Override
    public void visitNext(final LayoutRun run) {
        this.applySpacing(run);
        // Width is added before the kind checks, so kinds that are ignored below still count
        // toward it.
        this.runningWidth += run.mWidth;
        final float width = this.runningWidth;
        switch (run.kind) {
            case 18:
            case 17:
            case 2: {
                // Kinds 2, 17 and 18 record the width in prevAdvanceB unless both the pass and the
                // run are forward; they never set nextRun.
                if (this.reversed == run.reversed && !this.reversed) {
                    return;
                }
                this.prevAdvanceB = width;
                return;
            }
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
            case 6:
            case 5:
            case 4: {
                return;
            }
        }
        this.hasPendingBreak = true;
        this.context.nextRun = run;
        this.prevAdvanceB = width;
    }

    protected boolean canSkip(final LayoutRun run) {
        return this.context.allowsSpacing && LayoutUtils.isSpacing(run.kind);
    }

    final void applySpacing(final LayoutRun run) {
        if (!this.spacingActive) {
            return;
        }
        final float shiftA = run.shiftA;
        final float shiftB = run.shiftB;
        if (0.0f != shiftA || 0.0f != shiftB) {
            float factor;
            // Tail kinds use spacingMain, runs flagged inTail use spacingAlt and the rest use
            // spacingTail; a zero factor leaves the run unchanged.
            if (LayoutUtils.isTail(run.kind)) {
                factor = this.spacingMain;
            }
            else if (run.inTail) {
                factor = this.spacingAlt;
            }
            else {
                factor = this.spacingTail;
            }
            if (0.0f != shiftA && 0.0f != factor) {
                final int start = run.start;
                // Runs starting at or past spacingLimit take their full shift: shiftA 4 with
                // factor 0.5 shifts by 2 before the limit and by 4 after it.
                if (start >= this.spacingLimit) {
                    factor = 1.0f;
                }
                final float shift = shiftA * factor;
                run.shift(-shift);
                this.layoutCache.adjust(-shift, start, 1);
                // The start shift is also taken off offsetA for unrotated runs and off offsetB
                // otherwise.
                if (run.rotation == 0) {
                    run.offsetA -= shift;
                }
                else {
                    run.offsetB -= shift;
                }
            }
            if (0.0f != shiftB && 0.0f != factor) {
                final int end = run.endIndex();
                // The end shift follows the same limit rule, tested on the run's end index instead
                // of its start.
                final float endShift = shiftB * ((end < this.spacingLimit) ? factor : 1.0f);
                run.shift(-endShift);
                this.layoutCache.adjust(-endShift, end, 1);
            }
        }
    }

    @Override
    public void measure(final LayoutRun run) {
        // pos records the width before this run; runningWidth then becomes whatever finish returns
        // after the spacing shift.
        run.pos = this.runningWidth;
        this.applySpacing(run);
        this.runningWidth = run.finish();
    }
}
