/*
 * Turns laid-out runs into pooled LineLayouter pieces and records per-glyph advances and
 * positions. The constructor calls configure, which caches three section flags, the pool and the
 * layout state. start then binds the output arrays and the host's two pending lists, and must come
 * before processRun, which does nothing unless the last start got a non-null host. processRun
 * writes positions for the run's glyph range, then, by run kind, splits the run into main-list
 * pieces of at most 256 glyphs, adds one side-list piece, or extends the last compatible piece.
 * dispose drops every reference.
 */
package unnamed;

public final class GlyphRunBuilder {
    /**
     * Per-glyph advances indexed by glyph index minus baseOffset; read to compute positions and
     * overwritten at the first glyph of kind 3 runs.
     */
    private float[] advances;
    /**
     * Host list that receives every piece built by createRuns or by the overflow of a merge.
     */
    private PendingSet<LineLayouter> runListMain;
    /**
     * Host list that receives the single, unsplit pieces built by createRun.
     */
    private PendingSet<LineLayouter> runListSide;
    private IndexLookup sourceTable;
    private float[] positions;
    /**
     * Glyph index held in slot 0 of advances and positions; run.start minus this value gives the
     * run's first slot.
     */
    private int baseOffset;
    /**
     * False after start gets a null host; processRun then returns at once.
     */
    private boolean hasTarget;
    /**
     * Section flags copied by configure: when set, kinds 2, 17 and 18 (A), kind 5 (B) and kind 4
     * (C) are split with createRuns instead of getting one side piece.
     */
    private boolean cachedFlagA;
    private boolean cachedFlagB;
    private boolean cachedFlagC;
    /**
     * Recomputed by each start from the config's mergeDisabled; gates appending kind 1 runs to
     * lastMainRun.
     */
    private boolean mergeEnabled;
    private boolean flagM;
    private Document3 runPool;
    /**
     * Bid and rot of the run being processed, stamped into each new piece as pointX and pointY and
     * compared when merging.
     */
    private int currentRot;
    private int currentBid;
    private LayoutState config;
    /**
     * Current merge target for kind 1 runs; after a fresh split only a last piece with offsetA of
     * zero is stored here, and start clears it.
     */
    private LineLayouter lastMainRun;
    /**
     * Side piece that later kind 2, 17 and 18 runs extend while spacing, origin and direction stay
     * equal; start clears it.
     */
    private LineLayouter lastSideRun;

    /**
     * Bid and rot start at -1 until processRun supplies real values; configure must run here
     * because start reads config.
     */
    public GlyphRunBuilder(final BuildContext context) {
        this.currentBid = -1;
        this.currentRot = -1;
        this.configure(context);
    }

    /**
     * Builds one piece covering the whole run whatever its length and adds it to the side list;
     * unlike createRuns it does not assign rotation.
     */
    private LineLayouter createRun(final LayoutRun run, final int kind) {
        final LineLayouter layouter = this.runPool.allocate();
        layouter.originX = run.x;
        layouter.kind = kind;
        layouter.spacing = run.spacing;
        layouter.setRange(run.start, run.length, this.sourceTable);
        layouter.pointX = this.currentBid;
        layouter.pointY = this.currentRot;
        layouter.reversed = run.reversed;
        layouter.marked = run.marked;
        layouter.offsetA = run.offsetA;
        layouter.offsetB = run.offsetB;
        layouter.styleA = run.style.fontA;
        layouter.styleB = run.style.fontB;
        this.runListSide.add(layouter);
        return layouter;
    }

    // Splits the run into pieces of at most 256 glyphs and returns the last one.
    private LineLayouter createRuns(final LayoutRun run, final int kind) {
        LineLayouter layouter = null;
        int start = run.start;
        int remaining = run.length;
        // Example: length 600 yields chunks of 256, 256 and 88 starting at start, start+256 and
        // start+512; length 0 builds nothing and returns null.
        for (int chunk = Math.min(256, remaining); chunk > 0; chunk = Math.min(256, remaining)) {
            layouter = this.runPool.allocate();
            layouter.originX = run.x;
            layouter.kind = kind;
            layouter.spacing = run.spacing;
            layouter.setRange(start, chunk, this.sourceTable);
            layouter.pointX = this.currentBid;
            layouter.pointY = this.currentRot;
            layouter.reversed = run.reversed;
            layouter.marked = run.marked;
            layouter.offsetA = run.offsetA;
            layouter.offsetB = run.offsetB;
            layouter.styleA = run.style.fontA;
            layouter.styleB = run.style.fontB;
            layouter.rotation = run.rotation;
            this.runListMain.add(layouter);
            start += chunk;
            remaining -= chunk;
        }
        return layouter;
    }

