/*
 * Tells the AnimListView that its remove animation is over when the animator ends or is cancelled;
 * the start event does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.norvavio.moffice.main.local.home.newui.common.animlistview.AnimListView;

/**
 * 动画监听器
 */
public final class CollapseAnimListener extends AnimatorListenerAdapter {
    final AnimListView listView;

    public CollapseAnimListener(AnimListView listView) {
        this.listView = listView;
    }

    /**
     * Cancel reports the same as end, so an interrupted animation still releases the list.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        listView.onRemoveAnimationEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listView.onRemoveAnimationEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
