package unnamed;

/** The measured size of one label. */
public final class LabelSize extends Dimensions {
}
