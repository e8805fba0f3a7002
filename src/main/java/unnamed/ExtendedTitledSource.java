/*
 * Marker subtype of TitledSource that adds no methods of its own.
 */
package unnamed;

public interface ExtendedTitledSource extends TitledSource {
}
