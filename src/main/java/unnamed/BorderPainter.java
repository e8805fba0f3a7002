/*
 * Paints the four sides of a rectangular tile's border, plus optional diagonal strokes, through
 * the paint and canvas inherited from BorderBase. A caller first calls attachBlock or
 * attachSimple. Each stores the side tiles and bounds, then calls updateEdges to set the per-side
 * flags and stroke widths. draw lays out each visible side as one to three nested segment
 * rectangles, reconciles the corners where two sides meet, and paints the top and bottom at once.
 * Left and right sides with codes 6–9 or 20–23 are held in startRun and endRun so pieces from
 * consecutive draw calls can merge; close must be called to paint them. The segment arrays,
 * colors, gap and lineRect are scratch state overwritten on every layout, so an instance handles
 * one border at a time.
 */
package unnamed;

public final class BorderPainter extends BorderBase {
	private Tile topEdge;
	private Tile leftEdge;
	private Tile bottomEdge;
	private Tile rightEdge;
	private Tile topFill;
	private Tile bottomFill;
	/**
	 * Divisor set by layoutSide for the current style; scaleByUnit uses it to turn style-unit
	 * insets and gaps into pixels in proportion to the side's stroke width.
	 */
	private float unitSize;
	/**
	 * Spacing between adjacent segments of the side being laid out; layoutSide sets it in style
	 * units and then scales it in place, so it holds pixels only after that step.
	 */
	private float gap;
	/**
	 * These four flags are set by updateEdges from each edge's presence and visibility; they gate
	 * layout and painting of each side.
	 */
	private boolean hasLeft;
	private boolean hasTop;
	private boolean hasRight;
	private boolean hasBottom;
	private Image backdrop;
	private boolean dimmed;
	/**
	 * True after attachBlock; it makes styleOf fold many multi-segment codes into code 1, and code
	 * 21 into 20.
	 */
	private boolean fromBlock;
	/**
	 * Pending vertical stroke for the left side (side 0); endRun plays the same role for the right
	 * side (side 2).
	 */
	private PendingBorder startRun;
	private PendingBorder endRun;
	/**
	 * Up to three segment colors, filled by computeColors for one style at a time and read through
	 * getColor.
	 */
	private int[] colors;
	/**
	 * Segment count per side (1 to 3), written by layoutSide; the index order is 0 left, 1 top, 2
	 * right, 3 bottom, as in the other per-side arrays.
	 */
	private int[] segmentCounts;
	/**
	 * Resolved stroke width per side, and 0 for a hidden side, so half-width offsets elsewhere
	 * drop out for missing sides.
	 */
	private float[] borderWidths;
	private BoundsRect bounds;
	private BoundsRect clipRect;
	private BoundsRect lineRect;
	/**
	 * Outer rectangle of each segment, indexed [side][segment]; each later segment is nested
	 * inside the one before it.
	 */
	private BoundsRect[][] segmentRects;
	/**
	 * Thickness of each segment along each edge, stored in style units and scaled to pixels in
	 * place by layoutSide.
	 */
	private BoundsRect[][] segmentInsets;

	public BorderPainter(RenderContext context) {
		super(context);
		this.startRun = new PendingBorder(0);
		this.endRun = new PendingBorder(2);
		this.colors = new int[3];
		this.segmentCounts = new int[4];
		this.borderWidths = new float[4];
		this.bounds = new BoundsRect();
		this.clipRect = new BoundsRect();
		this.lineRect = new BoundsRect();
		this.segmentRects = new BoundsRect[4][3];
		this.segmentInsets = new BoundsRect[4][3];

		// Every slot is allocated once here and later overwritten in place by set calls, so layout
		// and drawing create no rectangles.
		for (int side = 0; side < 4; side++) {
			for (int seg = 0; seg < 3; seg++) {
				this.segmentRects[side][seg] = new BoundsRect();
				this.segmentInsets[side][seg] = new BoundsRect();
			}
		}

	}

	private static int normalizeColor(int color) {
		return color == -16777216 ? -16777216 : color;
	}

	private static boolean isDashedStyle(int style) {
		switch (style) {
			case 20:
			case 21:
			case 23:
				return true;
			default:
				return false;
		}
	}

