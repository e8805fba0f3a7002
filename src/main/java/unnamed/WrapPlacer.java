/*
 * Finds where a shape host's wrap region sits on a line. findPlacement scans floating shapes and
 * then inline shapes that start at or after the host's wrap bottom. The first shape covering cp
 * becomes the result through buildPlacement, while the nearest shapes ending before cp and
 * starting after it are also tracked. When buildPlacement marks its placement provisional through
 * needsRetry, the vertical extent is recomputed from one of those nearest shapes.
 */
package unnamed;

public final class WrapPlacer {
    /**
     * Set by buildPlacement when the placement it built is provisional. findPlacement clears it at
     * the start of each call, and when it is set, re-derives the vertical extent from a nearby
     * shape.
     */
    private boolean needsRetry;
    /**
     * Scratch rectangle shared by buildPlacement, placeVertically and findPlacement; each use
     * overwrites its contents.
     */
    private PoolRect scratchRect = new PoolRect();

    public WrapPlacer(LayoutContext context) {
    }

    /**
     * Returns how far past cp the nearest row of wrap begins, measured from cp + 1 over the
     * chained indices. With cp 10 and row starts 12 and 15 the result is 1. A start at 11 returns
     * 0 at once, and starts at or before 10 are ignored. Integer.MAX_VALUE means no row lies
     * ahead.
     */
    private static int minDistanceAhead(WrapShape wrap, int cp, IndexLookup lookup) {
        int minDist = Integer.MAX_VALUE;
        int chk = cp + 1;
        int idx=wrap.firstIndex;

        for(;-1 != idx;idx = lookup.getNext(idx)) {
            int sc = lookup.getStart(idx);
            if (sc == chk) {
                minDist = 0;
                break;
            }
            if (sc > chk) {
                minDist = Math.min(sc - chk, minDist);
            }
        }

        return minDist;
    }

    /**
     * The horizontal span comes from the line's edge and width tables at cp, then collapses to a
     * zero-width rect at one edge. Right-aligned shapes take the right edge in left-to-right text
     * and the left edge in right-to-left text, and other shapes the opposite. Type 7 shapes
     * instead keep the full span, shifted by the float group's leftmost decoration, and always
     * request a retry.
     */
    private Placement buildPlacement(WrapShape target, ShapeHost shapeHost, int cp, int wrapBottom, Line line, LayoutOptions options) {
        final Placement pm = new Placement();

        this.scratchRect.left = line.leftEdges.getValue(cp);
        this.scratchRect.setWidth(Math.abs(line.widths.getValue(cp)));
        if (7 == target.type) {
            LayerRef layer;
            switch(options.layoutMode.getType()) {
            case 2:
            case 6:
                layer = line.rightFloats.findFloatingChildByIndex(cp);
                break;
            default:
                layer = line.leftFloats.findFloatingChildByIndex(cp);
            }

            if (layer != null && layer.hasGroup()) {
                ShapeGroup group = layer.group;
                if (group != null && group.hasDecorations()) {
                    // shift by the leftmost decoration of the group
                    float minLeft = Float.MAX_VALUE;
                    final PendingSet.RecycleIterator<RangeNode> iter = group.getDecorations().iterator();
                    iter.reset();
                    RangeNode dec;
                    while ((dec = iter.advance()) != null) {
                        minLeft = Math.min(minLeft, dec.getLeft());
                    }
                    iter.recycle();
                    this.scratchRect.left += minLeft;
                }
            }
        }

        this.placeVertically(shapeHost, target, pm);
        IndexLookup lookup = line.lookup;
        if (target.rightAligned) {
            if (options.rightToLeft) {
                pm.rect.left = this.scratchRect.left;
            } else {
                pm.rect.left = this.scratchRect.right;
            }

            pm.rect.right = pm.rect.left;
            pm.rightAligned = true;
        } else {
            if (options.rightToLeft) {
                pm.rect.left = this.scratchRect.right;
            } else {
                pm.rect.left = this.scratchRect.left;
            }

            pm.rect.right = pm.rect.left;
            pm.rightAligned = false;
        }

        if (target.type == 7) {
            pm.setRect(this.scratchRect);
            this.needsRetry = true;
        } else {
            // A retry is requested when cp lies past the wrap bottom in left-to-right text but
            // this shape does not cover cp - 1, or when the vertical extent is empty.
            if (cp > wrapBottom && !target.coversRow(cp - 1, lookup) && !options.rightToLeft) {
                this.needsRetry = true;
            }

            if (pm.rect.height() == 0.0F) {
                this.needsRetry = true;
            }
        }

        return pm;
    }

   /**
    * The top is the host top plus the shape offset, raised by the top margin; the height adds that
    * margin to the body. Example: host top 100, offset 20, margin 5 and body 30 give top 115 and
    * bottom 150.
    */
   private void placeVertically(final ShapeHost shapeHost, final WrapShape w, final Placement place) {
      final Spacing spacing = w.spacing;
      this.scratchRect.top = shapeHost.getTop() + w.topOffset - spacing.topMargin;
      this.scratchRect.setHeight(spacing.topMargin + spacing.bodyHeight);
      place.rect.top = this.scratchRect.top;
      place.rect.bottom = this.scratchRect.bottom;
   }

