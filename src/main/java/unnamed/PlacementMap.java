package unnamed;

import android.graphics.RectF;

/**
 * Per axis (group and type): the side of the plot its labels go on, their size, the box they are
 * laid in and the rect they end up in. The primary pair sits left (value) and bottom (category),
 * the secondary pair right and top.
 */
public final class PlacementMap {
	public enum Side {
		none, left, right, top, bottom
	}

	final Side[] sides = { Side.bottom, Side.left, Side.top, Side.right };
	final Dimensions[] sizes = { new Dimensions(), new Dimensions(), new Dimensions(), new Dimensions() };
	private final RectF[] boxes = { new RectF(), new RectF(), new RectF(), new RectF() };
	private final RectF[] placed = { new RectF(), new RectF(), new RectF(), new RectF() };

	static int indexOf(final AxisGroup group, final AxisType type) {
		return group.ordinal() * 2 + type.ordinal();
	}

	public final Side getSide(final AxisGroup group, final AxisType type) {
		return sides[indexOf(group, type)];
	}

	public final Dimensions getSize(final AxisGroup group, final AxisType type) {
		return sizes[indexOf(group, type)];
	}

	public final RectF getBox(final AxisGroup group, final AxisType type) {
		return boxes[indexOf(group, type)];
	}

	public final RectF getPlacedRect(final AxisGroup group, final AxisType type) {
		return placed[indexOf(group, type)];
	}
}
