/*
 * Typed view of line settings, each stored under its own numeric key in the inherited properties
 * store. It covers stroke width, start and end arrow types, arrow size, length, and flags for
 * shadow, head and tail visibility, dashing, fill, curve and rounding. Getters supply a default
 * when a key is unset, and serialization is left entirely to the base class.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class LineProperties extends Base
{
	public LineProperties() { }

	/**
	 * Returns the same as clone, typed as LineProperties. This relies on cloneProperties producing
	 * a LineProperties.
	 */
	public final LineProperties copy() throws CloneNotSupportedException { return (LineProperties)super.cloneProperties(); }

	public final boolean isShadowed() { return properties.getBoolean(125, false); }

	/**
	 * An unset width reads as 6.
	 */
	public final float getStrokeWidth() { return properties.getFloat(114, 6F); }

	public final int getStartArrow() { return properties.getInt(115, 0); }

	/**
	 * The defaults differ by end: the start arrow reads 0 and the end arrow reads 3 when unset.
	 */
	public final int getEndArrow() { return properties.getInt(116, 3); }

	/**
	 * An unset arrow size reads as 9.
	 */
	public final float getArrowSize() { return properties.getFloat(117, 9F); }

	public final boolean isHeadVisible() { return properties.getBoolean(119, false); }

	/**
	 * When unset, the tail is visible and the head is not.
	 */
	public final boolean isTailVisible() { return properties.getBoolean(120, true); }

	public final boolean isDashedLine() { return properties.getBoolean(121, false); }

	public final boolean isFilled() { return properties.getBoolean(122, false); }

	public final boolean isCurved() { return properties.getBoolean(123, false); }

	public final boolean isRounded() { return properties.getBoolean(124, false); }

	public final void setStrokeWidth(float v) { properties.setFloat(114, v); }

	public final void setArrowSize(float v) { properties.setFloat(117, v); }

	/**
	 * Stored under key 118, which getLength reads back with a default of 0.
	 */
	public final void setLength(float v) { properties.setFloat(118, v); }

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return (LineProperties)super.cloneProperties();
	}

	public final void setShadowed(boolean flag) { properties.setBoolean(125, flag); }

	public final void setHeadVisible(boolean flag) { properties.setBoolean(119, flag); }

	public final void setTailVisible(boolean flag) { properties.setBoolean(120, flag); }

	public final void setDashedLine(boolean flag) { properties.setBoolean(121, flag); }

	public final void setFilled(boolean flag) { properties.setBoolean(122, flag); }

	public final void setCurved(boolean flag) { properties.setBoolean(123, flag); }

	public final void setRounded(boolean flag) { properties.setBoolean(124, flag); }

	public final float getLength() { return properties.getFloat(118, 0.0F); }

	public final void setStartArrow(int i) { properties.setInt(115, i); }

	public final void setEndArrow(int i) { properties.setInt(116, i); }

	@Override
	public final void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
		// Adds nothing of its own; every key travels through the inherited serialization.
		super.readExternal(input);
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException
	{
		super.writeExternal(output);
	}
}
