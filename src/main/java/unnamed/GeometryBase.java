package unnamed;

/**
 * Base for a typed path point with coordinates and control values.
 * Subclasses must override clone.
 */
public class GeometryBase {

  public int type = 3;

  public float x = 0.0f;

  public float controlX = 0.f;

  public float y = 0.0f;

  public float controlY = 0f;

  public GeometryBase(int type) {
    this.type = type;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Throws Error, so subclasses that don't override clone fail at runtime.
    throw new Error("Need override");
  }
}
