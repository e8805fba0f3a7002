package unnamed;

/**
 * A helper of the selection for wrap edits; the selection keeps a place for it and sets none.
 */
public final class WrapHelper {
}
