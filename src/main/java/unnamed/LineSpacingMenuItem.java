/*
 * Shows a toolbar item whose popup lists the fixed line-spacing choices. update() stores the
 * paragraph's current spacing, or -1 when the paragraph cannot be edited. Each click rebuilds the
 * rows and colors the one that matches. Tapping a row sends its value to the controller, logs it,
 * and closes the popup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

public final class LineSpacingMenuItem extends ToolbarPanelItem implements AutoDestroyActivity.OnDestroyListener {

    double currentSpacing;
    ParagraphController host;
    View popupView;
    /**
     * Parallel arrays: label n is shown for value n, so both must keep the same length and order.
     */
    static final double[] spacingValues = { 1.0D, 1.5D, 2D, 2.5D, 3D };
    static final String[] spacingLabels = { "1.0", "1.5", "2.0", "2.5", "3.0" };

    public LineSpacingMenuItem(ParagraphController paragraphcontroller) {
        super(R.drawable.public_ribbonicon_paragraph_linespacing, R.string.public_linespacing);
        host = paragraphcontroller;
    }

    @Override
    public final void onClick(final View v) {
        BackgroundExecutor2.getInstance().post(new Runnable() {

            @Override
            public final void run() {
                // The container is inflated once and reused, but its rows are rebuilt on every
                // click so that the highlight follows the latest currentSpacing.
                if (popupView == null)
                    popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.ppt_linespacing_dialog, null);
                LinearLayout linearlayout = (LinearLayout) popupView.findViewById(R.id.ppt_linespacing_list);
                linearlayout.removeAllViews();
                for (int i = 0; i < LineSpacingMenuItem.spacingLabels.length; i++) {
                    View view = LayoutInflater.from(v.getContext()).inflate(R.layout.ppt_fontsize_dialog_item, linearlayout, false);
                    TextView textview = (TextView) view.findViewById(R.id.ppt_fontsize_text);
                    textview.setText(LineSpacingMenuItem.spacingLabels[i]);
                    // The comparison uses a tolerance instead of ==; a spacing of 1.5 colors the
                    // "1.5" row, while -1 colors none.
                    if (Math.abs(LineSpacingMenuItem.spacingValues[i] - currentSpacing) < 1.0E-006D)
                        textview.setTextColor(textview.getContext().getResources().getColor(R.color.public_ppt_theme_textcolor));
                    linearlayout.addView(view);
                    // The tag holds the row index, which the shared click handler uses to look up
                    // the matching value.
                    textview.setTag(Integer.valueOf(i));
                    textview.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public final void onClick(View view) {
                            host.setLineSpacing(spacingValues[((Integer) view.getTag()).intValue()]);
                            EventLogger.log("ppt_spacing");
                            PopupManager.getInstance().dismiss();
                        }

                    });
                }

                PopupManager.getInstance().show(v, popupView, true);
            }

        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void update(int i) {
        boolean editable = host.canEditParagraph();
        setEnabled(editable);
        currentSpacing = editable ? host.getLineSpacing() : -1D;
    }
}
