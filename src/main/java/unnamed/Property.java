/*
 * Holds a type code and a single double. Every setValueN setter writes that one value and every
 * getter reads it, so the getter's name picks no field; only the type says how to read the value.
 */
package unnamed;

/**
 * One typed entry of a fill's property table: type 0 alpha, 17 angle, 26 offset, 27 ratio.
 */
public final class Property {
    private int type;
    private double value;

    /**
     * No check is made that type is one of the listed codes.
     */
    public Property(int type, double value) {
        this.type = type;
        this.value = value;
    }

    /** An empty colour modifier, filled by setKind and its value's setter. */
    public static Property create() {
        return new Property(0, 0d);
    }

    /** The modifier's kind; see ColorUtil2.applyStops. */
    public void setKind(int kind) { type = kind; }
    /**
     * All of these setters store into the same field, whatever their suffix. Only the last call
     * before a read counts, and the kind must be set separately with setKind.
     */
    public void setValue0(double v) { value = v; }
    public void setValue1(double v) { value = v; }
    public void setValue2(double v) { value = v; }
    public void setValue3(double v) { value = v; }
    public void setValue4(double v) { value = v; }
    public void setValue5(double v) { value = v; }
    public void setValue9(double v) { value = v; }
    public void setValue10(double v) { value = v; }
    public void setValue11(double v) { value = v; }
    public void setValue12(double v) { value = v; }
    public void setValue13(double v) { value = v; }
    public void setValue14(double v) { value = v; }
    public void setValue17(double v) { value = v; }
    public void setValue18(double v) { value = v; }
    public void setValue19(double v) { value = v; }
    public void setValue20(double v) { value = v; }
    public void setValue21(double v) { value = v; }
    public void setValue22(double v) { value = v; }
    public void setValue23(double v) { value = v; }
    public void setValue24(double v) { value = v; }
    public void setValue25(double v) { value = v; }
    public void setValue26(double v) { value = v; }
    public void setValue27(double v) { value = v; }

    public int type() {
        return type;
    }

    /**
     * getAlpha, getAngle, getOffset and getRatio all return the same value. Which of them fits
     * depends on type().
     */
    public double getAlpha() {
        return value;
    }

    public double getAngle() {
        return value;
    }

    public double getOffset() {
        return value;
    }

    public double getRatio() {
        return value;
    }

    /**
     * Overwrites both fields of this object in place. copy() instead returns a new object.
     */
    public void setFrom(Property other) {
        type = other.type;
        value = other.value;
    }

    public Property copy() {
        return new Property(type, value);
    }
}