    /**
     * Mirror of minDistanceAhead using row ends. An end equal to cp gives 0, and ends before cp
     * give cp minus the end, so ends 7 and 9 with cp 10 give 1. Ends past cp are ignored.
     */
    private static int minDistanceBehind(WrapShape wrap, int cp, IndexLookup lookup) {
        int minDist = Integer.MAX_VALUE;

        for (int idx = wrap.firstIndex; -1 != idx; idx = lookup.getNext(idx)) {
            int ec = lookup.getEnd(idx);
            if (ec == cp) {
                minDist = 0;
                break;
            }

            if (ec < cp) {
                minDist = Math.min(minDist, cp - ec);
            }
        }

        return minDist;
    }

    /**
     * Returns null when the host has no layout box, the box has no line, or no eligible shape
     * covers cp. Only shapes whose first row starts at or after the larger of wrap top and wrap
     * bottom are considered. The final rect is offset by the layout box's parent and tagged with
     * the box's writing mode.
     */
    public final Placement findPlacement(ShapeHost host, LayoutOptions options) {
        LayoutBox layoutBox = host.getLayoutBox();
        if (layoutBox == null) {
            return null;
        } else {
            Line line = layoutBox.getLine();
            if (line == null) {
                return null;
            } else {
                IndexLookup lookup = line.lookup;
                this.needsRetry = false;
                Placement result = null;
                int cp = options.cp;
                int minBehind = Integer.MAX_VALUE;
                int minAhead = Integer.MAX_VALUE;
                PendingSet.RecycleIterator<WrapShape> shapeIter = host.getFloatingShapes().iterator();
                int lastBottom = Math.max(host.getWrapTop(), host.getWrapBottom());

                // nearest shape ending before cp and nearest shape starting after cp
                WrapShape behind = null;
                WrapShape ahead = null;
                WrapShape target;
                // The first covering shape builds the result. Scanning continues only while a
                // retry is pending and no shape ends exactly at cp. Type 7 shapes never become
                // behind or ahead candidates.
                while ((target = shapeIter.next()) != null) {
                    int startCp = lookup.getStart(target.firstIndex);
                    if (startCp >= lastBottom) {
                        if (result == null && target.coversRow(cp, lookup)) {
                            result = this.buildPlacement(target, host, cp, lastBottom, line, options);
                            if (!this.needsRetry || 0 == minBehind) {
                                break;
                            }
                        }

                        if (target.type != 7) {
                            int tmpDist;
                            if (0 != minBehind) {
                                tmpDist = minDistanceBehind(target, cp, lookup);
                                if (tmpDist < minBehind) {
                                    minBehind = tmpDist;
                                    behind = target;
                                    // A shape ending exactly at cp, once a result exists, is the
                                    // best possible candidate, so the scan stops.
                                    if (0 == minBehind && result != null) {
                                        break;
                                    }
                                }
                            }

                            if (0 != minAhead) {
                                tmpDist = minDistanceAhead(target, cp, lookup);
                                if (tmpDist < minAhead) {
                                    minAhead = tmpDist;
                                    ahead = target;
                                }
                            }
                        }
                    }
                }

                shapeIter.recycle();
                // Inline shapes are searched under the same rules only when floats gave no result,
                // or gave a provisional one while no shape ends exactly at cp.
                if (result == null || 0 != minBehind && this.needsRetry) {
                    shapeIter = host.getInlineShapes().iterator();

                    while((target = shapeIter.next()) != null) {
                        int startCp = lookup.getStart(target.firstIndex);
                        if (startCp >= lastBottom) {
                            if (result == null && target.coversRow(cp, lookup)) {
                                result = this.buildPlacement(target, host, cp, lastBottom, line, options);
                                if (!this.needsRetry || 0 == minBehind) {
                                    break;
                                }
                            }

                            if (target.type != 7) {
                                int tmpDist;
                                if (0 != minBehind) {
                                    tmpDist = minDistanceBehind(target, cp, lookup);
                                    if (tmpDist < minBehind) {
                                        minBehind = tmpDist;
                                        behind = target;
                                        if (0 == minBehind && result != null) {
                                            break;
                                        }
                                    }
                                }

                                if (0 != minAhead) {
                                    tmpDist = minDistanceAhead(target, cp, lookup);
                                    if (tmpDist < minAhead) {
                                        minAhead = tmpDist;
                                        ahead = target;
                                    }
                                }
                            }
                        }
                    }

                    shapeIter.recycle();
                }

                // A provisional result takes its vertical extent from the nearest shape behind,
                // otherwise from the nearest ahead. With neither, it keeps the extent built from
                // its own shape.
                if (this.needsRetry) {
                    if (behind != null) {
                        this.placeVertically(host, behind, result);
                    } else if (ahead != null) {
                        this.placeVertically(host, ahead, result);
                    }
                }

                if (result != null) {
                    PoolRect hostRect = PoolRect.obtain();
                    host.getBoundsInto(hostRect);
                    result.host = host;
                    // A NaN top is resolved from the host bounds.
                    if (Float.isNaN(result.rect.top)) {
                        result.resolveFrom(hostRect);
                    }

                    hostRect.recycle();
                    // The layout box adjusts a copy held in scratchRect, and the adjusted values
                    // are then stored back into the result.
                    this.scratchRect.setRect(result.rect);
                    layoutBox.applyOffsetWithParent(this.scratchRect);
                    result.rect.setRect(this.scratchRect);
                    result.writingMode = layoutBox.getWritingMode();
                }

                return result;
            }
        }
    }
}
