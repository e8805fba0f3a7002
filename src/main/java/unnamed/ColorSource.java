package unnamed;

/**
 * The base colour of a parsed DrawingML colour (the office-file reader hands these to the app's
 * converters): a scheme, system, RGB, preset or HSL colour.
 */
public abstract class ColorSource {
}
