package unnamed;

/** A slide master: the shapes behind every layout built on it, drawn first. */
public class Footer extends Page {
}
