/*
 * Mutable holder for an index, a value, start and end offsets with their types, and two control
 * points; every field starts at zero.
 */
package unnamed;

public final class ArgumentState {
  public int index = 0;
  public float value = 0.0f;
  public float startOffset = 0.0f;
  public int startType = 0;
  public float endOffset = 0.0f;
  public int endType = 0;
  public float controlX1 = 0.0f;
  public float controlY1 = 0.0f;
  public float controlX2 = 0.0f;
  public float controlY2 = 0.0f;
}
