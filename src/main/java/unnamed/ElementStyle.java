/*
 * Wraps the property store inherited from Base, reading and writing each style attribute under its
 * own integer key, and can link to the Element it styles. The plain getters pass a fallback value
 * to the store, while the Boxed getters return null when the store holds no object for the key.
 * copy, clone and withNode all go through copyNode. Serialization writes and reads only the
 * property store, never the attached element.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ElementStyle extends Base implements Cloneable {
    
    /**
     * The element attached to this style.
     */
    public Element node = null;
    
    
    /**
     * Creates a new style without an attached element.
     */
    public ElementStyle() {
        
        this.node = null;
    }
    
    /**
     * Creates a new style attached to the given element.
     *
     * @param node The element for this style container.
     */
    public ElementStyle(Element node) {
        
        this.node = node;
    }
    
    @Override
    public Base copy() throws CloneNotSupportedException {
        
        // Delegates to copyNode, so copy and clone give the same kind of result.
        return copyNode();
    }
    
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        
        // Must mirror writeExternal, which writes only the property store; node keeps whatever
        // value it had before the call, which is null for a style built with the no-argument
        // constructor.
        properties.readExternal(input);
    }
    
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        
        properties.writeExternal(output);
    }
    
    public boolean hasText() {
        // Always false in this class; the method is not final, so subclasses can override it.
        return false;
    }
    
    /**
     * Gets the element attached to this style.
     *
     * @return The attached element.
     */
    public final Element getNode() {
        return this.node;
    }
    
    /**
     * Performs a shallow copy of this style. The attached element is
     * shared, not copied.
     */
    public ElementStyle copyNode() throws CloneNotSupportedException {
        
        return (ElementStyle) super.copy();
    }
    
    /**
     * Sets a new attached element.
     *
     * @param node The new element for this style container.
     */
    public final void setNode(Element node) {
        
        this.node = node;
    }
    
    public final boolean isBorderNone() {
        
        // Reports true both when the width is stored as 0 and when key 627 is unset, because 0 is
        // the fallback passed to getInt.
        return properties.getInt(627, 0) == 0;
    }
    
    public final int getBorderWidth() {
        
        return properties.getInt(627, 0);
    }
    
    public final void setBorderWidth(int width) {
        
        properties.setInt(627, width);
    }
    
    public final Integer getWidthBoxed() {
        Object value = properties.getObject(629);
        // Returns null when the store holds no object for key 629, where getWidth would give its
        // fallback of 0 instead.
        return value == null ? null : (Integer) value;
    }
    
    public final int getWidth() {
        
        return properties.getInt(629, 0);
    }
    
    public final void setWidth(int width) {
        
        properties.setInt(629, width);
    }
    
    public final int getHeight() {
        
        return properties.getInt(630, 0);
    }
    
    public final void setHeight(int height) {
        
        properties.setInt(630, height);
    }
    
    public final Integer getMaxWidthBoxed() {
        Object value = properties.getObject(631);
        return value == null ? null : (Integer) value;
    }
    
    public final int getMaxWidth() {
        
        // Unlike the other integer getters here, the fallback is -1, so an unset maximum reads as
        // -1 here and as null from getMaxWidthBoxed.
        return properties.getInt(631, -1);
    }
    
    public final void setMaxWidth(int width) {
        
        properties.setInt(631, width);
    }
    
    public final void clearMaxWidth() {
        
        // Stores null under the key rather than a number, so getMaxWidthBoxed returns null
        // afterwards.
        properties.put(631, null);
    }
    
    public final boolean isLocked() {
        
        return properties.getBoolean(632, false);
    }
    
    public final void setLocked(boolean lock) {
        
        properties.setBoolean(632, lock);
    }
    
    public final boolean isHidden() {
        
        return properties.getBoolean(633, false);
    }
    
    public final void setHidden(boolean hide) {
        
        properties.setBoolean(633,hide);
    }
    
    public final boolean isCollapsed() {
        
        return properties.getBoolean(634, false);
    }
    
    public final void setCollapsed(boolean coll) {
        
        properties.setBoolean(634, coll);
    }
    
    public ElementStyle withNode(Element elem)
            throws CloneNotSupportedException {
        
        ElementStyle style = this.copyNode();
        // The copy is made before node is reassigned, so this style keeps its own element and only
        // the returned copy points at elem.
        style.node = elem;
        return style;
    }
    /**
     * <p>Delegates the point mapping to the attached element.</p>
     */
    public final Bounds mapPoint(float x, float y) {
        // Requires an attached element; with node null this throws NullPointerException.
        return node.mapPoint(x, y);
    }
    
    /**
     * <p>Returns the layout order.</p>
     */
    public final int getOrder() {
        
        return properties.getInt(635, 0);
    }
    
    public final void setOrder(int order) {
        
        properties.setInt(635, order);
    }
    
    public final void setMarginLeft(float margin) {
        
        properties.setFloat(623, margin);
    }
    
    public final void setMarginRight(float margin) {
        
        properties.setFloat(624, margin);
    }
    
    public final void setMarginTop(float margin) {
        
        properties.setFloat(625, margin);
    }
    
    public final void setMarginBottom(float margin) {
        
        properties.setFloat(626, margin);
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        
        // Gives the same result as copy(), typed as Object.
        return copyNode();
    }
    
    public final int getPadding() {
        
        return properties.getInt(640, 0);
    }
    
    public final void setPadding(int padding) {
        
        properties.setInt(640, padding);
    }
    
    public final Integer getPaddingBoxed() {
        Object value = properties.getObject(640);
        return value == null ? null : (Integer) value;
    }
    
    public final void setSpacing(int spacing) {
        
        properties.setInt(641, spacing);
    }
    
    public final float getMarginBottom() {
        
        // Margin fallbacks are 3.6 for top and bottom and 7.2 for left and right, so an unset
        // margin never reads as zero.
        return properties.getFloat(626, 3.6F);
    }
    
    public final float getMarginLeft() {
        
        return properties.getFloat(623, 7.2F);
    }
    
    public final float getMarginRight() {
        
        return properties.getFloat(624, 7.2F);
    }
    
    public final float getMarginTop() {
        
        return properties.getFloat(625, 3.6F);
    }
    
    public final void setOpacity(int value) {
        
        this.properties.setInt(642, value);
    }
    
    public final int getOpacity() {
        
        // An unset opacity reads as 0 here but as null from getOpacityBoxed.
        return this.properties.getInt(642, 0);
    }
    
    public final Integer getOpacityBoxed() {
        
        Object in = this.properties.getObject(642);
        if (in == null) return null;
        return (Integer) in;
    }
    
    public final void setAutoSized(boolean value) {
        
        this.properties.setBoolean(638, value);
    }
    
}
