package unnamed;

/**
 * One typed entry of a fill's property table: type 0 alpha, 17 angle, 26 offset, 27 ratio.
 */
public final class Property {
    private int type;
    private double value;

    public Property(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public int type() {
        return type;
    }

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

    public void setFrom(Property other) {
        type = other.type;
        value = other.value;
    }

    public Property copy() {
        return new Property(type, value);
    }
}
