package unnamed;

/**
 * A rendering pass that can draw media elements (type 4): the slide show's pass.
 */
public class RangeContext extends RenderContext2 {
}
