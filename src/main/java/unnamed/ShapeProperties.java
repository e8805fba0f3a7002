package unnamed;

/**
 * Typed accessors over the inherited store. Several keys are shared, so writing one property can
 * change another getter's result.
 */
public final class ShapeProperties extends Base implements PropertyAccessor
{
	public ShapeProperties() { }

	/**
	 * Reads key 32, the same key that setLineSpacingOverride writes and clearLineSpacingOverride
	 * clears.
	 */
	@Override
	public final float getTextScale() { return props.getFloat(32, 0.0F); }

	@Override
	public final int getHorizontalAlign() { return props.getInt(33, 0); }

	@Override
	public final int getVerticalAlign() { return props.getInt(34, 0); }

	@Override
	public final int getColumnCount() { return props.getInt(35, 1); }

	@Override
	public final int getRowCount() { return props.getInt(36, 1); }

	@Override
	public final float getFirstIndent() { return props.getFloat(37, 0.0F); }

	/**
	 * Returns null when nothing is stored, whereas getFirstIndent falls back to 0. This is the key
	 * the first-indent override methods use.
	 */
	@Override
	public final Float getFirstIndentOrNull() 
	{
		Object obj = props.getValue(37);
		return obj == null ? null : (Float)obj; 
	}

	@Override
	public final float getSecondIndent() { return props.getFloat(38, 0.0F); }

	@Override
	public final Float getSecondIndentOrNull() 
	{
		Object obj = props.getValue(38);
		return obj == null ? null : (Float)obj; 
	}

	@Override
	public final float getScaleX() { return props.getFloat(25, 1.0F); }

	@Override
	public final float getScaleY() { return props.getFloat(26, 1.0F); }

	/**
	 * Horizontal margins apply only to fill types 0, 2, 4 and 5, and any other type reports 0
	 * whatever is stored. An unset margin reads as 9.
	 */
	@Override
	public final float getLeftMargin() 
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 4 || i == 5) 
			return props.getFloat(824, 9.0F);
        else
            return 0.0F;
	}

	/**
	 * Vertical margins apply only to fill types 0, 1 and 2, and an unset margin reads as 0.
	 */
	@Override
	public final float getTopMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 1)
			return props.getFloat(826, 0.0F);
        else
            return 0.0F;
	}

	@Override
	public final float getRightMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 4 || i == 5)
			return props.getFloat(825, 9.0F);
        else
            return 0.0F;
	}

	@Override
	public final float getBottomMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 1)		
			return props.getFloat(827, 0.0F);
		else
            return 0.0F;
	}

	@Override
	public final int getFillType() { return props.getInt(820, 0); }

	@Override
	public final int getStrokeType() { return props.getInt(828, 0); }

	@Override
	public final boolean isEnabled() { return props.getBoolean(39, true); }

	@Override
	public final boolean isSelectable() { return props.getBoolean(40, true); }

	/**
	 * This is null until setBounds stores a rectangle.
	 */
	@Override
	public final FloatRect getBounds() 
	{
		Object obj = props.getValue(23);
		return obj == null ? null : (FloatRect)obj;
	}

	@Override
	public final int getDefaultLayer() { return props.getInt(29, 1); }

	/**
	 * Key 27 falls back to getDefaultLayer, which is 1 when unset, while getLayerIndex reads the
	 * same key but falls back to 2.
	 */
	@Override
	public final int getLayer()
	{
		Object obj = props.getValue(27);
		return obj != null ? ((Integer)obj).intValue() : getDefaultLayer();
	}

	@Override
	public final int getDefaultOrder() { return props.getInt(30, 1); }

	/**
	 * Key 28 falls back to getDefaultOrder, which is 1 when unset, while getOrderIndex reads the
	 * same key but falls back to 2.
	 */
	@Override
	public final int getOrder()
	{
		Object obj = props.getValue(28);
		return obj != null ? ((Integer)obj).intValue() : getDefaultOrder();
	}

	/**
	 * Shares key 31 with the opacity override, so after clearOpacityOverride this reads 0.
	 */
	@Override
	public final float getOpacity() { return props.getFloat(31, 0.0F); }

	public final ShapeProperties copy() throws CloneNotSupportedException { return (ShapeProperties)super.cloneProperties(); }

	public final int getLayerIndex() { return props.getInt(27, 2); }

	public final int getOrderIndex() { return props.getInt(28, 2); }

	/**
	 * Storing null removes the override, so getOpacityOverride returns null afterwards.
	 */
	public final void clearOpacityOverride() { props.setValue(31, null); }

	public final Float getOpacityOverride() 
	{
		Object obj = props.getValue(31);
		return obj == null ? null : (Float)obj; 
	}

	public final void clearLineSpacingOverride() { props.setValue(32, null); }

	public final Float getLineSpacingOverride() 
	{
		Object obj = props.getValue(32);
		return obj == null ? null : (Float)obj; 
	}

	public final void clearFirstIndentOverride() { props.setValue(37, null); }

	public final void clearSecondIndentOverride() { props.setValue(38, null); }

	@Override
	public final void setOpacityOverride(float v) { props.setValue(31, v); }

	@Override
	public final void setLineSpacingOverride(float v) { props.setValue(32, v); }

	@Override
	public final void setFirstIndentOverride(float v) { props.setValue(37, v); }

	@Override
	public final void setSecondIndentOverride(float v) { props.setValue(38, v); }

	@Override
	public final void setScaleX(float v) { props.setFloat(25, v); }

	@Override
	public final void setScaleY(float v) { props.setFloat(26, v); }

	@Override
	public final void setLeftMargin(float v) { props.setFloat(824, v); }

	@Override
	public final void setTopMargin(float v) { props.setFloat(826, v); }

	@Override
	public final void setRightMargin(float v) { props.setFloat(825, v); }

	@Override
	public final void setBottomMargin(float v) { props.setFloat(827, v); }

	@Override
	public final Object clone() throws CloneNotSupportedException { return (ShapeProperties)super.cloneProperties(); }

	@Override
	public final void dispose() { super.dispose(); }

	@Override
	public final void setBounds(FloatRect bounds) { props.setValue(23, bounds); }

	@Override
	public final float getRotation() { return props.getFloat(24, 0.0F); }

	@Override
	public final void setEnabled(boolean flag) { props.setBoolean(39, flag); }

	@Override
	public final void setSelectable(boolean flag) { props.setBoolean(40, flag); }

	@Override
	public final void setDefaultLayer(int i) { props.setInt(29, i); }

	@Override
	public final void setLayerIndex(int i) { props.setInt(27, i); }

	@Override
	public final void setDefaultOrder(int i) { props.setInt(30, i); }

	@Override
	public final void setOrderIndex(int i) { props.setInt(28, i); }

	@Override
	public final void setHorizontalAlign(int i) { props.setInt(33, i); }

	@Override
	public final void setVerticalAlign(int i) { props.setInt(34, i); }

	@Override
	public final void setColumnCount(int i) { props.setInt(35, i); }

	@Override
	public final void setRowCount(int i) { props.setInt(36, i); }

	@Override
	public final void setFillType(int i) { props.setInt(820, i); }

	@Override
	public final void setStrokeType(int i) { props.setInt(828, i); }

	@Override
	public final void setRotation(float f) { props.setValue(24, f); }

}
