/*
 * Typed view of a shape's settings over the inherited properties store, each under a numeric key
 * with a default when unset. It covers text scale, alignment, columns and rows, indents, scale,
 * margins, fill and stroke types, bounds, rotation, layer and order, opacity, style, effects and
 * drawing info. Margins are gated by the fill type, and layer and order fall back to separate
 * default keys. Several values also have object-valued overrides where null means unset. of wraps
 * an existing attribute set rather than building a new one.
 */
package unnamed;

public final class ShapeProperties extends Base implements PropertyAccessor, Rotatable
{
	public ShapeProperties() { }

	@Override
	public final float getTextScale() { return properties.getFloat(32, 0.0F); }

	@Override
	public final int getHorizontalAlign() { return properties.getInt(33, 0); }

	@Override
	public final int getVerticalAlign() { return properties.getInt(34, 0); }

	@Override
	public final int getColumnCount() { return properties.getInt(35, 1); }

	@Override
	public final int getRowCount() { return properties.getInt(36, 1); }

	@Override
	public final float getFirstIndent() { return properties.getFloat(37, 0.0F); }

	/**
	 * Null tells an unset indent apart from an explicit 0, which getFirstIndent cannot.
	 */
	@Override
	public final Float getFirstIndentOrNull() 
	{
		Object obj = properties.getObject(37);
		return obj == null ? null : (Float)obj; 
	}

	@Override
	public final float getSecondIndent() { return properties.getFloat(38, 0.0F); }

	@Override
	public final Float getSecondIndentOrNull() 
	{
		Object obj = properties.getObject(38);
		return obj == null ? null : (Float)obj; 
	}

	@Override
	public final float getScaleX() { return properties.getFloat(25, 1.0F); }

	@Override
	public final float getScaleY() { return properties.getFloat(26, 1.0F); }

