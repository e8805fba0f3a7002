package unnamed;

/**
 * The parts of the writer's editor that its tools share: the selection.
 */
public final class EditorContext2 {
    public final Selection2 selection;

    public EditorContext2(Selection2 selection) {
        this.selection = selection;
    }
}
