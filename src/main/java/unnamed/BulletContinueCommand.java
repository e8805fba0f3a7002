/*
 * Makes the list at the current selection continue the numbering of the previous list, then asks
 * the app to refresh; the command is enabled only outside mode 12 and only when the controller
 * reports that the list can continue.
 */
package unnamed;

/**
 * Command to continue bullet/numbering list.
 * 
 */
public final class BulletContinueCommand extends BaseCommand2 {

    private BulletController panelHost;

    public BulletContinueCommand(BulletController host) {
        this.panelHost = host;
    }

    @Override
    protected final void execute(ChangeEvent eventArg) {
        AppContext.reportEvent("writer_bullets_continue");
        // With no selection nothing changes, but the refresh below still runs.
        Selection2 sel = this.panelHost.editContext.selection;
        if (sel != null) {
            ListFormat listFormat = sel.getListFormat();
            ErrorLogger.assertNotNull("listFormat should not be null.", listFormat);
            listFormat.continuePrevious();
        }
        AppContext.requestRefresh(false);
    }

    @Override
    protected final void updateState(ChangeEvent eventArg) {
        // Mode 12 disables the command whatever the controller says.
        if (viewModeState().isMode(12)) {
            eventArg.setEnabled(false);
        } else {
            eventArg.setEnabled(this.panelHost.canContinueList());
        }
    }

}
