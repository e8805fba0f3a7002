/*
 * On the save dialog's negative button, shares the file at the document's current path without
 * saving first.
 */
package unnamed;

import android.content.DialogInterface;

final class SaveDialogNoListener
  implements DialogInterface.OnClickListener
{
  final WriterConfirmPolicy policy;
  final ShareHandler handler;

  SaveDialogNoListener(WriterConfirmPolicy policy, ShareHandler handler)
  {
    this.policy = policy;
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.handler.shareFile(AppContext.getDocumentInfo().getFilePath());
  }
}
