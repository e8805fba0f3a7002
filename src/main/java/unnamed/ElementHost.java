/*
 * Gives a node access to its style source; ViewNode2 reaches styles only through this.
 */
package unnamed;

public interface ElementHost {
	StyleSource getStyleSource();
}
