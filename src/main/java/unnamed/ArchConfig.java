package unnamed;

/** How text in a shape is arched: bowed up or bowed down. */
public class ArchConfig {
    public enum Mode { ARCH_UP, ARCH_DOWN }

    public Mode mode;

    public ArchConfig(Mode mode) {
        this.mode = mode;
    }
}
