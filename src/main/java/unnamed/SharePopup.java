/*
 * Builds a floating two-button bar, holding the laser pen and the exit, at the anchor view's top
 * end corner. The pen button toggles the controller's sharing and stroke state. Each call to show
 * releases the old window and builds a new one. The expanded flag outlives the bar, so a rebuilt
 * bar keeps its row or column layout.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;

/**
 * The presenter's controls over a writer projection: the laser pen, which the other devices
 * follow, and the end of the projection; a strip at the screen's edge, laid out in a row when
 * expanded.
 */
public final class SharePopup {
    private PopupWindow window;
    private LinearLayout bar;
    private boolean expanded;

    public void show(final WriterSharePlayController controller, View anchor) {
        // Releasing first dismisses any window that is still showing, so repeated calls to show do
        // not stack popups.
        release();
        bar = new LinearLayout(anchor.getContext());
        Button laserPen = new Button(anchor.getContext());
        laserPen.setText(R.string.writer_shareplay_laser_pen);
        laserPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pen flips the controller's current sharing flag. Turning it on begins a
                // stroke for the viewers, and turning it off ends that stroke.
                boolean on = !controller.isSharing;
                controller.setSharingEnabled(on);
                if (on) {
                    controller.sharePresenter.onStrokeBegin();
                } else {
                    controller.sharePresenter.onStrokeEnd();
                }
            }
        });
        Button end = new Button(anchor.getContext());
        end.setText(R.string.public_shareplay_exit);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onShareButtonClick();
            }
        });
        bar.addView(laserPen);
        bar.addView(end);
        window = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Applies the stored flag to the new bar. setExpanded can be called while no bar exists,
        // and in that case the flag is only remembered.
        setExpanded(expanded);
        window.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (bar != null) {
            bar.setOrientation(expanded ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    public void release() {
        dismiss();
        // Clearing the references after dismiss makes isShowing return false until show runs
        // again.
        window = null;
        bar = null;
    }
}
