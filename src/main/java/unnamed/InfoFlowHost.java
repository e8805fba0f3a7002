package unnamed;

/**
 * The info flow beside the writer's editor, told when the editor starts and ends a scroll that
 * slides it sideways.
 */
public interface InfoFlowHost {
    void beginScroll();

    void endScroll();
}
