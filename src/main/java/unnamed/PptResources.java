package unnamed;

/** Anchor of the presentation's resources on the class path (/dev/ppt/...), which are looked up through it. */
final class PptResources {
    private PptResources() {
    }
}
