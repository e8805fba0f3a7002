package unnamed;

/**
  * UnitConverter contains unit conversion methods.
  */
public final class UnitConverter {

  /**
    * Returns the size for a percentage, capped at the unit.
    * @param percent a percentage where 100000 is the whole
    * @param scale a conversion scale factor
    * @param unit unit of measurement
    * @return size from percent based on given unit
    */
  public static int fromPercent(int percent, float scale, int unit) {
    // The result is truncated, then capped at unit. For example, with unit 1000 and scale 1, 50000
    // gives 500 and 150000 gives 1000.
    int value = (int)(unit * scale * (percent / 1e5f));
    return value < unit ? value : unit;
  }

  /**
    * Returns percent from actual value.
    * @param size the actual size to convert
    * @param scale a conversion scale factor
    * @param unit unit of measurement
    * @return percentage for size value against whole, where 100000 is the whole
    */
  public static int toPercent(int size, float scale, int unit) {
    // For example, size 500, unit 1000 and scale 1 give 50000. A zero unit * scale makes a float
    // infinity or NaN before the int cast.
    int pct = (int)(size / (unit * scale) * 1e5f);
    return pct;
  }

  /**
   * Converts a value on a 21600 scale to a 100000 scale.
   * @param angleFd a value on a 21600 scale
   * @return the rounded value on a 100000 scale
   */
  public static int toOoxmlAngle(int angleFd) {
    // Computed in double, so large inputs don't overflow int. For example, 5400 gives 25000.
    return (int)Math.round((100000.0d * angleFd) / 21600.0d);
  }

  /**
   * Converts a value on a 100000 scale to a 21600 scale.
   * @param angle a value on a 100000 scale
   * @return the rounded value on a 21600 scale
   */
  public static int fromOoxmlAngle(int angle) {
    // For example, 25000 gives 5400.
    return (int)Math.round((21600.0d * angle) / 100000.0d);
  }

}
