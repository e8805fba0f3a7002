// Stand-in for the tiled picture (TIFF) engine: the options of one decode; the engine's defaults.
package unnamed;

public class DecodeParams {
}
