package unnamed;

/**
 * What steers the writer's editor: its parts (the caret, the caret mode, the selection handles),
 * each known by its id.
 */
public final class EditorController {
    private final ComponentRegistry components = new ComponentRegistry();

    public ComponentRegistry getComponents() {
        return components;
    }
}
