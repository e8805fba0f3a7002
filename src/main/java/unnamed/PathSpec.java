package unnamed;

/**
 * One command of a custom shape path: the command code and the index of its first handle.
 * The command repeats over the handles up to the next spec's start.
 */
public final class PathSpec {
    public short command;
    public int start;

    public PathSpec() {
    }

    public PathSpec(short command, int start) {
        this.command = command;
        this.start = start;
    }
}
