package unnamed;

/**
 * The stroke fill of a view node; without a layer of its own it takes the root node's stroke.
 */
public class CroppedImageFill extends GradientStyle2 {
}
