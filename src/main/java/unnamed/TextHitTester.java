/*
 * Resolves a point in a laid-out line to a character position and its bounds, returned as a
 * HitResult. hitTest copies the per-character positions and widths of the host's visible range
 * into scratch arrays. It picks the character whose horizontal midpoint first lies right of x,
 * sorting entries by visual position first on bidi lines. It then finds the inline or floating
 * shape containing that character, whose kind decides between a leading and a trailing cp, and
 * field shapes may snap the cp to field anchors. The scratch arrays, tempRect, outOfRange and
 * previousOffset are instance state rewritten on every call, so one instance handles one hit test
 * at a time.
 */
package unnamed;

public final class TextHitTester {
    /**
     * On bidi lines, slot k holds the logical offset from startIdx of the entry sorted into visual
     * position k.
     */
    int[] indexMap;
    /**
     * Set when the point falls outside the line vertically or outside the chosen character
     * horizontally; copied into the result at the end.
     */
    private boolean outOfRange;
    TextLayout layout = null;
    /**
     * Bounds of the hit character, later given the shape's vertical extent and passed to
     * setBounds.
     */
    PoolRect tempRect = new PoolRect();
    /**
     * Scratch x positions starting at startIdx; the array grows when needed and never shrinks.
     */
    float[] positions = new float[128];
    /**
     * Kept at least as long as positions; entries can be negative on right-to-left runs, hence the
     * Math.abs calls.
     */
    float[] widths;
    /**
     * Line index of the character before the hit (visually before on bidi lines), or -1 when there
     * is none; used to let a note reference claim the hit.
     */
    private int previousOffset;

    public TextHitTester(TextLayout _layout) {
        this.layout = _layout;
    }

