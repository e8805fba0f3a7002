package unnamed;

import java.util.ArrayList;

/** The open panels of the window, so that back closes the last one opened first. */
public final class ClosablePanelRegistry {
    private static final ClosablePanelRegistry INSTANCE = new ClosablePanelRegistry();
    private final ArrayList<ClosablePanel> panels = new ArrayList<ClosablePanel>();

    public static ClosablePanelRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ClosablePanel panel) {
        if (!this.panels.contains(panel)) {
            this.panels.add(panel);
        }
    }

    public void unregister(ClosablePanel panel) {
        this.panels.remove(panel);
    }

    /** Closes the last opened panel that is open and not pinned; true when one closed. */
    public boolean closeLast() {
        for (int i = this.panels.size() - 1; i >= 0; i--) {
            ClosablePanel panel = this.panels.get(i);
            if (panel.isOpen() && !panel.isPinned()) {
                return panel.close();
            }
        }
        return false;
    }
}
