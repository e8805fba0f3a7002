/*
 * Completes the confirm request with true only when the save reports a positive code; otherwise
 * the listener is not called.
 */
package unnamed;

final class ConfirmResultListener
  implements SaveTask.Callback
{
  final ConfirmDialogYesListener owner;

  ConfirmResultListener(ConfirmDialogYesListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(SaveResult result, int code)
  {
    if (code > 0)
      this.owner.listener.onComplete(Boolean.valueOf(true));
  }
}
