package unnamed;

/**
 * Hears of the resources a document's resource store takes in.
 */
public interface ResourceListener {
}
