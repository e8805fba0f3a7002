package unnamed;

/**
 * The primary extension part of an ExtensionHolder: a style record like PrimaryStyle.
 */
public class PrimaryProps extends PrimaryStyle {
}
