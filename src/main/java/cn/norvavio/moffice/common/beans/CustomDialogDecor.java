package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Full-window layout around a dialog's content. A smaller height at the same width means the soft
 * keyboard is up; a new width means the screen turned, and the listener is told after the layout.
 */
public class CustomDialogDecor extends LinearLayout {
    private OnSizeChangedListener listener;
    private boolean softInputVisible;

    public CustomDialogDecor(Context context) {
        super(context);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    public boolean isSoftInputVisible() {
        return this.softInputVisible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 || oldh == 0) {
            return;
        }
        if (w == oldw) {
            this.softInputVisible = h < oldh;
            return;
        }
        this.softInputVisible = false;
        final OnSizeChangedListener target = this.listener;
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onAfterOrientationChanged();
                }
            });
        }
    }

    public interface OnSizeChangedListener {
        void onAfterOrientationChanged();
    }
}
