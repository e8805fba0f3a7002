package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * A choice of two over the PDF reader's bottom toolbar: the reading options choose the mode (1
 * page view, 2 mobile view, the reflow), the play options and the auto play options the play (1
 * by hand, 2 auto play). The current one is marked; a choice switches to it and closes the panel.
 */
public final class PdfOptionsPanel extends PdfPanel {
    private final int panelId;
    private View first;
    private View second;

    public PdfOptionsPanel(Activity activity, int panelId) {
        super(activity);
        this.panelId = panelId;
    }

    private boolean isReadingOptions() {
        return this.panelId == PanelIds.READING_OPTIONS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_options_panel;
    }

    @Override
    protected void initViews() {
        this.first = bind(R.id.pdf_option_first, isReadingOptions() ? R.string.pdf_page_view : R.string.pdf_play, 1);
        this.second = bind(R.id.pdf_option_second, isReadingOptions() ? R.string.pdf_recompose : R.string.pdf_autoplay, 2);
    }

    private View bind(int id, int text, final int choice) {
        TextView view = (TextView) this.rootView.findViewById(id);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadingOptions()) {
                    PdfModeManager.getInstance().switchMode(choice);
                } else {
                    PdfController.getInstance().setPlayMode(choice);
                }
                PanelRegistry.getInstance().getDispatcher().dismissPanel(PdfOptionsPanel.this.panelId, false);
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        int current = isReadingOptions() ? PdfModeManager.getInstance().mode : PdfController.getInstance().getPlayState().playMode;
        this.first.setSelected(current == 1);
        this.second.setSelected(current == 2);
    }

    @Override
    public int getPosition() {
        return 16;
    }

    @Override
    public int getPanelId() {
        return this.panelId;
    }
}
