/*
 * Gates confirm and share requests on unsaved changes. When the document state reports a
 * modification, a save dialog is shown and its button listeners carry the flow on; otherwise the
 * listener completes with true, or the file is shared at once. A null listener or handler makes
 * the call do nothing, and a missing document state counts as unmodified.
 */
package unnamed;

public final class WriterConfirmPolicy
  implements ConfirmPolicy
{
  private static boolean needsSave()
  {
    DocumentState2 state = AppContext.getDocumentState();
    return (state != null) && (state.isModified());
  }

  @Override
  public final void requestConfirm(CompleteListener<Boolean> listener)
  {
    if (listener != null)
    {
      if (needsSave())
      {
        ConfirmDialogYesListener yesListener = new ConfirmDialogYesListener(this, listener);
        CancelDialogListener cancelListener = new CancelDialogListener(this);
        ThemeHelper.createSaveDialog(AppContext.getWriter(), yesListener, cancelListener).show();
      }
      else
      {
        listener.onComplete(Boolean.valueOf(true));
      }
    }
  }

  @Override
  public final void requestName(ShareHandler handler)
  {
    if (handler != null)
    {
      if (needsSave())
      {
        SaveDialogYesListener yesListener = new SaveDialogYesListener(this, handler);
        SaveDialogNoListener noListener = new SaveDialogNoListener(this, handler);
        ThemeHelper.createSaveDialog(AppContext.getWriter(), yesListener, noListener).show();
      }
      else
      {
        handler.shareFile(AppContext.getDocumentInfo().getFilePath());
      }
    }
  }
}
