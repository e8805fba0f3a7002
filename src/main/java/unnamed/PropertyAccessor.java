/*
 * Declares typed getters and setters for a shape and its text frame. They cover text scale,
 * alignment, indents, margins, scale, row and column counts, fill and stroke types, enabled and
 * selectable flags, bounds, layer and order, opacity and rotation.
 */
package unnamed;

/**
 * Typed access to a shape's and its text frame's properties.
 */
public interface PropertyAccessor {
    float getTextScale();
    int getHorizontalAlign();
    int getVerticalAlign();
    int getColumnCount();
    int getRowCount();
    float getFirstIndent();
    /**
     * These OrNull variants return a boxed Float, so they can give null where the plain getters
     * must give a number.
     */
    Float getFirstIndentOrNull();
    float getSecondIndent();
    Float getSecondIndentOrNull();
    float getScaleX();
    float getScaleY();
    float getLeftMargin();
    float getTopMargin();
    float getRightMargin();
    float getBottomMargin();
    int getFillType();
    int getStrokeType();
    boolean isEnabled();
    boolean isSelectable();
    FloatRect getBounds();
    /**
     * Layer and order each exist in a default form and a current form, set through separate
     * methods: setDefaultLayer versus setLayerIndex, and setDefaultOrder versus setOrderIndex.
     */
    int getDefaultLayer();
    int getLayer();
    int getDefaultOrder();
    int getOrder();
    float getOpacity();
    /**
     * The Override setters have no same-named getters; their effect is read back through
     * getOpacity and the indent getters.
     */
    void setOpacityOverride(float v);
    void setLineSpacingOverride(float v);
    void setFirstIndentOverride(float v);
    void setSecondIndentOverride(float v);
    void setScaleX(float v);
    void setScaleY(float v);
    void setLeftMargin(float v);
    void setTopMargin(float v);
    void setRightMargin(float v);
    void setBottomMargin(float v);
    void setBounds(FloatRect bounds);
    float getRotation();
    void setEnabled(boolean flag);
    void setSelectable(boolean flag);
    void setDefaultLayer(int i);
    void setLayerIndex(int i);
    void setDefaultOrder(int i);
    void setOrderIndex(int i);
    void setHorizontalAlign(int i);
    void setVerticalAlign(int i);
    void setColumnCount(int i);
    void setRowCount(int i);
    void setFillType(int i);
    void setStrokeType(int i);
    void setRotation(float f);
}
