package unnamed;

/**
 * Entry for LinkListAdapter; toString returns name, which the filter matches on.
 */
public final class LinkItem
{
  public String name;
  transient Range range;
  public transient String label;

  public LinkItem()
  {
  }

  public LinkItem(Range range, String name)
  {
    // label defaults to name.
    this(range, name, name);
  }

  public LinkItem(Range range, String name, String label)
  {
    this.range = range;
    this.name = name;
    this.label = label;
  }

  @Override
  public final String toString()
  {
    return this.name;
  }
}
