/*
 * Draws a set of laid-out wrap shapes on the shared canvas and paint. drawRuns walks the set with
 * a recycling iterator and resolves each shape's colour through RenderUtil.resolveColor. It then
 * sets the paint's font from the shape's spacing and branches on the shape type to draw text,
 * decoration lines, note markers or captions. Captions go through drawCaption, which builds a
 * pooled rectangle from the shape's start, width and spacing and hands it to the shared
 * TextLabelHelper label. Horizontal positions come from settings.starts and settings.ends, indexed
 * through the shape's lookup index, and type 16 and custom types above 19 are passed whole to
 * host.renderer.
 */
package unnamed;

/**
 * Renders runs of wrap shapes: characters, decorations, markers and captions.
 */
public final class CharRunRenderer extends BorderBase {

    public CharRunRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    /**
     * Places a caption label over the shape's horizontal span, from its ascent above topOffset to
     * its descent below it, then shrinks the label to the height of the given bounds when it is
     * taller.
     */
    private void drawCaption(WrapShape wrap, IndexLookup indexLookup, String text, FloatTable starts, FloatRect bounds) {
        final Spacing currentSpacing = wrap.spacing;

        // The early return comes before the pooled FloatRect is obtained, so there is nothing to
        // recycle on this path.
        if (settings.hidden) {
            return;
        }

        int index = wrap.indexOf(indexLookup);

        float width = settings.ends.get(index);

        // The stored end may be negative; its absolute value keeps the right edge at or after the
        // left edge, so an end of -30 at start 10 still gives a span from 10 to 40.
        width = Math.abs(width);

        float x;
        x = starts.get(index);

        TextLabelHelper.Label label;
        // The label is one shared instance whose text is replaced on every call, so it has to be
        // drawn before another caption asks for it.
        label = TextLabelHelper.obtainLabel(text);

        FloatRect labelBounds = FloatRect.obtain();
        labelBounds.set(x,
                    wrap.topOffset - currentSpacing.ascent,
                    x + width,
                    wrap.topOffset + currentSpacing.descent);

        // keep the label no taller than the given bounds
        if (labelBounds.height() > bounds.height()) {
            float centerY = labelBounds.centerY();

            // The centre is kept and the bounds' height is taken: a label from 40 to 60 against
            // bounds 12 high becomes 44 to 56.
            labelBounds.top = (centerY - (bounds.height() / 2));
            labelBounds.bottom = (centerY + (bounds.height() / 2));
        }
        label.draw(canvas.getDrawTarget(), settings, labelBounds);

        // The rectangle comes from a pool, so it is given back once the label has drawn with it.
        labelBounds.recycle();
    }

