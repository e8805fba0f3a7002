/*
 * Hides the editor's animated panel once its animation finishes. Hiding at the end rather than the
 * start lets the animation play on a visible view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final CellEditor owner;

    HideAnimationListener(CellEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.animatedPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
