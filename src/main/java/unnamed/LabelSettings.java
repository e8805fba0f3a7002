package unnamed;

/**
 * Where a label box goes: its position mode with the offsets (thousandths of the chart) or
 * factors (fractions of the chart) that the mode uses.
 */
public final class LabelSettings {
	PositionMode positionMode = PositionMode.xlPositionModeFactor;
	double offsetX, offsetY, factorX, factorY;

	public final PositionMode getPositionMode() {
		return positionMode;
	}

	public final double getOffsetX() {
		return offsetX;
	}

	public final double getOffsetY() {
		return offsetY;
	}

	public final double getFactorX() {
		return factorX;
	}

	public final double getFactorY() {
		return factorY;
	}
}
