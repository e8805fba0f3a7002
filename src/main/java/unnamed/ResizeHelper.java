package unnamed;

/**
 * A helper of the selection for resizing shapes; the selection keeps a place for it and sets none.
 */
public final class ResizeHelper {
}
