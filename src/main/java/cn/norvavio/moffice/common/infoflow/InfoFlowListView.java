/*
 * A ListView that serves as the loading-state listener by keeping one footer view whose spinner
 * body and message text swap visibility. It also forwards layout, scroll, detach and window-attach
 * events to a ScrollHelper. The footer is inflated once, lazily, and is added only when the list
 * has no footer, so repeated state changes never stack footers. showContent lays out directly,
 * while refreshLayout posts the layout to a background executor and discards any exception it
 * throws.
 */
package cn.norvavio.moffice.common.infoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarCycle;

import unnamed.BackgroundExecutor2;
import unnamed.DeviceUtil2;
import unnamed.LoadingStateHolder;
import unnamed.ScrollHelper;

public class InfoFlowListView extends ListView implements LoadingStateHolder.Listener {
    View footerView;
    private ScrollHelper scrollHelper = new ScrollHelper(this);

    /**
     * Lets callers run ListView's own layout pass without the override below, which would also
     * refresh the ScrollHelper.
     */
    public final void layoutChildrenSuper() {
        super.layoutChildren();
    }

    public InfoFlowListView(Context context) {
        super(context);
    }

    public InfoFlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoFlowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void ensureFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.public_infoflow_footer, this, false);
            MaterialProgressBarCycle progressBar = (MaterialProgressBarCycle) footerView.findViewById(R.id.circle_progressBar);
            progressBar.setBarColors(0xffbdbdbd);
            // Bar width is the screen density rounded to the nearest int, so a density of 2.625
            // gives (int) 3.125 = 3 pixels.
            progressBar.setBarWidth((int) (DeviceUtil2.getDensity(getContext()) + 0.5));
        }
        // Guards against adding the cached footer twice; if the list already has any footer, even
        // a different one, nothing is added.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
    }

    @Override
    public final void showContent() {
        ensureFooterView();
        layoutChildren();
    }

    @Override
    public final void showMessage() {
        ensureFooterView();
        if (footerView != null) {
            footerView.findViewById(R.id.body).setVisibility(View.INVISIBLE);
            footerView.findViewById(R.id.textview).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showProgressState() {
        ensureFooterView();
        if (footerView != null) {
            footerView.findViewById(R.id.body).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.textview).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void refreshLayout() {
        BackgroundExecutor2.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    layoutChildren();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Both tracking calls do nothing unless the list is VISIBLE, so INVISIBLE or GONE lists skip
     * the helper.
     */
    public final void startScrollTracking() {
        if (getVisibility() == View.VISIBLE) {
            scrollHelper .startTracking();
        }
    }

    public final void stopScrollTracking() {
        if (getVisibility() == View.VISIBLE) {
            scrollHelper.refresh();
        }
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        super.detachViewsFromParent(start, count);
        scrollHelper.refresh();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        scrollHelper.refresh();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper is started on window attach and stopped on detach, so its lifetime matches
        // the window attachment.
        scrollHelper.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollHelper.stop();
    }

    @Override
    protected void onScrollChanged(int l,int t,int oldl,int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        scrollHelper.refresh();
    }
}
