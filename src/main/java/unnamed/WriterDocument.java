package unnamed;

/**
 * The writer's view of its document.
 */
public interface WriterDocument {
    boolean isReadOnly();
}