    /**
     * Draws the given wrap shapes.
     * @param set the shapes to draw
     * @param bounds not used
     * @param layoutBox the layout box the shapes belong to
     * @param lineBounds limits the height of caption labels
     */
    public final void drawRuns(PendingSet<WrapShape> set,
                             FloatRect bounds, LayoutBox layoutBox, FloatRect lineBounds) {

        // An empty set returns before any iterator is taken, so nothing needs recycling on this
        // path.
        if (set.isEmpty()) {
            return;
        }

        StyleSource styles = settings.styles;
        FloatTable starts = settings.starts;
        IndexLookup indexLookup = settings.indexLookup;

        // Both names refer to the same iterator; next() returns null once the set is used up,
        // which ends the loop below.
        final PendingSet.RecycleIterator<WrapShape> recycleIterator = set.iterator();
        final PendingSet.RecycleIterator<WrapShape> iter = recycleIterator;

        WrapShape wrapShape;

        int color;
        Spacing spacing;

        while (true) {
            wrapShape = iter.next();
            if (wrapShape == null) {
                break;
            }

            spacing = wrapShape.spacing;

            // The initial colour passed is opaque black, which lets resolveColor choose a category
            // colour, the layout palette's preference colour or a text colour worked out against
            // the theme.
            color = RenderUtil.resolveColor(
            host.colorScheme,
            settings,
            layoutBox,
            wrapShape.themeIndex,
            wrapShape.styleIndex,
            spacing,
            0xFF000000);

            // The font is set for every shape before the type switch, so each branch draws in that
            // shape's colour, size and style.
            paint.setFont(
                    color,
                    spacing.size,
                    spacing.style);

            WrapShape wrap = wrapShape;
            // Non-custom shapes, and custom shapes with type 19 or below, go through the switch;
            // custom shapes above 19 take the else branch.
            if (!wrapShape.isCustom || wrapShape.type <= 19) {
                switch (wrap.type) {
                    case 3:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24: {
                        int shapeId = 0;
                        switch(wrap.type) {
                            case 20: {
                                shapeId = 1;
                                break;
                            }
                            case 21: {
                                shapeId = 2;
                                break;
                            }
                            case 22: {
                                shapeId = 3;
                                break;
                            }
                            case 23: {
                                shapeId = 4;
                                break;
                            }
                            case 24: {
                                shapeId = 5;
                            }
                        }

                        // Type 3 leaves shapeId at 0, and this break leaves the outer switch, so
                        // nothing is drawn for it.
                        if (shapeId == 0) {
                            break;
                        }

                        float shapeBottom = wrap.topOffset;
                        Spacing wrapSpacing = wrap.spacing;

                        // The stroke is 5% of the font size, so a size of 20 gives a stroke of 1.
                        float strokeSize = wrapSpacing.size * 0.05f;
                        // The first id is turned into the line style passed to drawMappedLine:
                        // types 20 and 24 become 6, 21 becomes 22, 22 becomes 1 and 23 becomes 2.
                        // Only types 21 and 24 move the line off topOffset.
                        switch(shapeId) {
                            case 2:
                            case 5: {
                                shapeId = shapeId == 2 ? 22 : 6;
                                // centre the line between the paddings
                                shapeBottom -= wrapSpacing.ascent;
                                float padding = wrapSpacing.descent;

                                // The net position is topOffset plus half of descent minus ascent:
                                // with topOffset 100, ascent 16 and descent 4 the line sits at 84
                                // + 10 = 94.
                                shapeBottom += (padding + wrapSpacing.ascent) / 2.0f;
                                break;
                            }
                            case 3: {
                                shapeId = 1;
                                break;
                            }
                            case 4: {
                                shapeId = 2;
                                break;
                            }
                            default: {
                                shapeId = 6;
                                break;
                            }
                        }

                        int lookupIndex = wrap.indexOf(indexLookup);
                        float x = starts.get(lookupIndex);
                        // Unlike drawCaption, the signed end is added here, so the line runs from
                        // the start to start plus end at the single height shapeBottom.
                        float endX = x + settings.ends.get(lookupIndex);

                        paint.drawMappedLine(shapeId,
                                color,
                                strokeSize,
                                x,
                                shapeBottom,
                                endX,
                                shapeBottom);
                        break;
                    }

                    case 13: {
                        // Each caption type passes its own entry from the environment's string
                        // table, and lineBounds caps the label's height.
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(187),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 15: {
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(189),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 16: {
                        // Type 16 is drawn by host.renderer, the same way as custom shapes above
                        // type 19.
                        host.renderer.draw(host.cache, host.scratch, wrap, styles, starts, indexLookup);
                        break;
                    }

                    case 1: {
                        Spacing wrapSpacing = wrap.spacing;
                        boolean bold = wrapSpacing.style.isBold();
                        boolean italic = wrapSpacing.style.isItalic();

                        char[] chars = host.scratch.charBuf;
                        float[] charWidths = host.scratch.widths;

                        // fillChars writes characters and their widths into the host's shared
                        // scratch buffers and returns how many it wrote; only that many entries
                        // are read below.
                        final int numChars = wrap.fillChars(chars, charWidths, styles, starts, indexLookup);

                        if (wrap.isCustom) {
                            float startX = wrap.topOffset;
                            DrawTarget tg = paint;

                            // draw in pairs; a single remaining character is taken from GlyphSet's array
                            for (int i = 0; i < numChars; i += 2) {
                                // With 5 characters the loop draws characters 0–1 and 2–3 from
                                // chars, then the fifth step draws one character from
                                // GlyphSet.placeholder at offset 0. Each call gets the width of
                                // the step's first character.
                                int maxLen = Math.min(numChars - i, 2);

                                char[] toDraw = 1 == maxLen ? GlyphSet.placeholder : chars;

                                int offset = 1 == maxLen ? 0 : i;

                                tg.drawTextChars(toDraw, offset, maxLen, charWidths[i], startX, bold, italic);
                            }
                        } else if (wrap.rotation == 1) {
                            // The canvas is rotated and then shifted by offsetY. After drawing,
                            // the shift and then the rotation are undone in reverse order, so
                            // later shapes draw in the unrotated space.
                            canvas.rotate(270f);
                            float offsetY = wrap.offsetY;

                            if (italic) {
                                // Subtracting offsetY times −0.4 raises it by 40%, so 10 becomes
                                // 14.
                                offsetY -= (offsetY * -0.4f);
                            }

                            canvas.translate(0, offsetY);
                            // Under the rotation, the x position is the negated topOffset plus the
                            // shape's width.
                            paint.drawText(chars,
                                    numChars,
                                    -wrap.topOffset + wrap.width,
                                    0,
                                    charWidths,
                                    0f,
                                    bold,
                                    italic);
                            canvas.translate(0, -offsetY);
                            canvas.rotate(-270f);
                        } else {
                            this.paint.drawText(chars, 0, numChars, charWidths, 0, wrap.topOffset, 0f, bold, italic);
                        }
                        break;
                    }

                    case 10: {
                        int kind = wrap.type;
                        // Markers are skipped when the draw state hides them. Types 10 and 9 run
                        // the same steps and pass their own type as the marker kind.
                        if (!host.drawState.hideMarkers) {
                            int lookupIndex = wrap.indexOf(indexLookup);
                            float fl = wrap.spacing.size;

                            float x = starts.get(lookupIndex);

                            BoundsRect markerBounds = BoundsRect.obtain();
                            // The marker bounds span one font size from the shape's start, with
                            // zero height at y 0; the pooled rectangle is recycled right after
                            // drawing.
                            markerBounds.set(x, 0, x + fl, 0);

                            this.paint.drawFootEndNote(kind, markerBounds);
                            markerBounds.recycle();
                        }

                        break;
                    }

                    case 9: {
                        int kind = wrap.type;
                        if (!host.drawState.hideMarkers) {
                            int lookupIndex = wrap.indexOf(indexLookup);
                            float fl = wrap.spacing.size;

                            float x = starts.get(lookupIndex);

                            BoundsRect markerBounds = BoundsRect.obtain();
                            markerBounds.set(x, 0, x + fl, 0);

                            this.paint.drawFootEndNote(kind, markerBounds);
                            markerBounds.recycle();
                        }

                        break;
                    }

                    case 6: {
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(184),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 11: {
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(185),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 12: {
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(186),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 14: {
                        drawCaption(wrap,
                                    indexLookup,
                                    host.colorScheme.getEnvironment().getStrings().getString(188),
                                    starts,
                                    lineBounds);
                        break;
                    }

                    case 8: {
                        Spacing wrapSpacing = wrap.spacing;
                        boolean bold = wrapSpacing.style.isBold();
                        boolean italic = wrapSpacing.style.isItalic();

                        char[] chars = host.scratch.charBuf;
                        float[] charWidths = host.scratch.widths;

                        final int numChars = wrap.fillChars(chars, charWidths, styles, starts, indexLookup);

                        // Only the first character's width is passed here, while types 1 and 25
                        // pass the whole widths array.
                        this.paint.drawText(chars, 0, numChars, charWidths[0], wrap.topOffset, bold, italic);
                        break;
                    }

                    case 25: {
                        Spacing wrapSpacing = wrap.spacing;
                        boolean bold = wrapSpacing.style.isBold();
                        boolean italic = wrapSpacing.style.isItalic();

                        char[] chars = host.scratch.charBuf;
                        float[] charWidths = host.scratch.widths;

                        final int numChars = wrap.fillChars(chars, charWidths, styles, starts, indexLookup);

                        // Each character is replaced in place in the shared scratch buffer by the
                        // paint's mirrored form before drawing.
                        for (int i = 0; i < numChars; i++) {
                            chars[i] = this.paint.mirrorChar(chars[i]);
                        }

                        this.paint.drawText(chars, 0, numChars, charWidths, 0, wrap.topOffset, 0f, bold, italic);

                        break;
                    }
                }
            } else {
                host.renderer.draw(host.cache, host.scratch, wrap, styles, starts, indexLookup);
            }
        }

        // The iterator goes back to its pool only after every shape has been handled.
        recycleIterator.recycle();
    }
}
