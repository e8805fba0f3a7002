/*
 * Tapping the info-flow return button calls resetScroll, which scrolls the flow back to the top
 * and hides it.
 */
package unnamed;

import android.view.View;

final class ReturnButtonClickListener
  implements View.OnClickListener
{
  final InfoFlowController controller;

  ReturnButtonClickListener(InfoFlowController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View view)
  {
    this.controller.resetScroll();
  }
}
