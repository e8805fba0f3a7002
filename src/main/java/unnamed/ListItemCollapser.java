/*
 * Collapses a visible list row by animating its height to zero, then tells the AnimListView the
 * removal animation is over. The list gets that call on each path: at once when the row is not on
 * screen or anything throws, and from the listener when the animation ends or is cancelled. The
 * row's original height is restored afterwards so the view can be reused at full size.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import cn.norvavio.moffice.main.local.home.newui.common.animlistview.AnimListView;

/**
 * Animation for collaping list item
 */

public final class ListItemCollapser {

    //动画时间
    private static long animDuration = 220L;

    public static void collapseItem(final AnimListView view, final int itemPosition) {
        try {
            // 找到要删除的itemView
            View itemView = null;
            // Only attached children are searched, so a row scrolled off screen is not found.
            for (int i = 0, cc = view.getChildCount(); i < cc; i++) {
                View eachView = view.getChildAt(i);
                int position = view.getPositionForView(eachView);
                if (position == itemPosition) {
                    itemView = eachView;
                    break;
                }
            }
            if (itemView == null) {
                view.onRemoveAnimationEnd();
                return;
            }

            final View tempView = itemView;
            // Saved before the animation starts so the end handler can put it back.
            final int finalItemHeight = itemView.getHeight();

            AnimatorSet animatorSet = new AnimatorSet();

            // 高度
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            ValueAnimator heightAnimator = ValueAnimator.ofInt(itemView.getHeight(), 0);
            heightAnimator.setDuration(animDuration);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated value into the layout height and reapplies
                    // the params so the row is laid out again at that size.
                    layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    tempView.setLayoutParams(layoutParams);
                }
            });

            heightAnimator.setInterpolator(new DecelerateInterpolator());

            animatorSet.playTogether(heightAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                // Cancel runs the end handler, so the height is restored and the list is notified
                // even when the animation is interrupted.
                @Override public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
                @Override public void onAnimationEnd(Animator animation) {
                    // 恢复reuse view layout
                    ViewGroup.LayoutParams params = tempView.getLayoutParams();
                    params.height = finalItemHeight;
                    tempView.setLayoutParams(params);
                    // 通知列表删除动画结束
                    view.onRemoveAnimationEnd();
                }
            });
            animatorSet.start();
        } catch (Throwable ex) {
            view.onRemoveAnimationEnd();
        }
    }
}