    /**
     * Returns null when the host has no line, when no shape contains the chosen index, when the
     * box has no layout, or when the final cp is negative.
     */
    public final HitResult hitTest(ShapeHost host, float x, float y, HitTestOptions options) {
        int idx = -1;
        // The top edge counts as inside and the bottom edge as outside.
        this.outOfRange = y >= host.getBottom() || y < host.getTop();
        Line line = host.getLine();
        this.previousOffset = -1;
        search:
        if (line != null) {
            // endIdx is inclusive, so start 5 and end 9 give size 5.
            int startIdx = Math.max(host.getStartIndex(), host.getVisibleStart());
            int endIdx = host.getEndIndex();
            int size = endIdx - startIdx + 1;
            if (this.positions.length < size) {
                // The array at least doubles: 128 slots with size 200 become 256.
                this.positions = new float[Math.max(size, this.positions.length << 1)];
            }
            line.positions.copyTo(startIdx, size, this.positions, 0);
            // widths and indexMap follow the length of positions, so every index below size is
            // valid in all three arrays.
            if (this.widths == null || this.widths.length < this.positions.length) {
                this.widths = new float[this.positions.length];
            }
            line.widths.copyTo(startIdx, size, this.widths, 0);
            if (this.indexMap == null || this.indexMap.length < this.positions.length) {
                this.indexMap = new int[this.positions.length];
            }
            if (!host.isBidi()) {
                // Midpoint rule: positions 0, 10, 20 with widths of 10 and x = 14 pass the first
                // midpoint 5 and stop at i = 1 (midpoint 15), so character 1 is hit.
                if (x >= this.positions[0] + (this.widths[0] / 2.0f)) {
                    int i = 1;
                    while (i < size) {
                        if (x < this.positions[i] + (this.widths[i] / 2.0f)) {
                            // Zero-width characters are skipped to a neighbour
                            if (0.0f == this.widths[i]) {
                                // The hit moves to the next character, or to the previous one at
                                // the end; the midpoint test is not repeated for the new index.
                                if (i + 1 < size) {
                                    i++;
                                } else {
                                    i--;
                                    i = Math.max(i, 0);
                                }
                            }
                            idx = startIdx + i;
                            this.tempRect.left = this.positions[i];
                            this.tempRect.setWidth(line.widths.get(idx));
                            if (i > 0) {
                                this.previousOffset = idx - 1;
                                // The point counts as out of range when x lies left of the hit
                                // character and also outside the previous character's span from
                                // its position to its position plus its width.
                                if (!this.outOfRange && x < this.tempRect.left
                                        && (x < this.positions[i - 1] || x >= this.positions[i - 1] + Math.abs(this.widths[i - 1]))) {
                                    this.outOfRange = true;
                                }
                            }
                            break search;
                        }
                        i++;
                    }
                    // x passed every midpoint, so the last character is hit, and it is out of
                    // range only at or beyond its right edge.
                    idx = startIdx + size - 1;
                    this.tempRect.left = this.positions[size - 1];
                    this.tempRect.setWidth(line.widths.get(idx));
                    if (size > 1) {
                        this.previousOffset = idx - 1;
                    }
                    if (!this.outOfRange && x >= this.tempRect.right) {
                        this.outOfRange = true;
                    }
                } else {
                    // x lies before the first midpoint, so the first character is hit, and it is
                    // out of range only left of its left edge.
                    this.tempRect.left = this.positions[0];
                    this.tempRect.setWidth(line.widths.get(startIdx));
                    if (!this.outOfRange && x < this.tempRect.left) {
                        this.outOfRange = true;
                    }
                    idx = startIdx;
                }
            } else {
                // Sort by visual position, remembering each entry's logical index in indexMap
                int i;
                for (i = 0; i < size; i++) {
                    this.indexMap[i] = i;
                }
                // Insertion sort that swaps only on a strict less-than, so entries at equal
                // positions keep their logical order.
                for (i = 1; i < size; i++) {
                    for (int j = i; j > 0 && this.positions[j] < this.positions[j - 1]; j--) {
                        float pos = this.positions[j];
                        this.positions[j] = this.positions[j - 1];
                        this.positions[j - 1] = pos;
                        float width = this.widths[j];
                        this.widths[j] = this.widths[j - 1];
                        this.widths[j - 1] = width;
                        int map = this.indexMap[j];
                        this.indexMap[j] = this.indexMap[j - 1];
                        this.indexMap[j - 1] = map;
                    }
                }
                if (x >= this.positions[0] + (Math.abs(this.widths[0]) / 2.0f)) {
                    i = 1;
                    while (i < size) {
                        if (x >= this.positions[i] + (Math.abs(this.widths[i]) / 2.0f)) {
                            i++;
                            continue;
                        }
                        // Right-to-left runs have negative widths
                        if (this.widths[i] < 0.0f) {
                            i++;
                        }
                        break;
                    }
                    // Stepping past a negative width, or running off the end, can leave i equal to
                    // size, so it is clamped to the last slot.
                    if (i >= size) {
                        i = size - 1;
                    }
                    this.tempRect.left = this.positions[i];
                    this.tempRect.setWidth(Math.abs(this.widths[i]));
                    if (!this.outOfRange && x > this.tempRect.right) {
                        this.outOfRange = true;
                    }
                    // Maps the sorted slot back to a logical line index.
                    idx = this.indexMap[i] + startIdx;
                    if (i > 0) {
                        this.previousOffset = startIdx + this.indexMap[i - 1];
                        if (!this.outOfRange && x < this.tempRect.left && (x < this.positions[i - 1] || x >= this.positions[i - 1] + Math.abs(this.widths[i - 1]))) {
                            this.outOfRange = true;
                        }
                    }
                } else {
                    this.tempRect.left = this.positions[0];
                    this.tempRect.setWidth(Math.abs(this.widths[0]));
                    if (!this.outOfRange && x < this.tempRect.left) {
                        this.outOfRange = true;
                    }
                    idx = this.indexMap[0] + startIdx;
                }
            }
        }
        if (-1 != idx) {
            WrapShape wrapShape;
            LayoutBox layoutbox = host.getLayoutBox();
            IndexLookup indexLookup = layoutbox.getTextLine().lookup;
            // A footnote or endnote on the previous character keeps the hit while x lies within it
            PendingSet.RecycleIterator<WrapShape> cursor = host.getInlineShapes().iterator();
            // Stops at the first inline shape containing idx. Before that, a footnote or endnote
            // shape holding previousOffset takes the hit: with the previous character at 40 and
            // width 8, x = 46 selects it.
            do {
                wrapShape = cursor.next();
                if (wrapShape == null) {
                    break;
                }
                if (-1 != this.previousOffset && wrapShape.contains(this.previousOffset, indexLookup)
                        && (9 == wrapShape.type || 10 == wrapShape.type)) {
                    float noteLeft = line.positions.get(this.previousOffset);
                    float noteRight = Math.abs(line.widths.get(this.previousOffset)) + noteLeft;
                    if (x <= noteRight) {
                        idx = this.previousOffset;
                        this.tempRect.left = noteLeft;
                        this.tempRect.right = noteRight;
                        break;
                    }
                }
            } while (!wrapShape.contains(idx, indexLookup));
            cursor.recycle();
            // Floating shapes are searched only when no inline shape matched.
            if (wrapShape == null) {
                PendingSet.RecycleIterator<WrapShape> floatingCursor = host.getFloatingShapes().iterator();
                do {
                    wrapShape = floatingCursor.next();
                } while (wrapShape != null && !wrapShape.contains(idx, indexLookup));
                floatingCursor.recycle();
            }
            HitResult hitResult;
            if (wrapShape != null) {
                // Vertical bounds from the baseline moved by the host offset: baseline 100,
                // offsetY 20, ascent 12 and descent 4 give top 108 and bottom 124.
                float clh = wrapShape.baseline + host.getOffsetY();
                Spacing spacing = wrapShape.spacing;
                this.tempRect.top = clh - spacing.ascent;
                this.tempRect.bottom = clh + spacing.descent;
                ShapeGroup2 layout = layoutbox.getLayout();
                if (layout == null) {
                    hitResult = null;
                } else {
                    line = layoutbox.getTextLine();
                    CharIndexMap cpMap = line.cpMap;
                    // cp at the leading edge of the hit character.
                    int cp = cpMap.toCp(idx, true);
                    hitResult = new HitResult();
                    int type = layout.getType();
                    int shapeType = wrapShape.type;
                    hitResult.setBounds(this.tempRect);
                    // Shape type 8 is treated as one unit: the bounds widen to its whole index
                    // range, and the left half gives the leading cp of the first character while
                    // the right half gives the cp just after the last one.
                    if (8 == shapeType) {
                        int first = indexLookup.getStart(wrapShape.firstIndex);
                        this.tempRect.left = line.positions.get(first);
                        int last = indexLookup.getEnd(wrapShape.firstIndex) - 1;
                        this.tempRect.right = line.positions.get(last) + line.widths.get(last);
                        if (x < this.tempRect.right - (this.tempRect.width() / 2.0f)) {
                            hitResult.setLeading(type, cpMap.toCp(first, true));
                        } else {
                            hitResult.setTrailing(type, cpMap.toCp(last, false) + 1);
                        }
                    } else if (ShapeKinds.isSectionBreak(shapeType)) {
                        hitResult.setLeading(type, cp);
                        hitResult.kind = ElementType.SECTION_BREAK;
                    } else if (9 == shapeType || 10 == shapeType) {
                        hitResult.setLeading(type, cp);
                        hitResult.kind = 9 == shapeType ? ElementType.FOOTNOTE : ElementType.ENDNOTE;
                        hitResult.noteRef = layout.getNotes().findNote(hitResult.cp);
                        hitResult.line = layoutbox.getTextLine();
                        if (this.outOfRange) {
                            // A note reference gets a margin of a third of its width on each side:
                            // with left 50 and right 80 the margin is 10, so x from 40 up to just
                            // under 90 stays in range.
                            float margin = this.tempRect.width() / 3.0f;
                            this.outOfRange = x >= this.tempRect.right + margin || x < this.tempRect.left - margin;
                        }
                        // For a box of nonzero type the bounds are shifted by the box offset
                        // before being stored again.
                        if (layoutbox.getType() != 0) {
                            PoolRect offset = PoolRect.obtain();
                            layoutbox.getOffset(offset);
                            this.tempRect.offset(offset.left, offset.top);
                            offset.recycle();
                        }
                        hitResult.setBounds(this.tempRect);
                    } else {
                        // Shape types 4 and 5 and section breaks resolve to their leading cp
                        // unless options ask to treat objects as text.
                        if (!options.treatObjectsAsText && (wrapShape.type == 4 || ShapeKinds.isSectionBreak(wrapShape.type) || wrapShape.type == 5)) {
                            hitResult.setLeading(type, cp);
                        } else if (wrapShape.inField && (!wrapShape.snapsToField || LayoutModes.isFieldEditMode(options.mode))) {
                            hitResult.setLeading(type, cp);
                            if (layout != null) {
                                RangeTable.Entry entry = layout.getFieldRanges().findAt(cp);
                                if (entry != null) {
                                    hitResult.setLeading(type, entry.startAnchor.getCp());
                                }
                            }
                        } else if (wrapShape.isRtl) {
                            // In a right-to-left shape, a point left of the bounds lies logically
                            // after the character, so it gives the trailing cp.
                            if (x < this.tempRect.left) {
                                hitResult.setTrailing(type, wrapShape.type == 7 ? cpMap.toCp(idx, false) : cp + 1);
                            } else {
                                hitResult.setLeading(type, cp);
                            }
                        } else if (x > this.tempRect.right) {
                            // Type 7 takes its trailing cp from the map. Other shapes use cp + 1.
                            hitResult.setTrailing(type, wrapShape.type == 7 ? cpMap.toCp(idx, false) : cp + 1);
                        } else {
                            hitResult.setLeading(type, cp);
                        }
                    }
                }
            } else {
                hitResult = null;
            }
            if (hitResult == null) {
                return null;
            }
            // Keep the position on the field's boundaries
            if (wrapShape != null && wrapShape.inField && wrapShape.snapsToField && !LayoutModes.isFieldEditMode(options.mode)) {
                ShapeGroup2 group = layoutbox.getLayout();
                RangeTable.Entry entry = group.getFieldRanges().findAt(hitResult.cp);
                // A cp one past the field start (start 40, cp 41) moves to the start anchor, and a
                // cp on the separator anchor moves to the field end.
                if (entry.getStart() + 1 == hitResult.cp) {
                    hitResult.setLeading(group.getType(), entry.startAnchor.getCp());
                } else if (hitResult.cp == entry.separatorAnchor.getCp()) {
                    hitResult.setLeading(group.getType(), entry.getEnd());
                }
            }
            // A negative cp from the map gives no result.
            if (hitResult.cp < 0) {
                hitResult = null;
            }
            if (hitResult != null) {
                // Copied last, so the narrowed note margin check above is included.
                hitResult.outOfRange = this.outOfRange;
            }
            return hitResult;
        }
        return null;
    }
}
