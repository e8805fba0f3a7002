/*
 * Stores a line's style as keyed entries in the inherited attributes map rather than as fields.
 * Each getter reads its key and falls back to a default when the key is unset, and each setter
 * writes the same key, so a getter and setter pair must use the same key number. copyState copies
 * the attribute map through the superclass, then replaces the transform and both arrow ends with
 * their own copies. As a result, later edits to those objects on the copy do not reach the
 * original.
 */
package unnamed;

public final class LineFormat extends AttributedNode implements Cloneable {
    public LineFormat() {

    }

    /**
     * Both values are written as attributes, so they count as set and the getters' defaults no
     * longer apply to them.
     */
    public LineFormat(int color, float width) {
        setColor(color);
        setWidth(width);
    }

    public final void setTransform(ShapeElement2 trans) {
        attributes.setObject(580, trans);
    }

    public final float getAlpha() {
        return attributes.getFloat(570, 0.0f);
    }

    /**
     * lineBackColor
     */
    public final int getBackColor() {
        return attributes.getInt(569, 0xFFFFFF);
    }

    /**
     * A stored boolean under 567 wins when present. Otherwise visibility comes from key 588: unset
     * or 0 means visible, and any other int means hidden.
     */
    public final boolean isVisible() {
        boolean defaultVisible = attributes.getInt(588, 0) == 0;
        return attributes.getBoolean(567, defaultVisible);
    }

    public final int getDashStyle() {
        return attributes.getInt(573, 0);
    }

    public final int getCapStyle() {
        return attributes.getInt(574, 0);
    }

    public final float[] getDashArray() {
        // Returns null when no dash array is stored.
        return (float[]) attributes.getObject(575);
    }

    public final int getJoinType() {
        return attributes.getInt(576, 2);
    }

    /**
     * Reads the same key 577 as getArrowType. This variant returns null when the key is unset, so
     * callers can tell "unset" from a stored value, while getArrowType substitutes 2.
     */
    public final Integer getArrowStyle() {
        Object value = attributes.getObject(577);
        return value == null ? null : (Integer) value;
    }

    public final int getArrowType() {
        return attributes.getInt(577, 2);
    }

    public final void setBeginArrow(LineEnd arw) {
        attributes.setObject(578, arw);
    }

    public final void setAlpha(float value) {
        attributes.setFloat(570, value);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copyState();
    }

    public final void setEndArrow(LineEnd arw) {
        attributes.setObject(579, arw);
    }

    @Override
    public final AttributedNode copyAttributed() throws CloneNotSupportedException {
        return copyState();
    }

    public final ShapeElement2 getTransform() {
        Object value = attributes.getObject(580);
        return value == null ? null : (ShapeElement2) value;
    }

    /**
     * Each of the three object attributes is copied only when present, so one that is unset on the
     * original stays unset on the copy. Exceptions from the superclass copy propagate to the
     * caller.
     */
    public final LineFormat copyState() throws CloneNotSupportedException {
        LineFormat copy = (LineFormat) super.copyAttributed();

        ShapeElement2 trans = getTransform();
        if (trans != null) copy.setTransform(trans.copy());
        LineEnd beginArrow = getBeginArrow();
        if (beginArrow != null) copy.setBeginArrow(beginArrow.copy());
        LineEnd endArrow = getEndArrow();
        if (endArrow != null) copy.setEndArrow(endArrow.copy());

        return copy;
    }

    public final LineEnd getBeginArrow() {
        Object value = attributes.getObject(578);
        return value == null ? null : (LineEnd) value;
    }

    public final LineEnd getEndArrow() {
        Object value = attributes.getObject(579);
        return value == null ? null : (LineEnd) value;
    }

    public final int getColor() {
        return attributes.getInt(568, 0);
    }

    /**
     * Unset width reads as 0.75, and unset color reads as 0.
     */
    public final float getWidth() {
        return attributes.getFloat(571, 0.75f);
    }

    public final void setDashStyle(int dash) {
        attributes.setInt(573, dash);
    }

    public final void setCapStyle(int cap) {
        attributes.setInt(574, cap);
    }

    public final void setJoinType(int join) {
        attributes.setInt(576, join);
    }

    public final void setArrowType(int typ) {
        attributes.setInt(577, typ);
    }

    public final void setColor(int val) {
        attributes.setInt(568, val);
    }

    public final void setWidth(float wd) {
        attributes.setFloat(571, wd);
    }

    /** The compound line kind (single, double, thick-thin...), as the file gives it. */
    public final void setCompoundType(int type) {
        attributes.setInt(581, type);
    }

    /** The line's distance, as the file gives it. */
    public final void setDistance(int distance) {
        attributes.setInt(582, distance);
    }
}
