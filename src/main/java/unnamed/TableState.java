package unnamed;

/**
 * The table selection mode (component 15): cells selected in a table. The plain document holds no
 * tables, so the writer never registers it.
 */
public final class TableState extends BaseHandler {
    public TableState() {
        super(15);
    }

    public boolean isInEdit() {
        return false;
    }
}
