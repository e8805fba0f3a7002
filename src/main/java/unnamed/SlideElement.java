package unnamed;

/** A slide element that animations change: its attributes and its place. */
public interface SlideElement extends AttributeStore, ViewNode {
}
