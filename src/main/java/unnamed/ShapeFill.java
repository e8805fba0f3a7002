/*
 * Holds the fill settings of a shape in a PropertyList2, loaded from a preset code, another
 * property list or a style value. Static helpers find or replace Property entries by type in a
 * list's property table, and the private getters use them to read transparency, angle, ratio and
 * offset, with 0 when an entry is absent. sameAs compares two fills value by value through those
 * getters.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ShapeFill implements Cloneable {

    public ShapeFill() {
    }

    /**
     * A null list leaves the empty list created at construction.
     */
    public ShapeFill(PropertyList2 val) {
        if (val != null) {
            setProperties(val.toValue());
        }
    }

    public ShapeFill(int preset) {
        setPreset(preset);
    }

    /**
     * Builds a new ShapeFill and loads it from properties.toValue() instead of calling
     * super.clone, so the declared exception is never thrown.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        ShapeFill fill = new ShapeFill();
        fill.setProperties(properties.toValue());
        return fill;
    }

    /**
     * Attrs.typeOf picks the fill: 1 solid with the red, green and blue parts of value, 3 preset
     * gradient, 4 preset texture, 5 preset pattern. Any other type, 0 and 2 included, throws
     * IllegalArgumentException.
     */
    public final void setPreset(int value) {
        switch (Attrs.typeOf(value)) {
            case 1:
                properties.setFillType(1);
                properties.getColor().setRed(Attrs.red(value));
                properties.getColor().setGreen(Attrs.green(value));
                properties.getColor().setBlue(Attrs.blue(value));
                break;
            case 3:
                properties.setFillType(3);
                properties.setPresetGradient(Attrs.presetOf(value));
                break;
            case 4:
                properties.setFillType(4);
                properties.setPresetTexture(Attrs.presetOf(value));
                break;
            case 5:
                properties.setFillType(5);
                properties.setPresetPattern(Attrs.presetOf(value));
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public final void setProperties(StyleValue entries) {
        properties.setValue(entries);
    }

    public final StyleValue copyProperties() {
        return properties.toValue();
    }

    public final PropertyList2 getPropertyList() {
        return properties;
    }

    /**
     * Reads the entry of type 0 and returns 1 minus its alpha, or 0 when there is no such entry.
     * For example, alpha 0.7 gives exactly 0.3, where plain double subtraction gives
     * 0.30000000000000004.
     */
    public final double getTransparency() {
        double ret = 0;
        Property prop = findEntry(properties, 0);
        if (prop == null) {
            ret = 0;
        } else {
            double alpha = prop.getAlpha();
            // BigDecimal keeps 1 - alpha free of binary rounding noise
            ret = new BigDecimal(Double.toString(1.0)).subtract(new BigDecimal(Double.toString(alpha))).doubleValue();
        }
        return ret;
    }

    /**
     * Public and created with each instance; every setter and getter of this class works on this
     * list.
     */
    public PropertyList2 properties = PropertyList2.create();
    private PropertyStore<PropertyList2> entries = new PropertyStore<>(new PropertyStore.StoreCallback<PropertyList2>() {
    });
    private ListStore<PropertyList2> listEntries = new ListStore<>(new ListStore.ListStoreCallback<PropertyList2>() {
    });

    /**
     * Copies the table into a list, updates the first entry whose type matches in place from a
     * copy of prop, or appends prop itself when none matches, then writes the whole list back with
     * setAll. Only the first match is replaced.
     */
    public static void putEntry(PropertyList2 v, Property prop) {
        boolean replaced = false;
        List<Property> list = new ArrayList<Property>();
        v.propertyTable().copyTo(list);
        for (int i = 0; i < list.size(); i++) {
            Property p = list.get(i);
            if (p.type() == prop.type()) {
                p.setFrom(prop.copy());
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            prop.copy();
            list.add(prop);
        }
        v.propertyTable().setAll(list);
    }


    /**
     * False when either side is null, even when both are. Offsets are compared through
     * DoubleUtil.isEqual, every other value with ==.
     */
    public static boolean sameAs(ShapeFill left, ShapeFill right) {
        return
                left != null
                        && right != null
                        && left.properties.getFillType() == right.properties.getFillType()
                        && left.getSolidColor() == right.getSolidColor()
                        && left.getTransparency() == right.getTransparency()
                        && left.getAngle() == right.getAngle()
                        && left.getTextureColor() == right.getTextureColor()
                        && left.getRatio() == right.getRatio()
                        && DoubleUtil.isEqual(left.getOffset(), right.getOffset());
    }

    /**
     * Returns the first entry of the given type, or null; the table is copied into a new list on
     * each call.
     */
    public static Property findEntry(PropertyList2 v, int type) {
        List<Property> list = new ArrayList<Property>();
        v.propertyTable().copyTo(list);
        for (int i = 0; i < list.size(); i++) {
            Property p = list.get(i);
            if (p.type() == type) {
                return p;
            }
        }
        return null;
    }

    /**
     * Only fill type 4 yields a texture color; every other type gives Attrs.toColor(0), so
     * non-texture fills match on this value.
     */
    private int getTextureColor() {
        PropertyList2 cur = properties;
        switch (cur.getFillType()) {
            case 4:
                return Attrs.toColor(cur.getPresetTexture());
            default:
                ;
        }
        return Attrs.toColor(0);
    }

    /**
     * Non-solid fills all report Attrs.WHITE, so this value never separates two fills of other
     * types.
     */
    private int getSolidColor() {
        PropertyList2 cur = properties;
        switch (cur.getFillType()) {
            case 1:
                return Attrs.rgb(cur.getColor().r(), cur.getColor().g(), cur.getColor().b());
        }
        return Attrs.WHITE;
    }

    /**
     * Ratio, angle and offset are each read from the entry of their own type code and default to 0
     * when it is absent.
     */
    private double getRatio() {
        double ret = 0;
        Property p = findEntry(properties, 27);
        ret = p == null ? 0 : p.getRatio();
        return ret;
    }

    private double getAngle() {
        double ret = 0;
        Property p = findEntry(properties, 17);
        ret = p == null ? 0 : p.getAngle();
        return ret;
    }

    private double getOffset() {
        double ret = 0;
        Property p = findEntry(properties, 26);
        ret = p == null ? 0 : p.getOffset();
        return ret;
    }

}
