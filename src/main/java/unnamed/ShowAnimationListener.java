/*
 * Shows the editor's animated panel as its animation starts. The panel must be visible for the
 * animation to be seen.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final CellEditor owner;

    ShowAnimationListener(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.owner.animatedPanel.setVisibility(View.VISIBLE);
    }
}
