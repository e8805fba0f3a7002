/*
 * Shows a red dot under the finger over the page during play, and hides it when the finger lifts.
 * PdfPanel.getRootView inflates the layout and then calls initViews, which puts the dot on the
 * root view's overlay and sets a touch listener. Each touch event moves the dot's bounds to that
 * event's point.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.R;

/**
 * The laser pen over the whole page of the PDF reader in play: a red dot follows the finger on the
 * page and goes when it lifts.
 */
public final class PdfLaserPenPanel extends PdfPanel {
    private final ShapeDrawable dot = new ShapeDrawable(new OvalShape());

    public PdfLaserPenPanel(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_laser_pen;
    }

    @Override
    protected void initViews() {
        this.dot.getPaint().setColor(Color.RED);
        // The overlay draws the dot on top of the page view's content without taking part in
        // layout, so moving it only needs new bounds and a redraw.
        this.rootView.getOverlay().add(this.dot);
        // The radius is 8 density-independent pixels turned into real pixels. At a density of 2 it
        // is 16 px, so the dot is 32 px across.
        final int radius = (int) (8 * this.mActivity.getResources().getDisplayMetrics().density);
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getActionMasked();
                // A radius of 0 collapses the bounds to the lift point, which hides the dot.
                int r = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : radius;
                int x = (int) event.getX();
                int y = (int) event.getY();
                PdfLaserPenPanel.this.dot.setBounds(x - r, y - r, x + r, y + r);
                view.invalidate();
                // Returning true claims the gesture, so the move and up events keep coming to this
                // listener.
                return true;
            }
        });
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getPanelId() {
        return PanelIds.LASER_PEN;
    }
}
