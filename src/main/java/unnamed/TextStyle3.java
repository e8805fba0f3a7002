package unnamed;

/**
 * The shadow of a text run: colour, blur, distance and direction (degrees), scale and skew
 * (degrees), and the point of the line box it is anchored at (an Anchor ordinal).
 */
public class TextStyle3 {
    /** The nine points of a box, top-left to bottom-right. */
    public enum Anchor { TL, T, TR, L, CTR, R, BL, B, BR }

    /** The effect kind; 13, 17 and 18 also draw a copy in the shadow colour before the shadow. */
    public int type;
    public int color;
    public float blurRadius;
    public float distance;
    public float direction;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float skewX;
    public float skewY;
    public int alignment = Anchor.B.ordinal();
    /** Further settings, compared when equal runs are merged. */
    public float offsetX;
    public float offsetY;
    public float sizeX;
    public float sizeY;
    public int alignPos;
    public float rotate;
    public float skew;
    public int flags;
    public String colorName;
    public boolean visible = true;

    /** An outer shadow: its colour, opacity (carried by the colour), blur and distance (EMU) and direction (degrees). */
    public void setSolid(int color, float alpha, float blur, float distance, float direction) {
        this.color = color;
        this.blurRadius = blur / 12700f;
        this.distance = distance / 12700f;
        this.direction = direction;
    }

    /** A shadow that is also scaled (100000 = 1) and skewed (degrees), with its flags. */
    public void setGradient(int color, float alpha, float blur, float distance, float direction, float scaleX, float scaleY,
            float skewX, float skewY, int flags) {
        setSolid(color, alpha, blur, distance, direction);
        this.scaleX = scaleX / 100000f;
        this.scaleY = scaleY / 100000f;
        this.skewX = skewX;
        this.skewY = skewY;
        this.flags = flags;
    }
}
