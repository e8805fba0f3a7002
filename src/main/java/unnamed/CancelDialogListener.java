/*
 * Handles the save dialog's cancel button by doing nothing, so the pending confirm listener
 * receives no result.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final WriterConfirmPolicy policy;

  CancelDialogListener(WriterConfirmPolicy policy)
  {
    this.policy = policy;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
