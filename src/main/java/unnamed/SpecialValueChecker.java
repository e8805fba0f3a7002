/*
 * Reports whether a value is -2 or -1 by a linear scan; every other int, including 0, gives false.
 */
package unnamed;

public final class SpecialValueChecker
  implements ValueMatcher
{
  private static final int[] SPECIAL_VALUES = { -2, -1 };

  @Override
  public final boolean contains(int value)
  {
    boolean found = false;
    int count = SPECIAL_VALUES.length;
    for (int i = 0; i < count; i++)
    {
      if (SPECIAL_VALUES[i] == value)
      {
        found = true;
        break;
      }
    }
    return found;
  }
}
