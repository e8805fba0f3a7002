/*
 * Keeps the selection-handle component (6) and the toolbar component (5) activated to match the
 * host's selection. It updates on dispatcher selection events, and on message 196612 when that
 * message's second argument is false. A normal-type range turns the handles on and the toolbar
 * off, and a collapsed selection does the reverse. Updates are skipped without view focus, while
 * component 14 is active, or while component 6, 5 or 15 reports an edit in progress, so their own
 * edits do not toggle them.
 */
package unnamed;

public final class SelectionStateUpdater implements EventDispatcher2.OnSelectionListener, MessageListener {
    private EditorContext2 host;
    private Selection2 selection;

    public SelectionStateUpdater(EditorContext2 editorContext) {
        host = editorContext;
        selection = host.selection;
        host.eventDispatcher.addSelectionListener(this);
        Analytics2.addListener(196612, this);
    }

    @Override
    public final boolean onMessage(int type, Object sender, Object[] params) {
        if (type == 196612) {
            boolean shouldUpdate;
            // params[1] must be a Boolean; the message counts as handled whether or not it
            // updates.
            if (!((Boolean) params[1]).booleanValue()) {
                shouldUpdate = true;
            } else {
                shouldUpdate = false;
            }
            if (shouldUpdate) {
                onSelectionChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public final synchronized void onSelectionChanged() {
        if (!host.view.hasFocus()) {
            return;
        }

        ComponentRegistry componentRegistry = host.controller.getComponents();
        if (componentRegistry.isActive(14)) {
            return;
        }

        SelectionHandleMode selectionHandleMode = (SelectionHandleMode) componentRegistry.findComponent(6);
        ToolbarPlugin toolbarPlugin = (ToolbarPlugin) componentRegistry.findComponent(5);
        TableState tableState = (TableState) componentRegistry.findComponent(15);

        boolean skipUpdate;
        if ((selectionHandleMode != null && selectionHandleMode.isInEdit()) ||
                (toolbarPlugin != null && toolbarPlugin.isInEdit()) ||
                (tableState != null && tableState.isInEdit())) {
            skipUpdate = true;
        } else {
            skipUpdate = false;
        }
        if (!skipUpdate) {
            Selection2 selection = this.selection;
            int start = selection.getStart();
            int end = selection.getEnd();
            // A negative start or end leaves activation unchanged. Example: start 3, end 3 of
            // normal type turns on the toolbar and turns off the handles; non-normal types turn
            // both off.
            if (start >= 0 && end >= 0) {
                ElementType selectionType = selection.getSelectionType();
                boolean hasSelection = start != end;
                boolean shouldShowSelection = ElementType.NORMAL == selectionType && hasSelection;
                boolean shouldShowToolbar = ElementType.NORMAL == selectionType && !hasSelection;
                componentRegistry.setActivated(6, shouldShowSelection);
                componentRegistry.setActivated(5, shouldShowToolbar);
            }
        }
    }
}
