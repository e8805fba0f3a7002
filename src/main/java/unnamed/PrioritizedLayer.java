package unnamed;

/**
 * An interaction layer with a priority; higher priorities sit nearer the front of the list.
 */
public interface PrioritizedLayer extends LayerHandler {
    int getPriority();
}
