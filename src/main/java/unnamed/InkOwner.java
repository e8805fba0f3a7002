package unnamed;

/** What drew a region of ink on a slide, which the ink history keeps with the region. */
public interface InkOwner {
}
