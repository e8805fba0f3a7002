/*
 * On the save dialog's positive button, saves the document and hands the result to
 * SaveResultListener, which shares the file after a successful save.
 */
package unnamed;

import android.content.DialogInterface;

final class SaveDialogYesListener
  implements DialogInterface.OnClickListener
{
  final WriterConfirmPolicy policy;
  final ShareHandler handler;

  SaveDialogYesListener(WriterConfirmPolicy policy, ShareHandler handler)
  {
    this.policy = policy;
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AppContext.getWriter().save(new SaveResultListener(this));
  }
}
