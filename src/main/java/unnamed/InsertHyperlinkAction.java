/*
 * Opens the hyperlink dialog for the active selection and keeps the command enabled only where a
 * link may go: never in mode 12, nor for selection types that block links or insertion, nor for a
 * non-empty selection in a multi-part document. With no selection the state is left as it was.
 */
package unnamed;

public final class InsertHyperlinkAction extends BaseCommand
{
  @Override
  public final void execute(ChangeEvent event)
  {
    logEvent("writer_inserthyperlink");
    Selection2 selection = getActiveSelection();
    if (selection != null)
    {
      new HyperlinkDialog2(getHostContext(), selection).dialog.show();
    }
  }

  @Override
  public final void updateState(ChangeEvent event)
  {
    if (isInMode(12))
    {
      event.setEnabled(false);
      return;
    }
    Selection2 selection = getActiveSelection();
    if (selection != null)
    {
      boolean enabled;
      if ((ElementType.blocksHyperlink(selection.getType())) || ((selection.getDocument().getParts().getCount() > 1) && (selection.getStart() != selection.getEnd())) || (ElementType.blocksInsertion(selection.getType())))
        enabled = false;
      else
        enabled = true;
      event.setEnabled(enabled);
    }
  }
}
