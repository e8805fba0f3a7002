/*
 * Tracks the event, opens the hyperlink dialog's panel for the current selection, then dismisses
 * the host dialog; without a selection nothing opens and the host dialog stays.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class InsertHyperlinkPanelAction extends BaseDialogCommand
{
  private ActionDialog dialog;

  public InsertHyperlinkPanelAction(ActionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  protected final void execute(ChangeEvent event)
  {
    OfficeApp.getInstance().getTracker().trackEvent(AppContext.context, "writer_inserthyperlink");
    Selection2 selection = AppContext.getSelection();
    if (selection != null)
    {
      HyperlinkDialog2 hyperlinkDialog = new HyperlinkDialog2(getHostContext(), selection);
      hyperlinkDialog.panel.open();
      this.dialog.dismiss();
    }
  }
}