	private static boolean isDottedStyle(int style) {
		switch (style) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 22:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Dashed and dotted left/right sides are not painted here. They are collected into startRun
	 * (left) or endRun (right) so
	 * that vertically adjacent pieces become one continuous stroke. Those styles always lay out a
	 * single segment, so only segment 0 is read.
	 */
	private void drawSide(int side, Tile border, float clipTop) {
		if (isDashedStyle(this.styleOf(border)) || isDottedStyle(this.styleOf(border))) {
			BoundsRect segRect = this.getSegmentRect(side, 0, this.styleOf(border));
			// The top and bottom are clamped to clipTop so the run stops at the clip line, and
			// then restored after begin has copied the clamped rectangle.
			float origTop = segRect.top;
			float origBottom = segRect.bottom;
			segRect.top = Math.min(segRect.top, clipTop);
			segRect.bottom = Math.min(segRect.bottom, clipTop);
			BoundsRect insets = this.segmentInsets[side][0];
			float position;
			// The stored position is the scaled left inset for side 0 and the right inset for side
			// 2. Two pieces merge only when this value matches exactly.
			if (side == 0) {
				position = insets.left;
			} else {
				position = insets.right;
			}

			PendingBorder run = side == 0 ? this.startRun : this.endRun;
			// A piece joins the open run only if its style, color, position and left x all match,
			// and its top lies within 0.15 of the run's bottom. For example, a run ending at 100
			// absorbs a piece spanning 100.1–140 and now ends at 140. In any other case the old
			// run is painted and a new run starts from this piece.
			if (!run.active) {
				run.begin(border, segRect, position);
			} else if (this.styleOf(run.tile) == this.styleOf(border)
				&& run.tile.getColor() == border.getColor()
				&& run.position == position) {
				// Extend the pending run when this segment continues it directly below
				if (run.rect.left == segRect.left && Math.abs(run.rect.bottom - segRect.top) <= 0.15) {
					run.rect.bottom = segRect.bottom;
				} else {
					run.close();
					run.begin(border, segRect, position);
				}
			} else {
				run.close();
				run.begin(border, segRect, position);
			}

			segRect.top = origTop;
			segRect.bottom = origBottom;
		} else {
			drawSegments(border, side, clipTop);
		}
	}

	/**
	 * Paints every laid-out segment of one side in its own color. colors is recomputed first
	 * because another side's call may have overwritten it.
	 */
	private void drawSegments(Tile border, int side, float clipTop) {
		int style = this.styleOf(border);
		this.computeColors(border.getColor(), style);
		if (side >= 0 && side <= 3) {
			for (int seg = 0; seg < this.segmentCounts[side]; ++seg) {
				BoundsRect segRect = this.getSegmentRect(side, seg, style);
				float origTop = segRect.top;
				float origBottom = segRect.bottom;
				BoundsRect insets = this.segmentInsets[side][seg];
				float position;
				switch (side) {
					case 0:
						position = insets.left;
						break;
					case 1:
						position = insets.top;
						break;
					case 2:
						position = insets.right;
						break;
					case 3:
						position = insets.bottom;
						break;
					default:
						position = 0.0F;
				}

				// A segment is skipped only when both its top and its bottom, less position, lie
				// beyond clipTop. For example, with clipTop 50 and position 2, a segment spanning
				// 60–80 (58 and 78) is skipped, while one spanning 40–80 is drawn with its bottom
				// clamped to 50. drawFully passes Float.MAX_VALUE, so nothing is clamped.
				if (!(origTop - position > clipTop) || !(origBottom - position > clipTop)) {
					segRect.top = Math.min(segRect.top, clipTop);
					segRect.bottom = Math.min(segRect.bottom, clipTop);
					this.paint.drawRectLine(this.styleOf(border), this.getColor(side, seg), position, segRect);
					segRect.top = origTop;
					segRect.bottom = origBottom;
				}
			}

		}
	}

	/**
	 * Turns a segment's outer rectangle into a zero-thickness line for drawRectLine, written into
	 * the shared lineRect; a caller must finish with the result before calling again. For codes
	 * 20, 21 and 23 the line sits on the outer edge, or one stroke width in on right and bottom.
	 * For codes 6–9 and 22 it sits half a stroke width in. Otherwise it sits half the segment's
	 * inset in; for example, a left rect at x 10 with inset 4 gives a line at x 12.
	 */
	private BoundsRect getSegmentRect(int side, int seg, int styleCode) {
		float strokeWidth;
		if (isDashedStyle(styleCode)) {
			BoundsRect segRect = this.segmentRects[side][seg];
			strokeWidth = this.borderWidths[side];
			switch (side) {
				case 0:
					this.lineRect.set(segRect.left, segRect.top, segRect.left, segRect.bottom);
					break;
				case 1:
					this.lineRect.set(segRect.left, segRect.top, segRect.right, segRect.top);
					break;
				case 2:
					this.lineRect.set(segRect.right - strokeWidth, segRect.top, segRect.right - strokeWidth, segRect.bottom);
					break;
				case 3:
					this.lineRect.set(segRect.left, segRect.bottom - strokeWidth, segRect.right, segRect.bottom - strokeWidth);
			}

			return this.lineRect;
		} else if (isDottedStyle(styleCode)) {
			BoundsRect segRect = this.segmentRects[side][seg];
			strokeWidth = this.borderWidths[side];
			switch (side) {
				case 0:
					this.lineRect.set(segRect.left + strokeWidth / 2.0F, segRect.top, segRect.left + strokeWidth / 2.0F, segRect.bottom);
					break;
				case 1:
					this.lineRect.set(segRect.left, segRect.top + strokeWidth / 2.0F, segRect.right, segRect.top + strokeWidth / 2.0F);
					break;
				case 2:
					this.lineRect.set(segRect.right - strokeWidth / 2.0F, segRect.top, segRect.right - strokeWidth / 2.0F, segRect.bottom);
					break;
				case 3:
					this.lineRect.set(segRect.left, segRect.bottom - strokeWidth / 2.0F, segRect.right, segRect.bottom - strokeWidth / 2.0F);
			}

			return this.lineRect;
		} else {
			switch (side) {
				case 0:
					this.lineRect.set(segmentRects[side][seg].left + segmentInsets[side][seg].left / 2.0F, segmentRects[side][seg].top, segmentRects[side][seg].left + segmentInsets[side][seg].left / 2.0F, segmentRects[side][seg].bottom);
					break;
				case 1:
					this.lineRect.set(segmentRects[side][seg].left, segmentRects[side][seg].top + segmentInsets[side][seg].top / 2.0F, segmentRects[side][seg].right, segmentRects[side][seg].top + segmentInsets[side][seg].top / 2.0F);
					break;
				case 2:
					this.lineRect.set(segmentRects[side][seg].right - segmentInsets[side][seg].right / 2.0F, segmentRects[side][seg].top, segmentRects[side][seg].right - segmentInsets[side][seg].right / 2.0F, segmentRects[side][seg].bottom);
					break;
				case 3:
					this.lineRect.set(segmentRects[side][seg].left, segmentRects[side][seg].bottom - segmentInsets[side][seg].bottom / 2.0F, segmentRects[side][seg].right, segmentRects[side][seg].bottom - segmentInsets[side][seg].bottom / 2.0F);
			}

			return this.lineRect;
		}
	}

	private float scaleByUnit(float pixels, float basis) {
		// Example: an inset of 4 units with a stroke width of 6 and a unitSize of 8 becomes 4 * 6
		// / 8 = 3 pixels.
		return pixels * basis / this.unitSize;
	}

	/**
	 * For the multi-segment codes, unitPixels equals the sum of the segment insets and gaps on
	 * each edge, so scaling makes the stack exactly as thick as the side's width. For example,
	 * code 13 has 1 + 1 + 4 + 1 + 1 = 8. With a width of 16 the factor is 2, giving insets 2, 8, 2
	 * and gaps of 2, for a total of 16.
	 */
	private void layoutSide(int side, Tile border) {
		int styleCode = this.styleOf(border);
		float unitPixels;
		switch (styleCode) {
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 22:
				unitPixels = 1.0F;
				break;
			case 3:
				unitPixels = 3.0F;
				break;
			case 10:
				unitPixels = 5.0F;
				break;
			case 11:
			case 12:
				unitPixels = 6.0F;
				break;
			case 13:
			case 14:
			case 15:
			case 23:
				unitPixels = 8.0F;
				break;
			case 16:
			case 19:
				unitPixels = 12.0F;
				break;
			case 17:
			case 18:
				unitPixels = 7.0F;
				break;
			case 20:
				unitPixels = 2.0F;
				break;
			case 21:
				unitPixels = 4.0F;
				break;
			case 24:
			case 25:
				unitPixels = 9.0F;
				break;
			default:
				unitPixels = 1.0F;
		}

		this.unitSize = unitPixels;
		switch (styleCode) {
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 22:
				this.gap = 0.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 1;
				break;
			case 3:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 2;
				break;
			case 10:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentInsets[side][2].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 3;
				break;
			case 11:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(4.0F, 4.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(1.0F, 1.0F, 4.0F, 4.0F);
				this.segmentCounts[side] = 2;
				break;
			case 12:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 4.0F, 4.0F);
				this.segmentInsets[side][1].set(4.0F, 4.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 2;
				break;
			case 13:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(4.0F, 4.0F, 4.0F, 4.0F);
				this.segmentInsets[side][2].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 3;
				break;
			case 14:
				this.gap = 2.0F;
				this.segmentInsets[side][0].set(4.0F, 4.0F, 2.0F, 2.0F);
				this.segmentInsets[side][1].set(2.0F, 2.0F, 4.0F, 4.0F);
				this.segmentCounts[side] = 2;
				break;
			case 15:
				this.gap = 2.0F;
				this.segmentInsets[side][0].set(2.0F, 2.0F, 4.0F, 4.0F);
				this.segmentInsets[side][1].set(4.0F, 4.0F, 2.0F, 2.0F);
				this.segmentCounts[side] = 2;
				break;
			case 16:
				this.gap = 2.0F;
				this.segmentInsets[side][0].set(2.0F, 2.0F, 2.0F, 2.0F);
				this.segmentInsets[side][1].set(4.0F, 4.0F, 4.0F, 4.0F);
				this.segmentInsets[side][2].set(2.0F, 2.0F, 2.0F, 2.0F);
				this.segmentCounts[side] = 3;
				break;
			case 17:
				this.gap = 4.0F;
				this.segmentInsets[side][0].set(2.0F, 2.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(1.0F, 1.0F, 2.0F, 2.0F);
				this.segmentCounts[side] = 2;
				break;
			case 18:
				this.gap = 4.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 2.0F, 2.0F);
				this.segmentInsets[side][1].set(2.0F, 2.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 2;
				break;
			case 19:
				this.gap = 4.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentInsets[side][1].set(2.0F, 2.0F, 2.0F, 2.0F);
				this.segmentInsets[side][2].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 3;
				break;
			case 20:
				this.gap = 0.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 1;
				break;
			case 21:
				this.gap = 1.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 1;
				break;
			case 23:
				this.gap = 0.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 1;
				break;
			case 24:
			case 25:
				this.gap = 0.0F;
				this.segmentInsets[side][0].set(2.0F, 2.0F, 2.0F, 2.0F);
				this.segmentInsets[side][1].set(5.0F, 5.0F, 5.0F, 5.0F);
				this.segmentInsets[side][2].set(2.0F, 2.0F, 2.0F, 2.0F);
				this.segmentCounts[side] = 3;
				break;
			default:
				this.gap = 0.0F;
				this.segmentInsets[side][0].set(1.0F, 1.0F, 1.0F, 1.0F);
				this.segmentCounts[side] = 1;
		}

		// gap is one shared field, so it is scaled here and used immediately below, before the
		// next side's layout overwrites it.
		this.gap = this.scaleByUnit(this.gap, this.borderWidths[side]);
		if (this.segmentCounts[side] > 0) {
			this.scaleRect(this.segmentInsets[side][0], this.borderWidths[side]);
			// Segment 0 is the outermost: bounds grown by half of each side's width, which is
			// nothing on a side whose width is 0.
			this.segmentRects[side][0].set(this.bounds.left - this.borderWidths[0] / 2.0F, this.bounds.top - this.borderWidths[1] / 2.0F, this.bounds.right + this.borderWidths[2] / 2.0F, this.bounds.bottom + this.borderWidths[3] / 2.0F);
		}

		// Each next segment is the previous one shrunk, on every present side, by the previous
		// inset plus gap; on absent sides the edge is kept. For example, a previous left of 10
		// with inset 2 and gap 2 gives 14.
		for (int seg = 0; seg < this.segmentCounts[side] - 1; ++seg) {
			this.scaleRect(this.segmentInsets[side][seg + 1], this.borderWidths[side]);
			this.segmentRects[side][seg + 1].set(this.hasLeft ? this.segmentRects[side][seg].left + this.segmentInsets[side][seg].left + this.gap : this.segmentRects[side][seg].left, this.hasTop ? this.segmentRects[side][seg].top + this.segmentInsets[side][seg].top + this.gap : this.segmentRects[side][seg].top, this.hasRight ? this.segmentRects[side][seg].right - this.segmentInsets[side][seg].right - this.gap : this.segmentRects[side][seg].right, this.hasBottom ? this.segmentRects[side][seg].bottom - this.segmentInsets[side][seg].bottom - this.gap : this.segmentRects[side][seg].bottom);
		}

	}

	private void scaleRect(BoundsRect rect, float strokeWidth) {
		rect.set(this.scaleByUnit(rect.left, strokeWidth), this.scaleByUnit(rect.top, strokeWidth), this.scaleByUnit(rect.right, strokeWidth), this.scaleByUnit(rect.bottom, strokeWidth));
	}

	/**
	 * Equal codes match, and so do the pairs 11/12, 14/15, 17/18 and 24/25. Each pair shares a
	 * segment count and unit size, with the inset order mirrored. draw uses this test to choose
	 * how a corner is joined.
	 */
	private boolean isSameKind(Tile a, Tile b) {
		int codeA = this.styleOf(a);
		int codeB = this.styleOf(b);

		return codeA == codeB ||
			codeA == 12 && codeB == 11 ||
			codeA == 11 && codeB == 12 ||
			codeA == 15 && codeB == 14 ||
			codeA == 14 && codeB == 15 ||
			codeA == 18 && codeB == 17 ||
			codeA == 17 && codeB == 18 ||
			codeA == 24 && codeB == 25 ||
			codeA == 25 && codeB == 24;
	}

	/**
	 * Must run after the edge tiles change and before draw, since draw and attachBlock rely on the
	 * flags and widths set here.
	 */
	private void updateEdges() {
		if (this.leftEdge != null && this.leftEdge.isVisible()) {
			this.hasLeft = true;
			this.borderWidths[0] = MathUtil.resolveWidth(this.leftEdge.getStyle(), this.leftEdge.getWidth());
		} else {
			this.hasLeft = false;
			this.borderWidths[0] = 0.0F;
		}

		if (this.topEdge != null && this.topEdge.isVisible()) {
			this.hasTop = true;
			this.borderWidths[1] = MathUtil.resolveWidth(this.topEdge.getStyle(), this.topEdge.getWidth());
		} else {
			this.hasTop = false;
			this.borderWidths[1] = 0.0F;
		}

		if (this.rightEdge != null && this.rightEdge.isVisible()) {
			this.hasRight = true;
			this.borderWidths[2] = MathUtil.resolveWidth(this.rightEdge.getStyle(), this.rightEdge.getWidth());
		} else {
			this.hasRight = false;
			this.borderWidths[2] = 0.0F;
		}

		if (this.bottomEdge != null && this.bottomEdge.isVisible()) {
			this.hasBottom = true;
			this.borderWidths[3] = MathUtil.resolveWidth(this.bottomEdge.getStyle(), this.bottomEdge.getWidth());
		} else {
			this.hasBottom = false;
			this.borderWidths[3] = 0.0F;
		}

		// Invisible diagonal fills are dropped to null so that draw's null checks skip them.
		if (this.topFill != null && !this.topFill.isVisible()) {
			this.topFill = null;
		}

		if (this.bottomFill != null && !this.bottomFill.isVisible()) {
			this.bottomFill = null;
		}

	}

	/**
	 * For codes 24 and 25, builds a three-tone ramp from the largest RGB channel. Below 127 the
	 * base is the first color and it is lightened twice. At 254 or above the base is the last
	 * color and it is darkened twice. Otherwise the base sits in the middle. Code 24 then swaps
	 * the first and last colors. Every other code uses one color three times. When dimmed, all
	 * three get alpha 0.375.
	 */
	private void computeColors(int rawColor, int styleCode) {
		this.colors[0] = normalizeColor(rawColor);
		switch (styleCode) {
			case 24:
			case 25:
				boolean inverted = styleCode == 24;
				int baseColor = this.colors[0];
				int maxChannel = Math.max(baseColor >> 16 & 255, Math.max(baseColor >> 8 & 255, baseColor & 255));
				if (maxChannel < 127) {
					this.colors[0] = baseColor;
					this.colors[1] = ColorPalette.lighten(this.colors[0]);
					this.colors[2] = ColorPalette.lighten(this.colors[1]);
				} else if (maxChannel >= 254) {
					this.colors[2] = baseColor;
					this.colors[1] = ColorPalette.adjust(this.colors[2], ColorUtil.Mode.darken);
					this.colors[0] = ColorPalette.adjust(this.colors[1], ColorUtil.Mode.darken);
				} else {
					this.colors[0] = ColorPalette.adjust(baseColor, ColorUtil.Mode.darken);
					this.colors[1] = baseColor;
					this.colors[2] = ColorPalette.lighten(baseColor);
				}

				if (inverted) {
					int swap = this.colors[0];
					this.colors[0] = this.colors[2];
					this.colors[2] = swap;
				}
				break;
			default:
				this.colors[2] = this.colors[1] = this.colors[0];
		}

		if (this.dimmed) {
			for (int i = 0; i < this.colors.length; ++i) {
				this.colors[i] = ColorUtil.applyAlpha(this.colors[i], 0.375F);
			}
		}

	}

	/**
	 * Left and top sides take colors in segment order, outer to inner. Right and bottom take them
	 * reversed; for example, with three segments, right segment 0 gets colors[2].
	 */
	private int getColor(int side, int seg) {
		int result;
		switch (side) {
			case 0:
			case 1:
				result = this.colors[seg];
				break;
			case 2:
			case 3:
				result = this.colors[this.segmentCounts[side] - seg - 1];
				break;
			default:
				result = 0;
		}

		return result;
	}

	/**
	 * mirrored swaps the left and right tiles. After updateEdges has set the widths, the top and
	 * bottom of bounds move inward by half their widths. Block borders get no backdrop and are
	 * never dimmed.
	 */
	public final void attachBlock(TileEdges blockEdges, BoundsRect rect, boolean mirrored) {
		this.fromBlock = true;
		this.backdrop = null;
		this.leftEdge = mirrored ? blockEdges.rightEdge : blockEdges.leftEdge;
		this.rightEdge = mirrored ? blockEdges.leftEdge : blockEdges.rightEdge;
		this.topEdge = blockEdges.topEdge;
		this.bottomEdge = blockEdges.bottomEdge;
		this.topFill = blockEdges.topFill;
		this.bottomFill = blockEdges.bottomFill;
		this.bounds.setRect(rect);
		this.dimmed = false;
		this.updateEdges();
		this.bounds.top += this.borderWidths[1] / 2.0F;
		this.bounds.bottom -= this.borderWidths[3] / 2.0F;
	}

	/**
	 * Simple tiles carry no diagonal fills. They are drawn at reduced alpha unless fullOpacity is
	 * set.
	 */
	public final void attachSimple(TileSource source, boolean fullOpacity) {
		this.fromBlock = false;
		this.backdrop = source.backdrop;
		this.leftEdge = source.leftEdge;
		this.topEdge = source.topEdge;
		this.rightEdge = source.rightEdge;
		this.bottomEdge = source.bottomEdge;
		this.topFill = null;
		this.bottomFill = null;
		this.bounds.set(source.getLeft(), source.getTop(), source.getRight(), source.getBottom());
		this.dimmed = !fullOpacity;
		this.updateEdges();
	}

	/**
	 * Paints any run still pending on the left, then on the right. Without this call, the last
	 * collected left and right pieces are never drawn.
	 */
	public final void close() {
		this.startRun.close();
		this.endRun.close();
	}

	public final void drawFully() {
		this.draw(Float.MAX_VALUE, true);
	}

	/**
	 * Only block borders are remapped: codes 3, 10–19 and 24–27 become 1, and 21 becomes 20. Every
	 * other code, and every code for simple tiles, passes through unchanged.
	 */
	int styleOf(Tile tile) {
		int code = tile.getStyle();
		if (this.fromBlock) {
			switch (code) {
				case 3:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 24:
				case 25:
				case 26:
				case 27:
					code = 1;
					break;
				case 21:
					code = 20;
			}
		}

		return code;
	}

	/**
	 * Steps run in order: the backdrop is drawn, each visible side is laid out, the diagonal fills
	 * are drawn, the corners are adjusted on the laid-out rects, then the top and bottom are
	 * painted and the left and right are painted or queued.
	 */
	public final void draw(float clipTop, boolean enableBackdrop) {
		if (enableBackdrop && this.backdrop != null && this.backdrop.isValid()) {
			// The backdrop rectangle is bounds shrunk by half the width of each present side,
			// widened by 0.1 on the right, and extended at the bottom by settings.bottomPadding.
			this.clipRect.setRect(this.bounds);
			if (this.hasLeft) {
				this.clipRect.left += this.borderWidths[0] / 2.0F;
			}

			if (this.hasTop) {
				this.clipRect.top += this.borderWidths[1] / 2.0F;
			}

			if (this.hasRight) {
				this.clipRect.right -= this.borderWidths[2] / 2.0F;
			}

			this.clipRect.right = (float) (this.clipRect.right + 0.1);
			if (this.hasBottom) {
				this.clipRect.bottom -= this.borderWidths[3] / 2.0F;
			}

			this.clipRect.bottom += this.settings.bottomPadding;
			RenderUtil.drawBorder(this.settings.theme, this.backdrop, this.clipRect, this.paint);
		}

		// Layout has to come before the corner adjustments below, which overwrite the rects it
		// produces.
		if (this.hasLeft) {
			this.layoutSide(0, this.leftEdge);
		}

		if (this.hasTop) {
			this.layoutSide(1, this.topEdge);
		}

		if (this.hasRight) {
			this.layoutSide(2, this.rightEdge);
		}

		if (this.hasBottom) {
			this.layoutSide(3, this.bottomEdge);
		}

		// topFill runs from top-left to bottom-right and bottomFill from bottom-left to top-right.
		// Both are clipped to the area inside the border strokes, and save/restore keeps that clip
		// off later drawing.
		if (this.topFill != null || this.bottomFill != null) {
			this.canvas.save();
			this.canvas.clipRect(this.bounds.left + this.borderWidths[0] / 2.0F, this.bounds.top + this.borderWidths[1] / 2.0F, this.bounds.right - this.borderWidths[2] / 2.0F, this.bounds.bottom - this.borderWidths[3] / 2.0F);
			if (this.topFill != null) {
				this.paint.strokeLine(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, normalizeColor(this.topFill.getColor()), this.topFill.getWidth());
			}

			if (this.bottomFill != null) {
				this.paint.strokeLine(this.bounds.left, this.bounds.bottom, this.bounds.right, this.bounds.top, normalizeColor(this.bottomFill.getColor()), this.bottomFill.getWidth());
			}

			this.canvas.restore();
		}

		// When the kinds differ, the left segments start at the inner top edge and the top
		// segments stretch to the outer left edge, so the top side covers the corner. For a
		// mirrored pair, segment i of each side takes its edge from the other. One loop bound
		// serves both arrays because matching kinds have equal segment counts.
		if (this.hasLeft && this.hasTop) {
			if (!this.isSameKind(this.leftEdge, this.topEdge)) {
				for (int i = 0; i < this.segmentCounts[0]; ++i) {
					this.segmentRects[0][i].top = this.bounds.top + this.borderWidths[1] / 2.0F;
				}

				for (int i = 0; i < this.segmentCounts[1]; ++i) {
					this.segmentRects[1][i].left = this.bounds.left - this.borderWidths[0] / 2.0F;
				}
			} else if (this.styleOf(this.leftEdge) != this.styleOf(this.topEdge)) {
				for (int i = 0; i < this.segmentCounts[0]; ++i) {
					this.segmentRects[0][i].top = this.segmentRects[1][i].top;
					this.segmentRects[1][i].left = this.segmentRects[0][i].left;
				}
			}
		}

		// Bottom-left corner, handled the same way: on a kind mismatch the bottom side covers the
		// corner.
		if (this.hasLeft && this.hasBottom) {
			if (!this.isSameKind(this.leftEdge, this.bottomEdge)) {
				for (int i = 0; i < this.segmentCounts[0]; ++i) {
					this.segmentRects[0][i].bottom = this.bounds.bottom - this.borderWidths[3] / 2.0F;
				}

				for (int i = 0; i < this.segmentCounts[3]; ++i) {
					this.segmentRects[3][i].left = this.bounds.left - this.borderWidths[0] / 2.0F;
				}
			} else if (this.styleOf(this.leftEdge) != this.styleOf(this.bottomEdge)) {
				for (int i = 0; i < this.segmentCounts[0]; ++i) {
					this.segmentRects[0][i].bottom = this.segmentRects[3][i].bottom;
					this.segmentRects[3][i].left = this.segmentRects[0][i].left;
				}
			}
		}

		// Top-right corner: on a kind mismatch the top side stretches to the outer right edge.
		if (this.hasRight && this.hasTop) {
			if (!this.isSameKind(this.rightEdge, this.topEdge)) {
				for (int i = 0; i < this.segmentCounts[2]; ++i) {
					this.segmentRects[2][i].top = this.bounds.top + this.borderWidths[1] / 2.0F;
				}

				for (int i = 0; i < this.segmentCounts[1]; ++i) {
					this.segmentRects[1][i].right = this.bounds.right + this.borderWidths[2] / 2.0F;
				}
			} else if (this.styleOf(this.rightEdge) != this.styleOf(this.topEdge)) {
				for (int i = 0; i < this.segmentCounts[2]; ++i) {
					this.segmentRects[2][i].top = this.segmentRects[1][i].top;
					this.segmentRects[1][i].right = this.segmentRects[2][i].right;
				}
			}
		}

		// Bottom-right corner: on a kind mismatch the bottom side stretches to the outer right
		// edge.
		if (this.hasRight && this.hasBottom) {
			if (!this.isSameKind(this.rightEdge, this.bottomEdge)) {
				for (int i = 0; i < this.segmentCounts[2]; ++i) {
					this.segmentRects[2][i].bottom = this.bounds.bottom - this.borderWidths[3] / 2.0F;
				}

				for (int i = 0; i < this.segmentCounts[3]; ++i) {
					this.segmentRects[3][i].right = this.bounds.right + this.borderWidths[2] / 2.0F;
				}
			} else if (this.styleOf(this.rightEdge) != this.styleOf(this.bottomEdge)) {
				for (int i = 0; i < this.segmentCounts[2]; ++i) {
					this.segmentRects[2][i].bottom = this.segmentRects[3][i].bottom;
					this.segmentRects[3][i].right = this.segmentRects[2][i].right;
				}
			}
		}

		// Top and bottom are always painted directly; left and right go through drawSide, which
		// may queue them into a run instead.
		if (this.hasTop) {
			this.drawSegments(this.topEdge, 1, clipTop);
		}

		if (this.hasBottom) {
			this.drawSegments(this.bottomEdge, 3, clipTop);
		}

		if (this.hasLeft) {
			this.drawSide(0, this.leftEdge, clipTop);
		}

		if (this.hasRight) {
			this.drawSide(2, this.rightEdge, clipTop);
		}

	}

	/**
	 * One accumulated vertical stroke for a side; rect grows downward as drawSide merges adjacent
	 * pieces.
	 */
	final class PendingBorder {
		int side;
		BoundsRect rect;
		Tile tile;
		float position;
		boolean active;

		public PendingBorder(int side) {
			this.active = false;
			this.side = side;
			this.rect = new BoundsRect();
		}

		/**
		 * The rectangle is copied because the caller passes the shared lineRect, which later
		 * layout calls overwrite.
		 */
		public final void begin(Tile tile, BoundsRect segmentRect, float position) {
			this.active = true;
			this.tile = tile;
			this.rect.setRect(segmentRect);
			this.position = position;
		}

		/**
		 * Colors are recomputed from the stored tile because other sides may have overwritten them
		 * since begin. The run is drawn in colors[0], and an inactive run draws nothing.
		 */
		public final void close() {
			if (this.active) {
				int code = BorderPainter.this.styleOf(this.tile);
				BorderPainter.this.computeColors(this.tile.getColor(), code);
				int color = BorderPainter.this.getColor(0, 0);
				BorderPainter.this.paint.drawRectLine(code, color, this.position, this.rect);
				this.active = false;
			}

		}
	}
}
