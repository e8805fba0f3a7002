/*
 * Positions up to four axis label boxes, one for each primary or secondary category or value axis,
 * around the plot. For each box it reads the side and size from the PlacementMap and computes the
 * box either against the clip area with offsets or stacked outward from the anchor rectangle. It
 * then copies the box into the placed rectangle, applies the offset for the position mode and
 * pushes the result back inside the chart. placedSides and reservedSpace are reset at the start of
 * each layoutLabels call and shared by its four placeLabel calls, so call order affects the
 * result.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

final class DataLabelPlacer extends LabelLayer {
	/**
	 * Bit flags set in parent-relative mode: 0x1 after a left or right placement, 0x10 after a top
	 * or bottom one.
	 */
	private short placedSides = 0;

	/**
	 * Running outward distance on each side, used outside parent-relative mode, so that successive
	 * labels on a side stack instead of overlapping.
	 */
	private RectF reservedSpace = new RectF();

	private void placeLabel(final AxisGroup group, final AxisType type,
			final ChartContext ctx) {
		final PlacementMap placement = ctx.getPlacements();
		final PlacementMap.Side side = placement.getSide(group, type);
		if (!(side == null || side == PlacementMap.Side.none)) {
			RectF clipArea = null;
			LabelSettings settings = null;
			AxisSeries axis = null;
			final AxisSpace space = ctx
					.getAxisSpace(group == AxisGroup.xlPrimary);

			axis = ctx.chart.getAxis(type, group);
			settings = axis.getLabelSettings();

			final Dimensions size = placement.getSize(group, type);

			PositionMode position = settings.getPositionMode();
			RectF label = placement.getBox(group, type);

			if (position == PositionMode.xlPositionModeMdparent) {
				clipArea = ctx.plotArea;
				float offX = 0;
				float offY = 0;
				// With a reversed axis space, the width and height swap roles as offsets.
				if (space.reversed) {
					offX = size.height;
					offY = size.width;
				} else {
					offX = size.width;
					offY = size.height;
				}

				// Layout mode 0 clips to the anchor rectangle and drops both offsets.
				if (ctx.chart.getLayoutMode() == 0)
				{
					final HitRect clip = ctx.getAnchorRect();
					clipArea = new RectF(clip.left, clip.top, clip.right,
							clip.bottom);
					offY = offX = 0;
				}

				// Without auto-positioning, the first label on a horizontal or vertical side sits
				// flush against the clip. The offset applies only after an earlier label has set
				// the matching flag.
				if (!space.autoPosition) {
					switch (side) {
					case left:
						if ((placedSides & 0x1) == 0)
							offX = 0;
						break;
					case right:
						if ((placedSides & 0x1) == 0)
							offX = 0;
						break;
					case top:
						if ((placedSides & 0x10) == 0)
							offY = 0;
						break;
					case bottom:
						if ((placedSides & 0x10) == 0)
							offY = 0;
						break;
					default:
						break;
					}
				}

				// Each box hugs its side and is centered along that edge when it fits, otherwise
				// aligned to the start. For a clip height of 200 and a label height of 50, top =
				// clip.top + 75.
				switch (side) {
				case left:
					label.left = clipArea.left - offX - size.width;
					label.right = label.left + size.width;
					if (size.height < clipArea.height()) {
						label.top = clipArea.top
								+ (clipArea.height() - size.height) / 2;
					} else {
						label.top = clipArea.top;
					}
					label.bottom = label.top + size.height;
					placedSides |= 0x1;
					break;
				case right:
					label.left = clipArea.right + offX;
					label.right = label.left + size.width;
					if (size.height < clipArea.height()) {
						label.top = clipArea.top
								+ (clipArea.height() - size.height) / 2;
					} else {
						label.top = clipArea.top;
					}
					label.bottom = label.top + size.height;
					placedSides |= 0x1;
					break;
				case top:
					label.bottom = clipArea.top - offY;
					label.top = label.bottom - size.height;
					if (clipArea.width() > size.width)
						label.left = clipArea.left
								+ (clipArea.width() - size.width) / 2;
					else
						label.left = clipArea.left;
					label.right = label.left + size.width;
					placedSides |= 0x10;
					break;
				case bottom:
					label.top = clipArea.bottom + offY;
					label.bottom = label.top + size.height;
					if (clipArea.width() > size.width)
						label.left = clipArea.left
								+ (clipArea.width() - size.width) / 2;
					else
						label.left = clipArea.left;
					label.right = label.left + size.width;
					placedSides |= 0x10;
					break;
				default:
					break;
				}
			} else {
				final HitRect clip = ctx.getAnchorRect();
				clipArea = ctx.plotArea;
				float padding = Units.toPixels(2.0f);
				// Each label is pushed out past what earlier ones reserved. With a padding of 2
				// and a first left label 40 wide, left = clip.left - 42 and reservedSpace.left
				// becomes 44. A second, 30-wide label then gets clip.left - 74.
				switch (side) {
				case left:
					label.left = clip.left - size.width - reservedSpace.left;
					label.right = label.left + size.width;
					if (size.height < clipArea.height()) {
						label.top = clipArea.top
								+ (clipArea.height() - size.height) / 2;
					} else {
						label.top = clipArea.top;
					}
					label.bottom = label.top + size.height;
					reservedSpace.left += padding + size.width;
					break;
				case right:
					label.left = clip.right + reservedSpace.right;
					label.right = label.left + size.width;
					if (size.height < clipArea.height()) {
						label.top = clipArea.top
								+ (clipArea.height() - size.height) / 2;
					} else {
						label.top = clipArea.top;
					}
					label.bottom = label.top + size.height;
					reservedSpace.right += padding + size.width;
					break;
				case top:
					label.bottom = clip.top - reservedSpace.top;
					label.top = label.bottom - size.height;
					if (clipArea.width() > size.width) {
						label.left = clipArea.left
								+ (clipArea.width() - size.width) / 2;
					} else {
						label.left = clipArea.left;
					}
					label.right = label.left + size.width;
					reservedSpace.top += padding + size.height;
					break;
				case bottom:
					label.top = clip.bottom + reservedSpace.bottom;
					label.bottom = label.top + size.height;
					if (clipArea.width() > size.width) {
						label.left = clipArea.left
								+ (clipArea.width() - size.width) / 2;
					} else {
						label.left = clipArea.left;
					}
					label.right = label.left + size.width;
					reservedSpace.bottom += padding + size.height;
					break;
				default:
					break;
				}
			}
			// The placed rectangle takes a copy of the computed box, so the offsets below leave
			// the placement box unchanged.
			final RectF target = placement.getPlacedRect(group, type);
			target.set(label);

			// update predicted rectangle
			position = settings.getPositionMode();
			if (position == PositionMode.xlPositionModeMdparent) {
				final HitRect clip = ctx.getAnchorRect();
				double x = settings.getOffsetX();
				double y = settings.getOffsetY();
				// the offsets swap roles unless the axis orientation matches
				if (!((space.reversed == false && type == AxisType.xlCategory)
						|| (space.reversed == true && type == AxisType.xlValue))) {
					final double swap = x;
					x = y;
					y = swap;
				}
				// Offsets are in thousandths of the anchor size, e.g. x = 100 on a 400 px wide
				// anchor gives 40 px. X is negated on the right side and Y on the top side, and Y
				// is applied upward.
				float offsetX = (float) ((x / 1000) * clip.width());
				offsetX = side == PlacementMap.Side.right ? -offsetX : offsetX;

				float offsetY = (float) ((y / 1000) * clip.height());
				offsetY = side == PlacementMap.Side.top ? -offsetY : offsetY;

				target.offset(offsetX, -offsetY);
			} else if (position == PositionMode.xlPositionModeFactor) {
				double x = settings.getFactorX();
				double y = settings.getFactorY();

				target.offset((float) (x * ctx.width), (float) (y * ctx.height));
			} else if (position == PositionMode.xlPositionModeEdge) {
				double x = settings.getFactorX();
				double y = settings.getFactorY();

				target.offsetTo((float) (x * ctx.width), (float) (y * ctx.height));
			}

			// The right check runs after the left one, so a box wider than the chart ends with its
			// right edge inside and its left edge negative; the same holds vertically for the
			// bottom.
			final float padding = Units.toPixels(2.0f);
			if (target.left < 0)
				target.offset(-target.left + padding, 0);
			if (target.right > ctx.width)
				target.offset(ctx.width - target.right - padding, 0);
			if (target.top < 0)
				target.offset(0, -target.top + padding);
			if (target.bottom > ctx.height)
				target.offset(0, ctx.height - target.bottom - padding);
		}
	}

	@Override
	protected final void layoutLabels(final ChartContext ctx, final RectF anchorRect,
			final Paint paint) {
		placedSides = 0;
		float padding = Units.toPixels(2.0f);
		reservedSpace.set(padding, padding, padding, padding);

		// Primary axes are placed first, so in stacked mode they end up nearer the anchor than
		// secondary ones.
		placeLabel(AxisGroup.xlPrimary, AxisType.xlCategory, ctx);
		placeLabel(AxisGroup.xlPrimary, AxisType.xlValue, ctx);

		placeLabel(AxisGroup.xlSecondary, AxisType.xlCategory, ctx);
		placeLabel(AxisGroup.xlSecondary, AxisType.xlValue, ctx);

	}
}
