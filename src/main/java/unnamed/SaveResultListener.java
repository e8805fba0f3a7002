/*
 * After a save with a positive code, shares the saved path, or the current file path when none is
 * recorded; other codes share nothing.
 */
package unnamed;

final class SaveResultListener
  implements SaveTask.Callback
{
  final SaveDialogYesListener owner;

  SaveResultListener(SaveDialogYesListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(SaveResult result, int code)
  {
    if (code > 0)
    {
      String savedPath = AppContext.getDocumentInfo().getSavedFilePath();
      String filePath = AppContext.getDocumentInfo().getFilePath();
      if (savedPath == null)
        savedPath = filePath;
      this.owner.handler.shareFile(savedPath);
    }
  }
}