    /**
     * Binds the buffers and lists for one pass; both last-piece references are cleared so no piece
     * from an earlier pass is merged into.
     */
    public final void start(final ShapeHost host, final float[] advances, final float[] positions, final int baseOffset) {
        if (host == null) {
            this.hasTarget = false;
            return;
        }
        // config comes from configure, so configure must have run before start.
        this.sourceTable = this.config.sourceTable;
        this.hasTarget = true;
        this.advances = advances;
        this.positions = positions;
        this.baseOffset = baseOffset;
        this.runListMain = host.pendingMain();
        this.runListSide = host.pendingSide();
        this.lastSideRun = null;
        this.lastMainRun = null;
        this.mergeEnabled = !this.config.mergeDisabled;
    }

    /**
     * Requires a prior start with a non-null host; left and right bound the run, and positions are
     * written from them before any piece is built.
     */
    public final void processRun(final LayoutRun run, float left, float right, final int bid, final int rot) {
        if (!this.hasTarget) {
            return;
        }
        this.currentBid = bid;
        this.currentRot = rot;
        // For kind 3 the first glyph's advance becomes the span right minus left, so the position
        // loop below uses that width.
        if (run.kind == 3) {
            this.advances[run.start - this.baseOffset] = right - left;
        }
        // Reversed runs are positioned from the right edge, others from the left.
        if (run.reversed) {
            // Each position is right after adding that glyph's advance: right 10 with advances 2
            // and 3 gives positions 12 and 15.
            for (int first = run.start - this.baseOffset, end = run.length + first, i = first; i < end; ++i) {
                right += this.advances[i];
                this.positions[i] = right;
            }
        }
        else {
            // Each position is the left edge before its own advance is added: left 10 with
            // advances 2 and 3 gives 10 and 12.
            for (int first = run.start - this.baseOffset, end = run.length + first, i = first; i < end; ++i) {
                this.positions[i] = left;
                left += this.advances[i];
            }
        }
        // Kinds with no case below only get their positions written.
        switch (run.kind) {
            // Marked runs take subKind as the piece kind when it is positive, else 1, and forced
            // runs become kind 25; neither is merged nor stored in lastMainRun.
            case 1: {
                if (run.marked) {
                    this.createRuns(run, (run.subKind > 0) ? run.subKind : 1);
                    break;
                }
                if (run.forced) {
                    this.createRuns(run, 25);
                    break;
                }
                if (this.mergeEnabled && this.lastMainRun != null) {
                    // Try to append this run to the previous compatible one.
                    LineLayouter candidate = this.lastMainRun;
                    // A full candidate of 256 glyphs, or any difference in spacing, origin,
                    // offsets, fonts, marking, direction, bid, rot or rotation, rules out the
                    // merge.
                    if (candidate.count >= 256) {
                        candidate = null;
                    }
                    else if (candidate.spacing != run.spacing) {
                        candidate = null;
                    }
                    else if (candidate.originX != run.x) {
                        candidate = null;
                    }
                    else if (candidate.offsetA != run.offsetA) {
                        candidate = null;
                    }
                    else if (candidate.offsetB != run.offsetB) {
                        candidate = null;
                    }
                    else if (candidate.styleA != run.style.fontA || candidate.styleB != run.style.fontB) {
                        candidate = null;
                    }
                    else {
                        final boolean wasMarked = candidate.marked;
                        // run.marked is false here because marked runs returned above, so a marked
                        // candidate is rejected by this check or the next one.
                        if (wasMarked && 1 == candidate.count) {
                            candidate = null;
                        }
                        else if (wasMarked != run.marked) {
                            candidate = null;
                        }
                        else if (candidate.reversed != run.reversed) {
                            candidate = null;
                        }
                        else if (candidate.pointX != this.currentBid) {
                            candidate = null;
                        }
                        else if (candidate.pointY != this.currentRot) {
                            candidate = null;
                        }
                        else if (candidate.rotation != run.rotation) {
                            candidate = null;
                        }
                        else {
                            // Takes as many glyphs as fit beside the candidate's count: count 200
                            // and length 100 give taken 56, and the remaining 44 go to one new
                            // piece starting at run.start+56.
                            final int taken = Math.min(run.length, 256 - candidate.count);
                            candidate.setRange(run.start, taken, this.sourceTable);
                            if (taken < run.length) {
                                int nextStart = run.start + taken;
                                int remaining = run.length - taken;
                                int chunk = Math.min(256, remaining);
                                final int kind = candidate.kind;
                                // Overflow pieces copy the candidate's kind, and candidate ends up
                                // pointing at the last of them, so that piece becomes lastMainRun.
                                while (chunk > 0) {
                                    candidate = this.runPool.allocate();
                                    candidate.originX = run.x;
                                    candidate.kind = kind;
                                    candidate.spacing = run.spacing;
                                    candidate.setRange(nextStart, chunk, this.sourceTable);
                                    candidate.pointX = this.currentBid;
                                    candidate.pointY = this.currentRot;
                                    candidate.reversed = run.reversed;
                                    candidate.styleB = run.style.fontB;
                                    candidate.styleA = run.style.fontA;
                                    candidate.offsetA = run.offsetA;
                                    candidate.offsetB = run.offsetB;
                                    candidate.rotation = run.rotation;
                                    this.runListMain.add(candidate);
                                    nextStart += chunk;
                                    remaining -= chunk;
                                    chunk = Math.min(256, remaining);
                                }
                            }
                        }
                    }
                    // A surviving candidate, either the merged piece or the last overflow piece,
                    // becomes the next merge target.
                    if (candidate != null) {
                        this.lastMainRun = candidate;
                        break;
                    }
                    // No merge was possible: the run is split fresh, and its last piece becomes
                    // the target only if offsetA is zero; otherwise the previous lastMainRun is
                    // kept.
                    candidate = this.createRuns(run, 1);
                    if (candidate != null && candidate.offsetA == 0.0f) {
                        this.lastMainRun = candidate;
                    }
                    break;
                }
                else {
                    // Same as the fallback above, used when merging is off or there is no target
                    // yet.
                    final LineLayouter created = this.createRuns(run, 1);
                    if (created != null && created.offsetA == 0.0f) {
                        this.lastMainRun = created;
                        break;
                    }
                    break;
                }
            }
            case 8: {
                // Forced kind 8 runs become kind 25, like forced kind 1 runs.
                this.createRuns(run, run.forced ? 25 : 8);
                break;
            }
            case 16: {
                this.createRuns(run, (run.subKind > 0) ? run.subKind : 16);
                break;
            }
            case 2:
            case 17:
            case 18: {
                final int kind = run.kind;
                // With flag A set these split under their own kind; otherwise they all share side
                // pieces of kind 2.
                if (this.cachedFlagA) {
                    this.createRuns(run, kind);
                    break;
                }
                // A new side piece starts when there is none yet or when spacing, x or direction
                // differ from the last one.
                if (this.lastSideRun == null || this.lastSideRun.spacing != run.spacing || this.lastSideRun.originX != run.x || this.lastSideRun.reversed != run.reversed) {
                    this.lastSideRun = this.createRun(run, 2);
                    break;
                }
                // Adds this run's range to the existing side piece; no 256-glyph cap applies on
                // this path.
                this.lastSideRun.setRange(run.start, run.length, this.sourceTable);
                break;
            }
            case 9:
            case 10: {
                this.createRuns(run, run.kind);
                break;
            }
            case 3: {
                // Only a kind 3 run with subKind 0 while flagM is false gets a single side piece;
                // otherwise subKind 1 to 5 maps to kinds 20, 21, 22, 23 and 24, and any other
                // value keeps kind 3.
                if (!this.flagM && run.subKind == 0) {
                    this.createRun(run, 3);
                    break;
                }
                int mappedKind;
                switch (run.subKind) {
                    case 1: {
                        mappedKind = 20;
                        break;
                    }
                    case 2: {
                        mappedKind = 21;
                        break;
                    }
                    case 5: {
                        mappedKind = 24;
                        break;
                    }
                    case 4: {
                        mappedKind = 23;
                        break;
                    }
                    case 3: {
                        mappedKind = 22;
                        break;
                    }
                    default: {
                        mappedKind = 3;
                        break;
                    }
                }
                this.createRuns(run, mappedKind);
                // Replaces the first glyph's advance with mWidth, overwriting the span stored
                // above; the positions already written are not recomputed.
                this.advances[run.start - this.baseOffset] = run.mWidth;
                break;
            }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 6: {
                this.createRuns(run, run.kind);
                break;
            }
            case 4: {
                if (this.cachedFlagC) {
                    this.createRuns(run, 4);
                    break;
                }
                this.createRun(run, 4);
                break;
            }
            case 5: {
                if (this.cachedFlagB) {
                    this.createRuns(run, 5);
                    break;
                }
                this.createRun(run, 5);
                break;
            }
            case 7: {
                // Kind 7 always gets one side piece, whatever the flags.
                this.createRun(run, 7);
                break;
            }
        }
    }

    /**
     * Releases buffers, pool and lists; configure and start must be called again before further
     * use.
     */
    public final void dispose() {
        this.advances = null;
        this.positions = null;
        this.runPool = null;
        this.runListMain = null;
        this.runListSide = null;
        this.lastMainRun = null;
        this.lastSideRun = null;
        this.sourceTable = null;
    }

    /**
     * Can be called again to rebind; the three flags are snapshots taken now, and config supplies
     * sourceTable and mergeDisabled to the next start.
     */
    public final void configure(final BuildContext context) {
        final Section section = context.section;
        this.cachedFlagA = section.isFlagA();
        this.cachedFlagB = section.isFlagB();
        this.cachedFlagC = section.isFlagC();
        this.runPool = context.layoutState.document;
        this.config = context.layoutState;
    }
}
