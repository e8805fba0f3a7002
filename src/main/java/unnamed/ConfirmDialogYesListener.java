/*
 * On the save dialog's positive button, starts a document save whose result goes to
 * ConfirmResultListener, which completes the waiting listener on success.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogYesListener
  implements DialogInterface.OnClickListener
{
  final WriterConfirmPolicy policy;
  final CompleteListener listener;

  ConfirmDialogYesListener(WriterConfirmPolicy policy, CompleteListener listener)
  {
    this.policy = policy;
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AppContext.getWriter().save(new ConfirmResultListener(this));
  }
}
