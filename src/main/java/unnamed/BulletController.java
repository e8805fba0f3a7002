package unnamed;

/**
 * The writer's bullets and numbering, over the editor's selection.
 */
public final class BulletController {
    public final EditorContext2 editContext;

    public BulletController(EditorContext2 editContext) {
        this.editContext = editContext;
    }

    /** Whether the list at the selection may continue the numbering of the list before it. */
    public boolean canContinueList() {
        Selection2 selection = editContext.selection;
        return selection != null && selection.getListFormat().canContinuePrevious();
    }
}