	/**
	 * Only fill types 0, 2, 4 and 5 have horizontal margins. Any other type reads 0 whatever is
	 * stored, and an unset margin reads 9.
	 */
	@Override
	public final float getLeftMargin() 
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 4 || i == 5) 
			return properties.getFloat(824, 9.0F);
        else
            return 0.0F;
	}

	/**
	 * Vertical margins apply to fill types 0, 1 and 2, a different set from the horizontal ones,
	 * and default to 0.
	 */
	@Override
	public final float getTopMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 1)
			return properties.getFloat(826, 0.0F);
        else
            return 0.0F;
	}

	@Override
	public final float getRightMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 4 || i == 5)
			return properties.getFloat(825, 9.0F);
        else
            return 0.0F;
	}

	@Override
	public final float getBottomMargin()
	{
		int i = getFillType();
		if (i == 0 || i == 2 || i == 1)		
			return properties.getFloat(827, 0.0F);
		else
            return 0.0F;
	}

	/**
	 * An unset fill type reads as 0, which all four margin getters accept.
	 */
	@Override
	public final int getFillType() { return properties.getInt(820, 0); }

	@Override
	public final int getStrokeType() { return properties.getInt(828, 0); }

	@Override
	public final boolean isEnabled() { return properties.getBoolean(39, true); }

	@Override
	public final boolean isSelectable() { return properties.getBoolean(40, true); }

	@Override
	public final FloatRect getBounds() 
	{
		Object obj = properties.getObject(23);
		return obj == null ? null : (FloatRect)obj;
	}

	@Override
	public final int getDefaultLayer() { return properties.getInt(29, 1); }

	@Override
	public final int getLayer()
	{
		Object obj = properties.getObject(27);
		return obj != null ? ((Integer)obj).intValue() : getDefaultLayer();
	}

	@Override
	public final int getDefaultOrder() { return properties.getInt(30, 1); }

	@Override
	public final int getOrder()
	{
		Object obj = properties.getObject(28);
		return obj != null ? ((Integer)obj).intValue() : getDefaultOrder();
	}

	/**
	 * Reads the same key as the opacity override; unset, it reads as 0.
	 */
	@Override
	public final float getOpacity() { return properties.getFloat(31, 0.0F); }

	/**
	 * Returns the same as clone; relies on cloneProperties producing a ShapeProperties.
	 */
	public final ShapeProperties copy() throws CloneNotSupportedException { return (ShapeProperties)super.cloneProperties(); }

	public final int getLayerIndex() { return properties.getInt(27, 2); }

	public final int getOrderIndex() { return properties.getInt(28, 2); }

	/**
	 * Afterward, getOpacityOverride returns null.
	 */
	public final void clearOpacityOverride() { properties.setObject(31, null); }

	public final Float getOpacityOverride() 
	{
		Object obj = properties.getObject(31);
		return obj == null ? null : (Float)obj; 
	}

	public final void clearLineSpacingOverride() { properties.setObject(32, null); }

	public final Float getLineSpacingOverride() 
	{
		Object obj = properties.getObject(32);
		return obj == null ? null : (Float)obj; 
	}

	public final void clearFirstIndentOverride() { properties.setObject(37, null); }

	public final void clearSecondIndentOverride() { properties.setObject(38, null); }

	@Override
	public final void setOpacityOverride(float v) { properties.setObject(31, v); }

	@Override
	public final void setLineSpacingOverride(float v) { properties.setObject(32, v); }

	@Override
	public final void setFirstIndentOverride(float v) { properties.setObject(37, v); }

	@Override
	public final void setSecondIndentOverride(float v) { properties.setObject(38, v); }

	@Override
	public final void setScaleX(float v) { properties.setFloat(25, v); }

	@Override
	public final void setScaleY(float v) { properties.setFloat(26, v); }

	@Override
	public final void setLeftMargin(float v) { properties.setFloat(824, v); }

	@Override
	public final void setTopMargin(float v) { properties.setFloat(826, v); }

	@Override
	public final void setRightMargin(float v) { properties.setFloat(825, v); }

	@Override
	public final void setBottomMargin(float v) { properties.setFloat(827, v); }

	@Override
	public final Object clone() throws CloneNotSupportedException { return (ShapeProperties)super.cloneProperties(); }

	@Override
	public final void dispose() { super.dispose(); }

	@Override
	public final void setBounds(FloatRect bounds) { properties.setObject(23, bounds); }

	@Override
	public final float getRotation() { return properties.getFloat(24, 0.0F); }

	@Override
	public final void setEnabled(boolean flag) { properties.setBoolean(39, flag); }

	@Override
	public final void setSelectable(boolean flag) { properties.setBoolean(40, flag); }

	@Override
	public final void setDefaultLayer(int i) { properties.setInt(29, i); }

	@Override
	public final void setLayerIndex(int i) { properties.setInt(27, i); }

	@Override
	public final void setDefaultOrder(int i) { properties.setInt(30, i); }

	@Override
	public final void setOrderIndex(int i) { properties.setInt(28, i); }

	@Override
	public final void setHorizontalAlign(int i) { properties.setInt(33, i); }

	@Override
	public final void setVerticalAlign(int i) { properties.setInt(34, i); }

	@Override
	public final void setColumnCount(int i) { properties.setInt(35, i); }

	@Override
	public final void setRowCount(int i) { properties.setInt(36, i); }

	@Override
	public final void setFillType(int i) { properties.setInt(820, i); }

	@Override
	public final void setStrokeType(int i) { properties.setInt(828, i); }

	@Override
	public final void setRotation(float f) { properties.setObject(24, f); }

	/** The properties of a slide element, read from its raw attributes. */
	public static ShapeProperties of(Attributes raw) {
		ShapeProperties props = new ShapeProperties();
		// Keeps raw itself rather than a copy, so writes through the returned object change raw.
		props.properties = raw;
		return props;
	}

	public final boolean hasStyle() { return properties.getObject(850) != null; }

	/**
	 * Returns null when key 850 is unset, which hasStyle reports.
	 */
	public final ShapeStyle getStyle() { return (ShapeStyle) properties.getObject(850); }

	/** The fill of the element's effects; a composite one is drawn over the style's fill. */
	public final Fill getEffects() { return (Fill) properties.getObject(851); }

	/**
	 * False when there are no effects; otherwise it asks the effects fill whether it has a
	 * composite.
	 */
	public final boolean hasComposite() { return getEffects() != null && getEffects().hasComposite(); }

	/** The opacity (0 to 255) the effects are drawn with. */
	public final int getEffectOptions() { return properties.getInt(852, 255); }

	/** The drawing's own view state; without one it is shown. */
	public final ViewNode2 getDrawingInfo() {
		Object info = properties.getObject(853);
		// When key 853 is unset, a new ViewNode2 is made on each call and not stored, so changes
		// to it are not kept.
		return info != null ? (ViewNode2) info : new ViewNode2(null);
	}
}
