package unnamed;

/**
 * The secondary style of a StyleHolder: a style record like PrimaryStyle.
 */
public class SecondaryStyle extends PrimaryStyle {
}
